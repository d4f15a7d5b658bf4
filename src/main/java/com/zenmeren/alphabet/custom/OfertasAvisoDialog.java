/*
 * Shows an explanatory dialog about offers with accept and cancel buttons, using translated texts
 * and the app fonts. Accepting starts OfertasWebActivity with a fixed page address in
 * EXTRA_KEY_URL and then dismisses the dialog; cancelling only dismisses it.
 */
package com.zenmeren.alphabet.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.activities.OfertasWebActivity;
import com.zenmeren.commons.i18n.I18nUtils;
import com.ingcarlease.carleaseapp.R;

/**
 * Dialogo que muestra el aviso de acceso a la pantalla de ofertas.
 *
 */
public class OfertasAvisoDialog extends Dialog {

	/**
	 * The context is kept because the accept handler needs it to build and start the intent.
	 */
	private Context mContext;

	public OfertasAvisoDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	public OfertasAvisoDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before any content is set, as the window requires
		// feature requests to come before its content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ofertas_aviso_dialog);
		
		TextView tvExplicacion = (TextView) findViewById(R.id.ofertas_aviso_dialog_text);
		tvExplicacion.setTypeface(AlphabetFontManager.getInstance().getOpenSansSemibold());
		tvExplicacion.setText(I18nUtils.getTranslatedResource(R.string.TR_OFERTAS_EXPLICACION));
		
		TextView tvAceptar = (TextView) findViewById(R.id.ofertas_aviso_dialog_accept_button);
		tvAceptar.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		tvAceptar.setText(I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
		tvAceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Botón aceptar
				Intent intent = new Intent(mContext, OfertasWebActivity.class);
				// The web activity reads the page to show from the EXTRA_KEY_URL extra.
				intent.putExtra("EXTRA_KEY_URL", "http://www.offers.example/movil-ofertas.php");
				mContext.startActivity(intent);
				// The dialog closes only after the activity start has been requested.
				dismiss();
			}
		});
		
		TextView tvCancelar = (TextView) findViewById(R.id.ofertas_aviso_dialog_cancel_button);
		tvCancelar.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		tvCancelar.setText(I18nUtils.getTranslatedResource(R.string.TR_CANCELAR));
		tvCancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Botón cancelar
				dismiss();
			}
		});
	}
}
