package com.zenmeren.commons.utils;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Helpers for turning image files into small scaled bitmaps and moving images to and from Base64
 * strings or byte arrays.
 */
public class BitmapUtils {

	private final static int DEFAULT_WIDTH = 120;
	private final static int DEFAULT_HEIGHT = 120;

	public static String bitmapToString(String bmUrl) {
		File imageFile = new File(bmUrl);
		Bitmap bm = createScaledBitmapDependingOnRatio(imageFile);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 80 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 80, baos); // bm is the bitmap
															// object
		byte[] byteArrayImage = baos.toByteArray();
		String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
		return encodedImage;
	};

	/**
	 * Reads the file's raw bytes as UTF-8 text, with no Base64 step. Any read or decode failure
	 * returns null.
	 */
	public static String fileToString(String bmUrl) {
	  String encoded_string = null;
	  try {
	    File imageFile = new File(bmUrl);
	    byte[] byteArrayImage = IOUtils.readFile(imageFile);
	    encoded_string = new String(byteArrayImage, "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
      encoded_string = null;
    }
	  return encoded_string;
	};
	
	public static byte[] bitmapToByteArray(String bmUrl) {
		File imageFile = new File(bmUrl);
		Bitmap bm = createScaledBitmapDependingOnRatio(imageFile);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 80, baos); // bm is the bitmap
															// object
		byte[] b = baos.toByteArray();
		return b;
	};

	/**
	 * Returns null when the text is not valid Base64 or the bytes are not a decodable image.
	 */
	public static Bitmap stringToBitmap(String encodedString) {
		Bitmap bitmap = null;
		try {
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
		} catch (Exception e) {
			e.getMessage();
		}
		return bitmap;
	};
	
	public static Bitmap getBitmapFromDiskWithLowResolution(String filePath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inDither = false; // Disable Dithering mode
		opts.inPurgeable = true; // Tell to gc that whether it needs free memory, the Bitmap can be cleared
		opts.inInputShareable = true; // Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
		// Decodes at one eighth of each side, so a 4000x3000 photo loads as 500x375, about 1/64 of
		// the pixels.
		opts.inSampleSize = 8;

		Bitmap bitmap = null;
		FileInputStream fis = null;

		try {
			fis = new FileInputStream(filePath);
			bitmap = BitmapFactory.decodeStream(fis, null, opts);
		} catch (FileNotFoundException e) {
			LogUtils.e(e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;

	}

	public static String getPath(Activity act, Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = act.managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Fits the longer side to 120 px and keeps the aspect ratio. Example: 400x300 becomes 120x90
	 * and 300x400 becomes 90x120. A square image takes the portrait branch and becomes 120x120.
	 */
	public static Bitmap createScaledBitmapDependingOnRatio(File imageFile) {

		Bitmap bitmap;
		Bitmap mBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());

		int iBitmapWidth = mBitmap.getWidth();
		int iBitmapHeight = mBitmap.getHeight();

		int iAvailableWidth = DEFAULT_WIDTH;
		int iAvailableHeigth = DEFAULT_HEIGHT;

		// iBitmapWidth ; iBitmapHeight
		// x ; iAvailableHeigth
		if (iBitmapWidth > iBitmapHeight) {
			// Landscape Mode
			float ratio = (iBitmapHeight * 1.0f / iBitmapWidth * 1.0f);
			// The cast truncates. Example: 1000x333 gives 120 * 0.333 = 39.96, so the height is
			// 39.
			bitmap = Bitmap.createScaledBitmap(mBitmap, iAvailableWidth, (int) (iAvailableWidth * ratio), false);
		} else {
			// Portrait Mode
			float ratio = (iBitmapWidth * 1.0f / iBitmapHeight * 1.0f);
			bitmap = Bitmap.createScaledBitmap(mBitmap, (int) (iAvailableHeigth * ratio), iAvailableHeigth, false);

		}

		return bitmap;

	}

	/**
	 * Scales the bitmap to the largest size that fits in maxWidth x maxHeight and keeps the aspect
	 * ratio, enlarging it if it is smaller. Example: 400x300 in 1080x1920 becomes 1080x810, and
	 * 300x400 in 1080x1920 becomes 1080x1440. A side never drops below 1 px. A null bitmap gives
	 * null. filter is passed to Bitmap.createScaledBitmap (bilinear filtering).
	 */
	public static Bitmap createScaledBitmapDependingOnRatio(Bitmap source, int maxWidth, int maxHeight, boolean filter) {

		if (source == null) {
			return null;
		}

		int iBitmapWidth = source.getWidth();
		int iBitmapHeight = source.getHeight();

		float ratio = Math.min(maxWidth * 1.0f / iBitmapWidth, maxHeight * 1.0f / iBitmapHeight);

		int iScaledWidth = Math.max(1, Math.round(iBitmapWidth * ratio));
		int iScaledHeight = Math.max(1, Math.round(iBitmapHeight * ratio));

		return Bitmap.createScaledBitmap(source, iScaledWidth, iScaledHeight, filter);
	}
}
