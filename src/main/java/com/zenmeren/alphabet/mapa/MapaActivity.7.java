package com.zenmeren.alphabet.mapa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.IOnTallerCategoryClickedListener;
import com.zenmeren.alphabet.activities.AlphabetActionBarActivity;
import com.zenmeren.alphabet.custom.MapWrapperLayout;
import com.zenmeren.alphabet.custom.OnInfoWindowElemTouchListener;
import com.zenmeren.alphabet.mapa.filtros.FiltrosManager;
import com.zenmeren.alphabet.model.Camara;
import com.zenmeren.alphabet.model.CamaraTable;
import com.zenmeren.alphabet.model.Establecimiento;
import com.zenmeren.alphabet.model.EstablecimientoImagen;
import com.zenmeren.alphabet.model.EstablecimientoImagenTable;
import com.zenmeren.alphabet.model.EstablecimientoTable;
import com.zenmeren.alphabet.model.Gasolinera;
import com.zenmeren.alphabet.model.GasolineraTable;
import com.zenmeren.alphabet.model.PuntoRecarga;
import com.zenmeren.alphabet.model.PuntoRecargaTable;
import com.zenmeren.alphabet.model.Radar;
import com.zenmeren.alphabet.model.RadarTable;
import com.zenmeren.alphabet.model.Taller;
import com.zenmeren.alphabet.model.TallerTable;
import com.zenmeren.alphabet.utils.FavoritosManager;
import com.zenmeren.alphabet.utils.LoginUtils;
import com.zenmeren.alphabet.webservices.connect.IConnectResponseListener;
import com.zenmeren.alphabet.webservices.gasolineras.IGasolinerasResponseListener;
import com.zenmeren.alphabet.webservices.radares.IRadaresResponseListener;
import com.zenmeren.alphabet.webservices.talleres.ITalleresResponseListener;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.IGpsLocationUpdaterListener;
import com.zenmeren.commons.utils.StringUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.maps.GeoPoint;
import com.ingcarlease.carleaseapp.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import java.io.File;
import java.text.DecimalFormat;

/**
 * The map screen.
 */
public class MapaActivity extends AlphabetActionBarActivity implements GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerDragListener, IGpsLocationUpdaterListener, GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowClickListener, IConnectResponseListener, IGasolinerasResponseListener, IRadaresResponseListener, ITalleresResponseListener, IOnTallerCategoryClickedListener {

	private MenuItem m_itemBuscar, m_itemFiltro;
	private boolean m_bSearchMode = false, m_bIsPendingHideFiltersButton = false;

	private MapaFiltrosFragment m_frgFiltros;
	private SupportMapFragment m_frgMap;
	private GeoPoint m_gpAlternativeOriginPosition;
	private Long m_lCurrentMapMode;

    //Listeners de los elementos del infoWindow
    private OnInfoWindowElemTouchListener mFaviconListener, mRutaIconListener, mTallerImageListener;
    private MapWrapperLayout mapWrapperLayout;

    //InfoWindowAdapter
	private InfoWindowViewHolder mInfoWindowHolder;

	/**
	 * Prints at most two decimals and drops trailing zeros, using the default locale's separator:
	 * 3.456 gives "3.46" and 2.0 gives "2".
	 */
	private DecimalFormat m_decimalFormat = new DecimalFormat("#.##");

	private SearchView m_svBuscador;


	//Visualización del InfoWindow asociado al marker
	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow = null;	//Por defecto no dispone de info window

		// The marker title carries the item's primary key as a decimal string. A null or empty
		// title yields no custom window, and a non-numeric title makes Long.valueOf throw
		// NumberFormatException.
		if ((marker != null) && (!StringUtils.isEmpty(marker.getTitle()))) {
			// m_lCurrentMapMode is compared by value with equals. A null mode would throw
			// NullPointerException here.
			if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING)) {
				Establecimiento estab = (Establecimiento) EstablecimientoTable.getCurrent().findOneByPk(Long.valueOf(marker.getTitle()));

				// A single holder view is shared by every marker and mode, so it keeps whatever
				// the last rendered marker left behind. Each branch therefore sets the visibility
				// of the price, separator, colour bar and icon parts it relies on.
				if ((estab != null) && (mInfoWindowHolder.rootView != null)) {
					//Vamos a rellenar los componentes del info window
					mInfoWindowHolder.name.setText(StringUtils.getStringNullSafe(estab.getNombre()));
					// Distance is measured from the alternative origin when one is set, otherwise
					// from the cached device location.
					if (m_gpAlternativeOriginPosition != null) {
						// toUpperCase runs on the whole formatted string, so the unit text from
						// the resource is upper-cased too.
						mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), m_decimalFormat.format(estab.getDistance(m_gpAlternativeOriginPosition))).toUpperCase());
					} else {
						mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), m_decimalFormat.format(estab.getDistance(AlphabetApplicationCache.getInstance().getDeviceLocation()))).toUpperCase());
					}

					mInfoWindowHolder.precio.setVisibility(View.GONE);
					mInfoWindowHolder.leftSeparator.setVisibility(View.GONE);

					//Actualizamos el favicon del estable.
					refreshFavicon(mInfoWindowHolder.btnFavicon, estab);

					//Establecemos el marker en los diferentes listener
					mFaviconListener.setMarker(marker);
					mRutaIconListener.setMarker(marker);

                    // The map draws an info window as a static image, so its buttons get no clicks
                    // of their own. The wrapper layout is handed the marker and the view so the
                    // element listeners can be reached.
                    mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindowHolder.rootView);

                    infoWindow = mInfoWindowHolder.rootView;
				}
			} else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO)) {
                Establecimiento estab = (Establecimiento) EstablecimientoTable.getCurrent().findOneByPk(Long.valueOf(marker.getTitle()));

                if ((estab != null) && (mInfoWindowHolder.rootView != null)) {
                    //Vamos a rellenar los componentes del info window
                    mInfoWindowHolder.name.setText(StringUtils.getStringNullSafe(estab.getNombre()));
					if (m_gpAlternativeOriginPosition != null) {
                        mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), m_decimalFormat.format(estab.getDistance(m_gpAlternativeOriginPosition))).toUpperCase());
					} else {
                        mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), m_decimalFormat.format(estab.getDistance(AlphabetApplicationCache.getInstance().getDeviceLocation()))).toUpperCase());
					}

                    mInfoWindowHolder.colorBar.setBackgroundColor(AlphabetApplicationStaticResources.getColorForOcioCategory(this, StringUtils.getStringNullSafe(estab.getTipo())));

                    mInfoWindowHolder.colorBar.setVisibility(View.VISIBLE);

                    mInfoWindowHolder.imageTallerIcon.setVisibility(View.GONE);
                    // Category default icon, kept unless a cached photo replaces it below.
                    mInfoWindowHolder.image.setImageResource(AlphabetApplicationStaticResources.getDefaultIconForOcioCategory(this, estab.getTipo()));

					//Obtenemos una imagen del establecimiento para pintarla dentro del marker infoWindow.
                    EstablecimientoImagen image = EstablecimientoImagenTable.getCurrent().getOneImageForEstablecimiento(estab);

					if (image != null) {
                        // Places Photo request capped at 100 px wide. The photo reference and the
                        // key are substituted into the template, and String.replace throws
                        // NullPointerException if either is null.
                        String imageURL = "https://maps.googleapis.com/maps/api/place/photo?maxwidth={MAXWIDTH}&photoreference={REFERENCE}&sensor=true&key={YOUR_API_KEY}"
								.replace("{REFERENCE}", image.getPhotoReference())
								.replace("{YOUR_API_KEY}", AlphabetApplication.getInstance().getGooglePlacesAPIKey())
								.replace("{MAXWIDTH}", "100");

						// A photo already in the disc cache is decoded and shown at once.
						// Otherwise a download is only started, and its callbacks do nothing, so
						// this window keeps the default category icon set above.
						File cacheImageFile = AlphabetApplication.getInstance().getImageLoader().getDiscCache().get(imageURL);

						if (cacheImageFile.exists()) {
							mInfoWindowHolder.image.setImageBitmap(BitmapFactory.decodeFile(cacheImageFile.getAbsolutePath()));
						} else {
							AlphabetApplication.getInstance().getImageLoader().loadImage(imageURL, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									//imagen descargada
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view) {

								}
							});

						}
					}

                    //Actualizamos el favicon del estable.
                    refreshFavicon(mInfoWindowHolder.btnFavicon, estab);

                    //Establecemos el marker en el listener
					mFaviconListener.setMarker(marker);
					mRutaIconListener.setMarker(marker);

                    mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindowHolder.rootView);

                    infoWindow = mInfoWindowHolder.rootView;
                }
			} else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA)) {
				// In recharge mode the app mode decides the table. Conventional mode reads
				// Gasolinera, and any other mode reads PuntoRecarga.
				if (LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_CONVENCIONAL)) {
					//Modo convencional: gasolineras.
					Gasolinera gas = (Gasolinera) GasolineraTable.getCurrent().findOneByPk(Long.valueOf(marker.getTitle()));

					if ((gas != null) && (mInfoWindowHolder.rootView != null)) {
						//Vamos a rellenar los componentes del info window
						mInfoWindowHolder.name.setText(StringUtils.getStringNullSafe(gas.getEmpresa()));
						// Gas stations show their stored distance value rather than a computed
						// one, so the alternative origin does not apply here.
						mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), StringUtils.getStringNullSafe(gas.getDistancia())).toUpperCase());
						mInfoWindowHolder.precio.setVisibility(View.VISIBLE);
						mInfoWindowHolder.leftSeparator.setVisibility(View.VISIBLE);

						mInfoWindowHolder.precio.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_PRECIO_LITRO_PLACEHOLDER), StringUtils.getStringNullSafe(gas.getPrecio())));
						// The price colour depends on the station's price level, with null treated
						// as an empty string.
						mInfoWindowHolder.precio.setTextColor(AlphabetApplicationStaticResources.getColorPriceForGasolinera(this, StringUtils.getStringNullSafe(gas.getNivelPrecio())));

						//Actualizamos el favicon del estable.
						refreshFavicon(mInfoWindowHolder.btnFavicon, gas);

						//Establecemos el marker en el listener
						mFaviconListener.setMarker(marker);
						mRutaIconListener.setMarker(marker);

                        mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindowHolder.rootView);

                        infoWindow = mInfoWindowHolder.rootView;
					}
				} else {
					//Modo eléctrico: puntos de recarga, con la misma vista que los Parking
					PuntoRecarga puntoRecarga = (PuntoRecarga) PuntoRecargaTable.getCurrent().findOneByPk(Long.valueOf(marker.getTitle()));

					if ((puntoRecarga != null) && (mInfoWindowHolder.rootView != null)) {
						//Vamos a rellenar los componentes del info window
						mInfoWindowHolder.name.setText(StringUtils.getStringNullSafe(puntoRecarga.getNombre()));
						if (m_gpAlternativeOriginPosition != null) {
							mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), m_decimalFormat.format(puntoRecarga.getDistance(m_gpAlternativeOriginPosition))).toUpperCase());
						} else {
							mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), m_decimalFormat.format(puntoRecarga.getDistance(AlphabetApplicationCache.getInstance().getDeviceLocation()))).toUpperCase());
						}

						mInfoWindowHolder.precio.setVisibility(View.GONE);
						mInfoWindowHolder.leftSeparator.setVisibility(View.GONE);

						//Actualizamos el favicon del estable.
						refreshFavicon(mInfoWindowHolder.btnFavicon, puntoRecarga);

						//Establecemos el marker en el listener
						mFaviconListener.setMarker(marker);
						mRutaIconListener.setMarker(marker);

						mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindowHolder.rootView);

						infoWindow = mInfoWindowHolder.rootView;
					}
				}
			} else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_RADARES)) {
				Radar radar = (Radar) RadarTable.getCurrent().findOneByPk(Long.valueOf(marker.getTitle()));

				if (radar != null) {
					//Los radares usan su propia vista inflada
					infoWindow = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.map_info_window, null);

					if (infoWindow != null) {
						TextView txtName = (TextView) infoWindow.findViewById(R.id.map_info_window_name);
						txtName.setText(StringUtils.getStringNullSafe(radar.getAlias()));
					}
				}
			} else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_CAMARAS)) {
				Camara camara = (Camara) CamaraTable.getCurrent().findOneByPk(Long.valueOf(marker.getTitle()));

				if ((camara != null) && (mInfoWindowHolder.rootView != null)) {
					//Vamos a rellenar los componentes del info window
					mInfoWindowHolder.name.setText(StringUtils.getStringNullSafe(camara.getAlias()));
					if (m_gpAlternativeOriginPosition != null) {
						mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), m_decimalFormat.format(camara.getDistance(m_gpAlternativeOriginPosition))).toUpperCase());
					} else {
						mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), m_decimalFormat.format(camara.getDistance(AlphabetApplicationCache.getInstance().getDeviceLocation()))).toUpperCase());
					}

					//Actualizamos el favicon del estable.
					refreshFavicon(mInfoWindowHolder.btnFavicon, camara);

					//Establecemos el marker en el listener
					mFaviconListener.setMarker(marker);

					mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindowHolder.rootView);

					infoWindow = mInfoWindowHolder.rootView;
				}
			} else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_TALLERES)) {
				Taller taller = (Taller) TallerTable.getCurrent().findOneByPk(Long.valueOf(marker.getTitle()));

				if ((taller != null) && (mInfoWindowHolder.rootView != null)) {
					//Vamos a rellenar los componentes del info window
					mInfoWindowHolder.name.setText(StringUtils.getStringNullSafe(taller.getNombre()));
					if (m_gpAlternativeOriginPosition != null) {
						mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), m_decimalFormat.format(taller.getDistance(m_gpAlternativeOriginPosition))).toUpperCase());
					} else {
						mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), m_decimalFormat.format(taller.getDistance(AlphabetApplicationCache.getInstance().getDeviceLocation()))).toUpperCase());
					}

					//Ocultamos la barra de color de la Categoría.
					mInfoWindowHolder.colorBar.setVisibility(View.GONE);

					//Mostramos el imageView con el icono del taller.
					mInfoWindowHolder.imageTallerIcon.setVisibility(View.VISIBLE);
					mInfoWindowHolder.image.setImageResource(AlphabetApplicationStaticResources.getDefaultIconForTallerCategory(taller.getMainTipoCategoriaId()));
					// 20 dp of padding on every side, converted to pixels for the current screen
					// density.
					mInfoWindowHolder.image.setPadding(DimensionUtils.getPixelsFromDPI(20), DimensionUtils.getPixelsFromDPI(20), DimensionUtils.getPixelsFromDPI(20), DimensionUtils.getPixelsFromDPI(20));
					// Forces a redraw after the icon and padding change.
					mInfoWindowHolder.image.invalidate();

					//Actualizamos el favicon del estable.
					refreshFavicon(mInfoWindowHolder.btnFavicon, taller);

					//Establecemos el marker en el listener
					mFaviconListener.setMarker(marker);
					mRutaIconListener.setMarker(marker);
					// Only workshops register the image listener, since only they show the
					// workshop icon.
					mTallerImageListener.setMarker(marker);

					mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindowHolder.rootView);
					infoWindow = mInfoWindowHolder.rootView;
				}
			}
		}

		// Returning null lets the map fall back to getInfoContents or its default window.
		return (infoWindow);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//1.- Inflo menú
		getMenuInflater().inflate(R.menu.menu_map_activity, menu);

		//2.- Personalizo los botones...
		m_itemFiltro = menu.findItem(R.id.map_action_filter);
		m_itemFiltro.setTitle(I18nUtils.getTranslatedResource(R.string.TR_FILTROS));
		// Must run after m_itemFiltro is assigned, because it sets that item's icon and
		// visibility.
		refreshFilterActionIcon();

		m_itemBuscar = menu.findItem(R.id.map_action_search);
		m_itemBuscar.setTitle(I18nUtils.getTranslatedResource(R.string.TR_BUSQUEDA));
		m_itemBuscar.setIcon(R.drawable.ic_action_search);

		m_svBuscador = (SearchView) MenuItemCompat.getActionView(m_itemBuscar);

		//3.- Añadimos el handle de control del menú
		MenuItemCompat.setOnActionExpandListener(m_itemBuscar, new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem menuItem) {
				// Tracks whether the search action view is expanded. Returning true allows the
				// expand or collapse to proceed.
				m_bSearchMode = true;
				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem menuItem) {
				m_bSearchMode = false;
				return true;
			}
		});

		//Establecemos el listener
		m_svBuscador.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String s) {
				// Returning false leaves the submit action to the SearchView's default handling.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String s) {
				// Text changes while the search view is iconified, such as clearing on collapse,
				// do not trigger a refresh.
				if (!m_svBuscador.isIconified()) {
					refreshData(false);
				}

				// Returning true marks the text change as handled.
				return true;
			}
		});

		//4.- Validación de visibilidad de búsqueda.
		if (m_frgFiltros.isVisible() || m_frgMap.isVisible()) {
            m_itemBuscar.setVisible(false);
        } else {
            m_itemBuscar.setVisible(true);
        }

		return (super.onCreateOptionsMenu(menu));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.map_action_filter: {
				changeFiltersFragmentVisibility();
				break;
			}
            case android.R.id.home: {
                // The up button behaves exactly like the back button.
                super.onBackPressed();
                break;
            }
			default: {
				// Items not handled here go to the superclass. Handled ones return true below.
				return (super.onOptionsItemSelected(item));
			}
		}

		return true;
	}

	/**
	 * Indica si el favorito debe mostrar el icono de ON o el de OFF
	 * @param btnFavicon botón del favorito
	 * @param favorito elemento a comprobar
	 */
	private void refreshFavicon(ImageButton btnFavicon, Object favorito){
		// Takes any model item, so the same check serves establishments, gas stations, recharge
		// points, cameras and workshops.
		if (FavoritosManager.isFavorito(favorito)){
			btnFavicon.setImageResource(R.drawable.ic_rutas_favicon_on);
		}else{
			btnFavicon.setImageResource(R.drawable.ic_rutas_favicon_off);
		}
	}

	/**
	 * Actualiza el icono de filtros.
	 */
	private void refreshFilterActionIcon() {
		//Icono según haya filtros aplicados o no
		if (FiltrosManager.getInstance().isFiltrosSet()) {
			m_itemFiltro.setIcon(R.drawable.ic_action_filtros_sel);
		}else {
			m_itemFiltro.setIcon(R.drawable.ic_action_filtros);
		}

		// A hide request made before the menu existed is applied here once, and the flag is
		// cleared so later refreshes leave the item visible.
		if (m_bIsPendingHideFiltersButton) {
			m_itemFiltro.setVisible(false);

			m_bIsPendingHideFiltersButton = false;
		}
	}


}
