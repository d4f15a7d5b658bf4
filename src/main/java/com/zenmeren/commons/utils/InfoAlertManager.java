package com.zenmeren.commons.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialogos de informacion: un mensaje con un boton de aceptar, y variantes con cancelar, con
 * listeners propios o que cierran la activity. Sobre una activity que ya se esta cerrando no se
 * muestra nada.
 */
public class InfoAlertManager {

	public static void showInfoDialog(Context context, String message, String okText) {
		showInfoDialogWithCustomListener(context, message, okText, null);
	}

	/**
	 * Al aceptar se llama a okListener (puede ser null).
	 */
	public static void showInfoDialogWithCustomListener(Context context, String message, String okText,
			DialogInterface.OnClickListener okListener) {
		if (!canShow(context)) {
			return;
		}
		new AlertDialog.Builder(context)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(message)
				.setPositiveButton(okText, okListener)
				.show();
	}

	/**
	 * Al aceptar, o al descartar el dialogo, se cierra la activity.
	 */
	public static void showInfoDialogWithActivityToFinish(final Activity activity, String message, String okText) {
		if (!canShow(activity)) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(message)
				.setPositiveButton(okText, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						activity.finish();
					}
				})
				.show();
	}

	/**
	 * Con titulo, aceptar y cancelar; solo aceptar llama a un listener. Cancelar cierra el dialogo.
	 */
	public static void showInfoDialogWithCancelButtonAndCustomListener(Context context, String title,
			String message, String okText, String cancelText, DialogInterface.OnClickListener okListener) {
		showInfoDialogWithCancelButtonAndCustomListenerForBothActions(context, title, message, okText,
				cancelText, okListener, null);
	}

	/**
	 * Con titulo, aceptar y cancelar, cada uno con su listener (pueden ser null).
	 */
	public static void showInfoDialogWithCancelButtonAndCustomListenerForBothActions(Context context,
			String title, String message, String okText, String cancelText,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		if (!canShow(context)) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(okText, okListener)
				.setNegativeButton(cancelText, cancelListener);
		if (!StringUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.show();
	}

	/**
	 * Dialogo de progreso indeterminado, sin mostrar: lo muestra y lo cierra quien lo pide.
	 */
	public static ProgressDialog getProgressDialog(Context context, String title, String message) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		return progressDialog;
	}

	static boolean canShow(Context context) {
		return !(context instanceof Activity) || !((Activity) context).isFinishing();
	}
}
