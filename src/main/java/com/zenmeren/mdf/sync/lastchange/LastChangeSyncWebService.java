/*
 * Fetches the server's last-change timestamp by POSTing an XML message. The message is built from
 * the application version, the user and device data held by the database, and an optional culture.
 * getLastChange sends it with the supplied client and hands the body to LastChangeResponseParser.
 * Every failure is mapped to an ERROR result, and the response entity is consumed afterwards.
 * getLastChangeAsync runs the same call on a new thread and routes the result by type to a
 * listener callback.
 */
package com.zenmeren.mdf.sync.lastchange;

import android.net.http.AndroidHttpClient;

import com.zenmeren.commons.BaseApplication;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.commons.xml.SimpleXMLSerializer;
import com.zenmeren.mdf.BaseDatabase;

import java.io.InputStream;
import java.io.StringWriter;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

/**
 * Clase para obtener la fecha del ultimo cambio. Realiza la conexion contra el servidor remoto
 * y devuelve el resultado de la consulta.
 *
 */
public class LastChangeSyncWebService {
    private static final String LAST_CHANGE_ATTR_APP_VERSION = "appVersion";
    private static final String LAST_CHANGE_ATTR_DEVICE_ID = "deviceId";
    private static final String LAST_CHANGE_ATTR_PASSWORD = "password";
    private static final String LAST_CHANGE_ATTR_CULTURE = "culture";
    private static final String LAST_CHANGE_ATTR_USER = "user";
    private static final String LAST_CHANGE_ATTR_USERNAME = "userName";
    public static final String NODE_LAST_CHANGE = "lastChange";
    /**
     * Is supplied by the caller and reused for every request this instance sends.
     */
    private HttpClient client;
    private BaseDatabase database;
    private String lastChangeServiceUrl;
    private boolean debug;

    /**
     * Constructor de LastChangeSyncWebService.
     */
    public LastChangeSyncWebService(HttpClient aClient, String aLastChangeServiceUrl, BaseDatabase aDatabase) {
        this.client = aClient;
        this.lastChangeServiceUrl = aLastChangeServiceUrl;
        this.database = aDatabase;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean isDebug) {
        this.debug = isDebug;
    }

    /**
     * Obtiene el lastSync de manera asincrona, pudiendo definir el culture local del dispositivo.
     *
     * @param listener
     *            ILastChangeListener a notificar.
     * @param culture
     *            Culture local del dispositivo.
     */
    public void getLastChangeAsync(final ILastChangeListener listener, final String culture) {
        // A new thread is started on each call, so listener callbacks run on that background
        // thread, not on the caller's.
        Thread thread = new Thread() {
            @Override
            public void run() {
                LastChangeSyncResult result = getLastChange(culture);
                // A null result occurs when the parser saw no response element. It is reported
                // with an empty message.
                if (result == null) {
                    listener.errorObtainingLastChange("");
                } else {
                    if (result.getType() == LastChangeSyncResultType.SUCCESS) {
                        // An exception thrown by the success callback itself is turned into an
                        // error callback with that exception's message, which may be null.
                        try {
                            listener.lastChangeObtainedWithCurrentTimestamp(result.getLastChange(), result.getCurrentTimestamp());
                        } catch (Exception e) {
                            listener.errorObtainingLastChange(e.getMessage());
                        }
                    } else if (result.getType() == LastChangeSyncResultType.AUTH_ERROR){
                            listener.authErrorObtainingLastChange();
                    } else {
                        listener.errorObtainingLastChange(result.getErrorMessage());
                    }
                }
            }
        };

        thread.start();
    }

    /**
     * Obtiene el lastSync.
     *
     * @param culture
     *            Culture local del dispositivo.
     */
    public LastChangeSyncResult getLastChange(String culture) {
        // Is declared outside the try so the finally block can reach the entity on every path
        // after a response arrives.
        HttpResponse response = null;
        try {
            HttpPost postLastSync = new HttpPost(this.lastChangeServiceUrl);

            StringWriter writer = new StringWriter();
            // The XML is built in memory and sent as a UTF-8 string entity, matching the encoding
            // declared at the start of the document.
            createLastSyncXMLMessage(writer, culture);
            String xmlMessage = writer.toString();

            postLastSync.setEntity(new StringEntity(xmlMessage, "UTF-8"));
            response = this.client.execute(postLastSync);
            if (response.getStatusLine().getStatusCode() == 200) {
                // Ver si el contenido viene gzipped
                InputStream is;
                Header contentEncoding = response.getFirstHeader("Content-Encoding");
                // The request here does not ask for gzip, but a gzip-encoded reply is still
                // unwrapped.
                if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                    is = AndroidHttpClient.getUngzippedContent(response.getEntity());
                } else {
                    is = response.getEntity().getContent();
                }

                LastChangeResponseParser responseParser = new LastChangeResponseParser();
                // The parser reads the whole stream before returning, so consuming the entity in
                // finally cannot cut the body short.
                LastChangeSyncResult authResult = responseParser.parseResponse(is);
                return authResult;
            }

            // Any status other than 200 gets this fixed message, and the status itself is not
            // passed on.
            return LastChangeSyncResult.errorResultWithMessage("Error al acceder al servidor");
        } catch (Exception e) {
            e.printStackTrace();
            // The exception message can be null, giving an ERROR result with no text.
            return LastChangeSyncResult.errorResultWithMessage(e.getMessage());
        } finally {
            // Runs after the return value is computed, whether it came from a return or from the
            // catch.
            if (response != null) NetworkUtils.consumeEntity(response.getEntity());
        }
    }

    /**
     * Genera el mensaje XML de lastChange con los datos de la aplicacion,
     * del dispositivo y del usuario.
     *
     * @param writer
     *            StringWriter en el que se escribira el mensaje XML generado.
     * @param culture
     *            Culture local del dispositivo.
     */
    private void createLastSyncXMLMessage(StringWriter writer, String culture) {
        // Writes a single lastChange element whose attributes carry the request. appVersion is
        // always present, and every other attribute is added only when its value is non-null.
        SimpleXMLSerializer serializer = new SimpleXMLSerializer(writer);
        serializer.startDocument("UTF-8");
        serializer.startNode(NODE_LAST_CHANGE);
        serializer.addAttribute(LAST_CHANGE_ATTR_APP_VERSION, BaseApplication.getCurrent().getApplicationVersion());
        if (this.database.getDeviceId() != null) serializer.addAttribute(LAST_CHANGE_ATTR_DEVICE_ID, this.database.getDeviceId());
        // The protected password is sent exactly as the database returns it.
        if (this.database.getUserPasswordProtected() != null) serializer.addAttribute(LAST_CHANGE_ATTR_PASSWORD, this.database.getUserPasswordProtected());
        if (this.database.getUserId() != null) {
            serializer.addAttribute(LAST_CHANGE_ATTR_USER, this.database.getUserId());
        } else {
            // Without a user id, the user attribute is left out, a notice goes to standard output,
            // and the request is still sent.
            System.out.println("Usuario nulo en LastChangeSyncWebService");
        }
        if (this.database.getUserName() != null) serializer.addAttribute(LAST_CHANGE_ATTR_USERNAME, this.database.getUserName());
        // A null culture omits the attribute, so the server sees no culture at all.
        if (culture != null) serializer.addAttribute(LAST_CHANGE_ATTR_CULTURE, culture);
        serializer.closeNode();
        serializer.endDocument();
    }
}
