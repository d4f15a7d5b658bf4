/*
 * Local replacement of the servers the app calls, run in its own JVM on ports 80 (http) and 443
 * (https, with the certificate made by stubs/with-servers.sh). Each service answers from the data
 * files in stubs/data by the request's values:
 *   /mdf/...                                     the sync backend (SyncBackend)
 *   /sw_mobile/service.asmx                      the SOAP service (SoapService)
 *   /webservice-backdoor.php/detalle-gasolinera  the fuel-station detail (SoapService)
 *   /webservice.php/directions                   the directions service (Directions)
 *   /maps/api/place/...                          Google Places (Places)
 * Usage: java StubServer <data dir> <keystore> <keystore password> <address to listen on>
 */
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

	public static void main(String[] args) throws Exception {
		File data = new File(args[0]);
		Map<String, HttpHandler> handlers = new LinkedHashMap<String, HttpHandler>();
		handlers.put("/mdf/", new SyncBackend(data));
		SoapService soap = new SoapService(data);
		handlers.put("/sw_mobile/service.asmx", soap);
		handlers.put("/webservice-backdoor.php/detalle-gasolinera", soap);
		handlers.put("/webservice.php/directions", new Directions(data));
		handlers.put("/maps/api/place/", new Places(data));

		HttpServer http = HttpServer.create(new InetSocketAddress(args[3], 80), 50);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(args[3], 443), 50);
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(args[1])) {
			keyStore.load(in, args[2].toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, args[2].toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));

		for (HttpServer server : new HttpServer[] { http, https }) {
			for (Map.Entry<String, HttpHandler> entry : handlers.entrySet()) {
				server.createContext(entry.getKey(), Http.logging(entry.getValue()));
			}
			server.setExecutor(Executors.newFixedThreadPool(8));
			server.start();
		}
		System.out.println("stub servers listening on " + args[3] + ":80 and :443");
	}
}
