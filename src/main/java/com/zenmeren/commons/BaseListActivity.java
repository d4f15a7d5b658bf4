/*
 * Base for list screens that ties each one to the application-wide session and translation
 * services. onCreate caches the BaseApplication, refreshes the language for ILocaleUpdatable
 * subclasses, and registers session listeners that pass session start and stop on to the
 * application. onResume repeats the language refresh and marks the screen visible, and onPause
 * clears that flag. The visibility flag gates the error and info alerts, and the static helpers
 * route new screens and dialogs through an enclosing BaseTabGroupActivity when there is one.
 */
package com.zenmeren.commons;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.zenmeren.commons.i18n.ILocaleUpdatable;

public class BaseListActivity extends ApplicationSessionListActivity implements ITranslatable{

    /**
     * Set in onCreate from getApplication(), and every getTranslatedResource call goes through it,
     * so those calls need onCreate to have run first.
     */
    protected BaseApplication baseApplication;
    /**
     * True only between onResume and onPause; while it is false, the alert helpers show nothing.
     */
    protected boolean activityVisible;
    /**
     * Last dialog opened by showProgressDialog; it is null until the first call.
     */
    private ProgressDialog currentDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseApplication = (BaseApplication) this.getApplication();
        if(this instanceof ILocaleUpdatable)
            ((ILocaleUpdatable) this).refreshLanguage();
        BaseActivity.postOnCreate(this);
        setOnSessionStartedListener(new ApplicationSessionManager.SessionStartedListener(){
            @Override
            public void onSessionStarted() {
                BaseApplication.getCurrent().applicationStarted();
            }
        });
        setOnSessionStoppedListener(new ApplicationSessionManager.SessionStoppedListener(){
            @Override
            public void onSessionStopped() {
                BaseApplication.getCurrent().applicationStopped();
            }
        });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if(this instanceof ILocaleUpdatable){
            ((ILocaleUpdatable) this).refreshLanguage();
        }
        activityVisible = true;
        BaseActivity.postOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityVisible = false;
    }

    public boolean isActivityVisible() {
        return activityVisible;
    }

    @Override
    public String getTranslatedResource(String key) {
        return baseApplication.getTranslatedResource(key);
    }

    @Override
    public String getTranslatedResource(int id) {
        // Looks up the Android string for the id first, then uses that text as the translation
        // key.
        return baseApplication.getTranslatedResource(getString(id));
    }

    /**
     * Starts the intent as a child of the enclosing tab group so it opens inside the tab; with no
     * tab group it falls back to a plain startActivity.
     */
    public static void startActivityInTabGroupIfPresent(Activity act, Intent intent){
        BaseTabGroupActivity tabGroupActivity = getTabGroupActivity(act);
        if(tabGroupActivity != null){
            tabGroupActivity.startChildActivity(intent);
        }
        else{
            act.startActivity(intent);
        }
    }

    public static Activity getActivityForDialog(Activity activity){
        BaseTabGroupActivity tabGroupActivity = getTabGroupActivity(activity);
        if(tabGroupActivity != null){
            return tabGroupActivity;
        }
        else
            return activity;
    }

    /**
     * Tests only the direct parent when there is one, otherwise the activity itself; it returns
     * that activity when it is a BaseTabGroupActivity, and null in any other case.
     */
    public static BaseTabGroupActivity getTabGroupActivity(Activity activity){
        if(activity.getParent() != null){
            activity = activity.getParent();
            if(activity.getParent() != null)
                getTabGroupActivity(activity);
        }
        if(activity instanceof BaseTabGroupActivity)
            return (BaseTabGroupActivity) activity;
        else
            return null;
    }

    protected void showErrorMessage(String message){
        // Alerts are skipped while the screen is paused, so a message raised after onPause is
        // discarded.
        if(isActivityVisible()){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getTranslatedResource(R.string.error));
            builder.setMessage(message);
            builder.setPositiveButton(getTranslatedResource(R.string.ok), null);
            builder.show();
        }
    }

    protected void showInfoMessage(String message){
        if(isActivityVisible()){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getTranslatedResource(R.string.info));
            builder.setMessage(message);
            builder.setPositiveButton(getTranslatedResource(R.string.ok), null);
            builder.show();
        }
    }

    protected void showProgressDialog(String message){
        currentDialog = ProgressDialog.show(this, "", message, true);
        currentDialog.setCancelable(true);
    }

    /**
     * Calling this before any showProgressDialog hits a null reference, which the catch swallows,
     * so it can be called without checking first.
     */
    protected void hideProgressDialog(){
        try{
            currentDialog.dismiss();
        }
        catch (Exception e) {
            // Si ocurre alguna excepcion no se hace nada.
        }
    }
}
