/*
 * Gives every screen the BaseApplication, replays saved state through setRestoredValuesFromBundle,
 * translates the title for ILocaleUpdatable screens, and registers session listeners that forward
 * session start and stop to the application. onResume and onPause maintain activityVisible, which
 * BaseFragment also reads through isActivityVisible before showing alerts. Static helpers look for
 * a BaseTabGroupActivity parent so child screens and dialogs can be hosted by the tab group.
 * Progress dialogs live in currentDialog, and currentProgressStyle records spinner versus bar so
 * changeProgressDialogProgress knows whether it can update in place.
 */
package com.zenmeren.commons;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.zenmeren.commons.i18n.ILocaleUpdatable;

/**
 * Clase padre para todas las actividades de la aplicacion
 *
 */
public abstract class BaseFragmentActivity extends ApplicationSessionFragmentActivity implements ITranslatable {

  protected BaseApplication baseApplication;
  /**
   * Set on every show call to the style of currentDialog; changeProgressDialogProgress compares it
   * against STYLE_HORIZONTAL.
   */
  private int currentProgressStyle;
  private ProgressDialog currentDialog ;
  /**
   * False until the first onResume and again after each onPause; fragments rely on it to suppress
   * alerts.
   */
  protected boolean activityVisible;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.baseApplication = (BaseApplication)getApplication();
    if (savedInstanceState!=null) setRestoredValuesFromBundle(savedInstanceState);
    // The current title text is used as the translation key and replaced by its translation, only
    // for ILocaleUpdatable screens.
    if (this instanceof ILocaleUpdatable) setTitle(this.baseApplication.getTranslatedResource(getTitle().toString()));
    postOnCreate(this);

    // Registro de los eventos de sesion

    setOnSessionStartedListener(new ApplicationSessionManager.SessionStartedListener() {

      @Override
      public void onSessionStarted() {
        // Uses the application returned by the static getCurrent rather than this.baseApplication.
        BaseApplication.getCurrent().applicationStarted();
      }
    });

    setOnSessionStoppedListener(new ApplicationSessionManager.SessionStoppedListener() {

      @Override
      public void onSessionStopped() {
        BaseApplication.getCurrent().applicationStopped();
      }
    });

  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Runs after super so subclass values are added to the framework's bundle.
    saveState(outState);
  }

  /**
   * Para ser sobreescrito y recuperar valores del bundle
   */
  protected void setRestoredValuesFromBundle(Bundle savedInstanceState) {
  }

  /**
   * Para ser sobrescrito y almacenar los valores en el bundle
   * @param outState
   */
  protected void saveState(Bundle outState) {

  }

  @Override
  protected void onResume() {
    super.onResume();
    this.activityVisible = true;
    postOnResume(this);
    // Repeated on every resume so screens pick up a language change made while paused.
    if (this instanceof ILocaleUpdatable) ((ILocaleUpdatable)this).refreshLanguage();
  }

  @Override
  protected void onPause() {
    super.onPause();
    this.activityVisible = false;

  }

  /**
   * Metodo invocado una vez creada la activity
   * @param activity
   */
  public static void postOnCreate(Activity activity) {

  }

  /**
   * Metodo invocado en el resume de la activity
   * @param activity
   */
  public static void postOnResume(Activity activity) {

  }

  public boolean isActivityVisible() {
    return this.activityVisible;
  }

  public String getTranslatedResource(String key) {
    return this.baseApplication.getTranslatedResource(key);
  }

  public String getTranslatedResource(int resourceCode) {
    return this.baseApplication.getTranslatedResource(getString(resourceCode));
  }

  public static void startActivityInTabGroupIfPresent(Activity currentActivity, Intent childIntent) {
    // Inside a tab group the child is started through the group; otherwise it is a normal
    // startActivity from the current screen.
    BaseTabGroupActivity tabGroupActivity = getTabGroupActivity(currentActivity);
    if (tabGroupActivity!=null)
      tabGroupActivity.startChildActivity(childIntent);
    else
      currentActivity.startActivity(childIntent);
  }

  /**
   * Obtener la activity contenedora en caso de estar en un tab o la activity en caso contrario
   * @param current
   * @return
   */
  public static Activity getActivityForDialog(Activity current) {
    BaseTabGroupActivity tabGroupActivity = getTabGroupActivity(current);
    if (tabGroupActivity!=null) {
      return tabGroupActivity;
    } else {
      return current;
    }
  }

  public static BaseTabGroupActivity getTabGroupActivity(Activity current) {
    BaseTabGroupActivity tabGroupActivity = null;
    if (current.getParent()!=null) {
      current  = current.getParent();
      getTabGroupActivity(current);
    }
    // The parent is tested if one exists, otherwise the activity itself; null is returned when it
    // is not a tab group, which callers treat as "no group".
    if (current instanceof BaseTabGroupActivity) tabGroupActivity=(BaseTabGroupActivity)current;
    return tabGroupActivity;
  }

  /**
   * Mostrar un dialogo de error
   */
  protected void showErrorMessage(final String mensaje)  {
    if (isActivityVisible()) {
      AlertDialog.Builder dialog = new AlertDialog.Builder(this);
      dialog.setTitle(this.getTranslatedResource(R.string.error));
      dialog.setMessage(mensaje);
      dialog.setPositiveButton(this.getTranslatedResource(R.string.ok), null);
      dialog.show();
    }
  }

  /**
   * Mostrar un dialogo de error con una acción en el positive button
   */
  protected void showErrorMessage(final String mensaje, DialogInterface.OnClickListener action)  {
    if (isActivityVisible()) {
      AlertDialog.Builder dialog = new AlertDialog.Builder(this);
      dialog.setTitle(this.getTranslatedResource(R.string.error));
      dialog.setMessage(mensaje);
      // Not cancelable, so the user must press OK and the action always runs; back and outside
      // touches cannot skip it.
      dialog.setCancelable(false);
      dialog.setPositiveButton(this.getTranslatedResource(R.string.ok), action);
      dialog.show();
    }
  }

  /**
   * Mostrar un dialogo informando de algo
   * @param message
   */
  protected void showInfoMessage(final String message)  {
    if (isActivityVisible()) {
      AlertDialog.Builder dialog = new AlertDialog.Builder(this);
      dialog.setTitle(this.getTranslatedResource(R.string.info));
      dialog.setMessage(message);
      dialog.setPositiveButton(this.getTranslatedResource(R.string.ok), null);
      dialog.show();
    }
  }

  public ProgressDialog getCurrentDialog()  {
    return currentDialog;
  }

  protected void showProgressDialog(String message) {
    if (currentDialog!=null) hideProgressDialog();
    // Recorded as spinner so a later progress update replaces it with a bar instead of setting
    // progress on a spinner.
    currentProgressStyle = ProgressDialog.STYLE_SPINNER;
    currentDialog = ProgressDialog.show(this, "", message, true);
    currentDialog.setCancelable(true);
  }

  protected void showProgressDialog(String message, boolean cancelable) {
    if (currentDialog!=null) hideProgressDialog();
    currentProgressStyle = ProgressDialog.STYLE_SPINNER;
    currentDialog = ProgressDialog.show(this, "", message, true);
    currentDialog.setCancelable(cancelable);
  }

  /**
   * Mostrar un progressDialog estilo de barra
   * @param key
   * @param message
   * @param progress
   */
  protected void showProgressDialog(String key, String message, float progress) {
    if (currentDialog !=null) hideProgressDialog();
    currentProgressStyle = ProgressDialog.STYLE_HORIZONTAL;
    currentDialog = new ProgressDialog(this);
    currentDialog.setTitle(key);
    currentDialog.setMessage(message);
    currentDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    currentDialog.setCancelable(true);
    currentDialog.setMax(100);
    // Fraction scaled to the 0..100 bar before showing: 0.5 becomes 50.
    currentDialog.setProgress(Math.round(progress*100));
    currentDialog.show();
  }

  /**
   * Cambiar el progreso de un progress dialog
   * @param key
   * @param message
   * @param progress
   */
  protected void changeProgressDialogProgress(String key, String message, float progress) {
    // Updates in place only when a bar dialog is open; with no dialog or a spinner, a new bar
    // dialog is shown using key as its title.
    if (currentDialog !=null && currentProgressStyle == ProgressDialog.STYLE_HORIZONTAL) {
      currentDialog.setMessage(message);
      currentDialog.setProgress(Math.round(progress*100));
    } else {
      showProgressDialog(key, message, progress);
    }
  }

  protected void hideProgressDialog() {
    if (currentDialog !=null) {
      try {
        currentDialog.dismiss();
      } catch (Exception e) {}
      // Cleared even when dismiss threw, so currentDialog never points at a dismissed dialog.
      currentDialog = null;
    }
  }

}
