/*
 * Gives the image loader's disk cache its file names, by passing each image URL to the inherited
 * getFileNameForUrl.
 */
package com.zenmeren.mdf;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

public class ImageLoaderFileNameGenerator extends MDFMD5FileNameGenerator implements FileNameGenerator {
	
	@Override
	public String generate( String imageUrl) {
		return getFileNameForUrl( imageUrl);
	}	
}
