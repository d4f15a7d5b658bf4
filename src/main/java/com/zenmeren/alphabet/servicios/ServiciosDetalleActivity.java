/*
 * Shows the detail screen of one Servicio sent in the launching Intent under "EXTRA_KEY_SERVICIO".
 * It sets a custom action bar title and shows the service title, a screen-scaled image and the
 * description. Up to four tappable rows follow, for web, phone, email and download. Each row is
 * wired and made visible only when its field is non-empty. If the extra is missing, nothing past
 * setContentView is bound, and the home button acts like the back key.
 */
package com.zenmeren.alphabet.servicios;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.activities.AlphabetActionBarActivity;
import com.zenmeren.alphabet.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.BitmapUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.ingcarlease.carleaseapp.R;

public class ServiciosDetalleActivity extends AlphabetActionBarActivity {
	
	/**
	 * Set only from the extras in onCreate. The click listeners read it later, when a row is
	 * tapped.
	 */
	private Servicio mServicio;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.servicios_detalle_activity);
		
		Bundle extras = getIntent().getExtras();
		// The extra is rebuilt through Servicio.CREATOR from the parcel that
		// Servicio.writeToParcel wrote.
		if (extras != null && extras.containsKey("EXTRA_KEY_SERVICIO")){
			mServicio = (Servicio)extras.getParcelable("EXTRA_KEY_SERVICIO");
		}
		if (mServicio != null){
			// Hides the default title and shows a custom view with the translated services title.
			// Home-as-up is enabled so the home item reaches onOptionsItemSelected.
			if (getAlphabetActionBar() != null){
				getAlphabetActionBar().setHomeButtonEnabled(true);
				getAlphabetActionBar().setDisplayHomeAsUpEnabled(true);
				getAlphabetActionBar().setDisplayShowCustomEnabled(true);
				getAlphabetActionBar().setDisplayShowTitleEnabled(false);
				
				LayoutInflater inflator = (LayoutInflater) this  .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = inflator.inflate(R.layout.alphabet_actionbar_custom, null);
				TextView title = (TextView) v.findViewById(R.id.alphabet_actionbar_title);
				title.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
				title.setText(I18nUtils.getTranslatedResource(R.string.TR_SERVICIOS));
		
				// Gives the custom view its content width and the full bar height, centred
				// vertically at the left.
				ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.LEFT );
				title.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		
				getAlphabetActionBar().setCustomView(v, params);				
			}	
			
			TextView tvTitle = (TextView) findViewById(R.id.servicios_detalle_title);
			tvTitle.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			tvTitle.setText(StringUtils.getStringNullSafe(mServicio.getTitle()));
			
			
			ImageView ivImagen = (ImageView) findViewById(R.id.servicios_detalle_image);
			// Fills metrics with the display size in pixels, which are the bounds the image is
			// scaled to.
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// getImagen is decoded as a drawable resource id and unboxed here, so the service must
			// carry an image.
			ivImagen.setImageBitmap(BitmapUtils.createScaledBitmapDependingOnRatio(
					BitmapFactory.decodeResource(getResources(), mServicio.getImagen()), metrics.widthPixels, metrics.heightPixels, true));
			
			
			
			TextView tvDescripcion = (TextView) findViewById(R.id.servicios_detalle_description);
			tvDescripcion.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			tvDescripcion.setText(StringUtils.getStringNullSafe(mServicio.getDescripcion()));
			
			
			
			// Each optional row follows the same steps: check the field, attach a click handler,
			// make the row visible, then set a light font and the label.
			if (!StringUtils.isEmpty(mServicio.getWeb())){
				LinearLayout llWebContainer = (LinearLayout) findViewById(R.id.servicios_detalle_web_container);
				llWebContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// ACTION_VIEW lets the system choose an app for the parsed address, such
						// as a browser for an http link.
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(StringUtils.getStringNullSafe(mServicio.getWeb())));
						startActivity(intent);
					}
				});
				llWebContainer.setVisibility(View.VISIBLE);
				TextView tvWeb = (TextView) findViewById(R.id.servicios_detalle_web_text);
				tvWeb.setTypeface(AlphabetFontManager.getInstance().getOpenSansLight());
				// For the service with id "SERVICIO_ID_PTOS_CARNET", the web row shows the title
				// instead of the address. The constant is the receiver, so a null id simply falls
				// to the address.
				if ("SERVICIO_ID_PTOS_CARNET".equalsIgnoreCase(mServicio.getId())){
					tvWeb.setText(StringUtils.getStringNullSafe(mServicio.getTitle()));
				} else {
					tvWeb.setText(StringUtils.getStringNullSafe(mServicio.getWeb()));
				}
			}
			
			if (!StringUtils.isEmpty(mServicio.getPhone())){
				LinearLayout llPhoneContainer = (LinearLayout) findViewById(R.id.servicios_detalle_phone_container);
				llPhoneContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Trims the stored number so surrounding spaces don't reach the call.
						LaunchUtils.launchPhoneCall(ServiciosDetalleActivity.this, StringUtils.getStringNullSafe(mServicio.getPhone()).trim());
					}
				});
				llPhoneContainer.setVisibility(View.VISIBLE);
				TextView tvPhone = (TextView) findViewById(R.id.servicios_detalle_phone_text);
				tvPhone.setTypeface(AlphabetFontManager.getInstance().getOpenSansLight());
				// The phone and email rows show fixed translated prompts, not the number or the
				// address themselves.
				tvPhone.setText(StringUtils.getStringNullSafe(I18nUtils.getTranslatedResource(R.string.TR_LLAMANDONOS_POR_TELEFONO)));
			}
			
			if (!StringUtils.isEmpty(mServicio.getEmail())){
				LinearLayout llMailContainer = (LinearLayout) findViewById(R.id.servicios_detalle_mail_container);
				llMailContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						LaunchUtils.launchEmailAddress(ServiciosDetalleActivity.this, StringUtils.getStringNullSafe(mServicio.getEmail()));
					}
				});
				llMailContainer.setVisibility(View.VISIBLE);
				TextView tvMail = (TextView) findViewById(R.id.servicios_detalle_mail_text);
				tvMail.setTypeface(AlphabetFontManager.getInstance().getOpenSansLight());
				tvMail.setText(StringUtils.getStringNullSafe(I18nUtils.getTranslatedResource(R.string.TR_ENVIANOS_UN_EMAIL)));
			}
			
			if (!StringUtils.isEmpty(mServicio.getDownloadLink())){
				LinearLayout llDownloadContainer = (LinearLayout) findViewById(R.id.servicios_detalle_download_container);
				llDownloadContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(StringUtils.getStringNullSafe(mServicio.getDownloadLink())));
						startActivity(intent);
					}
				});
				llDownloadContainer.setVisibility(View.VISIBLE);
				TextView tvDownload = (TextView) findViewById(R.id.servicios_detalle_download_text);
				tvDownload.setTypeface(AlphabetFontManager.getInstance().getOpenSansLight());
				// Here the id is the receiver, so a service with a download link must have a
				// non-null id.
				if (mServicio.getId().equalsIgnoreCase("SERVICIO_ID_GUIA")){
					tvDownload.setText(StringUtils.getStringNullSafe(I18nUtils.getTranslatedResource(R.string.TR_DESCARGAR_GUIA_DEL_CONDUCTOR)));
				} else {
					tvDownload.setText(StringUtils.getStringNullSafe(I18nUtils.getTranslatedResource(R.string.TR_DESCARGAR_DOCUMENTO)));
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Inflates menu_fake and disables its fake_action item so it can't be tapped, then lets
		// the superclass handle the menu.
		inflater.inflate(R.menu.menu_fake, menu);
		menu.findItem(R.id.fake_action).setEnabled(false);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean result;
	    switch (item.getItemId()) {
	        // Calls onBackPressed, so the up arrow behaves like the back key instead of opening a
	        // parent screen.
	        case android.R.id.home:
	            super.onBackPressed();
	            result = true;
	            break;
	        default:
	            result = super.onOptionsItemSelected(item);
	            break;
	    }
	    return result;
	}

}
