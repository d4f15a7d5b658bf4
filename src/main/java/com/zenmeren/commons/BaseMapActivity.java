/*
 * Base for map screens that adds map-positioning helpers to the shared session and translation
 * setup. adjustZoomAndCenter frames either the current location from the IMapDelegate or the
 * bounding box of its points. gotoCurrentLocationWithLocationManagerAndCriteria waits for one
 * usable fix, centres and zooms on it, then stops listening, while followUserLocation keeps
 * recentring on every fix until disableFollowUserLocation. Both location paths write userLocation
 * and need mapView set beforehand, and the one-shot listener is unregistered on the next call or
 * in onDestroy.
 */
package com.zenmeren.commons;

import java.util.List;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.zenmeren.commons.i18n.ILocaleUpdatable;
import com.zenmeren.commons.utils.GeoUtils;
import com.zenmeren.commons.utils.LogUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

public class BaseMapActivity extends ApplicationSessionMapActivity implements ITranslatable {

    /**
     * Dialog id passed to showDialog when no location provider is enabled; Android builds the
     * dialog through onCreateDialog with this id.
     */
    private static final int DIALOGO_CONFIGURAR_LOCATION_SERVICE = 1001;

    protected MapView mapView;
    protected BaseApplication baseApplication;
    protected boolean activityVisible;

    // Datos para rutas
    private IMapDelegate mapDatasource;

    // Zoom por defecto
    private int defaultZoom = 17;

    // Posicion del usuario
    protected MyLocationOverlay myLocationOverlay;
    
    /**
     * Waiting dialog for the one-shot location request; it is reused while still showing and
     * dismissed by the first usable fix.
     */
    private ProgressDialog obteniendoPosicionDialog;
    
    /**
     * Last usable fix from either location listener, or the value setUserLocation stored.
     */
    private Location userLocation;
    private LocationListener followUserLocationListener;
    /**
     * Manager the one-shot listener was registered with, kept so that the listener can later be
     * removed from the same manager.
     */
    private LocationManager gotoLocationManager;
    private LocationListener gotoLocationListener;

    /**
     * MapActivity requires this method; false reports that no route is drawn.
     */
    protected boolean isRouteDisplayed(){
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseApplication = (BaseApplication) this.getApplication();
        if(this instanceof ILocaleUpdatable)
            ((ILocaleUpdatable) this).refreshLanguage();
        BaseActivity.postOnCreate(this);
        setOnSessionStartedListener(new ApplicationSessionManager.SessionStartedListener(){
            @Override
            public void onSessionStarted() {
                BaseApplication.getCurrent().applicationStarted();
            }
        });
        setOnSessionStoppedListener(new ApplicationSessionManager.SessionStoppedListener(){
            @Override
            public void onSessionStopped() {
                BaseApplication.getCurrent().applicationStopped();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(this instanceof ILocaleUpdatable)
            ((ILocaleUpdatable) this).refreshLanguage();
        BaseActivity.postOnResume(this);
    }

    @Override
    public String getTranslatedResource(String key) {
        return baseApplication.getTranslatedResource(key);
    }

    @Override
    public String getTranslatedResource(int id) {
        // Resolves the id to its Android string, then translates that text as a key.
        return baseApplication.getTranslatedResource(getString(id));
    }

    public static void startActivityInTabGroupIfPresent(Activity act, Intent intent){
        BaseTabGroupActivity tabGroupActivity = getTabGroupActivity(act);
        if(tabGroupActivity != null){
            tabGroupActivity.startChildActivity(intent);
        }
        else{
            act.startActivity(intent);
        }
    }

    public static Activity getActivityForDialog(Activity activity){
        BaseTabGroupActivity tabGroupActivity = getTabGroupActivity(activity);
        if(tabGroupActivity != null){
            return tabGroupActivity;
        }
        else
            return activity;
    }

    /**
     * Tests only the direct parent when there is one, otherwise the activity itself; it returns
     * null when the tested activity is not a BaseTabGroupActivity.
     */
    public static BaseTabGroupActivity getTabGroupActivity(Activity activity){
        if(activity.getParent() != null){
            activity = activity.getParent();
            if(activity.getParent() != null)
                getTabGroupActivity(activity);
        }
        if(activity instanceof BaseTabGroupActivity)
            return (BaseTabGroupActivity) activity;
        else
            return null;
    }

    public IMapDelegate getMapDatasource() {
        return mapDatasource;
    }

    public void setMapDatasource(IMapDelegate mapDatasource) {
        this.mapDatasource = mapDatasource;
    }

    public MapView getMapView() {
        return mapView;
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * mapView must already be set, since the overlay is built on it and appended to its overlay
     * list.
     */
    protected void addMyLocationOverlay(){
        myLocationOverlay = new MyLocationOverlay(this, mapView);
        myLocationOverlay.runOnFirstFix(new Runnable() {
            public void run() {
            }
        });
        mapView.getOverlays().add(myLocationOverlay);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the overlay's location updates while the screen is hidden; the overlay is null
        // when addMyLocationOverlay was never called.
        if(myLocationOverlay != null)
            myLocationOverlay.disableMyLocation();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the one-shot listener is removed here; gotoLocationManager is non-null whenever
        // that listener is, because both are set in the same call.
        if(gotoLocationListener != null)
            gotoLocationManager.removeUpdates(gotoLocationListener);
    }
    
    /**
     * Min starts at the largest double and max at its negative, so the first non-null point sets
     * both bounds; if every point is null, minLat stays above maxLat and the bounding-box branch
     * is skipped.
     */
    protected void adjustZoomAndCenter(){
        double minLat = Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE;
        double maxLat = - Double.MAX_VALUE;
        double maxLng = - Double.MAX_VALUE;
        if(mapDatasource != null){
            for(int i=0; i<mapDatasource.getNumPuntos(); i++){
                Location location = mapDatasource.getPuntoLocation(i);
                if(location != null){
                    minLat = Math.min(minLat, location.getLatitude());
                    maxLat = Math.max(maxLat, location.getLatitude());
                    minLng = Math.min(minLng, location.getLongitude());
                    maxLng = Math.max(maxLng, location.getLongitude());
                }
            }
    
            // Midpoint of the box: for example, latitudes 40.0 and 40.2 with longitudes -3.4 and
            // -3.0 give the centre 40.1, -3.2.
            double centerLatitude = minLat + (maxLat - minLat)/2;
            double centerLongitude = minLng + (maxLng - minLng)/2;
    
            LogUtils.d(minLat + " " + minLng + " " + maxLat + " " + maxLng);
            LogUtils.d(centerLatitude + " " + centerLongitude);
    
            // A known current location wins over the points, and the map centres on it at
            // defaultZoom.
            if(mapDatasource.getCurrentLocation()!=null){
                mapView.getController().setCenter(GeoUtils.toGeoPoint(mapDatasource.getCurrentLocation().getLatitude(), mapDatasource.getCurrentLocation().getLongitude()));
                mapView.getController().setZoom(defaultZoom);
            }
            else if(mapView!=null && mapView.getController()!=null && minLat <= maxLat){
                mapView.getController().setCenter(GeoUtils.toGeoPoint(centerLatitude, centerLongitude));
                // zoomToSpan takes microdegrees, hence the 1E6 factor; the example box gives spans
                // of 200000 by 400000.
                mapView.getController().zoomToSpan((int)(Math.abs(maxLat-minLat) * 1E6), (int)(Math.abs(maxLng-minLng) * 1E6));
            }
        }
    }
    
    
    /**
     * Any earlier one-shot listener is removed first, so at most one stays registered from this
     * method. The new listener is registered on every provider, enabled or not, with no time or
     * distance threshold.
     */
    public void gotoCurrentLocationWithLocationManagerAndCriteria(final LocationManager locationManager, Criteria criteria, final int zoom){
        
        if(gotoLocationListener != null)
            gotoLocationManager.removeUpdates(gotoLocationListener);
        gotoLocationManager = locationManager;
        LocationListener locationListener = new LocationListener(){
    
            @Override
            public void onLocationChanged(Location location) {
                // A fix whose latitude or longitude is exactly 0 is ignored, and the listener
                // keeps waiting.
                if(location.getLatitude() != 0 && location.getLongitude() != 0){
                    if(obteniendoPosicionDialog != null && obteniendoPosicionDialog.isShowing())
                        obteniendoPosicionDialog.dismiss();
                    
                    userLocation = location;
        
                    GeoPoint userGeoPoint = GeoUtils.toGeoPoint(location.getLatitude(), location.getLongitude());
                    mapView.getController().setCenter(userGeoPoint);
                    mapView.getController().setZoom(zoom);
                    // Unregistering after the first accepted fix makes the request one-shot.
                    locationManager.removeUpdates(this);
                }
                
            }
        
            @Override
            public void onProviderDisabled(String provider) {
        
            }
        
            @Override
            public void onProviderEnabled(String provider) {
        
            }
        
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
        
            }
        };
        gotoLocationListener = locationListener;
    
        
        List<String> providers = locationManager.getAllProviders();
        for(String provider : providers){
            locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
        }
    
        // Only the enabled providers decide which dialog appears, while the registration above
        // covered all of them.
        List<String> providersAlive = locationManager.getProviders(true);
        
        // With no enabled provider, dialog DIALOGO_CONFIGURAR_LOCATION_SERVICE is shown instead of
        // the waiting dialog. The listeners registered above stay in place until a fix, the next
        // call or onDestroy.
        if(providersAlive.size() == 0){
            showDialog(DIALOGO_CONFIGURAR_LOCATION_SERVICE);
        }
        else{
            mostrarDialogoObtenerPosicion();
        }
            
    }
    
    private void mostrarDialogoObtenerPosicion() {
        
        // Opens a new waiting dialog only when none is showing, so repeated calls do not stack
        // dialogs; the dialog can be cancelled and attaches to the enclosing tab group when there
        // is one.
        if(obteniendoPosicionDialog == null || (obteniendoPosicionDialog != null && !obteniendoPosicionDialog.isShowing())){
            obteniendoPosicionDialog = ProgressDialog.show(getActivityForDialog(this), null, getTranslatedResource(R.string.obteniendo_posicion_actual), true);
            obteniendoPosicionDialog.setCancelable(true);
        }
        
    }
    
    public Location getUserLocation() {
        return userLocation;
    }
    
    public void setUserLocation(Location userLocation) {
        this.userLocation = userLocation;
    }
    
    public int getDefaultZoom() {
        return defaultZoom;
    }
    
    public void setDefaultZoom(int defaultZoom) {
        this.defaultZoom = defaultZoom;
    }
    
    /**
     * Replaces any earlier follow listener on the given manager, so the same manager has to be
     * passed to each call and to disableFollowUserLocation.
     */
    public void followUserLocation(final LocationManager locationManager, Criteria criteria){
        
        if(followUserLocationListener != null)
            locationManager.removeUpdates(followUserLocationListener);
        
        followUserLocationListener = new LocationListener(){
            
            @Override
            public void onLocationChanged(Location location) {
                // Uses the same zero-coordinate filter as the one-shot listener; accepted fixes
                // only recentre the map, keeping the current zoom, and the listener stays
                // registered.
                if(location.getLatitude() != 0 && location.getLongitude() != 0){
                    
                    userLocation = location;
        
                    GeoPoint userGeoPoint = GeoUtils.toGeoPoint(location.getLatitude(), location.getLongitude());
                    mapView.getController().setCenter(userGeoPoint);
                }
            
            }
        
            @Override
            public void onProviderDisabled(String provider) {
            
            }
        
            @Override
            public void onProviderEnabled(String provider) {
            
            }
        
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            
            }
        };
        
        List<String> providers = locationManager.getAllProviders();
        for(String provider : providers){
            locationManager.requestLocationUpdates(provider, 0, 0, followUserLocationListener);
        }
        
    }
    
    /**
     * Removes the follow listener from the given manager but keeps the field set, so a later
     * followUserLocation call removes it again before registering a new one.
     */
    public void disableFollowUserLocation(LocationManager locationManager){
        if(followUserLocationListener != null)
            locationManager.removeUpdates(followUserLocationListener);
    }
}
