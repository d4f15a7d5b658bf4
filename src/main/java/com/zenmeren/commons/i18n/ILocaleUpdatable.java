package com.zenmeren.commons.i18n;

/**
 * Screens that redraw their texts in the current language. The base activities and fragments call
 * refreshLanguage on every resume.
 */
public interface ILocaleUpdatable {

	public void refreshLanguage();
}
