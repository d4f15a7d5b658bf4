/*
 * Builds an informational screen. onCreate inflates the layout, puts a translated custom title in
 * the action bar, and gives each text row its font and translated label. It then attaches click
 * listeners that open the legal web page, the contact screen, the website and several social
 * profile pages. In-app screens are started with explicit intents, while external addresses go
 * through LaunchUtils.launchURL. The menu methods inflate a menu with one item disabled and map
 * the Home/Up button to the back action.
 */
package com.zenmeren.alphabet.masinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.activities.AlphabetActionBarActivity;
import com.zenmeren.alphabet.activities.LegalInfoWebActivity;
import com.zenmeren.alphabet.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.ingcarlease.carleaseapp.R;

import java.util.Locale;

public class MasInfoActivity extends AlphabetActionBarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
	    super.onCreate(savedInstanceState);
	    
	    // Must come before every findViewById below, because those lookups return null until a
	    // layout is set and the setTypeface calls would then throw.
	    setContentView(R.layout.masinfo_activity);
	    
		//	-- ActionBar.
        if (getAlphabetActionBar() != null) {
        	
    		getAlphabetActionBar().setHomeButtonEnabled(true);
    		
    		getAlphabetActionBar().setDisplayHomeAsUpEnabled(true);
    		
    		getAlphabetActionBar().setDisplayShowCustomEnabled(true);
    		// The platform title is hidden so that only the custom view's title shows.
    		getAlphabetActionBar().setDisplayShowTitleEnabled(false);
    		
    		LayoutInflater inflator = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so layout params declared on the layout's root are not
            // applied; the explicit params passed to setCustomView supply them instead.
            View v = inflator.inflate(R.layout.alphabet_actionbar_custom, null);
            
            TextView title = (TextView)v.findViewById(R.id.alphabet_actionbar_title);
            title.setText(I18nUtils.getTranslatedResource(R.string.TR_MAS_INFO));
            
    		// The width wraps the text and the height fills the bar, with Gravity.CENTER placing
    		// the title in the middle rather than at the start.
    		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    		
    		
			title.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());

			getAlphabetActionBar().setCustomView(v, params);
        }
		
		//	-- Aviso Legal
		TextView tvAvisoLegal = (TextView)findViewById(R.id.masinfo_activity_aviso_text);
		tvAvisoLegal.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		tvAvisoLegal.setText(I18nUtils.getTranslatedResource(R.string.TR_AVISO_LEGAL));
		
		LinearLayout llAvisoContainer = (LinearLayout)findViewById(R.id.masinfo_activity_aviso_container);
		llAvisoContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(MasInfoActivity.this, LegalInfoWebActivity.class);
				// The same extra key is sent as true here and as false from the Alphaguide row, so
				// LegalInfoWebActivity can tell which of the two entries opened it.
				intent.putExtra("EXTRA_KEY_IS_LEGAL_INFO", true);
				startActivity(intent);
			}
		});
		
		//	-- Conoce Alphaguide
		TextView tvConoceAlphaguide = (TextView)findViewById(R.id.masinfo_activity_conoce_text);
		tvConoceAlphaguide.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		// Uppercased with the device locale so that casing follows that locale's rules; under a
		// Turkish locale, for example, 'i' becomes the dotted 'İ' rather than 'I'.
		tvConoceAlphaguide.setText(I18nUtils.getTranslatedResource(R.string.TR_CONOCE_ALPHAGUIDE).toUpperCase(Locale.getDefault()));
		
		RelativeLayout rlConoceAlphaguideContainer = (RelativeLayout)findViewById(R.id.masinfo_activity_conoce_container);
		rlConoceAlphaguideContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(MasInfoActivity.this, LegalInfoWebActivity.class);
				intent.putExtra("EXTRA_KEY_IS_LEGAL_INFO", false);
				startActivity(intent);
			}
		});
		
		//	-- Social Connections
		TextView tvSocialText = (TextView)findViewById(R.id.masinfo_activity_social_text);
		// This row only labels the social icons below and has no click listener of its own.
		tvSocialText.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		tvSocialText.setText(I18nUtils.getTranslatedResource(R.string.TR_SIGUENOS_EN_REDES_SOCIALES));
		
		//	-- Contactar
		TextView tvContactar = (TextView)findViewById(R.id.masinfo_activity_contactar_text);
		tvContactar.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		tvContactar.setText(I18nUtils.getTranslatedResource(R.string.TR_CONTACTANOS).toUpperCase(Locale.getDefault()));
		
		//	-- Web
		TextView tvUrl = (TextView)findViewById(R.id.masinfo_activity_web_url);
		tvUrl.setTypeface(AlphabetFontManager.getInstance().getOpenSansLight());
		// The shown address must match the literal passed to launchURL in the web row's listener;
		// both are plain strings, so change them together.
		tvUrl.setText("www.examplefleet.example");
		
		TextView tvAlphabet = (TextView)findViewById(R.id.masinfo_activity_web_text);
		tvAlphabet.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		tvAlphabet.setText(I18nUtils.getTranslatedResource(R.string.TR_VISITA_NUESTRA_WEB).toUpperCase(Locale.getDefault()));
		
		RelativeLayout rlWebContainer = (RelativeLayout)findViewById(R.id.masinfo_activity_web_container);
		rlWebContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// No scheme is given, so opening it depends on how LaunchUtils.launchURL treats
				// such a string.
				LaunchUtils.launchURL(MasInfoActivity.this, "www.examplefleet.example");
			}
		});
		
		// Opens the contact screen, whose Up button performs the back action and so leads back
		// toward this screen.
		RelativeLayout rlContactarContainer = (RelativeLayout)findViewById(R.id.masinfo_activity_contactar_container);
		rlContactarContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(MasInfoActivity.this, MasInfoContactarActivity.class);
				startActivity(intent);
			}
		});
		
		
		//-- Social
    	ImageView icFacebook = (ImageView)findViewById(R.id.masinfo_activity_facebook_icon);
    	// Each social icon below follows the same pattern: its listener hands a fixed profile
    	// address to LaunchUtils.launchURL, with this activity as the context.
    	icFacebook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				LaunchUtils.launchURL(MasInfoActivity.this, "https://www.facebook.com/examplefleet");
			}
		});
    	
    	ImageView inTwitter = (ImageView)findViewById(R.id.masinfo_activity_twitter_icon);
    	inTwitter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				LaunchUtils.launchURL(MasInfoActivity.this, "https://twitter.com/examplefleet");
			}
		});
    	
    	ImageView icLinkedin = (ImageView)findViewById(R.id.masinfo_activity_linkedin_icon);
    	icLinkedin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				LaunchUtils.launchURL(MasInfoActivity.this, "https://www.linkedin.com/company/examplefleet");
			}
		});
    	
    	ImageView icYoutube = (ImageView)findViewById(R.id.masinfo_activity_youtube_icon);
    	icYoutube.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				LaunchUtils.launchURL(MasInfoActivity.this, "http://www.youtube.com/user/examplefleet");
			}
		});
    	
    	ImageView icVimeo = (ImageView)findViewById(R.id.masinfo_activity_vimeo_icon);
    	icVimeo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				LaunchUtils.launchURL(MasInfoActivity.this, "https://vimeo.com/examplefleet");
			}
		});
    	
    	ImageView icGooglePlus = (ImageView)findViewById(R.id.masinfo_activity_googleplus_icon);
    	icGooglePlus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				LaunchUtils.launchURL(MasInfoActivity.this, "https://plus.google.com/b/000000000000000000000/000000000000000000000/posts");
			}
		});
    	
	}
	
	
	/*
     * (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu()
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	
    	// Inflates the menu resource and disables fake_action, so the item is present but cannot
    	// be selected; the superclass result is returned unchanged.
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
                // Marks the event as handled so it is not passed on for further processing.
                returnValue = true;
            	break;
            
            default:
            	// Other items fall through to the superclass, whose result is returned as is.
            	returnValue = super.onOptionsItemSelected(item);
            	break;
		}
		
		return returnValue;
	}
}
