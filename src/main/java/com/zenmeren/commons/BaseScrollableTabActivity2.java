/*
 * Base for scrollable tab screens that keeps subclass state across recreation, translates the
 * title and tracks whether the screen is in front. A non-null saved Bundle reaches
 * setRestoredValuesFromBundle during onCreate, and saveState receives the outgoing Bundle in
 * onSaveInstanceState; both hooks are empty here. ILocaleUpdatable subclasses get their current
 * title translated once and refreshLanguage on every resume.
 */
package com.zenmeren.commons;

import android.app.Activity;
import android.os.Bundle;

import com.zenmeren.commons.i18n.ILocaleUpdatable;

public class BaseScrollableTabActivity2 extends ApplicationSessionScrollableTabActivity2 implements ITranslatable {

    protected BaseApplication baseApplication;
    protected boolean activityVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseApplication = (BaseApplication) this.getApplication();

        if(savedInstanceState!=null)
            setRestoredValuesFromBundle(savedInstanceState);

        // The current title string is the translation key, and the translated text becomes the new
        // title.
        if(this instanceof ILocaleUpdatable)
            this.setTitle(baseApplication.getTranslatedResource(this.getTitle().toString()));
        postOnCreate(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        saveState(savedInstanceState);
    }

    protected void setRestoredValuesFromBundle(Bundle bundle){}

    protected void saveState(Bundle bundle){}

    @Override
    public void onResume() {
        super.onResume();
        // Becomes true before postOnResume and refreshLanguage run, and goes back to false in
        // onPause.
        activityVisible = true;
        postOnResume(this);
        if(this instanceof ILocaleUpdatable)
            ((ILocaleUpdatable) this).refreshLanguage();
    }

    @Override
    public void onPause() {
        super.onPause();
        activityVisible = false;
    }

    /**
     * Both hooks are static and empty; calls made inside this class bind to these versions, so a
     * subclass cannot override them, only hide them.
     */
    public static void postOnCreate(Activity activity){}

    public static void postOnResume(Activity activity){}

    public boolean isActivityVisible() {
        return activityVisible;
    }

    @Override
    public String getTranslatedResource(String key) {
        return baseApplication.getTranslatedResource(key);
    }

    @Override
    public String getTranslatedResource(int id) {
        return baseApplication.getTranslatedResource(getString(id));
    }

}
