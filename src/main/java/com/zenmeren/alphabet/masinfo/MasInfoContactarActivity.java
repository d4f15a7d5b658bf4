/*
 * Builds the contact screen. onCreate sets a translated action-bar title plus a visible left label
 * carrying the info screen's title. It then fills an image, a heading, three phone lines and an
 * email row with translated text and fonts. Tapping the phone row starts a call through
 * LaunchUtils.launchPhoneCall, and tapping the email row hands off to LaunchUtils to open the
 * contact form. Menu and Up handling mirror MasInfoActivity, with one menu item disabled and
 * Home/Up acting as back.
 */
package com.zenmeren.alphabet.masinfo;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.activities.AlphabetActionBarActivity;
import com.zenmeren.alphabet.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.ingcarlease.carleaseapp.R;

public class MasInfoContactarActivity extends AlphabetActionBarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.mas_info_contactar_activity);
	    
		//	-- ActionBar.
        if (getAlphabetActionBar() != null) {
        	
    		getAlphabetActionBar().setHomeButtonEnabled(true);
    		
    		getAlphabetActionBar().setDisplayHomeAsUpEnabled(true);
    		
    		getAlphabetActionBar().setDisplayShowCustomEnabled(true);
    		getAlphabetActionBar().setDisplayShowTitleEnabled(false);
    		
    		
    		LayoutInflater inflator = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflator.inflate(R.layout.alphabet_actionbar_custom, null);
            
            TextView title = (TextView)v.findViewById(R.id.alphabet_actionbar_title);
            title.setText(I18nUtils.getTranslatedResource(R.string.TR_CONTACTO));
            
            TextView left = (TextView)v.findViewById(R.id.alphabet_actionbar_left);
            left.setText(I18nUtils.getTranslatedResource(R.string.TR_MAS_INFO));
            // Made visible explicitly so that the label appears in this screen's bar.
            left.setVisibility(View.VISIBLE);
            
			title.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
	        left.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());

			// Passed without layout params, unlike the info screen, so the action bar's default
			// params for custom views apply instead of the centered ones used there.
			getAlphabetActionBar().setCustomView(v);
        }

		
		ImageView ivIcon = (ImageView)findViewById(R.id.mas_info_contactar_imagen);
		ivIcon.setImageResource(R.drawable.img_contactar);
		
		TextView tvTitle = (TextView)findViewById(R.id.mas_info_contactar_title);
		tvTitle.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		tvTitle.setText(I18nUtils.getTranslatedResource(R.string.TR_ALPHABET_CERCA_DE_TI));
	
		TextView tvPhoneLine1 = (TextView)findViewById(R.id.mas_info_contactar_phone_line1);
		tvPhoneLine1.setTypeface(AlphabetFontManager.getInstance().getOpenSansLight());
		tvPhoneLine1.setText(I18nUtils.getTranslatedResource(R.string.TR_PLATAFORMA_ATENCION_CONDUCTOR));
		
		TextView tvPhoneLine2_a = (TextView)findViewById(R.id.mas_info_contactar_phone_line2_a);
		tvPhoneLine2_a.setTypeface(AlphabetFontManager.getInstance().getOpenSansSemibold());
		// The " = " is appended outside the translation, so every language shows the label, then "
		// = ", then the number from the next view.
		tvPhoneLine2_a.setText(I18nUtils.getTranslatedResource(R.string.TR_902_DRIVER) + " = ");
		
		TextView tvPhoneLine2_b = (TextView)findViewById(R.id.mas_info_contactar_phone_line2_b);
		tvPhoneLine2_b.setTypeface(AlphabetFontManager.getInstance().getOpenSansSemibold());
		// This is only the displayed form of the number; the string dialed in the phone row's
		// listener carries digits only and must be kept in step with it.
		tvPhoneLine2_b.setText("555 0-1-2-3-4-5");
		
		TextView tvPhoneLine3 = (TextView)findViewById(R.id.mas_info_contactar_phone_line3);
		tvPhoneLine3.setTypeface(AlphabetFontManager.getInstance().getOpenSansLight());
		// Fills the translated template's two format slots with the TR_24HORAS and TR_365_DIAS
		// strings wrapped in <b> tags, and Html.fromHtml then turns those tags into bold spans; a
		// template "Open %s, %s" gives "Open <b>A</b>, <b>B</b>". String.format ignores surplus
		// arguments, but a template with more than two slots makes it throw.
		tvPhoneLine3.setText(Html.fromHtml("" + String.format(I18nUtils.getTranslatedResource(R.string.TR_DISPONIBLE_24H_AL_DIA_PLACEHOLDERS),"<b>" + I18nUtils.getTranslatedResource(R.string.TR_24HORAS) + "</b>","<b>" + I18nUtils.getTranslatedResource(R.string.TR_365_DIAS) + "</b>")));
		
		TextView tvEmail = (TextView)findViewById(R.id.mas_info_contactar_email_text);
		tvEmail.setTypeface(AlphabetFontManager.getInstance().getOpenSansLight());
		tvEmail.setText(I18nUtils.getTranslatedResource(R.string.TR_CONTACTA_CON_NOSOTROS));
	
		LinearLayout llPhoneContainer = (LinearLayout)findViewById(R.id.mas_info_contactar_phone_container);
		llPhoneContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
				// The number is passed as a plain digit string with no spaces or dashes.
				LaunchUtils.launchPhoneCall(MasInfoContactarActivity.this, "555012345");
			}
		});
		
		LinearLayout llEmailContainer = (LinearLayout)findViewById(R.id.mas_info_contactar_email_container);
		llEmailContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Nothing besides this activity is passed; the form's content is decided inside
				// LaunchUtils.
				LaunchUtils.launchFormularioContacto(MasInfoContactarActivity.this);
			}
		});
	}
	
	
	/*
     * (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu()
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	
    	getMenuInflater().inflate(R.menu.menu_fake, menu);
    	menu.findItem(R.id.fake_action).setEnabled(false);
    	return super.onCreateOptionsMenu(menu);
    }

    
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean returnValue = false;
		
		switch (item.getItemId()) {
		
            case android.R.id.home:
            	
                // The Home/Up button goes back to the previous screen.
                super.onBackPressed();
                // Consumes the Up event so the superclass does not also handle it.
                returnValue = true;
            	break;
            
            default:
            	returnValue = super.onOptionsItemSelected(item);
            	break;
		}
		
		return returnValue;
	}
}
