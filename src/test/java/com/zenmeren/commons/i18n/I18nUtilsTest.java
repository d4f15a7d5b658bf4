/*
 * Reads translations through I18nUtils and BaseApplication from the tables the running app already
 * loaded, and merges the app's translations XML into a table the caller supplies. A lookup takes a
 * key and, optionally, a language code, and gives the key back when it finds nothing.
 */
package com.zenmeren.commons.i18n;

import static org.junit.Assert.assertEquals;

import com.ingcarlease.carleaseapp.R;
import com.zenmeren.commons.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Hashtable;

/**
 * Translations as the app reaches them: the string resource's value is the key into the tables
 * that the Application loads at start from R.xml.translations.
 */
@RunWith(RobolectricTestRunner.class)
public class I18nUtilsTest {

	@Test
	public void aStringResourceComesBackInTheApplicationLanguage() {
		assertEquals("Aceptar", I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
		// The stored value keeps its placeholder and line break; it is not formatted on the way
		// out.
		assertEquals("%s\nkm", I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER));
	}

	@Test
	public void anUnknownKeyOrLanguageGivesTheKeyBack() {
		BaseApplication app = BaseApplication.getCurrent();
		assertEquals("TR_NO_EXISTE", app.getTranslatedResource("TR_NO_EXISTE"));
		// A language with no table gives the key back even though the key exists in another
		// language.
		assertEquals("TR_ACEPTAR", app.getTranslatedResource("TR_ACEPTAR", "fr"));
	}

	@Test
	public void addTranslationsMergesIntoTheTablesItIsGiven() {
		Hashtable<String, Hashtable<String, String>> languages = new Hashtable<String, Hashtable<String, String>>();
		Hashtable<String, String> es = new Hashtable<String, String>();
		es.put("TR_PROPIA", "Propia");
		languages.put("es", es);

		// Merges into the given map, not into the application's own tables.
		I18nUtils.addTranslations(BaseApplication.getCurrent(), R.xml.translations, languages);

		assertEquals("Propia", languages.get("es").get("TR_PROPIA"));
		// The existing entry survives and the XML adds the rest to the same es table.
		assertEquals("Aceptar", languages.get("es").get("TR_ACEPTAR"));
	}
}
