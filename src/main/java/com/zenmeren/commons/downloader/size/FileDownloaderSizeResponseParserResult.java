package com.zenmeren.commons.downloader.size;

import java.util.HashMap;

/**
 * What the size service answered: whether it succeeded, its error message, and the size in bytes
 * of each url it returned.
 */
public class FileDownloaderSizeResponseParserResult {

	private boolean success;
	private String errorMessage;
	private HashMap<String, Long> sizesMap = new HashMap<String, Long>();

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public HashMap<String, Long> getSizesMap() {
		return sizesMap;
	}

	public static FileDownloaderSizeResponseParserResult errorResultWithMessage(String errorMessage) {
		FileDownloaderSizeResponseParserResult result = new FileDownloaderSizeResponseParserResult();
		result.setSuccess(false);
		result.setErrorMessage(errorMessage);
		return result;
	}
}
