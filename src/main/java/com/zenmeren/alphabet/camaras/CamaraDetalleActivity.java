/*
 * Shows the detail of one camera, looked up by the id passed in the launching intent: its road,
 * kilometre point, a freshly downloaded image and a favourite toggle in the options menu. onCreate
 * resolves mCamara from CamaraTable and, when no camera is found, shows an error dialog that
 * finishes the activity; every later step checks mCamara and does nothing without it. onResume
 * calls refreshData, which fills the header texts, opens a progress dialog and starts an
 * asynchronous image load whose listener closes that dialog, as onPause also does. The favourite
 * icon is drawn by refreshActionBar, which needs both the camera and the menu item, so it is
 * called from refreshData, from onCreateOptionsMenu and after each toggle.
 */
package com.zenmeren.alphabet.camaras;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.activities.AlphabetActionBarActivity;
import com.zenmeren.alphabet.model.Camara;
import com.zenmeren.alphabet.model.CamaraTable;
import com.zenmeren.alphabet.utils.FavoritosManager;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.ErrorAlertManager;
import com.zenmeren.commons.utils.StringUtils;
import com.ingcarlease.carleaseapp.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class CamaraDetalleActivity extends AlphabetActionBarActivity {

	private Camara mCamara;

	private MenuItem mItemFavicon;
	private ProgressDialog mProgress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camaras_detalle_activity);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The key check matters because getLong returns 0 for a missing key, which would then
			// be looked up as a primary key.
			if (extras.containsKey("EXTRA_KEY_CAMARA_ID")) {
				Long camaraID = extras.getLong("EXTRA_KEY_CAMARA_ID");
				if (camaraID != null) {
					mCamara = (Camara) CamaraTable.getCurrent().findOneByPk(camaraID);
				}
			}
		}

		// No refreshData step runs when mCamara is null, so the error dialog is the only content
		// shown.
		if (mCamara == null) {
			// No hemos conseguido recuperar la camara
			ErrorAlertManager.showErrorDialogWithActivityToFinish(this,	
					I18nUtils.getTranslatedResource(R.string.TR_ERROR_RECUPERANDO_CAMARA), 
					I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
		} else {
			// Inicializamos el ActionBar.
			if (getAlphabetActionBar() != null) {
				getAlphabetActionBar().setHomeButtonEnabled(true);
				getAlphabetActionBar().setDisplayHomeAsUpEnabled(true);
				getAlphabetActionBar().setDisplayShowCustomEnabled(true);
				// The standard title is hidden so the inflated custom view below takes its place
				// in the bar.
				getAlphabetActionBar().setDisplayShowTitleEnabled(false);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = inflater.inflate(R.layout.alphabet_actionbar_custom, null);
				TextView title = (TextView) v.findViewById(R.id.alphabet_actionbar_title);
				title.setText(I18nUtils.getTranslatedResource(R.string.TR_CAMARAS));
				// Wrap width and full bar height, with the title pinned left and centred
				// vertically.
				ActionBar.LayoutParams params = new ActionBar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
				title.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
				getAlphabetActionBar().setCustomView(v, params);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Running the refresh on every resume reloads the image each time the screen returns to
		// the foreground, not only on first creation.
		refreshData();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The progress dialog is dismissed when the activity leaves the foreground, even if the
		// image load has not finished.
		closeDialog();
	}

	private void closeDialog() {
		// mProgress stays null until refreshData runs, which never happens when no camera was
		// found.
		if (mProgress != null)
			mProgress.dismiss();
	}

	private void refreshData() {
		if (mCamara != null) {

			// Datos de la cabecera.
			TextView tvCarreteraName = (TextView) findViewById(R.id.camaras_detalle_carretera);
			tvCarreteraName.setTypeface(AlphabetFontManager.getInstance().getOpenSansSemibold());
			tvCarreteraName.setText(mCamara.getCarretera());

			TextView puntoKm = (TextView) findViewById(R.id.camaras_detalle_punto_kilometrico);
			puntoKm.setTypeface(AlphabetFontManager.getInstance().getOpenSansBold());
			puntoKm.setText(StringUtils.getStringNullSafe(mCamara.getPuntoKilometrico()));

			TextView puntoKmUnits = (TextView) findViewById(R.id.camaras_detalle_punto_kilometrico_units);
			puntoKmUnits.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			// The unit label is upper-cased after translation.
			puntoKmUnits.setText(I18nUtils.getTranslatedResource(R.string.TR_KILOMETRO_UNIDAD).toUpperCase());

			final ImageView ivShot = (ImageView) findViewById(R.id.camaras_detalle_imagen);
			// The dialog stays up until one of the listener callbacks below or onPause calls
			// closeDialog.
			mProgress = ProgressDialog.show(this, "", I18nUtils.getTranslatedResource(R.string.TR_CARGANDO_IMAGEN_DE_CAMARA));

			// La URL lleva un marcador que se sustituye por la hora actual para evitar la cache.
			AlphabetApplication.getInstance().getImageLoader().loadImage(StringUtils.getStringNullSafe(mCamara.getUrl())
					.replace("#TIMESTAMP_MILIS#", String.valueOf(System.currentTimeMillis())), new ImageLoadingListener() {

				// Nothing to do here because the progress dialog is already shown before the load
				// starts.
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// On failure only the dialog is closed, so the image view keeps whatever
					// bitmap it showed before.
					closeDialog();
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					ivShot.setImageBitmap(loadedImage);
					closeDialog();
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					closeDialog();
				}
			});

			// Menu.
			refreshActionBar();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The favourite item is kept in mItemFavicon so refreshActionBar can change its icon
		// later.
		getMenuInflater().inflate(R.menu.menu_camara_detalle_activity, menu);

		// Menu variable
		mItemFavicon = menu.findItem(R.id.camara_action_favorito);
		mItemFavicon.setTitle(I18nUtils.getTranslatedResource(R.string.TR_FAVORITO));

		// Menu de actualización
		MenuItem itemUpdate = menu.findItem(R.id.camara_action_update);
		itemUpdate.setIcon(R.drawable.ic_update_camera);
		itemUpdate.setTitle(I18nUtils.getTranslatedResource(R.string.TR_ACTUALIZAR_CAMARA));
		
		// Refrescamos el menu
		refreshActionBar();
		// The menu may be created after onResume has already run refreshData while mItemFavicon
		// was still null, so the icon is set here as well.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled cases report true; anything else defers to the superclass result.
		boolean consumed = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home button goes back through the normal back behaviour rather than opening a
			// parent screen.
			super.onBackPressed();
			break;
		// Updating repeats the whole refresh, so the URL gets a new timestamp and a new progress
		// dialog is shown.
		case R.id.camara_action_update:
			// Recargar los datos.
			refreshData();
			break;
		// The favourite state is changed first and the icon is redrawn afterwards from the stored
		// state.
		case R.id.camara_action_favorito:
			if (mCamara != null) {
				
				// Añadir / Eliminar favoritos.
				FavoritosManager.manageFavorito(mCamara);
				refreshActionBar();
			}
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
			break;
		}
		return consumed;
	}

	/**
	 * Refrescar el menu.
	 */
	private void refreshActionBar() {
		// Either value can still be null: the camera when the lookup failed, the item before the
		// menu is created.
		if (mCamara != null && mItemFavicon != null) {
			
			// Recuperamos el estado del icono.
			if (FavoritosManager.isFavorito(mCamara)) {
				mItemFavicon.setIcon(R.drawable.ic_action_favicon_on);
			} else {
				mItemFavicon.setIcon(R.drawable.ic_action_favicon_off);
			}
			
		}
	}
}
