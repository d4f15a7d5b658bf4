/*
 * Shows a web page in a WebView under an action bar with an Up button and a translated title. The
 * URL is read once from the intent's "EXTRA_KEY_URL" extra. Each onResume loads it again behind a
 * cancelable progress dialog. The WebViewClient closes the dialog when the page has finished, and
 * onDestroy closes it when the screen is destroyed.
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
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.ingcarlease.carleaseapp.R;

public class OfertasWebActivity extends AlphabetActionBarActivity {
	
	private WebView m_webView;
	private ProgressDialog m_progressDialog;
	private String m_sURL;

	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ofertas_web_activity);

        // The default title is hidden and replaced by a custom view from a layout, aligned left,
        // centred vertically and as tall as the bar.
        if (null != getAlphabetActionBar()) 
        {
        	getAlphabetActionBar().setHomeButtonEnabled(true);
        	getAlphabetActionBar().setDisplayHomeAsUpEnabled(true);
        	getAlphabetActionBar().setDisplayShowCustomEnabled(true);
        	getAlphabetActionBar().setDisplayShowTitleEnabled(false);

    		View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alphabet_actionbar_custom, null);
    		TextView title = (TextView)v.findViewById(R.id.alphabet_actionbar_title);
    		title.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
    		title.setText(I18nUtils.getTranslatedResource(R.string.TR_OFERTAS));

    		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
    		getAlphabetActionBar().setCustomView(v, params);
        }        

		Bundle extras = getIntent().getExtras();
		// When the extra is missing, m_sURL stays null and loadURL does nothing, so the page stays
		// blank.
		if (extras != null && extras.containsKey("EXTRA_KEY_URL"))
		{
			m_sURL = extras.getString("EXTRA_KEY_URL");
		}
		
		m_webView = (WebView)findViewById(R.id.ofertas_web_activity_container);
		m_webView.getSettings().setJavaScriptEnabled(true);
		// Wide viewport with overview mode opens the page zoomed out to its full width, and
		// built-in zoom lets the user zoom in.
		m_webView.getSettings().setUseWideViewPort(true);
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
		loadURL();
	}

	/**
	 * The dialog is closed here rather than in onPause, so a load still running when the screen is
	 * paused keeps its dialog until the page finishes, the user cancels it or the screen is
	 * destroyed.
	 */
	@Override
	public void onDestroy()
	{
		dismissProgress();
		super.onDestroy();
	}
	
	private void dismissProgress()
	{
		if (m_progressDialog != null) 
		{
			m_progressDialog.dismiss();
		}
	}

	/**
	 * The previous dialog is dismissed before the field is replaced, so repeated resumes do not
	 * stack dialogs; the title is empty and the message is the translated loading text.
	 */
	public void loadURL() 
	{
		if (false == StringUtils.isEmpty(m_sURL)) 
		{
			dismissProgress();
			m_progressDialog = ProgressDialog.show(this, "", I18nUtils.getTranslatedResource(R.string.TR_CARGANDO_URL), true, true);
			m_webView.loadUrl(m_sURL);			 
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
