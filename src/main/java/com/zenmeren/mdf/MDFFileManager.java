package com.zenmeren.mdf;

import android.content.Context;

import com.zenmeren.commons.BaseApplication;

import java.io.File;

/**
 * Keeps the local copies of the files that MDF records point to by URL. All of them live in one
 * cache directory, under the name the file name generator gives for each URL. The image loader's
 * disc cache shares that directory and generator, so a downloaded file and a cached image are the
 * same file.
 */
public class MDFFileManager {
	
	public enum MDFFileManagerCacheType {
		/**
		 * The application's directory on external storage, Android/data/&lt;package&gt;/cache.
		 * The internal cache directory is used while external storage is not available.
		 */
		SDCARD_DATA_DIR
	}
	
	/**
	 * Read on every getCacheDir call, so it must be set before the first file is stored.
	 */
	public static MDFFileManagerCacheType cacheType = MDFFileManagerCacheType.SDCARD_DATA_DIR;
	
	private static MDFFileManager _INSTANCE;
	
	/**
	 * Used until setFileNameGenerator is called.
	 */
	private IMDFileManagerFileNameGenerator fileNameGenerator = new MDFMD5FileNameGenerator();
	
	private MDFFileManager() {
		super();
	}
	
	public static synchronized MDFFileManager getInstance() {
		if (_INSTANCE == null) {
			_INSTANCE = new MDFFileManager();
		}
		return _INSTANCE;
	}
	
	/**
	 * The directory is created if missing. The context is the running application, so this must
	 * not be called before BaseApplication.onCreate has started.
	 */
	public File getCacheDir() {
		Context context = BaseApplication.getCurrent();
		File cacheDir = null;
		switch (cacheType) {
		case SDCARD_DATA_DIR:
			cacheDir = context.getExternalCacheDir();
			break;
		}
		if (cacheDir == null) {
			// External storage is not mounted: keep the files in the internal cache instead.
			cacheDir = context.getCacheDir();
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return cacheDir;
	}
	
	public void setFileNameGenerator(IMDFileManagerFileNameGenerator fileNameGenerator) {
		this.fileNameGenerator = fileNameGenerator;
	}
	
	/**
	 * The file need not exist yet; callers write it or check it.
	 */
	public File getFileForMDFUrl(String url) {
		return new File(getCacheDir(), getFileNameForMDFUrl(url));
	}
	
	public String getFileNameForMDFUrl(String url) {
		return fileNameGenerator.getFileNameForUrl(url);
	}
}
