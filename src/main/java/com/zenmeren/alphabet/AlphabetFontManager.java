/*
 * Loads the application's typefaces from bundled font assets once and hands them out through a
 * lazily created shared instance. The first getInstance call runs the constructor, which reads all
 * thirteen font files through AlphabetApplication.getInstance().getAssets(), so the application
 * must exist before any font is requested. After that, each getter returns the same Typeface
 * object on every call, so views that set fonts trigger no further asset reads.
 */
package com.zenmeren.alphabet;

import android.graphics.Typeface;

public class AlphabetFontManager {
	
	/**
	 * The shared instance, assigned both inside the constructor and in getInstance.
	 */
	private static AlphabetFontManager _INSTANCE;
	
	private Typeface slDefaultTypeface;
	private Typeface albertBoldItalic;
	private Typeface albertBold;
	private Typeface albertExtraBold;
	private Typeface albertItalic;
	private Typeface albertLightItalic;
	private Typeface albertLight;
	private Typeface albertThin;
	private Typeface albertThinItalic;
	private Typeface openSansRegular;
	private Typeface openSansLight;
	private Typeface openSansBold;
	private Typeface openSansSemiBold;
		
	/**
	 * Every font is created eagerly here, so the first access pays for all thirteen asset reads
	 * even when only one font is used. Typeface.createFromAsset throws a RuntimeException when a
	 * font cannot be loaded.
	 */
	private AlphabetFontManager() {
		_INSTANCE = this;
		// Asset paths are relative to the assets folder and must match the file names exactly,
		// including spaces and letter case.
		slDefaultTypeface = Typeface.createFromAsset(AlphabetApplication.getInstance().getAssets(), "fonts/helvetica.TTF");
		albertBoldItalic = Typeface.createFromAsset(AlphabetApplication.getInstance().getAssets(), "fonts/FSAlbert Bold Italic.ttf");
		albertBold = Typeface.createFromAsset(AlphabetApplication.getInstance().getAssets(), "fonts/FSAlbert Bold.ttf");
		albertExtraBold = Typeface.createFromAsset(AlphabetApplication.getInstance().getAssets(), "fonts/FSAlbert ExtraBold.ttf");
		albertItalic = Typeface.createFromAsset(AlphabetApplication.getInstance().getAssets(), "fonts/FSAlbert Italic.ttf");
		albertLightItalic = Typeface.createFromAsset(AlphabetApplication.getInstance().getAssets(), "fonts/FSAlbert Light Italic.ttf");
		albertLight = Typeface.createFromAsset(AlphabetApplication.getInstance().getAssets(), "fonts/FSAlbert Light.ttf");
		albertThin = Typeface.createFromAsset(AlphabetApplication.getInstance().getAssets(), "fonts/FSAlbert Thin.ttf");
		albertThinItalic = Typeface.createFromAsset(AlphabetApplication.getInstance().getAssets(), "fonts/FSAlbert Thin Italic.ttf");
		openSansRegular = Typeface.createFromAsset(AlphabetApplication.getInstance().getAssets(), "fonts/OpenSans-Regular.ttf");
		openSansLight = Typeface.createFromAsset(AlphabetApplication.getInstance().getAssets(), "fonts/OpenSans-Light.ttf");
		openSansBold = Typeface.createFromAsset(AlphabetApplication.getInstance().getAssets(), "fonts/OpenSans-Bold.ttf");
		openSansSemiBold = Typeface.createFromAsset(AlphabetApplication.getInstance().getAssets(), "fonts/OpenSans-Semibold.ttf");
	}
	
	/**
	 * Builds the instance on first call only; later calls return the stored object.
	 */
	public final static AlphabetFontManager getInstance() {
        if ( _INSTANCE == null ) {
        	_INSTANCE = new AlphabetFontManager();
        }
        return _INSTANCE;
    }
	
	/**
	 * Getters return the cached objects, so callers share one Typeface per font and no allocation
	 * happens per call.
	 */
	public Typeface getDefaultTypeface(){
		return slDefaultTypeface;
	}
	
	public Typeface getAlbertBoldItalic(){
		return albertBoldItalic;
	}
	
	public Typeface getAlbertBold(){
		return albertBold;
	}

	public Typeface getAlbertExtraBold(){
		return albertExtraBold;
	}

	public Typeface getAlbertItalic(){
		return albertItalic;
	}

	public Typeface getAlbertLightItalic(){
		return albertLightItalic;
	}
	
	public Typeface getAlbertLight(){
		return albertLight;
	}
	
	public Typeface getAlbertThin(){
		return albertThin;
	}
	
	public Typeface getAlbertThinItalic(){
		return albertThinItalic;
	}
	
	public Typeface getOpenSansRegular(){
		return openSansRegular;
	}
	
	public Typeface getOpenSansLight(){
		return openSansLight;
	}
	
	public Typeface getOpenSansBold(){
		return openSansBold;
	}
	
	public Typeface getOpenSansSemibold(){
		return openSansSemiBold;
	}
}
