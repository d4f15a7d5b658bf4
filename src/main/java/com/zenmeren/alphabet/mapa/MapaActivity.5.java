package com.zenmeren.alphabet.mapa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.IOnTallerCategoryClickedListener;
import com.zenmeren.alphabet.activities.AlphabetActionBarActivity;
import com.zenmeren.alphabet.mapa.distancia.DistanciaUtils;
import com.zenmeren.alphabet.mapa.filtros.Filtro;
import com.zenmeren.alphabet.mapa.filtros.FiltrosManager;
import com.zenmeren.alphabet.model.Camara;
import com.zenmeren.alphabet.model.Establecimiento;
import com.zenmeren.alphabet.model.Gasolinera;
import com.zenmeren.alphabet.model.GasolineraTable;
import com.zenmeren.alphabet.model.PuntoRecarga;
import com.zenmeren.alphabet.model.Radar;
import com.zenmeren.alphabet.model.Taller;
import com.zenmeren.alphabet.utils.LoginUtils;
import com.zenmeren.alphabet.webservices.connect.IConnectResponseListener;
import com.zenmeren.alphabet.webservices.gasolineras.IGasolinerasResponseListener;
import com.zenmeren.alphabet.webservices.radares.IRadaresResponseListener;
import com.zenmeren.alphabet.webservices.talleres.ITalleresResponseListener;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.GeoUtils;
import com.zenmeren.commons.utils.IGpsLocationUpdaterListener;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.mdf.criteria.Criteria;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.maps.GeoPoint;
import com.ingcarlease.carleaseapp.R;
import java.util.ArrayList;

/**
 * Map screen that shows one POI type at a time, chosen by m_lCurrentMapMode. It also shows the
 * user's position and an optional draggable route origin. It takes a single GPS fix, then stops
 * listening.
 */
public class MapaActivity extends AlphabetActionBarActivity implements GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerDragListener,
IGpsLocationUpdaterListener, GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowClickListener, IConnectResponseListener, IGasolinerasResponseListener,
IRadaresResponseListener, ITalleresResponseListener, IOnTallerCategoryClickedListener{

	private SupportMapFragment m_frgMap;
	private GoogleMap m_gmMapa;

	private static DisplayMetrics m_displayMetrics;

	/**
	 * Determines which type of POI is displayed in the map.
	 * One of the AlphabetApplicationStaticResources.MAP_MODE_* values.
	 */
	private Long m_lCurrentMapMode;

	/**
	 * Control the GeoPoint that corresponds with the current user position
	 */
	private GeoPoint m_gpCurrentPosition;
	
	/**
	 * Controls the position the user has marked as the origin of the route to be calculated.
	 */
	private GeoPoint m_gpAlternativeOriginPosition;

	/**
	 * Determines if the user wants or not to display his position in the map
	 */
	private boolean m_bShowCurrentPosition = true;
	
	/**
	 * When true, the station search is limited by an inner join on the favourites relationship.
	 */
	private boolean m_bFavoritosMode = false;
	
	/**
	 * When true, the station search returns only the closest station, and its info window is
	 * opened.
	 */
	private boolean m_bLookingForClosestStation = false;

	/**
	 * Controls the Long Id of some specific POI to display in the screen e.g. for the navigation detail
	 */
	private Long m_lIdLookingForSomePOI;

	/**
	 * Filled by the retrieve methods and read by retrieveMarkersForMap. Only the list that matches
	 * the current mode is drawn.
	 */
	private ArrayList<PuntoRecarga> m_filteredPuntosRecarga = new ArrayList<PuntoRecarga>();

	private ArrayList<Camara> m_filteredCamaras = new ArrayList<Camara>();

	private ArrayList<Radar> m_filteredRadares = new ArrayList<Radar>();

	private ArrayList<Gasolinera> m_filteredGasolineras = new ArrayList<Gasolinera>();

	private ArrayList<Establecimiento> m_filteredParkings = new ArrayList<Establecimiento>();

	private ArrayList<Establecimiento> m_filteredOcio = new ArrayList<Establecimiento>();

	private ArrayList<Taller> m_filteredTalleres = new ArrayList<Taller>();

	/**
	 * Controls that the notification has been received from the Location Manager if GPS is activated.
	 */
	private boolean m_bFromOnNewLocation = false;

	/**
	 * Useful to avoid centering the map on the position where the user is if it has already been done.
	 */
	private boolean m_bAvoidCenterOnMyPosition = false;
	
	/**
	 * True until the first location fix. That fix always recenters the map.
	 */
	private boolean m_bIsFirstCenterAction = true;

	/**
	 * Rebuilds all markers from the current filtered lists. With bRetrieveMarkers false, only the
	 * position and origin markers are drawn. Does nothing until the map exists.
	 */
	private void refreshMapa(boolean bRetrieveMarkers){
	    if(m_gmMapa != null){
	        boolean isAlternativeOrigin = false;
	
	        // clear removes every marker, including the position and origin markers, so they are
	        // added again on each refresh.
	        m_gmMapa.clear();
	
	        LatLngBounds.Builder bld = new LatLngBounds.Builder();
	
	        if (m_bShowCurrentPosition) {
	            if (m_gpCurrentPosition != null) {
	                // E6 values are integer microdegrees, e.g. 40416775 / 1E6 = 40.416775 degrees.
	                LatLng myPosition = new LatLng(m_gpCurrentPosition.getLatitudeE6() / 1E6, m_gpCurrentPosition.getLongitudeE6() / 1E6);
	                MarkerOptions myPositionMarker = new MarkerOptions();
	                myPositionMarker.position(myPosition);
	                myPositionMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mapicon_my_location));
	
	                m_gmMapa.addMarker(myPositionMarker);
	
	                // The user's position only counts toward the bounds when no POI is targeted
	                // and no alternative origin is set. Otherwise the camera frames the origin or
	                // the target instead.
	                if(m_lIdLookingForSomePOI == null && m_gpAlternativeOriginPosition == null){
	                    bld.include(myPosition);
	                }
	            } else {
	                // With no position yet, the toast tells a search still in progress (GPS on)
	                // apart from having no location source.
	                if (AlphabetApplication.getInstance().getGpsLocationUpdater().isGPSEnabled()) {
	                    Toast.makeText(this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION_BUSQUEDA_EN_PROCESO), Toast.LENGTH_SHORT).show();
	                } else {
	                    Toast.makeText(this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION), Toast.LENGTH_SHORT).show();
	                }
	            }
	        }
	
	        if (m_gpAlternativeOriginPosition != null) {
	            LatLng myOrigin = new LatLng(m_gpAlternativeOriginPosition.getLatitudeE6() / 1E6, m_gpAlternativeOriginPosition.getLongitudeE6() / 1E6);
	            MarkerOptions myOriginMarker = new MarkerOptions();
	            myOriginMarker.position(myOrigin);
	            myOriginMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mapicon_inicio_ruta));
	            myOriginMarker.draggable(true);
	
	            m_gmMapa.addMarker(myOriginMarker);
	
	            // When a POI is targeted, the origin is drawn but is neither framed nor used for
	            // centering.
	            if(m_lIdLookingForSomePOI == null){
	                bld.include(myOrigin);
	                isAlternativeOrigin = true;
	            }
	        }
	
	        if (bRetrieveMarkers) {
	            ArrayList<MarkerOptions> items = retrieveMarkersForMap();
	            for (MarkerOptions item : items) {
	                Marker mk = m_gmMapa.addMarker(item);
	
	                bld.include(item.getPosition());
	
	                // Every marker gets showInfoWindow in these modes. The map keeps only one info
	                // window open, so the last marker added ends up with it visible.
	                if(m_bLookingForClosestStation || m_lIdLookingForSomePOI != null){
	                    mk.showInfoWindow();
	                }
	            }
	        } 
	
	        // After a later location fix, the camera stays where the user left it. Both flags are
	        // reset here, so the next refresh centers again.
	        if(m_bFromOnNewLocation && m_bAvoidCenterOnMyPosition) {
	            m_bFromOnNewLocation = false;
	            m_bAvoidCenterOnMyPosition = false;
	        } else if(m_lIdLookingForSomePOI != null) {
	            centerMapOnBounds(bld);
	        } else {
	            centerMapOnMyPosition(isAlternativeOrigin);
	        }
	
	    }
    }

    /**
     * Center the map around user position with a given zoom level
     * @param isAlternativeOrigin
     */
    private void centerMapOnMyPosition(final boolean isAlternativeOrigin){
        try {
            if(isAlternativeOrigin){
                // isAlternativeOrigin is only true when the origin is non-null. Zoom 12 is used
                // around a known point and 5 around the default center.
                m_gmMapa.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(m_gpAlternativeOriginPosition.getLatitudeE6()/1E6, m_gpAlternativeOriginPosition.getLongitudeE6()/1E6), 12));
            } else if(m_gpCurrentPosition != null){
                m_gmMapa.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(m_gpCurrentPosition.getLatitudeE6()/1E6, m_gpCurrentPosition.getLongitudeE6()/1E6), 12));
            } else {
                m_gmMapa.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(AlphabetApplicationStaticResources.DEFAULT_MAP_CENTER_LATITUDE, AlphabetApplicationStaticResources.DEFAULT_MAP_CENTER_LONGITUDE)
                , 5.0F));
            }
        } catch(IllegalStateException e){
            // moveCamera throws IllegalStateException before the map view has been laid out. The
            // same move is then repeated once, on the next global layout.
            final View mapView = m_frgMap.getView();
            if (mapView.getViewTreeObserver().isAlive()) {
                mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // remove layout listener to not be called more than once
                        mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if(isAlternativeOrigin){
                            m_gmMapa.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(m_gpAlternativeOriginPosition.getLatitudeE6()/1E6, m_gpAlternativeOriginPosition.getLongitudeE6()/1E6), 12));
                        } else if(m_gpCurrentPosition != null){
                            m_gmMapa.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(m_gpCurrentPosition.getLatitudeE6()/1E6, m_gpCurrentPosition.getLongitudeE6()/1E6), 12));
                        } else {
                            m_gmMapa.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(AlphabetApplicationStaticResources.DEFAULT_MAP_CENTER_LATITUDE, AlphabetApplicationStaticResources.DEFAULT_MAP_CENTER_LONGITUDE)
                            , 5.0F));
                        }
                    }
                });
            }
        }
    }
    
    /**
     * Center the map so all relevant POI will be visible.
     * @param bld
     */
    private void centerMapOnBounds(LatLngBounds.Builder bld){
        try {
            // build throws IllegalStateException when nothing was included, e.g. a targeted POI id
            // that matched no record. That case fails again in the retry below and is only logged,
            // leaving the camera where it was. Padding is 100 px here and 40 px in the deferred
            // move.
            m_gmMapa.moveCamera(CameraUpdateFactory.newLatLngBounds(bld.build(), 100));
        }catch(IllegalStateException ise){
            final View mapView = m_frgMap.getView();
            if (mapView.getViewTreeObserver().isAlive()) {
                try {
                    final LatLngBounds bounds = bld.build();
                    mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressWarnings("deprecation")
                        @Override
                        public void onGlobalLayout() {
                            // remove layout listener to not be called more than once
                            mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            m_gmMapa.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 40));
                        }
                    });
                }catch(Exception e){
                    e.printStackTrace();
                    LogUtils.d("Error building LatLngBounds");
                }
            }
        }
    }
    
    private ArrayList<MarkerOptions> retrieveMarkersForMap() {

        ArrayList<MarkerOptions> listaMarcas = new ArrayList<MarkerOptions>();
        // m_lCurrentMapMode must be non-null. Each marker title carries the POI oid as text. A
        // mode not listed here produces an empty list.
        if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING)) {
            for (Establecimiento parking : m_filteredParkings) {
                MarkerOptions mymarker = new MarkerOptions();
                mymarker.position(parking.getLocation());
                mymarker.title(parking.getOid().toString());
                mymarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mapicon_parking));

                listaMarcas.add(mymarker);
            }
        } else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO)) {
            for (Establecimiento establecimiento : m_filteredOcio) {
                MarkerOptions mymarker = new MarkerOptions();
                mymarker.position(establecimiento.getLocation());
                mymarker.title(establecimiento.getOid().toString());
                mymarker.icon(BitmapDescriptorFactory.fromResource(AlphabetApplicationStaticResources.getMapiconForOcioCategory(this, establecimiento.getTipo())));

                listaMarcas.add(mymarker);
            }
        } else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA)) {

            // In recharge mode the markers depend on the app mode: fuel stations for conventional,
            // charging points for electric, and none for any other mode.
            if (LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_CONVENCIONAL)) {
                for (Gasolinera gasolinera : m_filteredGasolineras) {
                    MarkerOptions mymarker = new MarkerOptions();
                    mymarker.position(gasolinera.getLocation());
                    mymarker.title(gasolinera.getOid().toString());
                    mymarker.icon(AlphabetApplicationStaticResources.getMapIconForGasolinera(StringUtils.getStringNullSafe(gasolinera.getNivelPrecio())));

                    listaMarcas.add(mymarker);
                }
            } else if (LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_ELECTRICO)) {
                for (PuntoRecarga pc : m_filteredPuntosRecarga) {
                    MarkerOptions mymarker = new MarkerOptions();
                    mymarker.position(pc.getLocation());
                    mymarker.title(pc.getOid().toString());
                    mymarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mapicon_recarga));

                    listaMarcas.add(mymarker);
                }
            }

        } else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_RADARES)) {

            // One inflated view is reused for every radar. Each call rewrites its text and
            // snapshots it into a new bitmap before the next radar overwrites it. Nothing is
            // inflated when there are no radars.
            View marker = null;
            for (Radar radar : m_filteredRadares) {
                if (marker == null) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    marker = inflater.inflate(R.layout.radar_icon_layout, null);
                }

                listaMarcas.add(createRadarCustomMarker(marker, radar));
            }

        } else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_CAMARAS)) {
            for (Camara cam : m_filteredCamaras) {
                MarkerOptions mymarker = new MarkerOptions();
                mymarker.position(cam.getLocation());
                mymarker.title(cam.getOid().toString());
                mymarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mapicon_camara));

                listaMarcas.add(mymarker);
            }
        } else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_TALLERES)) {
            for (Taller taller : m_filteredTalleres) {
                MarkerOptions mymarker = new MarkerOptions();
                mymarker.position(taller.getLocation());
                mymarker.title(taller.getOid().toString());
                mymarker.icon(AlphabetApplicationStaticResources.getMapIconForTaller(taller.getMainTipoCategoriaId()));

                listaMarcas.add(mymarker);
            }
        }

        return listaMarcas;
    }

    private  MarkerOptions createRadarCustomMarker(View marker, Radar radar) {

        TextView numTxt = (TextView) marker.findViewById(R.id.radar_icon_layout_text);
        numTxt.setText(StringUtils.getStringNullSafe(radar.getVelocidadMaxima()));

        return new MarkerOptions().position(radar.getLocation()).title(radar.getOid().toString())
                .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(this, marker)));
    }

    /**
     * Renders a view into an ARGB_8888 bitmap for use as a marker icon.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The pixel counts are passed straight in as measure specs. Their mode bits are zero, so
        // they act as UNSPECIFIED and the view measures to its wrap-content size. m_displayMetrics
        // must be non-null before the first radar marker is built.
        view.measure(m_displayMetrics.widthPixels, m_displayMetrics.heightPixels);
        view.layout(0, 0, m_displayMetrics.widthPixels, m_displayMetrics.heightPixels);
        view.buildDrawingCache();
        // The bitmap takes the measured size. A view that measures to zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }
    
    @Override
    public void onMapClick(final LatLng point) {}
    
    @Override
    public void onNewLocationObtained(final Location location) {
        // Only the first fix, or one that arrives with no stored position, may recenter the map.
        // Every later fix marks the refresh to keep the camera.
        if(m_gpCurrentPosition != null && !m_bIsFirstCenterAction){
            m_bAvoidCenterOnMyPosition = true;
        } else {
            m_bAvoidCenterOnMyPosition = false;
            m_bIsFirstCenterAction = false;
        }
        m_gpCurrentPosition = GeoUtils.toGeoPoint(location);
        //Guardamos la localizacion del dispositivo en cache.
        AlphabetApplicationCache.getInstance().setDeviceLocation(m_gpCurrentPosition);

        // The fix is taken once. The listener is removed and updates stop, so no further positions
        // arrive unless updates are started again.
        AlphabetApplication.getCurrent().getGpsLocationUpdater().removeGpsListener(this);
        AlphabetApplication.getCurrent().getGpsLocationUpdater().stopUpdatesForLocation();

        // solo refrescamos los datos si no hay un origen alternativo
        if (m_gpAlternativeOriginPosition == null) {
            // Set just before the refresh so that refreshMapa knows this refresh came from a
            // location fix, and consumes the flag.
            m_bFromOnNewLocation = true;
            refreshData(true);
        }
    }

    @Override
    public void onGpsProvidersDisabled() {}

    @Override
    public void onLocationNotFound() {}

    private void retrieveGasolineras(final GeoPoint currentLocation){
        // Cleared first, so a search that finds nothing leaves no stations on the map rather than
        // the previous ones.
        m_filteredGasolineras.clear();

        if(m_bLookingForClosestStation){
            // The closest station is measured from the alternative origin when one is set,
            // otherwise from the cached device location. It is not measured from currentLocation.
            Gasolinera closestGasolinera = GasolineraTable.getCurrent().getClosestGasolinera(m_gpAlternativeOriginPosition != null ? m_gpAlternativeOriginPosition : AlphabetApplicationCache.getInstance().getDeviceLocation());
            if(closestGasolinera != null){
                m_filteredGasolineras.add(closestGasolinera);
            }
        } else if(m_lIdLookingForSomePOI != null){
            Gasolinera gasolinera = (Gasolinera) GasolineraTable.getCurrent().findOneByPk(m_lIdLookingForSomePOI);
            if(gasolinera != null){
                m_filteredGasolineras.add(gasolinera);
            }
        } else {

            // currentLocation must be non-null here. The box size is the distance filter times
            // 100000, which is maxDistanceKm times 1000. A filter value of 0.5 gives 50 km and
            // 50000.
            ArrayList<GeoPoint> boundingBox = DistanciaUtils.getMaxBoundingBox(currentLocation.getLatitudeE6() / 1E6, currentLocation.getLongitudeE6()/1E6, FiltrosManager.getInstance().getDistanciaFiltroValue() * 100000.0F);

            // Without a box the list stays empty.
            if (boundingBox != null && boundingBox.size() != 0) {
                // Fuel type used when no fuel filter exists.
                String sCombustible = "GOA";
                Filtro tipoCombustible = FiltrosManager.getInstance().getOneFiltroById("FILTRO_ID_TIPO_COMBUSTIBLE");
                if(tipoCombustible != null){
                    sCombustible = StringUtils.getStringNullSafe(tipoCombustible.getValue());
                }

                // Candidates come back ordered by Manhattan distance in degrees. For example, a
                // station 0.1° north and 0.1° east scores 0.2. The 60 kept are nearest by that
                // measure, so a station just past the cut may be nearer in real distance.
                final int maxExpectedRecords = 60;
                final double maxDistanceKm = FiltrosManager.getInstance().getDistanciaFiltroValue() * 100.0;

                Criteria criteria = new Criteria(GasolineraTable.getCurrent());

                if(m_bFavoritosMode){
                    criteria.addInnerJoin(GasolineraTable.getCurrent().getGasolinerasFavoritosRelationship());
                }

                // Filter by fuel type
                criteria.addWhereEquals(GasolineraTable.getCurrent().columnTipoCombustible, sCombustible);

                // Filter by coordinates (bounding box)
                criteria.addWhereBetween(GasolineraTable.getCurrent().columnLocationLatitude, boundingBox.get(0).getLatitudeE6() / 1E6, boundingBox.get(1).getLatitudeE6() / 1E6);
                // BETWEEN only matches when element 0 holds the smaller latitude and longitude and
                // element 1 the larger.
                criteria.addWhereBetween(GasolineraTable.getCurrent().columnLocationLongitude, boundingBox.get(0).getLongitudeE6() / 1E6, boundingBox.get(1).getLongitudeE6() / 1E6);

                // OrderBy clause using manhattan distance
                criteria.setOrderBy(String.format("abs(%s - (%s)) + abs(%s - (%s)) ASC",
                        GasolineraTable.getCurrent().columnLocationLatitude.getSqlColumnNameWithTableName(),
                        (double) currentLocation.getLatitudeE6() / 1E6,
                        GasolineraTable.getCurrent().columnLocationLongitude.getSqlColumnNameWithTableName(),
                        (double) currentLocation.getLongitudeE6() / 1E6
                ));

                // Limit the results so the real distance isn't calculated for too many stations
                criteria.addLimit(maxExpectedRecords);

                // The strict comparison drops stations lying exactly at maxDistanceKm.
                ArrayList<Gasolinera> gasolineras = new ArrayList<Gasolinera>();

                // For every record...
                for (Gasolinera pr : GasolineraTable.getCurrent().findWithCriteria(criteria)) {
                    // ... recheck that the real distance is under the limit
                    if (pr.getDistance(currentLocation) < maxDistanceKm) {
                        gasolineras.add(pr);
                    }
                }

                // The final order and the cap of 60 come from the real distance.
                m_filteredGasolineras.addAll(DistanciaUtils.orderAndFilterGasolinerasUsingRealDistanceTo(currentLocation, gasolineras, maxExpectedRecords));
            }
        }
    }

}
