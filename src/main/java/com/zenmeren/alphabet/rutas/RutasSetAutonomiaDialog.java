/*
 * Shows a dialog that asks for the current autonomy as a number and reports it to an
 * IOnAutonomiaSetListener. The Aceptar button and the keyboard's Go action both run checkValue. It
 * hides the keyboard and validates the text; if the text is numeric, it passes the value as a Long
 * to the listener and closes the dialog, otherwise it shows an info alert and keeps the dialog
 * open. Cancelar just dismisses without notifying the listener.
 */
package com.zenmeren.alphabet.rutas;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.IOnAutonomiaSetListener;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.ingcarlease.carleaseapp.R;

public class RutasSetAutonomiaDialog extends Dialog {

	/**
	 * Context given at construction, used to reach the input method service and to show the error
	 * alert.
	 */
	private Context m_Context;
	/**
	 * May be null. A valid value then still closes the dialog but is reported to no one.
	 */
	private IOnAutonomiaSetListener m_autonomiaListener;
	private EditText m_etAutonomia;
	
	
	public RutasSetAutonomiaDialog(Context context, IOnAutonomiaSetListener autonomiaListener) {
		super(context);
		
		m_Context = context;
		m_autonomiaListener = autonomiaListener;
	}
	
	

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rutas_set_autonomia_dialog);
        setTitle("");
        
         
        TextView tvAutonomiaLabel = (TextView)findViewById(R.id.rsad_autonomia_label);
        tvAutonomiaLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_INTRODUCE_LA_AUTONOMIA_ACTUAL));
        tvAutonomiaLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        
        m_etAutonomia = (EditText)findViewById(R.id.rsad_autonomia_value);
        m_etAutonomia.setHint(I18nUtils.getTranslatedResource(R.string.TR_AUTONOMIA_ACTUAL));
        m_etAutonomia.setHintTextColor(Color.GRAY);
        m_etAutonomia.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        m_etAutonomia.setOnEditorActionListener(new TextView.OnEditorActionListener() {			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean bHandled = false;
				// Only IME_ACTION_GO is consumed. Other editor actions return false and get the
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					checkValue();
					bHandled = true;
				}
				return bHandled;
			}
		});
        
                
        Button btnAceptar = (Button)findViewById(R.id.rsad_autonomia_aceptar);
        btnAceptar.setText(I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
        btnAceptar.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        btnAceptar.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				checkValue();				
			}
		});
        
        
        Button btnCancelar = (Button)findViewById(R.id.rsad_autonomia_cancelar);
        btnCancelar.setText(I18nUtils.getTranslatedResource(R.string.TR_CANCELAR));
        btnCancelar.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        btnCancelar.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        
        
    }
	
    
    
    private void checkValue() {
    	// Esconde el teclado
        InputMethodManager imm = (InputMethodManager)m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before any outcome, so it is not left showing over the alert or after
        // dismiss.
        imm.hideSoftInputFromWindow(m_etAutonomia.getWindowToken(), 0);
        
        if (m_etAutonomia.getEditableText() != null) {
        	String sAutonomia = StringUtils.getStringNullSafe(m_etAutonomia.getEditableText().toString());
        	// Empty or non-numeric text falls through to the alert below, and the dialog stays
        	// open for another try.
        	if ((!StringUtils.isEmpty(sAutonomia)) && (StringUtils.isNumeric(sAutonomia))) {
        		if (m_autonomiaListener != null) {
        			// A numeric string too large for a long makes Long.valueOf throw. The
        			// exception is caught and logged, and the dialog still closes without the
        			// listener receiving a value.
        			try { 
        				m_autonomiaListener.onAutonomiaSet(Long.valueOf(sAutonomia)); 
        			} catch (Exception e) {
        				e.printStackTrace();
        				LogUtils.d("Alphabet - RutasSetAutonomiaDialog: error parseando el String como Long");
        			}
        		}
        		dismiss();
        	}
        	else {
        		InfoAlertManager.showInfoDialog(m_Context, I18nUtils.getTranslatedResource(R.string.TR_INTRODUCE_UN_VALOR_NUMERICO_VALIDO), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
        	}
        }    	
    }
}
