package com.zenmeren.commons.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream and file helpers.
 */
public class IOUtils {
	private static final int BUFFER_SIZE = 8192;

	/**
	 * Reads the stream to its end and closes it. Returns null when the stream is null or cannot be
	 * read.
	 */
	public static byte[] getByteArray(InputStream is) {
		if (is == null) {
			return null;
		}

		try {
			return readFully(is);
		} catch (IOException e) {
			LogUtils.e(e);
			return null;
		} finally {
			closeQuietly(is);
		}
	}

	/**
	 * Returns the whole content of the file.
	 */
	public static byte[] readFile(File file) throws IOException {
		FileInputStream fis = new FileInputStream(file);
		try {
			return readFully(fis);
		} finally {
			closeQuietly(fis);
		}
	}

	private static byte[] readFully(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[BUFFER_SIZE];
		int read;
		while ((read = is.read(buffer)) != -1) {
			baos.write(buffer, 0, read);
		}
		return baos.toByteArray();
	}

	private static void closeQuietly(InputStream is) {
		try {
			is.close();
		} catch (IOException e) {
			// Nothing more to do with a stream already read
		}
	}
}
