package com.zenmeren.alphabet.mapa;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.IOnTallerCategoryClickedListener;
import com.zenmeren.alphabet.activities.AlphabetActionBarActivity;
import com.zenmeren.alphabet.mapa.filtros.Filtro;
import com.zenmeren.alphabet.mapa.filtros.FiltrosManager;
import com.zenmeren.alphabet.model.AlphabetDatabase;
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
import com.zenmeren.alphabet.model.Taller;
import com.zenmeren.alphabet.model.TallerTable;
import com.zenmeren.alphabet.utils.LaunchUtils;
import com.zenmeren.alphabet.utils.LoginUtils;
import com.zenmeren.alphabet.webservices.connect.IConnectResponseListener;
import com.zenmeren.alphabet.webservices.gasolineras.IGasolinerasResponseListener;
import com.zenmeren.alphabet.webservices.radares.IRadaresResponseListener;
import com.zenmeren.alphabet.webservices.talleres.ITalleresResponseListener;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.tracker.TrackerManager;
import com.zenmeren.commons.utils.IGpsLocationUpdaterListener;
import com.zenmeren.commons.utils.StringUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.maps.GeoPoint;
import com.ingcarlease.carleaseapp.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapaActivity extends AlphabetActionBarActivity
        implements GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerDragListener, IGpsLocationUpdaterListener, GoogleMap.InfoWindowAdapter,
        GoogleMap.OnInfoWindowClickListener, IConnectResponseListener, IGasolinerasResponseListener, IRadaresResponseListener, ITalleresResponseListener,
        IOnTallerCategoryClickedListener {
    
    private MapaFiltrosFragment m_frgFiltros;
    /**
     * Compared with equals against the MAP_MODE constants throughout, so it must be set before any
     * request or marker click.
     */
    private Long m_lCurrentMapMode;
    
    /**
     * Created with the activity on the main thread; background work posts UI and image tasks
     * through it.
     */
    private Handler m_Handler = new Handler();
    
    private Boolean launchPlacesRequest(GeoPoint currentLocation) {
        String urlRequest = "https://maps.googleapis.com/maps/api/place/search/json?location={LAT},{LONG}&radius={RADIUS}&sensor=true&key={YOUR_API_KEY}";

        if (currentLocation != null) {
            // E6 values are microdegrees, e.g. 39470000 becomes 39.47.
            urlRequest = urlRequest.replace("{LAT}", String.valueOf((currentLocation.getLatitudeE6() / 1e6)));
            urlRequest = urlRequest.replace("{LONG}", String.valueOf((currentLocation.getLongitudeE6() / 1e6)));
        }

        float fDistancia = FiltrosManager.getInstance().getDistanciaFiltroValue();

        // Scales the distance filter value by 100000, e.g. 0.5 gives "50000.0" in the URL.
        urlRequest = urlRequest.replace("{RADIUS}", String.valueOf(fDistancia * 100000));
        urlRequest = urlRequest.replace("{YOUR_API_KEY}", AlphabetApplication.getInstance().getGooglePlacesAPIKey());

        String categories = "";

        // OCIO takes types from the category filter and PARKING always uses "parking". Any other
        // mode, or an empty category filter, falls through to the joined current filters below.
        if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO)) {
            categories = StringUtils.getStringNullSafe(FiltrosManager.getInstance().getValuesOfFiltroAsStubSeparatedStringById("FILTRO_ID_CATEGORIA"));
        }
        else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING)) {
            // en parking el filtro oficial es parking
            categories = "parking";
        }

        if (StringUtils.isEmpty(categories)) {
            // si no tiene, concatenamos los seleccionados

            StringBuilder sbCategories = new StringBuilder();
            // Joins filter values with "|", e.g. "bar" and "cafe" give "bar|cafe"; the trailing
            // separator is removed next.
            for (Filtro filtro : m_frgFiltros.getAllCurrentFiltros()) {
                sbCategories.append(filtro.getValue()).append("|");
            }
            if (sbCategories.length() > 0) {
                sbCategories.deleteCharAt(sbCategories.length() - 1);
            }
            categories = sbCategories.toString();
        }
        
        // With no categories the request carries no types parameter, and no category events are
        // tracked.
        if (!StringUtils.isEmpty(categories)) {
            String ESTABLECIMIENTO_TYPES_FILTER = "&types={TYPES}";
            ESTABLECIMIENTO_TYPES_FILTER = ESTABLECIMIENTO_TYPES_FILTER.replace("{TYPES}", categories);
            urlRequest = urlRequest.concat(ESTABLECIMIENTO_TYPES_FILTER);
            
            // tracking
            for (Filtro filtro : FiltrosManager.getInstance().getFiltrosById("FILTRO_ID_CATEGORIA")) {
                TrackerManager.getInstance().trackEvent("OCIO", "CATEGORIA_SELECCIONADA", filtro.getValue());
            }
        }

        // This is a blocking network read. UI work in parseResponse goes through m_Handler, so
        // this method is expected to run off the main thread.
        try {
            URL googlePlaces = new URL(urlRequest);
            URLConnection tc = googlePlaces.openConnection();
            BufferedReader in = new BufferedReader(new InputStreamReader(tc.getInputStream()));
            String line;
            StringBuffer sb = new StringBuffer();
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }

            parseResponse(sb.toString());
            // TRUE means the body was read; parse failures are handled inside parseResponse and
            // still return TRUE. FALSE comes from URL or read errors.
            return Boolean.TRUE;
        }
        catch (Exception e) {
            e.printStackTrace();
            return Boolean.FALSE;
        }
    }
    
    /**
     * Every result in one response is saved inside a single transaction. It is committed only if
     * the whole array parses; any exception rolls back all rows from this response. An empty
     * response text skips the transaction entirely.
     */
    private void parseResponse(String textValue) {
        StringBuilder sb = new StringBuilder();
        boolean bOK = true;
        
        if (!StringUtils.isEmpty(textValue)) {
            try {
                final JSONObject jsonObject = new JSONObject(textValue);
                final JSONArray results = (JSONArray) jsonObject.get("results");

                AlphabetDatabase.getCurrent().beginTransaction();

                if (results.length() > 0) {
                    for (int i = 0; i < results.length(); i++) {
                        final Establecimiento establecimiento = new Establecimiento();
                        establecimiento.setIsParking(m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING));
                        
                        JSONObject objeto = results.getJSONObject(i);
                        // "name" and "reference" are read with getString, which throws when the
                        // key is absent, so one such result rolls back the whole batch.
                        // "vicinity", "geometry", "photos" and "types" are optional.
                        establecimiento.setNombre(StringUtils.getStringNullSafe(objeto.getString("name")));

                        if (objeto.has("vicinity")) {
                            establecimiento.setDireccion(StringUtils.getStringNullSafe(objeto.getString("vicinity")));
                        }

                        establecimiento.setReference(StringUtils.getStringNullSafe(objeto.getString("reference")));
                        sb.append(objeto.get("name"));

                        if (objeto.has("geometry")) {
                            final JSONObject geometry = (JSONObject) objeto.get("geometry");
                            if (geometry.has("location")) {
                                final JSONObject location = (JSONObject) geometry.get("location");
                                establecimiento.setLocation(new LatLng(location.getDouble("lat"), location.getDouble("lng")));
                                sb.append("\t").append(location.getString("lat")).append(", ").append(location.getString("lng"));
                            }
                        }

                        // el id del establecimiento se deriva de sus coordenadas
                        final long currentId = (String.valueOf(establecimiento.getLocationLatitude())
                                .concat("_")
                                .concat(String.valueOf(establecimiento.getLocationLongitude()))).hashCode();

                        // The oid is the String hashCode of "lat_lng", an int widened to long, so
                        // two results at identical coordinates always get the same oid and end up
                        // on the same row.
                        establecimiento.setOid(currentId);

                        ArrayList<String> photoReferences = new ArrayList<String>();
                        
                        // Only the first 4 photo references are kept, in response order.
                        if (objeto.has("photos")) {
                            final JSONArray photos = (JSONArray) objeto.get("photos");
                            StringBuilder sbPhotos = new StringBuilder();

                            // coger 4 imagenes a lo sumo
                            for (int j = 0; j < photos.length() && j < 4; j++) {
                                JSONObject photo = photos.getJSONObject(j);
                                sb.append("\t").append(photo.getString("photo_reference"));
                                sbPhotos.append(photo.getString("photo_reference")).append("|");
                                photoReferences.add(photo.getString("photo_reference"));
                            }
                            if (sbPhotos.length() > 0) {
                                sbPhotos.delete(sbPhotos.length() - 1, sbPhotos.length());
                            }
                        }

                        // Types are joined with "|", e.g. ["bar","food"] gives "bar|food".
                        if (objeto.has("types")) {
                            final JSONArray tipos = (JSONArray) objeto.get("types");
                            final StringBuilder sbTipos = new StringBuilder();
                            for (int j = 0; j < tipos.length(); j++) {
                                final String tipo = tipos.getString(j);
                                if (j > 0) {
                                    sbTipos.append("|").append(tipo);
                                } else {
                                    sbTipos.append(tipo);   
                                }
                            }
                            establecimiento.setTipo(sbTipos.toString());
                        }

                        sb.append("\n");

                        establecimiento.linkIfExists();
                        if (establecimiento.save().isSuccess()) {
                            // Only after a successful save, the row's previous images are
                            // hard-deleted and replaced by this response's references, so images
                            // do not pile up across searches.
                            EstablecimientoImagenTable.getCurrent().hardDeleteWithColumn(EstablecimientoImagenTable.getCurrent().columnEstablecimientoId, establecimiento.getOid());

                            for (String reference : photoReferences) {
                                EstablecimientoImagen imagen = new EstablecimientoImagen();
                                imagen.setEstablecimiento(establecimiento);
                                imagen.setPhotoReference(reference);
                                imagen.save();
                            }
                        }

                        // The image download is posted for every result, even when the save
                        // failed.
                        m_Handler.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadEstablecimientoImage(establecimiento);
                            }
                        });
                    }
                }
                else {
                    // Toast is shown through the handler because this code runs on the network
                    // thread.
                    m_Handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_POIS_A_MOSTRAR), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                bOK = false;
            }
            
            if (bOK) {
                AlphabetDatabase.getCurrent().commit();
            } else {
                AlphabetDatabase.getCurrent().rollback();
            }
        }
    }

    /**
     * Only one image per establishment is fetched, at maxwidth 100, and only when its URL is not
     * already in the disk cache.
     */
    private void downloadEstablecimientoImage(Establecimiento establecimiento) {
        // descarga la primera imagen del establecimiento si aun no esta en la cache de disco
        EstablecimientoImagen imagen = EstablecimientoImagenTable.getCurrent().getOneImageForEstablecimiento(establecimiento);
        if (imagen != null) {
            String photoURL = "https://maps.googleapis.com/maps/api/place/photo?maxwidth={MAXWIDTH}&photoreference={REFERENCE}&sensor=true&key={YOUR_API_KEY}";
            photoURL = photoURL.replace("{REFERENCE}", imagen.getPhotoReference());
            photoURL = photoURL.replace("{YOUR_API_KEY}", AlphabetApplication.getInstance().getGooglePlacesAPIKey());
            photoURL = photoURL.replace("{MAXWIDTH}", "100");

            // The disk cache is keyed by the full photo URL, API key and maxwidth included, so
            // changing either misses any earlier cached file.
            File bitmapFile = AlphabetApplication.getInstance().getImageLoader().getDiscCache().get(photoURL);

            if (!bitmapFile.exists()) {
                // The listener callbacks are empty because the load only fills the disk cache for
                // later display.
                AlphabetApplication.getInstance().getImageLoader().loadImage(photoURL, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // The marker title carries the row's primary key as a decimal string; a non-numeric title
        // makes parseLong throw.
        if (marker != null && !StringUtils.isEmpty(marker.getTitle())) {
            final Long issueId = Long.parseLong(marker.getTitle());
            if (issueId != null) {
                if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING)
                        || m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO)) {

                    Establecimiento establecimiento = (Establecimiento) EstablecimientoTable.getCurrent().findOneByPk(issueId);
                    if (establecimiento != null) {
                        LaunchUtils.launchEstablecimientoDetalle(this, establecimiento);
                    }
                }
                else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA)) {
                    // In RECARGA mode the app mode decides whether the key refers to a Gasolinera
                    // or a PuntoRecarga.
                    if (LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_CONVENCIONAL)) {
                        Gasolinera gasolinera = (Gasolinera) GasolineraTable.getCurrent().findOneByPk(issueId);
                        if (gasolinera != null) {
                            LaunchUtils.launchGasolineraDetalle(this, gasolinera);
                        }
                    }
                    else {
                        PuntoRecarga puntoRecarga = (PuntoRecarga) PuntoRecargaTable.getCurrent().findOneByPk(issueId);
                        if (puntoRecarga != null) {
                            LaunchUtils.launchPuntoRecargaDetalle(this, puntoRecarga);
                        }
                    }
                }
                else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_CAMARAS)) {
                    Camara camara = (Camara) CamaraTable.getCurrent().findOneByPk(issueId);
                    if (camara != null) {
                        LaunchUtils.launchCamaraDetalle(this, camara);
                    }
                }
                else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_TALLERES)) {
                    Taller taller = (Taller) TallerTable.getCurrent().findOneByPk(issueId);
                    if (taller != null) {
                        LaunchUtils.launchTallerDetalle(this, taller);
                    }
                }
            }

            // The info window is hidden after every click with a title, even when no matching row
            // is found.
            marker.hideInfoWindow();
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Null means no custom contents view is supplied for the marker.
        return null;
    }
}
