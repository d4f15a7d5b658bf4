/*
 * Shows one of two HTML texts from the current app info, chosen by the boolean extra
 * "EXTRA_KEY_IS_LEGAL_INFO". True or absent shows the legal info, and false shows the store
 * description. The same choice sets the translated title in the custom action bar view. Each
 * onResume reads the text again and loads it into the WebView behind a cancelable progress dialog,
 * which the WebViewClient closes once the page has finished and onPause closes when the screen
 * leaves the front.
 */
package com.zenmeren.alphabet.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.model.AppInfo;
import com.zenmeren.alphabet.model.AppInfoTable;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.ingcarlease.carleaseapp.R;

public class LegalInfoWebActivity extends AlphabetActionBarActivity {
	
	private WebView m_webView;
	private ProgressDialog m_progressDialog;
	/**
	 * Stays true unless the intent carries the extra with the value false.
	 */
	private boolean m_bIsLegalInfo = true;

	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ofertas_web_activity);
		
		// The flag is read before the action bar is built because it decides the title text.
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("EXTRA_KEY_IS_LEGAL_INFO"))
		{
			m_bIsLegalInfo = extras.getBoolean("EXTRA_KEY_IS_LEGAL_INFO");
		}

        if (null != getAlphabetActionBar()) 
        {
        	getAlphabetActionBar().setHomeButtonEnabled(true);
        	getAlphabetActionBar().setDisplayHomeAsUpEnabled(true);
        	getAlphabetActionBar().setDisplayShowCustomEnabled(true);
        	getAlphabetActionBar().setDisplayShowTitleEnabled(false);

    		// The default title is hidden and replaced by a custom view from a layout, aligned
    		// left, centred vertically and as tall as the bar.
    		View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alphabet_actionbar_custom, null);
    		TextView title = (TextView)v.findViewById(R.id.alphabet_actionbar_title);
    		title.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
    		if (m_bIsLegalInfo) {
    			title.setText(I18nUtils.getTranslatedResource(R.string.TR_AVISO_LEGAL));
    		}
    		else {
    			title.setText(I18nUtils.getTranslatedResource(R.string.TR_CONOCE_ALPHAGUIDE));
    		}

    		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
    		getAlphabetActionBar().setCustomView(v, params);
        }        

		
		m_webView = (WebView)findViewById(R.id.ofertas_web_activity_container);
		m_webView.getSettings().setJavaScriptEnabled(true);
		// Wide viewport is off here, unlike the URL screens, so the HTML is laid out at the
		// WebView's own width.
		m_webView.getSettings().setUseWideViewPort(false);
		m_webView.getSettings().setLoadWithOverviewMode(true);
		m_webView.getSettings().setBuiltInZoomControls(true);
		m_webView.getSettings().setSupportZoom(true);
		m_webView.setWebViewClient(new WebViewClient() 
		{			
			@Override
			public void onPageFinished(WebView view, String url) 
			{
				dismissProgress();
			}
		});
	}


	@Override
	public void onResume()
	{
		super.onResume();
		loadLegalInfo();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		dismissProgress();
	}
	
	private void dismissProgress()
	{
		if (m_progressDialog != null) 
		{
			m_progressDialog.dismiss();
		}
	}

	public void loadLegalInfo() 
    {
		// If there is no current app info, or the text for the chosen mode is empty, nothing is
		// loaded and no dialog is shown, so the WebView stays blank.
		AppInfo appInfo = AppInfoTable.getCurrent().getApplicationAppInfo();
		if (m_bIsLegalInfo) {
			if (null != appInfo && !StringUtils.isEmpty(appInfo.getLegalInfo())) 
			{
				// The field is replaced without dismissing an earlier dialog first; the dialog is
				// indeterminate, and cancelling it does not stop the load.
				m_progressDialog = ProgressDialog.show(this, "", I18nUtils.getTranslatedResource(R.string.TR_CARGANDO), true, true);
				// The encoding is given as UTF-8 so that non-ASCII text in the HTML is
				// decoded as UTF-8.
				m_webView.loadDataWithBaseURL(null, appInfo.getLegalInfo(), "text/html", "UTF-8", null);
			}
		}
		else {
			if (null != appInfo && !StringUtils.isEmpty(appInfo.getGooglePlayDescription())) 
			{
				m_progressDialog = ProgressDialog.show(this, "", I18nUtils.getTranslatedResource(R.string.TR_CARGANDO), true, true);
				// Loaded the same way as the legal text, with a null base URL, so relative links
				// in the HTML have no page to resolve against.
				m_webView.loadDataWithBaseURL(null, appInfo.getGooglePlayDescription(), "text/html", "UTF-8", null);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate a placeholder menu whose only item is disabled
		getMenuInflater().inflate(R.menu.menu_fake, menu);
		menu.findItem(R.id.fake_action).setEnabled(false);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// The Home/Up button closes this screen
		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();		
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}
}
