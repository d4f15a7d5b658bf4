/*
 * Abstract Application holding process-wide state: a static INSTANCE set in onCreate, translation
 * tables keyed by language and then by text, the current language, a lazily read version name, the
 * process id and a foreground flag. init clears the session key, loads the version and records the
 * pid. initTranslations is not called here; it must run before any getTranslatedResource call,
 * because only it creates the languages table. The foreground flag is written by the session
 * listeners that BaseActivity installs.
 */
package com.zenmeren.commons;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.ForegroundCheckTask;

import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public abstract class BaseApplication extends Application implements
		ITranslatable {

	protected static final String LANGUAGE_KEY = "LANGUAGE";
	private static final String LANGUAGE_CODE_ENGLISH = "en";
	private String language;
	protected SharedPreferences preferences;
	private Hashtable<String, Hashtable<String, String>> languages;
	private String applicationVersion;
	private int pid;
	private Boolean applicationInForeground;
	/**
	 * Static so activities and the session code can reach the application through getCurrent.
	 */
	protected static BaseApplication INSTANCE;

	@Override
	public void onCreate() {
		// Set before init so anything init triggers can already see getCurrent.
		INSTANCE = this;
		init();
		super.onCreate();
	}
	
	public static BaseApplication getCurrent () {
		return INSTANCE;
	}

	public void setCurrentApplication (BaseApplication app) {
		INSTANCE = app;
	}

	/**
	 * Passed to each session activity's ApplicationSessionManager as its main activity class.
	 */
	public abstract Class getSessionMainActivityClass();
	
	public void init() {
		// A throwaway manager used only to clear the stored session key when the process starts.
		new ApplicationSessionManager(this).clearSessionKey();
		getApplicationVersion();
		pid = Process.myPid();
	}

	protected void initTranslations() {
		languages = new Hashtable<String, Hashtable<String, String>>();
		addTranslationsFromResourceId(getXMLResourceId());
		// Precedence is the cached language, then the device locale language.
		language = getCachedLanguage();
		if (language == null) {
			language = getCurrentDeviceLanguage();
		}
	}

	protected abstract int getXMLResourceId();

	public void addTranslationsFromResourceId(int xmlTranslationsResourceID) {
		I18nUtils.addTranslations(this, xmlTranslationsResourceID, languages);
	}
	
	/**
	 * Also persists the choice, but only when a BaseApplicationCache is available.
	 */
	public void setCurrentLanguage(String language) {
		this.language = language;
		saveLanguageToCache(language);
	}

	private void saveLanguageToCache(String aLanguage) {
		if (BaseApplicationCache.getCurrent() != null) {
			BaseApplicationCache.getCurrent().setLanguage(aLanguage);
		}
	}

	private String getCachedLanguage() {
		if(BaseApplicationCache.getCurrent() == null) return null;
		else {
			return BaseApplicationCache.getCurrent().getLanguage();
		}
	}


	/**
	 * Only network types named WIFI or MOBILE count; true if either is connected.
	 */
	public boolean hasNetworkConnection() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		boolean HaveConnectedWifi = false;
		boolean HaveConnectedMobile = false;

		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					HaveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					HaveConnectedMobile = true;
		}

		return HaveConnectedWifi || HaveConnectedMobile;
	}

	/**
	 * Preferences file is named after the application's process name and opened with mode 0, i.e.
	 * private.
	 */
	public static SharedPreferences getSharedPreferences(
			Application application) throws PackageManager.NameNotFoundException {
		PackageManager pm = application.getPackageManager();
		return application.getSharedPreferences(pm.getApplicationInfo(
				application.getPackageName(), PackageManager.GET_META_DATA).processName,
				0);
	}

	@Override
	public String getTranslatedResource(String text) {
		return getTranslatedResource(text, language);
	}

	/**
	 * Looks up the language's table, then the text; falls back to the text itself. A literal
	 * backslash followed by n is then turned into a real newline, so "A\nB" as stored in XML
	 * becomes two lines.
	 */
	public String getTranslatedResource(String text, String language) {
		String value = text;
		Hashtable<String, String> languageResources = languages.get(language);
		if (languageResources != null) {
			String aValue = languageResources.get(text);
			if (aValue != null) {
				value = aValue;
			}
		}
		return value.replace("\\n", "\n");
	}

	@Override
	public String getTranslatedResource(int resourceCode) {
		return getTranslatedResource(getString(resourceCode));
	}

	/**
	 * Read lazily; on NameNotFoundException it stays null and is retried on the next call.
	 */
	public String getApplicationVersion() {
		if (applicationVersion == null) {
			try {
				applicationVersion = getPackageManager().getPackageInfo(
						getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return applicationVersion;
	}

	/**
	 * The flag set by the session listeners wins; before either has fired, ForegroundCheckTask is
	 * run and this call blocks on its result. Any exception yields false.
	 */
	public boolean isApplicationInForeground() {
		boolean inForeground = false;
		try {
			if (applicationInForeground != null) {
				inForeground = applicationInForeground;
			} else {
				inForeground = new ForegroundCheckTask().execute(this).get();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inForeground;
	}

	public void applicationStarted() {
		applicationInForeground = true;
	}

	public void applicationStopped() {
		applicationInForeground = false;
	}

	public String getLanguage() {
		return language;
	}

	/**
	 * Kills the pid stored by init, then the current process by its own pid.
	 */
	public void exitApplication() {
		Process.sendSignal(pid, Process.SIGNAL_KILL);
		Process.killProcess(Process.myPid());
	}

	public static String getCurrentDeviceLanguage() {
		String lang = Locale.getDefault().getLanguage();
		return lang;
	}

	/**
	 * E.g. device language "fr" with validLanguages ["en","es"] and default "en" returns "en".
	 */
	public static String getCurrentDeviceLanguageFromValidLanguages(String defaultLanguage, List<String> validLanguages) {
		String deviceLanguageCode = BaseApplication.getCurrentDeviceLanguage();
		if(!validLanguages.contains(deviceLanguageCode)) deviceLanguageCode = defaultLanguage;
		return deviceLanguageCode;
	}
}
