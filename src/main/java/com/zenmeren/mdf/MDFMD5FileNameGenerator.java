/*
 * Builds a cache file name from a URL: the first five characters of its MD5 string in lowercase,
 * an underscore, then the URL's last path segment.
 */
package com.zenmeren.mdf;

import android.net.Uri;

import com.zenmeren.commons.utils.MD5Utils;

public class MDFMD5FileNameGenerator implements IMDFileManagerFileNameGenerator {

	@Override
	public String getFileNameForUrl(String url) {
		//Calculate md5
		String md5String = MD5Utils.calculateMD5(url);
		
		//Get the first 5 digits
		String firstFiveDigitsMD5 = md5String.substring(0, 5).toLowerCase();
		
		//Get last path segment
		String fileName = Uri.parse(url).getLastPathSegment();
		
		// The hash prefix helps keep same-named files from different URLs apart.
		String cacheFileName = firstFiveDigitsMD5 + "_" + fileName;
		
		return cacheFileName;
	}

}
