package com.zenmeren.commons.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialogos de error: un mensaje con el icono de alerta y un boton de aceptar. Sobre una activity
 * que ya se esta cerrando no se muestra nada.
 */
public class ErrorAlertManager {

	public static void showErrorDialog(Context context, String message, String okText) {
		if (!InfoAlertManager.canShow(context)) {
			return;
		}
		new AlertDialog.Builder(context)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(message)
				.setPositiveButton(okText, null)
				.show();
	}

	/**
	 * Al aceptar, o al descartar el dialogo, se cierra la activity.
	 */
	public static void showErrorDialogWithActivityToFinish(final Activity activity, String message, String okText) {
		if (!InfoAlertManager.canShow(activity)) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.ic_dialog_alert)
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
}
