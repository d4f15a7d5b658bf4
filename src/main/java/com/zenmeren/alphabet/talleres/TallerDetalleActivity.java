/*
 * Shows the detail screen of one workshop (Taller), loaded by primary key from a long extra; if no
 * record is found, an error dialog is shown and no views are bound. onCreate wires the action bar,
 * view references and click listeners, and onResume fills them through refreshData, which in turn
 * calls addTallerCategoryInfo, addInfoItems and addServicioIcons, then refreshes the favourite
 * icon. The phone row, address row and service icon strip are created on the first resume that has
 * data and are kept in fields, so later resumes update or reuse them instead of adding duplicates.
 * A category information overlay is opened from the category icon and closed by its close button
 * or by the back key.
 */
package com.zenmeren.alphabet.talleres;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.activities.AlphabetActionBarActivity;
import com.zenmeren.alphabet.mapa.MapaActivity;
import com.zenmeren.alphabet.model.Taller;
import com.zenmeren.alphabet.model.TallerCategoriaInfo;
import com.zenmeren.alphabet.model.TallerCategoriaInfoTable;
import com.zenmeren.alphabet.model.TallerMarcaVehiculo;
import com.zenmeren.alphabet.model.TallerTable;
import com.zenmeren.alphabet.model.TallerTallerServicio;
import com.zenmeren.alphabet.utils.FavoritosManager;
import com.zenmeren.alphabet.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.mdf.criteria.Criteria;
import com.google.android.maps.GeoPoint;
import com.ingcarlease.carleaseapp.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Actividad encargada de mostrar la informacion de detalle de un taller.
 * Recibe el id del taller a traves de un extra del bundle 
 * */
public class TallerDetalleActivity extends AlphabetActionBarActivity 
{
	//model
	private Taller m_taller; 
	
	//views
	private TextView m_tvName;
	private FrameLayout m_flFavicon;
	private ImageView m_ivFavicon;
	private FrameLayout m_flComoLlegar;
	private TextView m_tvDistancia;
	/**
	 * Holds the vehicle brand names joined with " - " by refreshData; left with its layout text
	 * when the taller has no brand list.
	 */
	private TextView m_tvMarcas;
	private TextView m_tvDistanciaUnits;
	private LinearLayout m_llInfoContainer;
	/**
	 * Null until addInfoItems first adds the address row; the null check is what stops the row
	 * being added again on later resumes.
	 */
	private LinearLayout m_llDireccion;
	/**
	 * Same lazy pattern as the address row: null means the phone row has not been added to
	 * m_llInfoContainer yet.
	 */
	private LinearLayout m_llTelefono;
	/**
	 * Built once by addServicioIcons and only when the taller has at least one service; while it
	 * stays null, every resume tries again.
	 */
	private LinearLayout m_llIconsContainer;
	/**
	 * Category overlay, shown by tapping the category icon and hidden by its close button or by
	 * onBackPressed.
	 */
	private RelativeLayout m_rlTallerCategoryInfo;
	private ImageView m_ivCaticon;
	private TextView m_tvTallerCatTitle;
	private TextView m_tvTallerCatInfo;
	private ImageView m_ivTallerCatIcon;
	private ImageView m_ivTallerCategoryInfoClose;

	
	//dialogs
	private ProgressDialog m_progress;
	
	//helpers
	private DecimalFormat m_decimalFormat = new DecimalFormat("#.##");
	private DisplayMetrics m_metrics; //screen metrics
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.taller_detalle_activity);
		
		//checkeamos si nos pasan el taller
		Bundle extras = getIntent().getExtras();
		// containsKey is checked first because getLong returns 0 for a missing key, which would
		// then be looked up as a real id.
		if(extras != null && extras.containsKey("EXTRA_KEY_TALLER_ID"))
		{
			Long tallerID = extras.getLong("EXTRA_KEY_TALLER_ID");
			if(tallerID != null)
			{
				// findOneByPk may return null for an unknown id, which leads to the error branch
				// below.
				m_taller = (Taller)TallerTable.getCurrent().findOneByPk(tallerID);
			}
		}
		if(m_taller == null) //el taller debe existir, sinó se cierra la actividad
		{
			// Only this branch runs when there is no taller, so every view field stays null;
			// refreshData and refreshFaviconState guard against that because onResume still runs.
			InfoAlertManager.showInfoDialogWithActivityToFinish(this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_ACCEDIENDO_A_INFORMACION_POI), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
		}
		else //tenemos taller
		{
			//actionbar custom
			final ActionBar actionbar = this.getAlphabetActionBar();
			if(actionbar != null)
			{
				actionbar.setHomeButtonEnabled(true);
				actionbar.setDisplayHomeAsUpEnabled(true);
				actionbar.setDisplayShowCustomEnabled(true);
				actionbar.setDisplayShowTitleEnabled(false);

				LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
				// Inflated without a parent; the layout params passed to setCustomView below are
				// what size and place it in the action bar.
				View v = inflater.inflate(R.layout.alphabet_actionbar_custom, null);

				TextView title = (TextView)v.findViewById(R.id.alphabet_actionbar_title);
				title.setText(I18nUtils.getTranslatedResource(R.string.TR_TALLERES));
				ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL|Gravity.LEFT);
				title.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());

				actionbar.setCustomView(v, params);
			}
			
			//screen metrics
			m_metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(m_metrics);
			
			m_ivCaticon = (ImageView)findViewById(R.id.taller_detalle_caticon);
			FrameLayout m_flCaticonContainer = (FrameLayout)findViewById(R.id.taller_detalle_caticon_container);
			// m_rlTallerCategoryInfo is assigned further down in onCreate, but a click can only
			// arrive after onCreate returns, so the field is set by then.
			m_flCaticonContainer.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					//mostramos la informacion de la categoria
					if(m_rlTallerCategoryInfo != null)
					{
						m_rlTallerCategoryInfo.setVisibility(View.VISIBLE);
					}
				}
			});
			
			m_tvName = (TextView)findViewById(R.id.taller_detalle_nombre);
			m_tvName.setTypeface(AlphabetFontManager.getInstance().getOpenSansSemibold());
			
			m_tvDistancia = (TextView)findViewById(R.id.taller_detalle_distancia_text);
			m_tvDistanciaUnits = (TextView)findViewById(R.id.taller_detalle_distancia_units);
			m_tvDistancia.setTypeface(AlphabetFontManager.getInstance().getOpenSansBold());
			m_tvDistanciaUnits.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			
			//ponemos fuentes 
			m_llInfoContainer = (LinearLayout)findViewById(R.id.taller_detalle_info_container);
			m_tvMarcas = (TextView)findViewById(R.id.taller_detalle_info_marcas);
			m_tvMarcas.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());

			//favorito
			m_flFavicon = (FrameLayout)findViewById(R.id.taller_detalle_favicon_button);
			m_ivFavicon = (ImageView)findViewById(R.id.taller_detalle_favicon);
			m_flFavicon.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					// The icon is not changed here directly; refreshFaviconState reads
					// FavoritosManager.isFavorito afterwards, so the image matches whatever state
					// the manager ends up storing.
					FavoritosManager.manageFavorito(m_taller);
					refreshFaviconState();
				}
			});
			
			//como llegar
			m_flComoLlegar = (FrameLayout)findViewById(R.id.taller_detalle_distancia_button);
			m_flComoLlegar.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					launchComoLlegar();
				}
			});
			
			//categoria
			m_rlTallerCategoryInfo = (RelativeLayout)findViewById(R.id.taller_detalle_taller_category);
			m_tvTallerCatTitle = (TextView)findViewById(R.id.layout_itc_title);
			m_tvTallerCatTitle.setTypeface(AlphabetFontManager.getInstance().getOpenSansSemibold());
			m_tvTallerCatInfo = (TextView)findViewById(R.id.layout_itc_info);
			m_tvTallerCatInfo.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			m_ivTallerCatIcon = (ImageView)findViewById(R.id.layout_itc_icon);
			// Looked up inside the overlay rather than the whole window, so the close id resolves
			// to the overlay's own button.
			m_ivTallerCategoryInfoClose = (ImageView)m_rlTallerCategoryInfo.findViewById(R.id.layout_itc_close);
			m_ivTallerCategoryInfoClose.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					if(m_rlTallerCategoryInfo != null)
					{
						m_rlTallerCategoryInfo.setVisibility(View.GONE);
					}
				}
			});
		}
	}
	
	/**
	 * Metodo encargado de lanzar el acceso a comoLlegar
	 * */
	private void launchComoLlegar()
	{
		// Without a cached device location there is no route origin, so an error dialog is shown
		// instead of launching the route screen.
		if(AlphabetApplicationCache.getInstance().getDeviceLocation() != null)
		{
			GeoPoint source = AlphabetApplicationCache.getInstance().getDeviceLocation();
			GeoPoint destination = null;
			//recuperamos el destino
			if(m_taller != null && m_taller.getLocation() != null) //tenemos los datos de localizacion del taller
			{
				// GeoPoint takes integer microdegrees: a latitude of 40.4168 becomes 40416800; the
				// cast truncates any digits beyond the sixth decimal.
				destination = new GeoPoint((int)(m_taller.getLocationLatitude()*1E6), (int)(m_taller.getLocationLongitude()*1E6));
			}
			if(destination != null)
			{
				// m_taller cannot be null here, since destination is only set when m_taller and
				// its location exist.
				LaunchUtils.launchComoLlegarMapActivity(this, source, destination, I18nUtils.getTranslatedResource(R.string.TR_MI_UBICACION), m_taller.getNombre());
			}
			else
			{
				InfoAlertManager.showInfoDialog(this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_NO_SE_ENCUENTRA_UBICACION_DESTINO), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));	
			}	
		}
		else
		{
			InfoAlertManager.showInfoDialog(this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION_INICIAL), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
		}
	}
	
	/**
	 * @see Activity#onResume()
	 * */
	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every resume, so the distance is recomputed from the latest cached device
		// location each time the screen comes back.
		this.refreshData();
		// Done after refreshData so the favourite state is reread even if it changed while another
		// screen was in front.
		this.refreshFaviconState();
	}
	
	/**
	 * @see Activity#onPause()
	 * */
	@Override
	public void onPause()
	{
		super.onPause();
		// dismissProgress checks for null, so pausing with no dialog created does nothing.
		this.dismissProgress();
	}
	
	/**
	 * Metodo encargado de poner los datos del taller en las etiquetas
	 * y elementos de la vista
	 * */
	private void refreshData()
	{
		if(m_taller != null)
		{
			//nombre
			this.setActionBarSubTitle(StringUtils.getStringNullSafe(m_taller.getNombre()));
			m_tvName.setText(StringUtils.getStringNullSafe(m_taller.getNombre()));
			
			//distancia
			Double distancia = m_taller.getDistance(AlphabetApplicationCache.getInstance().getDeviceLocation());
			if(distancia != null)
			{
				m_tvDistancia.setText(String.valueOf(m_decimalFormat.format(distancia)).toUpperCase());
			}
			else
			{
				m_tvDistancia.setText((I18nUtils.getTranslatedResource(R.string.TR_NO_DATA)));
			}		
			m_tvDistanciaUnits.setText(I18nUtils.getTranslatedResource(R.string.TR_KILOMETRO_UNIDAD).toUpperCase());
		
			//icono categoria
			m_ivCaticon.setImageResource(AlphabetApplicationStaticResources.getDefaultIconForTallerCategory(m_taller.getMainTipoCategoriaId()));
			
			//marcas
			ArrayList<TallerMarcaVehiculo> tallerMarcaVehiculos = m_taller.getTallerMarcasVehiculo();
			if(tallerMarcaVehiculos != null)
			{
				StringBuilder sbMarcas = new StringBuilder();
				// Entries that are null or have no brand are skipped, and the separator is added
				// only once text exists, so brands [A, null, B] give "A - B" with no leading or
				// doubled separator.
				for(int i=0; i<tallerMarcaVehiculos.size(); i++)
				{
					TallerMarcaVehiculo tmv = tallerMarcaVehiculos.get(i);
					if(tmv != null && tmv.getMarcaVehiculo() != null)
					{
						if(sbMarcas.length() > 0)
						{
							sbMarcas.append(" - ");
						}
						sbMarcas.append(tmv.getMarcaVehiculo().getNombreMarca());
					}
				}
				m_tvMarcas.setText(StringUtils.getStringNullSafe(sbMarcas.toString()));
			}
			
			//informacion de la categoria del taller
			addTallerCategoryInfo(m_taller.getMainTipoCategoriaId());
			
			//anadimos la info del taller (telefono y direccion)
			addInfoItems();
			
			//añadimos los iconos de servicios
			addServicioIcons();
		}
	}
	
	/**
	 * Metodo encargado de anadir los items de info del taller
	 * */
	private void addInfoItems()
	{
		// addInfoItems is only called from refreshData after its m_taller null check, so m_taller
		// is non-null throughout this method.
		if(!StringUtils.isEmpty(m_taller.getTelefono())) //telefono
		{
			// First time: inflate, fill and add the row; on later resumes only the text is
			// refreshed. A phone number that becomes empty later leaves the existing row in place.
			if(m_llTelefono == null)
			{
				LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				m_llTelefono = (LinearLayout)inflater.inflate(R.layout.parking_detalle_info_item, null);
				//icono
				ImageView icon = (ImageView)m_llTelefono.findViewById(R.id.parking_detalle_info_item_icon);
				icon.setImageResource(R.drawable.ic_phone_detalle);
				//telefono
				TextView phone = (TextView)m_llTelefono.findViewById(R.id.parking_detalle_info_item_text);
				phone.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
				phone.setText(StringUtils.getStringNullSafe(m_taller.getTelefono()));
				phone.setGravity(Gravity.LEFT);
				
				//listener
				m_llTelefono.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						if(!StringUtils.isEmpty(m_taller.getTelefono()))
						{
							// The pipe is escaped because split takes a regular expression; a
							// value like "600111222|933444555" gives two parts, so a dialog is
							// shown instead of dialling.
							String[] splittedPhone = m_taller.getTelefono().split("\\|");
							if(splittedPhone.length > 1) //tiene varios telefonos
							{
								InfoAlertManager.showInfoDialog(TallerDetalleActivity.this, I18nUtils.getTranslatedResource(R.string.TR_EL_TALLER_DISPONE_DE_MAS_DE_UN_TELEFONO), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
							}
							else
							{
								// With a single number the full stored string is handed to the
								// dialler unchanged.
								LaunchUtils.launchPhoneCall(TallerDetalleActivity.this, StringUtils.getStringNullSafe(m_taller.getTelefono()));	
							}
						}
					}
				});
				// The phone row is added before the address row, so within this method it always
				// ends up above the address.
				m_llInfoContainer.addView(m_llTelefono, params);
			}
			else //lo ponemos
			{
				TextView telefono = (TextView)m_llTelefono.findViewById(R.id.parking_detalle_info_item_text);
				telefono.setText(StringUtils.getStringNullSafe(m_taller.getTelefono()));
			}
		}
		if(!StringUtils.isEmpty(m_taller.getDireccion())) //direccion
		{
			if(m_llDireccion == null)
			{
				LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// setMargins takes raw pixels, so this 20 is not scaled by screen density, unlike
				// the dp-based margins in addServicioIcons.
				params.setMargins(0, 20, 0, 0);
				m_llDireccion = (LinearLayout)inflater.inflate(R.layout.parking_detalle_info_item, null);
				//icono
				ImageView icon = (ImageView)m_llDireccion.findViewById(R.id.parking_detalle_info_item_icon);
				icon.setImageResource(R.drawable.ic_direccion_detalle);
				//direccion
				TextView address = (TextView)m_llDireccion.findViewById(R.id.parking_detalle_info_item_text);
				address.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
				address.setText(StringUtils.getStringNullSafe(m_taller.getDireccion()));
				address.setGravity(Gravity.LEFT);
				
				//listener
				m_llDireccion.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						//lanzamos la vista de mapa con el taller
						Intent intent = new Intent(TallerDetalleActivity.this, MapaActivity.class);
						// The map screen receives the taller id and the workshop map mode through
						// these two extras.
						intent.putExtra("EXTRA_KEY_POI_ID", m_taller.getOid());
						intent.putExtra("EXTRA_KEY_MAP_MODE_TYPE", AlphabetApplicationStaticResources.MAP_MODE_TALLERES);
						TallerDetalleActivity.this.startActivity(intent);
					}
				});
				m_llInfoContainer.addView(m_llDireccion, params);
			}
			else //lo ponemos
			{
				TextView address = (TextView)m_llDireccion.findViewById(R.id.parking_detalle_info_item_text);
				address.setText(StringUtils.getStringNullSafe(m_taller.getDireccion()));
			}
		}
	}
	
	/**
	 * Metodo encargado de añadir los iconos representativos de los
	 * servicios del taller
	 * */
	private void addServicioIcons()
	{
		// The strip is built only once; services that change after it exists are not reflected on
		// later resumes.
		if(m_llIconsContainer == null)
		{
			ArrayList<TallerTallerServicio> tallerTallerServicios = m_taller.getTalleresTalleresServicios();
			if(tallerTallerServicios != null && tallerTallerServicios.size() > 0)
			{
				m_llIconsContainer = new LinearLayout(this);
				m_llIconsContainer.setGravity(Gravity.CENTER);
				
				//mas separacion
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams (
						   ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// 32 dp gap between the strip and the rows above it; DimensionUtils converts dp to
				// pixels for the current screen.
				linearParams.setMargins(0, DimensionUtils.getPixelsFromDPI(32), 0, 0); //margenes del layout
						   
				int itemsAdded = 0;
				for(TallerTallerServicio tts : tallerTallerServicios)
				{
					if(tts != null)
					{
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimensionUtils.getPixelsFromDPI(32), DimensionUtils.getPixelsFromDPI(32)); //tamaño imagenes
						// Every icon after the first gets a 20 dp left margin, so three services
						// are laid out with margins of 0, 20 and 20 dp; null entries are skipped
						// and do not increase itemsAdded.
						if(itemsAdded > 0)
						{
							params.setMargins(DimensionUtils.getPixelsFromDPI(20), 0, 0, 0); //margenes
						}
		            	ImageView icon = new ImageView(this);
		            	icon.setImageResource(AlphabetApplicationStaticResources.getDefaultIconForTallerServicio(tts.getTallerServicioId().intValue()));
		            	params.gravity = Gravity.CENTER;
		            	icon.setLayoutParams(params);
		            	m_llIconsContainer.addView(icon);
		            	itemsAdded++;
					}
				}
				// Added after the phone and address rows because addInfoItems runs first in
				// refreshData.
				m_llInfoContainer.addView(m_llIconsContainer, linearParams);
			}
		}
	}
	
	/**
	 * Metodo encargado de refrescar el estado
	 * del icono de favorito
	 * */
	private void refreshFaviconState()
	{
		//sin taller las vistas no se han inicializado
		if(m_ivFavicon == null)
		{
			// m_ivFavicon is only bound in onCreate's taller branch, so a null here means the
			// screen has no taller and nothing is drawn.
			return;
		}
		// The image is chosen solely from isFavorito, so it can be called any number of times and
		// always ends with the icon matching the stored state.
		if(FavoritosManager.isFavorito(m_taller))
		{
			m_ivFavicon.setImageResource(R.drawable.ic_rutas_favicon_on);
		}
		else
		{
			m_ivFavicon.setImageResource(R.drawable.ic_rutas_favicon_off);
		}
	}
	
	/**
	 * Metodo encargado de eliminar el dialog
	 * */
	private void dismissProgress()
	{
		if(m_progress != null)
		{
			m_progress.dismiss();
		}
	}
	
	/*************************************************************************************
	 * ACTION BAR MENU
	 ************************************************************************************/
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.menu_fake, menu);
		// The menu_fake item is inflated and then disabled, so it cannot be selected.
		menu.findItem(R.id.fake_action).setEnabled(false);
		
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
	{
	    switch (item.getItemId()) 
	    {
	        case android.R.id.home:
	        {
	        	// Calls the superclass back handling directly, which skips this class's
	        	// onBackPressed; the home button therefore leaves the screen even while the
	        	// category overlay is visible.
	        	super.onBackPressed();
	        	return true;
	        }
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	/*************************************************************************************
	 * HANDLERS
	 ************************************************************************************/
	/**
	 * Metodo encargado de actualizar la informacion de la categoria del taller
	 * @param categoryId
	 * 			ID de la categoria 
	 * */
	private void addTallerCategoryInfo(Long categoryId)
	{
		// With a null id the overlay title, text and icon keep whatever they showed before.
		if(categoryId != null)
		{
			m_tvTallerCatTitle.setText(AlphabetApplicationStaticResources.getNameForTipoCategoriaTaller(categoryId));
			Criteria criteria = new Criteria(TallerCategoriaInfoTable.getCurrent());
			criteria.addWhereEquals(TallerCategoriaInfoTable.getCurrent().columnTallerCategoriaId, categoryId);
			// Looks up one TallerCategoriaInfo row whose category id equals categoryId; if none
			// exists, only the title is updated.
			TallerCategoriaInfo tallerCatInfo = TallerCategoriaInfoTable.getCurrent().findOneWithCriteria(criteria);
			if(tallerCatInfo != null)
			{
				// The stored text is rendered as HTML, so its markup appears as formatting rather
				// than literal tags.
				m_tvTallerCatInfo.setText(Html.fromHtml(tallerCatInfo.getTallerCategoriaInfo()));
				// The icon value from the record is handed to the application's shared image
				// loader, which shows it in the overlay's image view.
				AlphabetApplication.getInstance().getImageLoader().displayImage(tallerCatInfo.getIcon(), m_ivTallerCatIcon);
			}
		}
	}
	
	/*************************************************************************************
	 * BACK
	 ************************************************************************************/
	@Override
	public void onBackPressed()
	{
		// Back first hides a visible category overlay; only a back press with the overlay hidden
		// leaves the screen.
		if(m_rlTallerCategoryInfo != null && m_rlTallerCategoryInfo.getVisibility() == View.VISIBLE)
		{
			//ocultamos el layout de la categoria
			m_rlTallerCategoryInfo.setVisibility(View.GONE);
		}
		else
		{
			super.onBackPressed();
		}
	}
}
