package com.zenmeren.commons.i18n;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.zenmeren.commons.BaseApplication;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Translation tables and lookups.
 *
 * Format of the translations XML resource (res/xml/translations.xml):
 *
 * <pre>
 * &lt;translations&gt;
 *   &lt;language code="es"&gt;
 *     &lt;t key="TR_ACEPTAR"&gt;Aceptar&lt;/t&gt;
 *     &lt;t key="TR_KILOMETROS_PLACEHOLDER"&gt;%s\nkm&lt;/t&gt;
 *   &lt;/language&gt;
 *   &lt;language code="en"&gt; ... &lt;/language&gt;
 * &lt;/translations&gt;
 * </pre>
 *
 * The language code is the one Locale.getLanguage() gives ("es", "en"). The key is the value of
 * the string resource the code looks up (getString(R.string.X)). The text is taken as written; a
 * two-character \n in it becomes a line break at lookup time. An empty t element gives "".
 */
public class I18nUtils {

	private static final String TAG_LANGUAGE = "language";
	private static final String TAG_TRANSLATION = "t";
	private static final String ATTRIBUTE_CODE = "code";
	private static final String ATTRIBUTE_KEY = "key";

	/**
	 * Reads the translations resource and merges its texts into languages (language code -> key
	 * -> text). Languages and keys already present are kept, and a key read again is replaced.
	 */
	public static void addTranslations(Context ctx, int xmlResourceId,
			Hashtable<String, Hashtable<String, String>> languages) {
		XmlResourceParser parser = ctx.getResources().getXml(xmlResourceId);
		try {
			Hashtable<String, String> currentLanguage = null;
			String currentKey = null;
			StringBuilder currentText = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (TAG_LANGUAGE.equals(parser.getName())) {
						String code = parser.getAttributeValue(null, ATTRIBUTE_CODE);
						currentLanguage = languages.get(code);
						if (currentLanguage == null) {
							currentLanguage = new Hashtable<String, String>();
							languages.put(code, currentLanguage);
						}
					} else if (TAG_TRANSLATION.equals(parser.getName())) {
						currentKey = parser.getAttributeValue(null, ATTRIBUTE_KEY);
						currentText = new StringBuilder();
					}
				} else if (eventType == XmlPullParser.TEXT) {
					if (currentText != null) {
						currentText.append(parser.getText());
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if (TAG_TRANSLATION.equals(parser.getName())) {
						if (currentLanguage != null && currentKey != null) {
							currentLanguage.put(currentKey, currentText.toString());
						}
						currentKey = null;
						currentText = null;
					} else if (TAG_LANGUAGE.equals(parser.getName())) {
						currentLanguage = null;
					}
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// A malformed translations resource is a build error: it stops the start.
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			parser.close();
		}
	}

	/**
	 * The text of the string resource translated to the current language of the application. It
	 * needs no UI thread.
	 */
	public static String getTranslatedResource(int resourceId) {
		return BaseApplication.getCurrent().getTranslatedResource(resourceId);
	}
}
