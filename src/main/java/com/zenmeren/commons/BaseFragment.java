/*
 * Gives each fragment the BaseApplication and a host BaseFragmentActivity, restores state from the
 * Bundle in onCreate through setRestoredValuesFromBundle, and writes it in onSaveInstanceState
 * through saveState. onResume and onPause toggle activityVisible, and onResume also refreshes
 * language for ILocaleUpdatable fragments. Error and info alerts are built on the host activity
 * and shown only while that activity reports itself visible. Progress dialogs are kept in the
 * single currentDialog field, so each show call dismisses the previous dialog before opening a new
 * one.
 */
package com.zenmeren.commons;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenmeren.commons.i18n.ILocaleUpdatable;

public abstract class BaseFragment  extends Fragment implements ITranslatable {
  protected BaseApplication baseApplication;
  protected boolean activityVisible;
  private ProgressDialog currentDialog ;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Casts the host's application, so the app's Application class must extend BaseApplication or
    // a ClassCastException is thrown here.
    this.baseApplication = (BaseApplication) getActivity().getApplication();
    // The restore hook runs only when the fragment is recreated; on a first creation the bundle is
    // null and it is skipped.
    if (savedInstanceState!=null) setRestoredValuesFromBundle(savedInstanceState);
    postOnCreate(this);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Runs after super so the subclass hook adds its values to the same bundle the framework
    // already filled.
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
  public void onResume() {
    super.onResume();
    this.activityVisible = true;
    postOnResume(this);
    // Runs on every resume, after the postOnResume hook, so fragment text follows a language
    // change made while it was paused.
    if (this instanceof ILocaleUpdatable) ((ILocaleUpdatable)this).refreshLanguage();
  }

  @Override
  public void onPause() {
    super.onPause();
    this.activityVisible = false;

  }

  /**
   * Metodo invocado una vez creado el fragment
   * @param fragment
   */
  public static void postOnCreate(BaseFragment fragment) {

  }

  /**
   * Metodo invocado en el resume del fragment
   * @param fragment
   */
  public static void postOnResume(BaseFragment fragment) {

  }



  //  ////////////////////////
  //  Metodos utiles
  //  //////////////

  public String getTranslatedResource(String key) {
    return this.baseApplication.getTranslatedResource(key);
  }

  public String getTranslatedResource(int resourceCode) {
    // The resource id is first resolved to its string, and that text is then used as the
    // translation key.
    return this.baseApplication.getTranslatedResource(getString(resourceCode));
  }

  /**
   * Assumes the host is a BaseFragmentActivity; the dialog helpers throw ClassCastException under
   * any other activity.
   */
  private BaseFragmentActivity getBaseFragmentActivity() {
    return (BaseFragmentActivity) getActivity();
  }

  /**
   * Mostrar un dialogo de error
   */
  protected void showErrorMessage(final String mensaje)  {
    // Visibility is read from the host activity rather than this fragment's own flag, so the alert
    // is skipped while the activity is paused.
    if (isActivityVisible()) {
      AlertDialog.Builder dialog = new AlertDialog.Builder(getBaseFragmentActivity());
      dialog.setTitle(getTranslatedResource(R.string.error));
      dialog.setMessage(mensaje);
      dialog.setPositiveButton(getTranslatedResource(R.string.ok), null);
      dialog.show();
    }
  }

  private boolean isActivityVisible(){
    return getBaseFragmentActivity().isActivityVisible();
  }
  /**
   * Mostrar un dialogo informando de algo
   * @param message
   */
  protected void showInfoMessage(final String message)  {
    if (isActivityVisible()){
      AlertDialog.Builder dialog = new AlertDialog.Builder(getBaseFragmentActivity());
      dialog.setTitle(getTranslatedResource(R.string.info));
      dialog.setMessage(message);
      dialog.setPositiveButton(getTranslatedResource(R.string.ok), null);
      dialog.show();
    }
  }


  protected void showProgressDialog(String message) {
    // Dismissing the old dialog first keeps exactly one tracked dialog; otherwise the old one
    // would stay on screen with no reference left for hideProgressDialog.
    if (currentDialog!=null) hideProgressDialog();
    // Indeterminate spinner with an empty title.
    currentDialog = ProgressDialog.show(getBaseFragmentActivity(), "", message, true);
    currentDialog.setCancelable(true);
  }

  protected void showProgressDialog(String message, boolean cancelable) {
    if (currentDialog!=null) hideProgressDialog();
    currentDialog = ProgressDialog.show(getBaseFragmentActivity(), "", message, true);
    currentDialog.setCancelable(cancelable);
  }

  /**
   * Mostrar un progressDialog estilo de barra
   * @param message
   * @param progress
   */
  protected void showProgressDialog(String message, float progress) {
    if (currentDialog !=null) hideProgressDialog();
    currentDialog = new ProgressDialog(getBaseFragmentActivity());
    currentDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    currentDialog.setTitle("");
    currentDialog.setMessage(message);
    currentDialog.setIndeterminate(false);
    currentDialog.setCancelable(true);
    // Progress is a fraction scaled onto a 0..100 bar: 0.375 becomes round(37.5) = 38.
    currentDialog.setMax(100);
    currentDialog.show();
    currentDialog.setProgress(Math.round(progress*100));
  }

  /**
   * Cambiar el progreso de un progress dialog
   * @param message
   * @param progress
   */
  protected void changeProgressDialogProgress(String message, float progress) {
    // With no open dialog a new bar dialog is created; otherwise the open one is updated in place.
    if (currentDialog ==null) {
      showProgressDialog(message, progress);
    } else {
      currentDialog.setMessage(message);
      currentDialog.setProgress(Math.round(progress * 100));
    }
  }

  protected void hideProgressDialog() {
    if (currentDialog !=null) {
      try {
        // Any exception from dismiss is ignored, and the field is cleared regardless, so the next
        // show starts fresh.
        currentDialog.dismiss();
      } catch (Exception e) {}
      currentDialog = null;
    }
  }

}
