/*
 * Shows the detail screen for one map point, either a fuel station or an electric charging point,
 * picked by which id arrives in the launch extras. onCreate loads that record from its table and
 * binds the views and click handlers, but only when the record was found. onResume then fills the
 * views from the record through the fuel or charging refresh method and updates the favourite
 * icon. For a fuel station with no stored address, a background reverse-geocoding task runs behind
 * a progress dialog, saves the address it finds and refreshes the screen again. Plug rows and
 * vehicle icons for charging points come from direct SQL queries on the plug tables.
 */
package com.zenmeren.alphabet.mapa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.activities.AlphabetActionBarActivity;
import com.zenmeren.alphabet.model.AlphabetDatabase;
import com.zenmeren.alphabet.model.Gasolinera;
import com.zenmeren.alphabet.model.GasolineraTable;
import com.zenmeren.alphabet.model.PuntoRecarga;
import com.zenmeren.alphabet.model.PuntoRecargaTable;
import com.zenmeren.alphabet.model.PuntoRecargaTipoEnchufeTable;
import com.zenmeren.alphabet.model.TipoEnchufeTable;
import com.zenmeren.alphabet.utils.FavoritosManager;
import com.zenmeren.alphabet.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.StringUtils;
import com.google.android.maps.GeoPoint;
import com.ingcarlease.carleaseapp.R;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecargaDetalleActivity extends AlphabetActionBarActivity
{
	/**
	 * Only one of these two records is loaded per screen, matching m_bIsElectricMode; the other
	 * stays null for the screen's whole life.
	 */
	private PuntoRecarga m_puntoRecarga;
	private Gasolinera m_gasolinera;
	
	/**
	 * These view references are assigned in onCreate only when the record was found, so they stay
	 * null on the error path.
	 */
	private ImageView m_ivImage;
	private ImageView m_ivIcon;
	private TextView m_tvName;
	private TextView m_tvPrecio;
	private TextView m_tvPrecioUnits;
	private TextView m_tvDistancia;
	private TextView m_tvDistanciaUnits;
	private TextView m_tvHorario;
	private TextView m_tvTipoCombustible;
	private TextView m_tvDireccion;
	private TextView m_tvTelefono;
	private TextView m_tvEmail;
	private TextView m_tvWeb;
	private TextView m_tvMasInfo;
	
	private ImageView m_ivCoches;
	private ImageView m_ivMotos;
	
	private ImageView m_ivFavicon;
	
	private LinearLayout m_llDireccion;
	private LinearLayout m_llTelefono;
	private LinearLayout m_llEmail;
	private LinearLayout m_llWebContainer;
	private LinearLayout m_llInfo;
	private LinearLayout m_llDistanciaContainer;
	
	private RelativeLayout m_rlEnchufesContainer;
	
	private View m_vDistanciaLine;
	
	private FrameLayout m_flFavicon;
	private FrameLayout m_flComoLlegar;
	
	/**
	 * Set in onCreate from which extra key is present; every later branch between fuel station and
	 * charging point reads this flag.
	 */
	private boolean m_bIsElectricMode;
	
	/**
	 * Holds the dialog shown while an address lookup runs; it is dismissed in onPostExecute or in
	 * onPause.
	 */
	private ProgressDialog m_progress;
	
	/**
	 * Formats distances with at most two decimals and no trailing zeros, so 3.14159 shows as
	 * "3.14" and 2.0 shows as "2".
	 */
	private DecimalFormat m_decimalFormat = new DecimalFormat("#.##"); 
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recarga_detalle_activity);
		// The fuel station key is tested first, so if both keys were present the screen would open
		// in fuel station mode. With neither key the flag keeps its default of false and
		// m_gasolinera stays null.
		Bundle extras = getIntent().getExtras();
    	if (extras != null)
    	{
    		if (extras.containsKey("EXTRA_KEY_GASOLINERA_ID"))
			{
    			m_bIsElectricMode = false;
    			Long gasolineraID = extras.getLong("EXTRA_KEY_GASOLINERA_ID");
    			if(gasolineraID != null)
    			{
    				m_gasolinera = (Gasolinera) GasolineraTable.getCurrent().findOneByPk(gasolineraID);
    			}
			}
    		else  if (extras.containsKey("EXTRA_KEY_PUNTO_RECARGA_ID"))
    		{
    			m_bIsElectricMode = true;
    			Long puntoRecargaID = extras.getLong("EXTRA_KEY_PUNTO_RECARGA_ID");
    			if(puntoRecargaID != null)
    			{
    				m_puntoRecarga = (PuntoRecarga)PuntoRecargaTable.getCurrent().findOneByPk(puntoRecargaID);
    			}
    		}
    	}

    	// A missing record, or missing extras, ends here, so none of the views below get bound;
    	// onResume relies on that through its null check on m_ivFavicon.
    	if (m_bIsElectricMode && m_puntoRecarga == null)
		{
			InfoAlertManager.showInfoDialogWithActivityToFinish(this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_ACCEDIENDO_A_INFORMACION_POI), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
		}
		else if (!m_bIsElectricMode && m_gasolinera == null)
		{
			InfoAlertManager.showInfoDialogWithActivityToFinish(this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_ACCEDIENDO_A_INFORMACION_POI), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
		}
		else
		{
			// Replaces the default action bar title with an inflated custom view whose text names
			// the kind of point shown.
			if(getAlphabetActionBar() != null)
	        {
	        	getAlphabetActionBar().setHomeButtonEnabled(true);
	        	getAlphabetActionBar().setDisplayHomeAsUpEnabled(true);
	        	getAlphabetActionBar().setDisplayShowCustomEnabled(true);
				getAlphabetActionBar().setDisplayShowTitleEnabled(false);
				
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = inflater.inflate(R.layout.alphabet_actionbar_custom, null);
				TextView title = (TextView) v.findViewById(R.id.alphabet_actionbar_title);
				if (!m_bIsElectricMode)
				{
					title.setText(I18nUtils.getTranslatedResource(R.string.TR_GASOLINERAS));
				}
				else
				{
					title.setText(I18nUtils.getTranslatedResource(R.string.TR_PUNTOS_DE_RECARGA));
				}
				// The custom title is sized to its content in width, fills the bar's height and
				// sits at the left, centred vertically.
				ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
						        ActionBar.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
				title.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
				getAlphabetActionBar().setCustomView(v, params);
	        }
			m_ivImage = (ImageView)findViewById(R.id.recarga_detalle_imagen);
			m_tvName = (TextView)findViewById(R.id.recarga_detalle_nombre);
			m_tvName.setTypeface(AlphabetFontManager.getInstance().getOpenSansSemibold());
			m_tvPrecio = (TextView)findViewById(R.id.recarga_detalle_precio_text);
			m_tvPrecioUnits = (TextView)findViewById(R.id.recarga_detalle_precio_units);
			m_tvPrecio.setTypeface(AlphabetFontManager.getInstance().getOpenSansBold());
			m_tvPrecioUnits.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			m_llDistanciaContainer = (LinearLayout) findViewById(R.id.recarga_detalle_distancia_container);
			m_tvDistancia = (TextView)findViewById(R.id.recarga_detalle_distancia_text);
			m_tvDistanciaUnits = (TextView)findViewById(R.id.recarga_detalle_distancia_units);
			m_tvDistancia.setTypeface(AlphabetFontManager.getInstance().getOpenSansBold());
			m_tvDistanciaUnits.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			
			m_tvHorario = (TextView)findViewById(R.id.recarga_detalle_horario);
			m_tvHorario.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			m_tvTipoCombustible = (TextView)findViewById(R.id.recarga_detalle_tipo_combustible);
			m_tvTipoCombustible.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			
			m_llDireccion = (LinearLayout)findViewById(R.id.recarga_detalle_direccion_container);
			m_tvDireccion = (TextView)findViewById(R.id.recarga_detalle_direccion);
			m_tvDireccion.setTypeface(AlphabetFontManager.getInstance().getOpenSansLight());
			// Tapping the address opens the map screen with this record's oid and the recharge map
			// mode. The guard returns without navigating when the record for the current mode is
			// null.
			m_tvDireccion.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Long poiID;
					if (m_bIsElectricMode && m_puntoRecarga != null)
					{
						poiID = m_puntoRecarga.getOid();
					}
					else if (!m_bIsElectricMode && m_gasolinera != null)
					{
						poiID = m_gasolinera.getOid();		
					}
					else
					{
						return;
					}
					Intent intent = new Intent(RecargaDetalleActivity.this, MapaActivity.class);
					intent.putExtra("EXTRA_KEY_POI_ID", poiID);
					intent.putExtra("EXTRA_KEY_MAP_MODE_TYPE", AlphabetApplicationStaticResources.MAP_MODE_RECARGA);
					RecargaDetalleActivity.this.startActivity(intent);
				}
			});
			m_llTelefono = (LinearLayout)findViewById(R.id.recarga_detalle_telefono_container);
			m_tvTelefono = (TextView)findViewById(R.id.recarga_detalle_telefono);
			m_tvTelefono.setTypeface(AlphabetFontManager.getInstance().getOpenSansLight());
			// The phone, email and web handlers all read their values from the charging point
			// record, not from the fuel station.
			m_tvTelefono.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					LaunchUtils.launchPhoneCall(RecargaDetalleActivity.this, m_puntoRecarga.getTelefonoContacto());
				}
			});
			m_llEmail = (LinearLayout)findViewById(R.id.recarga_detalle_email_container);
			m_tvEmail = (TextView)findViewById(R.id.recarga_detalle_email);
			m_tvEmail.setTypeface(AlphabetFontManager.getInstance().getOpenSansLight());
			m_tvEmail.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					LaunchUtils.launchEmailAddress(RecargaDetalleActivity.this, m_puntoRecarga.getEmailContacto());
				}
			});
			m_llWebContainer = (LinearLayout)findViewById(R.id.recarga_detalle_web_container);
			m_tvWeb = (TextView)findViewById(R.id.recarga_detalle_web);
			m_tvWeb.setTypeface(AlphabetFontManager.getInstance().getOpenSansLight());
			m_tvWeb.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					LaunchUtils.launchURL(RecargaDetalleActivity.this, m_puntoRecarga.getWebLink());
				}
			});
			
			m_rlEnchufesContainer = (RelativeLayout) findViewById(R.id.recarga_detalle_enchufes_container);
			
			// The plug section is made visible only in electric mode; otherwise it keeps the
			// visibility set in the layout.
			if (m_bIsElectricMode)
			{
				m_rlEnchufesContainer.setVisibility(View.VISIBLE);
			}
			
			m_ivCoches = (ImageView)findViewById(R.id.enchufes_icon_coches);
			m_ivMotos = (ImageView)findViewById(R.id.enchufes_icon_motos);
			
			m_llInfo = (LinearLayout)findViewById(R.id.recarga_detalle_mas_informacion_container);
			m_tvMasInfo = (TextView)findViewById(R.id.recarga_detalle_mas_informacion);
			m_tvMasInfo.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			
			m_ivIcon = (ImageView)findViewById(R.id.recarga_detalle_icon);
			
			m_vDistanciaLine = (View)findViewById(R.id.recarga_detalle_distancia_line);
			
			m_flFavicon = (FrameLayout)findViewById(R.id.recarga_detalle_favicon_button);
			m_ivFavicon = (ImageView)findViewById(R.id.recarga_detalle_favicon);
			// Toggles the favourite through FavoritosManager, then reloads the icon so it matches
			// the stored state after the change.
			m_flFavicon.setOnClickListener(new OnClickListener() 
			{	
				@Override
				public void onClick(View v) 
				{
					if (m_bIsElectricMode)
					{
						FavoritosManager.manageFavorito(m_puntoRecarga);
					}
					else
					{
						FavoritosManager.manageFavorito(m_gasolinera);
					}					
					
					refreshFaviconState();
				}
			});
			
			m_flComoLlegar = (FrameLayout)findViewById(R.id.recarga_detalle_distancia_button);
			// Route planning needs both the cached device location and the destination's location.
			// If either one is missing, an error dialog is shown instead of launching the route
			// screen.
			m_flComoLlegar.setOnClickListener(new OnClickListener() 
			{	
				@Override
				public void onClick(View v) 
				{
					GeoPoint fromLocation = null;
					GeoPoint toLocation  = null;
					if (AlphabetApplicationCache.getInstance().getDeviceLocation() != null)
					{
						fromLocation = AlphabetApplicationCache.getInstance().getDeviceLocation();
						if (!m_bIsElectricMode)
						{						
							if (m_gasolinera != null && m_gasolinera.getLocation() != null)
							{
								// GeoPoint takes integer microdegrees, so a latitude of 40.4168
								// becomes (int)(40.4168 * 1E6) = 40416800; the cast drops any
								// further digits.
								toLocation = new GeoPoint((int) (m_gasolinera.getLocationLatitude() * 1E6), (int) (m_gasolinera.getLocationLongitude() * 1E6));
							}
						}
						else
						{
							if (m_puntoRecarga != null && m_puntoRecarga.getLocation() != null)
							{
								toLocation = new GeoPoint((int) (m_puntoRecarga.getLocationLatitude() * 1E6), (int) (m_puntoRecarga.getLocationLongitude() * 1E6));
							}
						}	
						if (toLocation != null)
						{
							// The destination label is the fuel station's address, or the charging
							// point's name in electric mode, with null turned into a safe string.
							LaunchUtils.launchComoLlegarMapActivity(RecargaDetalleActivity.this, fromLocation, toLocation, I18nUtils.getTranslatedResource(R.string.TR_MI_UBICACION), !m_bIsElectricMode ? StringUtils.getStringNullSafe(m_gasolinera.getDireccion()) : StringUtils.getStringNullSafe(m_puntoRecarga.getNombre()));
						}
						else
						{
							InfoAlertManager.showInfoDialog(RecargaDetalleActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_NO_SE_ENCUENTRA_UBICACION_DESTINO),
								I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
						}
					}
					else
					{
						// No se ha obtenido la ubicación inicial, con lo cual la aplicacion se encuentra en un estado inconsistente para continuar ejecutando la navegación.
						InfoAlertManager.showInfoDialog(RecargaDetalleActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION_INICIAL),
							I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
					}
				}
			});		
		}	
	}

	/**
	 * Data is reloaded every time the screen comes back, unless the record could not be loaded.
	 * The favourite icon is refreshed after the data, in both modes.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		if (m_ivFavicon == null)
		{
			return;
		}
		if (m_bIsElectricMode)
		{
			refreshPuntoRecargaData();
		}
		else
		{
			refreshGasolineraData();
		}
		refreshFaviconState();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Closes any open lookup dialog so it does not stay attached to a screen that is no longer
		// in front.
		dismissProgress();
	}
	
	private void refreshPuntoRecargaData()
	{
		// Charging points hide the separate distance block and put the distance into the price
		// field instead, with kilometre units.
		m_llDistanciaContainer.setVisibility(View.GONE);
		m_vDistanciaLine.setVisibility(View.GONE);
		
		if (m_puntoRecarga != null)
		{
			m_ivImage.setImageResource(R.drawable.img_default_ptorecarga);
			m_ivIcon.setImageResource(R.drawable.ic_punto_recarga);
			setActionBarSubTitle(StringUtils.getStringNullSafe(m_puntoRecarga.getNombre()));
			m_tvName.setText(StringUtils.getStringNullSafe(m_puntoRecarga.getNombre()));
			// Distance is measured from the cached device location; when it is null the field
			// shows the translated no-data text.
			Double distancia = m_puntoRecarga.getDistance(AlphabetApplicationCache.getInstance().getDeviceLocation());
			if (distancia != null)
			{ 
				m_tvPrecio.setText(String.valueOf(m_decimalFormat.format(distancia)).toUpperCase());
			}
			else
			{
				m_tvPrecio.setText(I18nUtils.getTranslatedResource(R.string.TR_NO_DATA));
			}
			m_tvPrecioUnits.setText(I18nUtils.getTranslatedResource(R.string.TR_KILOMETRO_UNIDAD).toUpperCase());
			if (!StringUtils.isEmpty(m_puntoRecarga.getHorario()))
			{
				m_tvHorario.setText("Horario: " + StringUtils.getStringNullSafe(m_puntoRecarga.getHorario()));
			}
			else
			{
				m_tvHorario.setText(I18nUtils.getTranslatedResource(R.string.TR_HORARIO_NO_DISPONIBLE));
			}
			m_tvTipoCombustible.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_TIPO_ENERGIA_PLACEHOLDER), StringUtils.getStringNullSafe(m_puntoRecarga.getEnergia())));
			
			// An empty address hides the address row. The marker "SD" shows the translated
			// "address not available" text instead of the raw value.
			if (StringUtils.isEmpty(m_puntoRecarga.getDireccion()))
			{
				m_llDireccion.setVisibility(View.GONE);
			}
			else 
			{
				if(!m_puntoRecarga.getDireccion().equalsIgnoreCase("SD"))
				{
					m_tvDireccion.setText(StringUtils.getStringNullSafe(m_puntoRecarga.getDireccion()));
				}
				else
				{
					m_tvDireccion.setText(I18nUtils.getTranslatedResource(R.string.TR_DIRECCION_NO_DISPONIBLE));
				}
				m_llDireccion.setVisibility(View.VISIBLE);
			}
			
			// Phone, email and web each hide their whole row when the value is empty, and show the
			// value otherwise.
			if (StringUtils.isEmpty(m_puntoRecarga.getTelefonoContacto()))
			{
				m_llTelefono.setVisibility(View.GONE);
			}
			else 
			{
				m_tvTelefono.setText(StringUtils.isEmpty(m_puntoRecarga.getTelefonoContacto()) ? "--" : StringUtils.getStringNullSafe(m_puntoRecarga.getTelefonoContacto()));
				m_tvTelefono.setVisibility(View.VISIBLE);
				m_llTelefono.setVisibility(View.VISIBLE);
			}
			
			if (StringUtils.isEmpty(m_puntoRecarga.getEmailContacto()))
			{
				m_llEmail.setVisibility(View.GONE);
			}
			else 
			{
				m_tvEmail.setText(StringUtils.isEmpty(m_puntoRecarga.getEmailContacto()) ? "--" : StringUtils.getStringNullSafe(m_puntoRecarga.getEmailContacto()));
				m_tvEmail.setVisibility(View.VISIBLE);
				m_llEmail.setVisibility(View.VISIBLE);
			}
			
			if (StringUtils.isEmpty(m_puntoRecarga.getWebLink()))
			{
				m_llWebContainer.setVisibility(View.GONE);
			}
			else 
			{
				m_tvWeb.setText(StringUtils.isEmpty(m_puntoRecarga.getWebLink()) ? "--" : StringUtils.getStringNullSafe(m_puntoRecarga.getWebLink()));
				m_tvWeb.setVisibility(View.VISIBLE);
				m_llWebContainer.setVisibility(View.VISIBLE);
			}
			
			// Joins directions, operation and cables, putting a newline before each of the last
			// two. With only directions "A" and cables "C" present the text is "A\nC"; if nothing
			// is present the info row is hidden.
			StringBuilder sbMasInfo = new StringBuilder();
			if(!StringUtils.isEmpty(m_puntoRecarga.getIndicaciones()))
			{
				sbMasInfo.append(StringUtils.getStringNullSafe(m_puntoRecarga.getIndicaciones()));
			}
			if(!StringUtils.isEmpty(m_puntoRecarga.getFuncionamiento()))
			{
				sbMasInfo.append("\n").append(StringUtils.getStringNullSafe(m_puntoRecarga.getFuncionamiento()));
			}
			if(!StringUtils.isEmpty(m_puntoRecarga.getCables()))
			{
				sbMasInfo.append("\n").append(StringUtils.getStringNullSafe(m_puntoRecarga.getCables()));
			}
			
			if (sbMasInfo.length() > 0)
			{
				m_tvMasInfo.setText(sbMasInfo.toString());
				m_tvMasInfo.setVisibility(View.VISIBLE);
				m_llInfo.setVisibility(View.VISIBLE);
			}
			else
			{
				m_llInfo.setVisibility(View.GONE);
			}
			
			//  Proceso de tipos de vehículos existentes en el punto de recarga.
			Cursor resultTiposVehiculos = AlphabetDatabase.getCurrent().executeSelect(String.format("SELECT distinct %s FROM %s WHERE %s = %s",
    				PuntoRecargaTipoEnchufeTable.getCurrent().columnTipoVehiculo.getSqlColumnNameWithTableName(), 
    				PuntoRecargaTipoEnchufeTable.getCurrent().getSqlTableName(), 
    				PuntoRecargaTipoEnchufeTable.getCurrent().columnPuntoRecargaId, m_puntoRecarga.getOid()));
			
			// The query returns the distinct vehicle codes across this point's plug records. The
			// list keeps each code handled once.
			ArrayList<String> tiposVehiculos = new ArrayList<String>();
			while(resultTiposVehiculos.moveToNext())
			{
				String tipoVehiculo = resultTiposVehiculos.getString(0);
				if(!tiposVehiculos.contains(tipoVehiculo))
				{
					tiposVehiculos.add(tipoVehiculo);
					// Code T shows both the car and motorcycle icons, C only the car icon and M
					// only the motorcycle icon. Other codes change nothing, and icons are only
					// ever made visible here, never hidden again.
					if(tipoVehiculo.equalsIgnoreCase("T"))
					{
						m_ivCoches.setVisibility(View.VISIBLE);
						m_ivMotos.setVisibility(View.VISIBLE);
					}
					else if (tipoVehiculo.equalsIgnoreCase("C"))
					{
						m_ivCoches.setVisibility(View.VISIBLE);
					}
					else if (tipoVehiculo.equalsIgnoreCase("M"))
					{
						m_ivMotos.setVisibility(View.VISIBLE);
					}
				}
			}
			// The cursor is closed only after every row has been read, since the loop reads
			// directly from it.
			resultTiposVehiculos.close();
			
			// Plug rows are rebuilt on each refresh, after the vehicle icons.
			addEnchufesRows();
		}
	}
	
	/**
	 * Adds one row per plug type, showing how many plugs of that type this point has, ordered by
	 * type name. The rows of an earlier resume are removed first.
	 */
	private void addEnchufesRows()
	{
		// The query joins this point's plug records to the plug types, groups them by plug type id
		// and orders by type name. Column 0 is the name and column 1 the count, so two plugs of
		// type A and one of type B give the rows "2 A" and "1 B".
		Cursor resultEnchufes = AlphabetDatabase.getCurrent().executeSelect(String.format("SELECT %s, count(*) AS num_enchufes FROM %s INNER JOIN %s ON %s = %s " +
				" WHERE %s = %s GROUP BY %s ORDER BY %s",
				TipoEnchufeTable.getCurrent().columnNombre.getSqlColumnNameWithTableName(),
				PuntoRecargaTipoEnchufeTable.getCurrent().getSqlTableName(), 
				TipoEnchufeTable.getCurrent().getSqlTableName(), 
				TipoEnchufeTable.getCurrent().columnOid.getSqlColumnNameWithTableName(),
				PuntoRecargaTipoEnchufeTable.getCurrent().columnTipoEnchufeId.getSqlColumnNameWithTableName(),
				PuntoRecargaTipoEnchufeTable.getCurrent().columnPuntoRecargaId.getSqlColumnNameWithTableName(), 
				m_puntoRecarga.getOid(),
				PuntoRecargaTipoEnchufeTable.getCurrent().columnTipoEnchufeId.getSqlColumnNameWithTableName(),
				TipoEnchufeTable.getCurrent().columnNombre.getSqlColumnNameWithTableName()));
			
		LinearLayout llEnchufesContainer = (LinearLayout) findViewById(R.id.enchufes_row_container);
		// onResume can run many times, so the container is cleared first to avoid showing the same
		// rows twice.
		llEnchufesContainer.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		while(resultEnchufes.moveToNext())
		{
			// Each row is inflated without a parent and then added to the container below.
			RelativeLayout enchufeRow = (RelativeLayout) inflater.inflate(R.layout.item_enchufes_row, null);
			
			TextView tvNumEnchufes = (TextView) enchufeRow.findViewById(R.id.enchufes_num);
			tvNumEnchufes.setTypeface(AlphabetFontManager.getInstance().getOpenSansBold());
			tvNumEnchufes.setText(String.valueOf(resultEnchufes.getInt(1)));
			TextView tvTipoEnchufe = (TextView) enchufeRow.findViewById(R.id.enchufes_tipo_texto);
			tvTipoEnchufe.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			tvTipoEnchufe.setText(String.valueOf(resultEnchufes.getString(0)));
			llEnchufesContainer.addView(enchufeRow);
		}
		resultEnchufes.close();
	}
	
	private void refreshGasolineraData()
	{
		// Fuel stations show the distance block, because here the price field holds the fuel
		// price.
		m_llDistanciaContainer.setVisibility(View.VISIBLE);
		m_vDistanciaLine.setVisibility(View.VISIBLE);
		if (m_gasolinera != null)
		{
			m_ivImage.setImageResource(R.drawable.img_default_gasolinera);
			m_ivIcon.setImageResource(R.drawable.ic_gasolinera);
			
			// A stored address means the record is complete and is shown right away. An empty
			// address starts the reverse-geocoding path below, and that path calls this method
			// again when the lookup finishes.
			if (!StringUtils.isEmpty(m_gasolinera.getDireccion()))
			{
				setActionBarSubTitle(StringUtils.getStringNullSafe(m_gasolinera.getEmpresa()));
				m_tvName.setText(StringUtils.getStringNullSafe(m_gasolinera.getEmpresa()).toUpperCase());
				m_tvPrecio.setText(StringUtils.getStringNullSafe(m_gasolinera.getPrecio()));
				m_tvPrecioUnits.setText(I18nUtils.getTranslatedResource(R.string.TR_EUROS_POR_LITRO).toUpperCase());
				
				Double distancia = m_gasolinera.getDistance(AlphabetApplicationCache.getInstance().getDeviceLocation());
				if (distancia != null)
				{ 
					m_tvDistancia.setText(String.valueOf(m_decimalFormat.format(distancia)).toUpperCase());
				}
				else
				{
					m_tvDistancia.setText(I18nUtils.getTranslatedResource(R.string.TR_NO_DATA));
				}
				m_tvDistanciaUnits.setText(I18nUtils.getTranslatedResource(R.string.TR_KILOMETRO_UNIDAD).toUpperCase());
				if (!StringUtils.isEmpty(m_gasolinera.getHorario()))
				{
					m_tvHorario.setText(StringUtils.getStringNullSafe(m_gasolinera.getHorario()));
				}
				else
				{
					m_tvHorario.setText(I18nUtils.getTranslatedResource(R.string.TR_HORARIO_NO_DISPONIBLE));
				}
				// The stored fuel type code is mapped to display text through the static fuel type
				// table before it is placed into the translated template.
				m_tvTipoCombustible.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_TIPO_COMBUSTIBLE_PLACEHOLDER), 
					AlphabetApplicationStaticResources.getInstance().getTiposGasolinaHash().get(StringUtils.getStringNullSafe(m_gasolinera.getTipoCombustible()))));
	
				// For the marker "SD" the address text is left as it was, so the row keeps
				// whatever text it held before.
				if(!m_gasolinera.getDireccion().equalsIgnoreCase("SD"))
				{
					m_tvDireccion.setText(StringUtils.getStringNullSafe(m_gasolinera.getDireccion()));
				}
			}
			else
			{
				// A station with neither an address nor a location gets no lookup, and its fields
				// keep their earlier contents.
				if (m_gasolinera.getLocation() != null)
				{
					// The dialog opens before the task starts. The address is looked up from the
					// station's coordinates, converted to microdegrees the same way as for route
					// planning.
					m_progress = ProgressDialog.show(RecargaDetalleActivity.this, "", I18nUtils.getTranslatedResource(R.string.TR_RECUPERANDO_INFORMACION));
					new GetAddressTask().execute(new GeoPoint((int) (m_gasolinera.getLocationLatitude() * 1E6), (int) (m_gasolinera.getLocationLongitude() * 1E6)));
				}	
			}
		}
	}
	
	/**
	 * Reverse-geocodes one GeoPoint off the main thread. It returns "line, locality, country", or
	 * null when the geocoder throws or no address comes back.
	 */
	private class GetAddressTask extends AsyncTask<GeoPoint, Void, String>
	{
	    /**
	     * Set only when the geocoder throws IOException. Each task is a new instance, so the flag
	     * starts false for every lookup.
	     */
	    private boolean m_bLookupFailed;
	    
	    @Override
	    protected String doInBackground(GeoPoint... params) 
	    {
	        // The geocoder uses the device's default locale, so the address parts come back in
	        // that language.
	        Geocoder geocoder = new Geocoder(RecargaDetalleActivity.this, Locale.getDefault());
	        GeoPoint loc = params[0];
	        List<Address> addresses = null;
	        try 
	        {
	            // Microdegrees are turned back into degrees, so 40416800 becomes 40.4168. At most
	            // one result is requested.
	            addresses = geocoder.getFromLocation(loc.getLatitudeE6() / 1E6, loc.getLongitudeE6() / 1E6, 1);
	        } 
	        catch (IOException e1) 
	        {
	        	Log.e("RecargaDetalleActivity", "IO Exception in getFromLocation()");
	            e1.printStackTrace();
	            m_bLookupFailed = true;
	            return null;
	        } 
	        catch (IllegalArgumentException e2) 
	        {
	            // This path returns null without setting the failure flag, so onPostExecute treats
	            // it like "no address found": it stores "SD" and saves the record.
	            String errorString = "Illegal arguments " + Double.toString((double) loc.getLatitudeE6() / 1E6) + " , " +
	                    Double.toString((double) loc.getLongitudeE6() / 1E6) + " passed to address service";
	            Log.e("LocationSampleActivity", errorString);
	            e2.printStackTrace();
	            return null;
	        }
	        // Only the first result is used. A null locality or country is formatted as the text
	        // "null", which onPostExecute removes.
	        if (addresses != null && addresses.size() > 0) 
	        {
	            Address address = addresses.get(0);
	            // The first address line is used when the address reports at least one line,
	            // that is when max index >= 0. Otherwise that part is empty.
	            String addressText = String.format("%s, %s, %s",
	                    address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "", address.getLocality(),
	                    address.getCountryName());
	            return addressText;
	        }
	        else
	        {
	            return null;
	        }
	    }

	    @Override
	    protected void onPostExecute(String address) 
	    {
	        // The dialog is closed before any refresh, in every outcome.
	        dismissProgress();   
	        if (m_bLookupFailed)
	        {
	        	// Nothing is saved, so a later opening looks the address up again. "SD" shows the
	        	// station now without an address.
	        	String sDireccion = m_gasolinera.getDireccion();
	        	m_gasolinera.setDireccion("SD");
	        	refreshGasolineraData();
	        	m_gasolinera.setDireccion(sDireccion);
	        	return;
	        }
	        // Removes the literal "null" pieces from the formatted text, so "Main St 1, null,
	        // Spain" becomes "Main St 1, , Spain".
	        if (!StringUtils.isEmpty(address))
			{   
	            m_gasolinera.setDireccion(address.replace("null", ""));
			}  
	        else
	        {
	        	m_gasolinera.setDireccion("SD");
	        }
	        // Saving the address makes later openings take the stored-address branch with no new
	        // lookup. The refresh call then redraws the screen from the updated record.
	        m_gasolinera.save();
	        refreshGasolineraData();
	    }
	}
	
	/**
	 * Reads the favourite state for the record of the current mode and sets the on or off icon to
	 * match.
	 */
	private void refreshFaviconState()
	{
		boolean isFavorito;
		if (m_bIsElectricMode)
		{
			isFavorito = FavoritosManager.isFavorito(m_puntoRecarga);
		}
		else
		{
			isFavorito = FavoritosManager.isFavorito(m_gasolinera);
		}
		if (isFavorito)
		{
			m_ivFavicon.setImageResource(R.drawable.ic_rutas_favicon_on);
		}
		else
		{
			m_ivFavicon.setImageResource(R.drawable.ic_rutas_favicon_off);
		}
	}
	
	/**
	 * The field is not cleared after dismiss, so a later call dismisses the same dialog again.
	 */
	private void dismissProgress()
	{
		if (m_progress != null)
		{
			m_progress.dismiss();
		}
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
    	// Inflates a menu and disables its only looked-up item, so the action bar shows it but it
    	// cannot be tapped.
    	getMenuInflater().inflate(R.menu.menu_fake, menu);
    	menu.findItem(R.id.fake_action).setEnabled(false);
        return super.onCreateOptionsMenu(menu);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    boolean result;
	    switch (item.getItemId()) 
	    {
	    	// The action bar's up arrow behaves like the back button and reports the event as
	    	// handled.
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
