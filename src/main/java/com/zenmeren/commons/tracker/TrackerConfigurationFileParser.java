package com.zenmeren.commons.tracker;

import android.util.Xml;

import com.zenmeren.commons.utils.LogUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the tracker configuration file (assets/analytics/analytics.xml):
 *
 * <pre>
 * &lt;analytics&gt;
 *   &lt;gaCode&gt;UA-XXXXXXXX-X&lt;/gaCode&gt;
 *   &lt;frequency&gt;30&lt;/frequency&gt;
 *   &lt;screens&gt;
 *     &lt;screen code="SPLASH" activity="com.zenmeren.alphabet.activities.SplashActivity"/&gt;
 *   &lt;/screens&gt;
 *   &lt;categories&gt;
 *     &lt;category code="FAVORITOS"&gt;
 *       &lt;event code="ADD_PARKING" activity="..."/&gt;
 *     &lt;/category&gt;
 *   &lt;/categories&gt;
 *   &lt;socialNetworks&gt;&lt;socialNetwork&gt;facebook&lt;/socialNetwork&gt;&lt;/socialNetworks&gt;
 *   &lt;socialActions&gt;&lt;socialAction&gt;share&lt;/socialAction&gt;&lt;/socialActions&gt;
 * &lt;/analytics&gt;
 * </pre>
 *
 * gaCode is the Google Analytics id and frequency the dispatch period in seconds. activity is the
 * canonical class name of the activity (or fragment) and is optional on events.
 */
public class TrackerConfigurationFileParser {

	public TrackerConfigurationFileParser() {
	}

	/**
	 * Never null: a file that cannot be read completely gives what was read up to the fault, and
	 * the fault is logged. The stream is closed.
	 */
	public TrackerConfiguration parseConfiguration(InputStream is) {
		TrackerConfiguration configuration = new TrackerConfiguration();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, null);
			TrackerCategory currentCategory = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if ("gaCode".equals(name)) {
						configuration.setGaCode(parser.nextText().trim());
					} else if ("frequency".equals(name)) {
						configuration.setFrequency(Integer.valueOf(parser.nextText().trim()));
					} else if ("screen".equals(name)) {
						configuration.getScreens().add(new TrackerScreen(
								parser.getAttributeValue(null, "code"),
								parser.getAttributeValue(null, "activity")));
					} else if ("category".equals(name)) {
						currentCategory = new TrackerCategory(parser.getAttributeValue(null, "code"));
						configuration.getCategories().add(currentCategory);
					} else if ("event".equals(name) && currentCategory != null) {
						currentCategory.addEvent(new TrackerCategoryEvent(
								parser.getAttributeValue(null, "code"),
								parser.getAttributeValue(null, "activity")));
					} else if ("socialNetwork".equals(name)) {
						configuration.getSocialNetworks().add(parser.nextText().trim());
					} else if ("socialAction".equals(name)) {
						configuration.getSocialActions().add(parser.nextText().trim());
					}
				} else if (eventType == XmlPullParser.END_TAG && "category".equals(parser.getName())) {
					currentCategory = null;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			LogUtils.e(e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				LogUtils.e(e);
			}
		}
		return configuration;
	}
}
