/*
 * Local replacement of the SOAP service (POST /sw_mobile/service.asmx, SOAP 1.1 as an ASP.NET asmx
 * service speaks it, namespace http://tempuri.org/, the method by the body element and SOAPAction)
 * and of the fuel-station detail (GET /webservice-backdoor.php/detalle-gasolinera?id=).
 * Every method takes Matricula and Dispositivo; each answers <XResponse><XResult>text</XResult>
 * </XResponse>, the text (untyped, so the client reads it as a primitive) one line a row ("\n"),
 * fields split by "|":
 *   conectar              the login: a new session token, valid for an hour
 *   obtenerGasolineras    TipoCombustible (GOA, G95, G98), orden (preciocombustible: cheapest first;
 *                         distancia: nearest first): the stations with a price for that fuel,
 *                         lat|lng|empresa|marca|horario|precio|nivel (bajo, medio, alto: the third
 *                         of the answered prices it falls in)|distancia
 *   obtenerRadares        lat|lng|velocidad maxima|alias, nearest first
 *   obtenerTalleres       TipoTaller (mecanica, chapa, neumaticos; empty: all): the workshops doing
 *                         that service, nearest first, one line for each of its brands, services
 *                         and categories (a shorter list repeats its entries, so that every line
 *                         has one of each), lng|lat|nombre|telefono|marca|categoria|direccion|
 *                         distancia|servicio
 *   obtenerEstacionesITV  TipoEstacion (concertada, no_concertada; none: all), nearest first,
 *                         lat|lng|nombre|direccion|horario|telefono|si/no concertada|si/no operativa|
 *                         distancia
 * The obtener* methods need the Token of a login (otherwise a SOAP Fault) and give the rows within
 * Region of LatUsuario/LongUsuario (distance in km, two decimals). Region is in km for the radars
 * (the map sends its filter's km, the detector 50) and in hundreds of km for the others (the
 * filter's km / 100, as the app's own distance checks read it); without a position or Region no
 * row is left out by distance.
 * Coordinates go out as Java writes the double, the text the app hashes into the row's oid.
 * The detail answers <Gasolinera> with nombre, importation_id, precio_g98, precio_goa, precio_ngo,
 * latitude, longitude and nivel_precio (the third its diesel price falls in among the stations
 * within 10 km), by the row's id or by the oid the app gives a station (hash of "lat_lng", as the
 * route screen sends it); its text goes unescaped, as the app escapes every '&' itself.
 * Data: stubs/data/gasolineras.csv (id, empresa, marca, direccion, horario, precio_goa, precio_g95,
 * precio_g98, precio_ngo, location_latitude, location_longitude), talleres.csv (id, nombre,
 * telefono, direccion, marcas "a|b", servicios "id|id", categorias "id|id", location_latitude,
 * location_longitude), estaciones_itv.csv (id, nombre, direccion, horario, telefono, concertada and
 * operativa si/no, location_latitude, location_longitude) and the sync backend's radar.csv.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapService implements HttpHandler {

	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String ENVELOPE = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	private static final long TOKEN_MILLIS = 60 * 60 * 1000;
	private static final double DETALLE_VECINDAD_KM = 10;
	/** The workshop types the app names, by the service id the data gives them. */
	private static final Map<String, String> SERVICIO_DE_TIPO_TALLER = Map.of("mecanica", "12", "chapa", "3", "neumaticos", "2");

	private final File m_data;
	/** Tokens given by conectar, with the time they stop serving. */
	private final Map<String, Long> m_tokens = new ConcurrentHashMap<String, Long>();

	public SoapService(File data) {
		m_data = data;
	}

	public void handle(HttpExchange exchange) throws IOException {
		if (exchange.getRequestURI().getPath().startsWith("/webservice-backdoor.php/detalle-gasolinera")) {
			detalleGasolinera(exchange);
		} else if (!"POST".equals(exchange.getRequestMethod())) {
			Http.answer(exchange, 405, "text/plain; charset=utf-8", "Sólo POST con un sobre SOAP 1.1");
		} else {
			soap(exchange);
		}
	}

	/*
	 * **************************************** SOAP ****************************************
	 */

	private void soap(HttpExchange exchange) throws IOException {
		Element call;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(Http.body(exchange).getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			Element body = child(envelope, ENVELOPE, "Body");
			call = body == null ? null : child(body, null, null);
		} catch (Exception e) {
			call = null;
		}
		if (call == null) {
			fault(exchange, "soap:Client", "La petición no es un sobre SOAP 1.1 con un método");
			return;
		}
		String method = call.getLocalName();
		String action = exchange.getRequestHeaders().getFirst("SOAPAction");
		action = action == null ? "" : action.replace("\"", "").trim();
		if (!NAMESPACE.equals(call.getNamespaceURI()) || (!action.isEmpty() && !action.equals(NAMESPACE + method))) {
			fault(exchange, "soap:Client", "El servidor no reconoce la acción SOAP " + action + " (" + call.getNamespaceURI() + " " + method + ")");
			return;
		}
		// The parameters by local name; a nil one is left out
		Map<String, String> params = new HashMap<String, String>();
		for (Element param = child(call, null, null); param != null; param = next(param)) {
			if (!"true".equals(param.getAttributeNS(XSI, "null")) && !"true".equals(param.getAttributeNS(XSI, "nil"))) {
				params.put(param.getLocalName(), param.getTextContent().trim());
			}
		}
		if (text(params, "Matricula").isEmpty() || text(params, "Dispositivo").isEmpty()) {
			fault(exchange, "soap:Client", "Faltan la matrícula o el dispositivo");
			return;
		}
		if (method.equals("conectar")) {
			String token = UUID.randomUUID().toString();
			m_tokens.put(token, System.currentTimeMillis() + TOKEN_MILLIS);
			result(exchange, method, token);
			return;
		}
		Long expira = m_tokens.get(text(params, "Token"));
		if (expira == null || expira < System.currentTimeMillis()) {
			fault(exchange, "soap:Client", "Token de sesión no válido o caducado");
			return;
		}
		double[] position;
		Double regionKm;
		try {
			position = params.containsKey("LatUsuario") && params.containsKey("LongUsuario")
					? new double[] { Double.parseDouble(params.get("LatUsuario")), Double.parseDouble(params.get("LongUsuario")) } : null;
			regionKm = params.containsKey("Region") ? Double.parseDouble(params.get("Region")) * (method.equals("obtenerRadares") ? 1 : 100) : null;
		} catch (NumberFormatException e) {
			fault(exchange, "soap:Client", "Posición o región no numérica");
			return;
		}
		StringBuilder lines = new StringBuilder();
		switch (method) {
		case "obtenerGasolineras":
			gasolineras(lines, params, position, regionKm);
			break;
		case "obtenerRadares":
			for (Map<String, String> row : near(rows("radar.csv"), position, regionKm)) {
				String alias = row.get("alias").isEmpty() ? row.get("carretera") + " pk " + row.get("punto_kilometrico") : row.get("alias");
				line(lines, coord(row.get("location_latitude")), coord(row.get("location_longitude")), row.get("velocidad_maxima"), alias);
			}
			break;
		case "obtenerTalleres":
			talleres(lines, params, position, regionKm);
			break;
		case "obtenerEstacionesITV":
			String tipo = text(params, "TipoEstacion");
			for (Map<String, String> row : near(rows("estaciones_itv.csv"), position, regionKm)) {
				if (tipo.equals("concertada") && !row.get("concertada").equals("si") || tipo.equals("no_concertada") && row.get("concertada").equals("si")) {
					continue;
				}
				line(lines, coord(row.get("location_latitude")), coord(row.get("location_longitude")), row.get("nombre"), row.get("direccion"), row.get("horario"),
						row.get("telefono"), row.get("concertada"), row.get("operativa"), row.get("distancia"));
			}
			break;
		default:
			fault(exchange, "soap:Client", "Método desconocido: " + method);
			return;
		}
		result(exchange, method, lines.toString());
	}

	/** The stations with a price for the fuel, cheapest (or nearest) first, with their price's third. */
	private void gasolineras(StringBuilder lines, Map<String, String> params, double[] position, Double regionKm) throws IOException {
		String columna = "precio_" + text(params, "TipoCombustible").toLowerCase(Locale.ROOT);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : near(rows("gasolineras.csv"), position, regionKm)) {
			if (price(row, columna) != null) {
				rows.add(row);
			}
		}
		if (!text(params, "orden").equals("distancia")) {
			rows.sort(Comparator.comparing(row -> price(row, columna)));
		}
		for (Map<String, String> row : rows) {
			line(lines, coord(row.get("location_latitude")), coord(row.get("location_longitude")), row.get("empresa"), row.get("marca"), row.get("horario"),
					row.get(columna), nivel(price(row, columna), rows, columna), row.get("distancia"));
		}
	}

	/** The workshops doing the type's service, one line for each of their brands, categories and services. */
	private void talleres(StringBuilder lines, Map<String, String> params, double[] position, Double regionKm) throws IOException {
		String tipo = text(params, "TipoTaller");
		String servicio = SERVICIO_DE_TIPO_TALLER.get(tipo);
		for (Map<String, String> row : near(rows("talleres.csv"), position, regionKm)) {
			String[] marcas = row.get("marcas").split("\\|");
			String[] servicios = row.get("servicios").split("\\|");
			String[] categorias = row.get("categorias").split("\\|");
			if (!tipo.isEmpty() && !List.of(servicios).contains(servicio)) {
				continue;
			}
			for (int i = 0; i < Math.max(marcas.length, Math.max(servicios.length, categorias.length)); i++) {
				line(lines, coord(row.get("location_longitude")), coord(row.get("location_latitude")), row.get("nombre"), row.get("telefono"), item(marcas, i),
						item(categorias, i), row.get("direccion"), row.get("distancia"), item(servicios, i));
			}
		}
	}

	private void result(HttpExchange exchange, String method, String text) throws IOException {
		String result = text.isEmpty() ? "<" + method + "Result />" : "<" + method + "Result>" + Http.xml(text) + "</" + method + "Result>";
		Http.answer(exchange, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENVELOPE
				+ "\" xmlns:xsi=\"" + XSI + "\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><" + method + "Response xmlns=\"" + NAMESPACE
				+ "\">" + result + "</" + method + "Response></soap:Body></soap:Envelope>");
	}

	private void fault(HttpExchange exchange, String code, String message) throws IOException {
		Http.answer(exchange, 500, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENVELOPE
				+ "\"><soap:Body><soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + Http.xml(message)
				+ "</faultstring><detail /></soap:Fault></soap:Body></soap:Envelope>");
	}

	/*
	 * **************************************** DETALLE ****************************************
	 */

	private void detalleGasolinera(HttpExchange exchange) throws IOException {
		String id = text(Http.query(exchange), "id");
		List<Map<String, String>> rows = rows("gasolineras.csv");
		for (Map<String, String> row : rows) {
			String lat = coord(row.get("location_latitude"));
			String lng = coord(row.get("location_longitude"));
			if (id.equals(row.get("id")) || id.equals(String.valueOf((long) (lat + "_" + lng).hashCode()))) {
				List<Map<String, String>> vecinas = new ArrayList<Map<String, String>>();
				for (Map<String, String> other : near(rows, new double[] { Double.parseDouble(lat), Double.parseDouble(lng) }, DETALLE_VECINDAD_KM)) {
					if (price(other, "precio_goa") != null) {
						vecinas.add(other);
					}
				}
				Http.answer(exchange, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Gasolinera>\n<nombre>" + row.get("empresa")
						+ "</nombre>\n<importation_id>" + row.get("id") + "</importation_id>\n<precio_g98>" + row.get("precio_g98")
						+ "</precio_g98>\n<precio_goa>" + row.get("precio_goa") + "</precio_goa>\n<precio_ngo>" + row.get("precio_ngo")
						+ "</precio_ngo>\n<latitude>" + lat + "</latitude>\n<longitude>" + lng + "</longitude>\n<nivel_precio>"
						+ nivel(price(row, "precio_goa"), vecinas, "precio_goa") + "</nivel_precio>\n</Gasolinera>\n");
				return;
			}
		}
		Http.answer(exchange, 404, "text/plain; charset=utf-8", "No hay gasolinera con id " + id);
	}

	/*
	 * **************************************** DATA ****************************************
	 */

	private List<Map<String, String>> rows(String file) throws IOException {
		return Places.csv(new File(m_data, file));
	}

	/**
	 * The rows within regionKm of the position, nearest first, each with its "distancia"; all of
	 * them, in file order and without distance, when either is missing.
	 */
	private static List<Map<String, String>> near(List<Map<String, String>> rows, double[] position, Double regionKm) {
		List<Map<String, String>> near = new ArrayList<Map<String, String>>();
		Map<Map<String, String>, Double> km = new HashMap<Map<String, String>, Double>();
		for (Map<String, String> row : rows) {
			Map<String, String> copy = new LinkedHashMap<String, String>(row);
			copy.put("distancia", "");
			if (position != null) {
				double d = Http.km(position[0], position[1], Double.parseDouble(row.get("location_latitude")), Double.parseDouble(row.get("location_longitude")));
				if (regionKm != null && d > regionKm) {
					continue;
				}
				copy.put("distancia", String.format(Locale.ROOT, "%.2f", d));
				km.put(copy, d);
			}
			near.add(copy);
		}
		if (position != null) {
			near.sort(Comparator.comparing(km::get));
		}
		return near;
	}

	private static Double price(Map<String, String> row, String column) {
		String price = row.get(column);
		return price == null || price.isEmpty() ? null : Double.valueOf(price);
	}

	/** bajo, medio or alto: the third of the rows' price range the price falls in. */
	private static String nivel(Double price, List<Map<String, String>> rows, String column) {
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		for (Map<String, String> row : rows) {
			min = Math.min(min, price(row, column));
			max = Math.max(max, price(row, column));
		}
		if (price == null) {
			return "";
		}
		return price <= min + (max - min) / 3 ? "bajo" : price >= max - (max - min) / 3 ? "alto" : "medio";
	}

	private static void line(StringBuilder lines, String... fields) {
		if (lines.length() > 0) {
			lines.append('\n');
		}
		lines.append(String.join("|", fields));
	}

	/**
	 * A coordinate as Java writes the double (40.4203), the text the app hashes into a row's oid,
	 * so that the lists, the detail and the route's points give a place the same oid.
	 */
	private static String coord(String text) {
		return Double.toString(Double.parseDouble(text));
	}

	private static String item(String[] items, int i) {
		return items[i % items.length].trim();
	}

	private static String text(Map<String, String> params, String name) {
		String value = params.get(name);
		return value == null ? "" : value;
	}

	/** The first child element (with that namespace and local name when given). */
	private static Element child(Element parent, String namespace, String name) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && (name == null || name.equals(node.getLocalName()) && namespace.equals(node.getNamespaceURI()))) {
				return (Element) node;
			}
		}
		return null;
	}

	private static Element next(Element element) {
		for (Node node = element.getNextSibling(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				return (Element) node;
			}
		}
		return null;
	}
}
