package com.zenmeren.mdf;

/**
 * Maps a remote file URL to the name of its local copy in the MDFFileManager cache directory.
 */
public interface IMDFileManagerFileNameGenerator {
	
	public String getFileNameForUrl(String url);
}
