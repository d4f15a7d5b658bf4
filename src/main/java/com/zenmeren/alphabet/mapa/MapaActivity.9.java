package com.zenmeren.alphabet.mapa;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.IOnTallerCategoryClickedListener;
import com.zenmeren.alphabet.activities.AlphabetActionBarActivity;
import com.zenmeren.alphabet.model.Camara;
import com.zenmeren.alphabet.model.Establecimiento;
import com.zenmeren.alphabet.model.PuntoRecarga;
import com.zenmeren.alphabet.model.Radar;
import com.zenmeren.alphabet.model.Taller;
import com.zenmeren.alphabet.model.TallerCategoriaInfo;
import com.zenmeren.alphabet.model.TallerCategoriaInfoTable;
import com.zenmeren.alphabet.webservices.connect.IConnectResponseListener;
import com.zenmeren.alphabet.webservices.gasolineras.IGasolinerasResponseListener;
import com.zenmeren.alphabet.webservices.radares.IRadaresResponseListener;
import com.zenmeren.alphabet.webservices.talleres.ITalleresResponseListener;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.IGpsLocationUpdaterListener;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.mdf.criteria.Criteria;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.maps.GeoPoint;
import com.ingcarlease.carleaseapp.R;
import java.util.ArrayList;

public class MapaActivity extends AlphabetActionBarActivity implements GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerDragListener,
																	   IGpsLocationUpdaterListener, GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowClickListener,
																	   IConnectResponseListener, IGasolinerasResponseListener, IRadaresResponseListener,
																	   ITalleresResponseListener, IOnTallerCategoryClickedListener {

	private MapaListaFragment m_frgLista;
	private SupportMapFragment m_frgMap;
	private GeoPoint m_gpAlternativeOriginPosition;
	private Long m_lCurrentMapMode;
	private Long m_lIdLookingForSomePOI;
	private ProgressDialog m_progressDialog;
	private RelativeLayout m_rlTallerCategoryInfo;
	private Handler m_Handler = new Handler();
	private boolean m_bLookingForClosestStation = false;
	/**
	 * The retrieve methods fill these lists on the background thread, and the UI reads them in the
	 * posted refresh runnables.
	 */
	private ArrayList<PuntoRecarga> m_filteredPuntosRecarga = new ArrayList<>();
	private ArrayList<Camara> m_filteredCamaras = new ArrayList<>();
	private ArrayList<Radar> m_filteredRadares = new ArrayList<>();
	private ArrayList<Establecimiento> m_filteredParkings = new ArrayList<>();
	private ArrayList<Establecimiento> m_filteredOcio = new ArrayList<>();
	private ArrayList<Taller> m_filteredTalleres = new ArrayList<>();
	/**
	 * Set while a remote search runs. Each finder's onPostExecute clears it, and MapInfoRetriever
	 * clears it only on failure.
	 */
	private boolean m_bIsRequestInProgress = false;

	@Override
	public void onCategoryClicked(Long lCategoryId) {
		// A null category or a missing info layout leaves the panel untouched.
		if (lCategoryId != null && m_rlTallerCategoryInfo != null) {
			TextView tvTitle = (TextView)m_rlTallerCategoryInfo.findViewById(R.id.layout_itc_title);
			tvTitle.setTypeface(AlphabetFontManager.getInstance().getOpenSansSemibold());
			tvTitle.setText(AlphabetApplicationStaticResources.getNameForTipoCategoriaTaller(lCategoryId));
			TextView tvInfo = (TextView)m_rlTallerCategoryInfo.findViewById(R.id.layout_itc_info);
			tvInfo.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			ImageView ivIcon = (ImageView)m_rlTallerCategoryInfo.findViewById(R.id.layout_itc_icon);
			Criteria criteria = new Criteria(TallerCategoriaInfoTable.getCurrent());
			criteria.addWhereEquals(TallerCategoriaInfoTable.getCurrent().columnTallerCategoriaId, lCategoryId);
			TallerCategoriaInfo tci = TallerCategoriaInfoTable.getCurrent().findOneWithCriteria(criteria);
			// With no info row for the category, the title changes but the info text and icon keep
			// whatever the previous category set.
			if (tci != null) {
				// The stored category info is markup and is rendered as HTML rather than shown as
				// plain text.
				tvInfo.setText(Html.fromHtml(tci.getTallerCategoriaInfo()));
				AlphabetApplication.getInstance().getImageLoader().displayImage(tci.getIcon(), ivIcon);
			}
			m_rlTallerCategoryInfo.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Holds the views of one info window so they are looked up only once.
	 */
	private static class InfoWindowViewHolder {
		private ImageView image;
		private View rootView;
		private TextView name;
		private View colorBar;
		private ImageButton btnFavicon;
		private FrameLayout frameFavicon;
		private ImageButton btnRutaicon;
		private FrameLayout frameRutaicon;
		private TextView precio;
		private TextView puntoKilometrico;
		private View leftSeparator;
		private ImageView imageTallerIcon;
		private FrameLayout frameTallerIcon;
	}

	/**
	 * Runs the places request and then hands off to ParkingsFinder or OcioFinder. On success it
	 * leaves m_bIsRequestInProgress set, because the finder it starts clears the flag when that
	 * finder ends. Only the failure branch clears the flag here.
	 */
	private class MapInfoRetriever extends AsyncTask<GeoPoint, Void, Boolean> {

		@Override
		protected Boolean doInBackground(GeoPoint... params) {
			Boolean bResult = Boolean.TRUE;

			// While m_lIdLookingForSomePOI is set, the places request is skipped and the result
			// counts as success, so the search still proceeds.
			if (m_lIdLookingForSomePOI == null) {
				bResult = launchPlacesRequest(params[0]);
			}

			return bResult;
		}

		@Override
		protected void onPostExecute(Boolean bResult) {
			// Dismiss this first, because ParkingsFinder and OcioFinder replace m_progressDialog
			// with a new dialog in their onPreExecute.
			dismissProgressDialog();

			if (Boolean.TRUE.equals(bResult)) {
				// An alternative origin takes precedence over the device location. In any mode
				// other than parking or ocio, no finder starts.
				if (m_gpAlternativeOriginPosition != null) {
					if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING)) {
						new ParkingsFinder().execute(m_gpAlternativeOriginPosition);
					}
					else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO)) {
						new OcioFinder().execute(m_gpAlternativeOriginPosition);
					}
				}
				else  {
					GeoPoint currentLocation = AlphabetApplicationCache.getInstance().getDeviceLocation();

					if (currentLocation != null) {
						if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING)) {
							new ParkingsFinder().execute(currentLocation);
						}
						else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO)) {
							new OcioFinder().execute(currentLocation);
						}
					}
					else {
						// With no location fix, the message depends on whether GPS is on: on means
						// the fix is still pending, off means there is no way to get one.
						if (AlphabetApplication.getInstance().getGpsLocationUpdater().isGPSEnabled()) {
							// onPostExecute already runs on the main thread, so posting only
							// defers the dialog until after this callback returns.
							m_Handler.post(new Runnable() {

								@Override
								public void run() {
									InfoAlertManager.showInfoDialog(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION_BUSQUEDA_EN_PROCESO), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
								}
							});
						}
						else {
							m_Handler.post(new Runnable() {

								@Override
								public void run() {
									InfoAlertManager.showInfoDialog(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
								}
							});
						}
					}
				}
			}
			else {
				m_bIsRequestInProgress = false;

				m_Handler.post(new Runnable() {

					@Override
					public void run() {
						InfoAlertManager.showInfoDialog(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_ACCEDIENDO_A_INFORMACION_REMOTA), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
					}
				});
			}
		}

	}

	/**
	 * Unlike OcioFinder and ParkingsFinder, this task shows no dialog of its own, yet it still
	 * dismisses whatever m_progressDialog holds. The same shape repeats in RadaresFinder,
	 * CamarasFinder and PuntosRecargaFinder.
	 */
	private class TalleresFinder extends AsyncTask<GeoPoint, Void, Boolean> {

		@Override
		protected Boolean doInBackground(GeoPoint... params) {
			Boolean bSuccess;

			try {
				retrieveTalleres(params[0]);
				bSuccess = Boolean.TRUE;
			} catch (Exception e) {
				e.printStackTrace();
				bSuccess = Boolean.FALSE;
			}

			return bSuccess;
		}

		@Override
		protected void onPostExecute(Boolean bSuccess) {
			dismissProgressDialog();
			// Cleared on every outcome. A failed fetch shows no message and refreshes nothing.
			m_bIsRequestInProgress = false;

			if (Boolean.TRUE.equals(bSuccess)) {
				// Results go to the visible fragment only. In map mode an empty result clears the
				// markers and shows a toast, while the list view just refreshes silently. If
				// neither fragment is visible, nothing is refreshed.
				if (m_filteredTalleres != null && m_filteredTalleres.size() > 0) {
					m_Handler.post(new Runnable() {

						@Override
						public void run() {
							if (m_frgMap.isVisible()) {
								refreshMapa(true);
							}
							else if (m_frgLista.isVisible()) {
								refreshListFragment();
							}
						}
					});
				}
				else {
					m_Handler.post(new Runnable() {

						@Override
						public void run() {
							if (m_frgMap.isVisible()) {
								refreshMapa(false);

								Toast.makeText(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_POIS_A_MOSTRAR), Toast.LENGTH_SHORT).show();
							}
							else if (m_frgLista.isVisible()) {
								refreshListFragment();
							}
						}
					});
				}
			}

		}

	}

	private class OcioFinder extends AsyncTask<GeoPoint, Void, Boolean> {

		protected void onPreExecute() {
			// The dialog is cancelable, so back hides it without cancelling the task, and
			// onPostExecute still runs and dismisses it.
			m_progressDialog = ProgressDialog.show(MapaActivity.this, "", I18nUtils.getTranslatedResource(R.string.TR_ESTAMOS_PREPARANDO_TU_BUSQUEDA), true, true);
		};

		@Override
		protected Boolean doInBackground(GeoPoint... params) {
			// This turns true only if retrieveEstablecimientos returns without throwing. Any
			// exception reads as failure.
			Boolean bSuccess = Boolean.FALSE;

			try {
				// The false flag selects leisure places. ParkingsFinder passes true for parkings.
				retrieveEstablecimientos(params[0], false);
				bSuccess = Boolean.TRUE;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return bSuccess;
		}

		@Override
		protected void onPostExecute(Boolean bSuccess) {
			dismissProgressDialog();
			m_bIsRequestInProgress = false;

			if (Boolean.TRUE.equals(bSuccess)) {
				if (m_filteredOcio != null && m_filteredOcio.size() > 0) {
					m_Handler.post(new Runnable() {

						@Override
						public void run() {
							if (m_frgMap.isVisible()) {
								refreshMapa(true);
							}
							else if (m_frgLista.isVisible()) {
								refreshListFragment();
							}
						}
					});
				}
				else {
					m_Handler.post(new Runnable() {

						@Override
						public void run() {
							if (m_frgMap.isVisible()) {
								refreshMapa(false);

								Toast.makeText(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_POIS_A_MOSTRAR), Toast.LENGTH_SHORT).show();
							}
							else if (m_frgLista.isVisible()) {
								refreshListFragment();
							}
						}
					});
				}
			}

		}

	}

	private class ParkingsFinder extends AsyncTask<GeoPoint, Void, Boolean> {

		protected void onPreExecute() {
			m_progressDialog = ProgressDialog.show(MapaActivity.this, "", I18nUtils.getTranslatedResource(R.string.TR_ESTAMOS_PREPARANDO_TU_BUSQUEDA), true, true);
		};

		@Override
		protected Boolean doInBackground(GeoPoint... params) {
			Boolean bSuccess = Boolean.FALSE;

			try {
				retrieveEstablecimientos(params[0], true);
				bSuccess = Boolean.TRUE;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return bSuccess;
		}

		@Override
		protected void onPostExecute(Boolean bSuccess) {
			dismissProgressDialog();
			m_bIsRequestInProgress = false;

			if (Boolean.TRUE.equals(bSuccess)) {
				if (m_filteredParkings != null && m_filteredParkings.size() > 0) {
					m_Handler.post(new Runnable() {

						@Override
						public void run() {
							if (m_frgMap.isVisible()) {
								refreshMapa(true);
							}
							else if (m_frgLista.isVisible()) {
								refreshListFragment();
							}
						}
					});
				}
				else {
					m_Handler.post(new Runnable() {

						@Override
						public void run() {
							if (m_frgMap.isVisible()) {
								refreshMapa(false);

								Toast.makeText(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_POIS_A_MOSTRAR), Toast.LENGTH_SHORT).show();
							}
							else if (m_frgLista.isVisible()) {
								refreshListFragment();
							}
						}
					});
				}
			}

		}

	}

	private class RadaresFinder extends AsyncTask<GeoPoint, Void, Boolean> {

		@Override
		protected Boolean doInBackground(GeoPoint... params) {
			Boolean bSuccess;

			try {
				retrieveRadares(params[0]);
				bSuccess = Boolean.TRUE;
			} catch (Exception e) {
				e.printStackTrace();
				bSuccess = Boolean.FALSE;
			}

			return bSuccess;
		}

		@Override
		protected void onPostExecute(Boolean bSuccess) {
			dismissProgressDialog();
			m_bIsRequestInProgress = false;

			if (Boolean.TRUE.equals(bSuccess)) {
				if (m_filteredRadares != null && m_filteredRadares.size() > 0) {
					m_Handler.post(new Runnable() {

						@Override
						public void run() {
							if (m_frgMap.isVisible()) {
								refreshMapa(true);
							}
							else if (m_frgLista.isVisible()) {
								refreshListFragment();
							}
						}
					});
				}
				else {
					m_Handler.post(new Runnable() {

						@Override
						public void run() {
							if (m_frgMap.isVisible()) {
								refreshMapa(false);

								Toast.makeText(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_POIS_A_MOSTRAR), Toast.LENGTH_SHORT).show();
							}
							else if (m_frgLista.isVisible()) {
								refreshListFragment();
							}
						}
					});
				}
			}

		}

	}

	private class CamarasFinder extends AsyncTask<GeoPoint, Void, Boolean> {

		@Override
		protected Boolean doInBackground(GeoPoint... params) {
			Boolean bSuccess;

			try {
				retrieveCamaras(params[0]);
				bSuccess = Boolean.TRUE;
			} catch (Exception e) {
				e.printStackTrace();
				bSuccess = Boolean.FALSE;
			}

			return bSuccess;
		}

		@Override
		protected void onPostExecute(Boolean bSuccess) {
			dismissProgressDialog();
			m_bIsRequestInProgress = false;

			if (Boolean.TRUE.equals(bSuccess)) {
				if (m_filteredCamaras != null && m_filteredCamaras.size() > 0) {
					m_Handler.post(new Runnable() {

						@Override
						public void run() {
							if (m_frgMap.isVisible()) {
								refreshMapa(true);
							}
							else if (m_frgLista.isVisible()) {
								refreshListFragment();
							}
						}
					});
				}
				else {
					m_Handler.post(new Runnable() {

						@Override
						public void run() {
							if (m_frgMap.isVisible()) {
								refreshMapa(false);

								Toast.makeText(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_POIS_A_MOSTRAR), Toast.LENGTH_SHORT).show();
							}
							else if (m_frgLista.isVisible()) {
								refreshListFragment();
							}
						}
					});
				}
			}

		}

	}

	private class PuntosRecargaFinder extends AsyncTask<GeoPoint, Void, Boolean> {

		@Override
		protected Boolean doInBackground(GeoPoint... params) {
			Boolean bSuccess;

			try {
				retrievePuntosDeRecarga(params[0]);
				bSuccess = Boolean.TRUE;
			} catch (Exception e) {
				e.printStackTrace();
				bSuccess = Boolean.FALSE;
			}

			return bSuccess;
		}

		@Override
		protected void onPostExecute(Boolean bSuccess) {
			dismissProgressDialog();
			m_bIsRequestInProgress = false;

			if (Boolean.TRUE.equals(bSuccess)) {
				if (m_filteredPuntosRecarga != null && m_filteredPuntosRecarga.size() > 0) {
					m_Handler.post(new Runnable() {

						@Override
						public void run() {
							if (m_frgMap.isVisible()) {
								refreshMapa(true);
							}
							else if (m_frgLista.isVisible()) {
								refreshListFragment();
							}
						}
					});
				}
				else {
					m_Handler.post(new Runnable() {

						@Override
						public void run() {
							if (m_frgMap.isVisible()) {
								refreshMapa(false);

								Toast.makeText(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_POIS_A_MOSTRAR), Toast.LENGTH_SHORT).show();
							}
							else if (m_frgLista.isVisible()) {
								refreshListFragment();
							}
						}
					});
				}
			}

			// Reset after every run, including a failed one, so a closest-station search never
			// stays pending.
			m_bLookingForClosestStation = false;
		}

	}

}
