/*
 * Local replacement of the sync backend (the manifest's BASE_WEBSERVICES_URL,
 * http://sync.fleetservice.example/mdf), speaking the protocol of com.zenmeren.mdf.sync and of
 * codroidaccount.webservices.CODAccountService. Every service is a POST with an XML body:
 *   sync.php              <data lastSync=".."><lastSyncsTable><radar lastSync=".."/></lastSyncsTable></data>:
 *                         the rows changed after the lastSync (the table's own one when given; every
 *                         row without any), as <data syncToken lastsync=now><radar act="..">
 *                         <id>..</id>..</radar>..</data>
 *   partial-sync.php      <data><mdf-sync-filter><module id lastSync/><table name lastSync/>: the
 *                         rows of the modules (INITIAL_LOAD and UPGRADE_SYNC_<new>_<old>, new > old:
 *                         every table) and tables changed after their lastSync; another module or
 *                         table answers <result resultCode="ERROR"/>
 *   last-change-user.php  <response code="SUCCESS" lastChange="newest change" currentTimestamp="now"/>
 *   ack.php               OK for a syncToken this server gave and not yet acknowledged, else ERROR
 *   auth.php              <auth username password="md5">: <response login="OK" id deviceid/>
 *   timestamp.php         <response code="SUCCESS" timestamp="now"/>
 *   upload.php            multipart (file, idfields, idvalues, tablename, pathfield): keeps the file
 *                         for this run and answers its URL, which a GET then serves
 *   coaf-login            <request username|email password>: <response><result code="OK"/>
 *                         <field name="..">..</field>..</response> with the user's row, or
 *                         USER_INVALID / PASSWORD_INVALID; coaf-recover-password checks the user;
 *                         the other coaf-* services answer ERROR
 * A request naming a user (user, userName, password = MD5 hex) that doesn't match user.csv gets
 * AUTH_ERROR (sync, partial sync, last change, timestamp) or ERROR (ack); a request without one is
 * not checked, as the app sends none. GET of an image URL named in the data answers a small image of
 * one plain colour; a camera's URL (…?t=#TIMESTAMP_MILIS#) needs the moment filled in as t=<ms>.
 * Data: stubs/data/<sql table>.csv, a header of the table's sync column names plus "changed" (Unix
 * seconds) and an optional "status" (D = deleted); each row goes out with status and fechamod =
 * changed (and fechabaja for a deleted one); user.csv's password (MD5 hex) is only checked, never
 * sent. The files are read again on every request.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SyncBackend implements HttpHandler {

	private static final String CONTEXT = "/mdf/";
	private static final String BASE_URL = "http://sync.fleetservice.example/mdf/";
	/** The tables served, parents before the tables that point at them. */
	private static final String[] TABLAS = { "app_info", "user", "marca_vehiculo", "taller_categoria_info", "tipo_punto_recarga",
			"tipo_enchufe", "punto_recarga", "punto_recarga_tipo_enchufe", "radar", "camara" };
	private static final Pattern UPGRADE_SYNC = Pattern.compile("UPGRADE_SYNC_(\\d+)_(\\d+)");
	/** Columns of the data files that don't go out as they are (a user's password hash never does). */
	private static final Set<String> CAMPOS_PRIVADOS = Set.of("password", "changed", "status");

	private final File m_data;
	private final Set<String> m_syncTokens = ConcurrentHashMap.newKeySet();
	private final Map<String, byte[]> m_ficheros = new ConcurrentHashMap<String, byte[]>();
	private final AtomicLong m_deviceIds = new AtomicLong();

	public SyncBackend(File data) {
		m_data = data;
	}

	public void handle(HttpExchange exchange) throws IOException {
		String servicio = exchange.getRequestURI().getPath().substring(CONTEXT.length());
		if (exchange.getRequestMethod().equals("GET")) {
			fichero(exchange, servicio);
			return;
		}
		if (servicio.equals("upload.php")) {
			upload(exchange);
			return;
		}
		Element peticion;
		try {
			peticion = xml(Http.body(exchange));
		} catch (Exception e) {
			peticion = null;
		}
		long ahora = System.currentTimeMillis() / 1000;
		switch (servicio) {
			case "sync.php":
				sync(exchange, peticion, ahora);
				break;
			case "partial-sync.php":
				partialSync(exchange, peticion, ahora);
				break;
			case "last-change-user.php":
				lastChange(exchange, peticion, ahora);
				break;
			case "ack.php":
				boolean ok = peticion != null && peticion.getTagName().equals("ack") && autorizado(peticion)
						&& m_syncTokens.remove(peticion.getAttribute("syncToken"));
				Http.answer(exchange, 200, "text/plain", ok ? "OK" : "ERROR");
				break;
			case "auth.php":
				auth(exchange, peticion);
				break;
			case "timestamp.php":
				if (peticion == null || !peticion.getTagName().equals("timestamp")) {
					respuesta(exchange, "<response code=\"ERROR\" message=\"Petición no válida\"/>");
				} else if (!autorizado(peticion)) {
					respuesta(exchange, "<response code=\"AUTH_ERROR\" message=\"Usuario o contraseña incorrectos\"/>");
				} else {
					respuesta(exchange, "<response code=\"SUCCESS\" timestamp=\"" + ahora + "\"/>");
				}
				break;
			case "coaf-login":
			case "coaf-recover-password":
				cuenta(exchange, servicio, peticion);
				break;
			default:
				if (servicio.startsWith("coaf-")) {
					respuesta(exchange, "<response><result code=\"ERROR\" message=\"Operación no disponible\"/></response>");
				} else {
					Http.answer(exchange, 404, "text/plain", "no such service: " + servicio);
				}
		}
	}

	/*
	 * Sync
	 */

	private void sync(HttpExchange exchange, Element peticion, long ahora) throws IOException {
		if (peticion == null || !peticion.getTagName().equals("data")) {
			respuesta(exchange, "<result resultCode=\"ERROR\"/>");
			return;
		}
		if (!autorizado(peticion)) {
			respuesta(exchange, "<result resultCode=\"AUTH_ERROR\"/>");
			return;
		}
		Long lastSync = numero(peticion.getAttribute("lastSync"));
		Map<String, Long> desde = new LinkedHashMap<String, Long>();
		for (String tabla : TABLAS) {
			desde.put(tabla, lastSync);
		}
		for (Element hijo : hijos(peticion)) {
			if (hijo.getTagName().equals("lastSyncsTable")) {
				for (Element tabla : hijos(hijo)) {
					if (desde.containsKey(tabla.getTagName())) {
						desde.put(tabla.getTagName(), numero(tabla.getAttribute("lastSync")));
					}
				}
			} else if (!hijo.getTagName().equals("mdf-sync-params")) {
				// A row sent by the device: every table here is read-only.
				respuesta(exchange, "<result resultCode=\"ERROR\"/>");
				return;
			}
		}
		respuesta(exchange, cambios(desde, ahora));
	}

	private void partialSync(HttpExchange exchange, Element peticion, long ahora) throws IOException {
		if (peticion == null || !peticion.getTagName().equals("data")) {
			respuesta(exchange, "<result resultCode=\"ERROR\"/>");
			return;
		}
		if (!autorizado(peticion)) {
			respuesta(exchange, "<result resultCode=\"AUTH_ERROR\"/>");
			return;
		}
		Map<String, Long> desde = new LinkedHashMap<String, Long>();
		for (Element filtro : hijos(peticion)) {
			if (!filtro.getTagName().equals("mdf-sync-filter")) {
				continue;
			}
			for (Element hijo : hijos(filtro)) {
				Long valor = numero(hijo.getAttribute("lastSync"));
				long lastSync = valor == null ? 0 : valor;
				List<String> tablas = new ArrayList<String>();
				if (hijo.getTagName().equals("module")) {
					String modulo = hijo.getAttribute("id");
					Matcher upgrade = UPGRADE_SYNC.matcher(modulo);
					if (modulo.equals("INITIAL_LOAD") || (upgrade.matches() && Long.parseLong(upgrade.group(1)) > Long.parseLong(upgrade.group(2)))) {
						tablas = List.of(TABLAS);
					}
				} else if (hijo.getTagName().equals("table") && List.of(TABLAS).contains(hijo.getAttribute("name"))) {
					tablas = List.of(hijo.getAttribute("name"));
				} else if (hijo.getTagName().equals("mdf-sync-params")) {
					continue;
				}
				if (tablas.isEmpty()) {
					// A module or table this server doesn't know
					respuesta(exchange, "<result resultCode=\"ERROR\"/>");
					return;
				}
				for (String tabla : tablas) {
					if (!desde.containsKey(tabla) || desde.get(tabla) > lastSync) {
						desde.put(tabla, lastSync);
					}
				}
			}
		}
		// Parents first, as TABLAS orders them: the partial sync keeps the foreign keys checked.
		Map<String, Long> ordenadas = new LinkedHashMap<String, Long>();
		for (String tabla : TABLAS) {
			if (desde.containsKey(tabla)) {
				ordenadas.put(tabla, desde.get(tabla));
			}
		}
		respuesta(exchange, cambios(ordenadas, ahora));
	}

	/**
	 * The rows of the tables changed after each one's lastSync (all of them for a null one), with a
	 * new syncToken for ack.php and lastsync = now.
	 */
	private String cambios(Map<String, Long> desde, long ahora) throws IOException {
		String token = UUID.randomUUID().toString();
		m_syncTokens.add(token);
		StringBuilder xml = new StringBuilder("<data syncToken=\"" + token + "\" lastsync=\"" + ahora + "\">");
		for (Map.Entry<String, Long> tabla : desde.entrySet()) {
			for (Map<String, String> fila : filas(tabla.getKey())) {
				long cambio = Long.parseLong(fila.get("changed"));
				if (tabla.getValue() != null && cambio <= tabla.getValue()) {
					continue;
				}
				boolean borrada = "D".equals(fila.get("status"));
				String act = borrada ? "delete" : tabla.getValue() == null ? "insert" : "update";
				xml.append('<').append(tabla.getKey()).append(" act=\"").append(act).append("\">");
				for (Map.Entry<String, String> campo : fila.entrySet()) {
					if (!CAMPOS_PRIVADOS.contains(campo.getKey()) && !campo.getValue().isEmpty()) {
						elemento(xml, campo.getKey(), campo.getValue());
					}
				}
				elemento(xml, "status", borrada ? "D" : "A");
				elemento(xml, "fechamod", String.valueOf(cambio));
				if (borrada) {
					elemento(xml, "fechabaja", String.valueOf(cambio));
				}
				xml.append("</").append(tabla.getKey()).append('>');
			}
		}
		return xml.append("</data>").toString();
	}

	private void lastChange(HttpExchange exchange, Element peticion, long ahora) throws IOException {
		if (peticion == null || !peticion.getTagName().equals("lastChange")) {
			respuesta(exchange, "<response code=\"ERROR\" message=\"Petición no válida\"/>");
			return;
		}
		if (!autorizado(peticion)) {
			respuesta(exchange, "<response code=\"AUTH_ERROR\"/>");
			return;
		}
		long ultimo = 0;
		for (String tabla : TABLAS) {
			for (Map<String, String> fila : filas(tabla)) {
				ultimo = Math.max(ultimo, Long.parseLong(fila.get("changed")));
			}
		}
		respuesta(exchange, "<response code=\"SUCCESS\" lastChange=\"" + ultimo + "\" currentTimestamp=\"" + ahora + "\"/>");
	}

	/*
	 * Users
	 */

	/**
	 * True when the request names no user, or names one of user.csv (by id "user" or "userName")
	 * with its password (MD5 hex).
	 */
	private boolean autorizado(Element peticion) throws IOException {
		String id = peticion.getAttribute("user");
		String nombre = peticion.getAttribute("userName");
		String password = peticion.getAttribute("password");
		if (id.isEmpty() && nombre.isEmpty() && password.isEmpty()) {
			return true;
		}
		for (Map<String, String> usuario : filas("user")) {
			if ((id.isEmpty() || id.equals(usuario.get("id"))) && (nombre.isEmpty() || nombre.equals(usuario.get("username")))) {
				return password.equalsIgnoreCase(usuario.get("password"));
			}
		}
		return false;
	}

	private Map<String, String> usuario(String nombre) throws IOException {
		for (Map<String, String> usuario : filas("user")) {
			if (!nombre.isEmpty() && (nombre.equals(usuario.get("username")) || nombre.equalsIgnoreCase(usuario.get("email")))) {
				return usuario;
			}
		}
		return null;
	}

	private void auth(HttpExchange exchange, Element peticion) throws IOException {
		Map<String, String> usuario = peticion == null ? null : usuario(peticion.getAttribute("username"));
		if (usuario == null || "D".equals(usuario.get("status")) || !peticion.getAttribute("password").equalsIgnoreCase(usuario.get("password"))) {
			respuesta(exchange, "<response login=\"Usuario o contraseña incorrectos\"/>");
		} else {
			respuesta(exchange, "<response login=\"OK\" id=\"" + usuario.get("id") + "\" deviceid=\"" + m_deviceIds.incrementAndGet() + "\"/>");
		}
	}

	/** CODAccount: sign-in (the user's row as fields) and the password reminder. */
	private void cuenta(HttpExchange exchange, String servicio, Element peticion) throws IOException {
		Map<String, String> usuario = null;
		if (peticion != null && peticion.getTagName().equals("request")) {
			usuario = usuario(peticion.getAttribute("username"));
			if (usuario == null) {
				usuario = usuario(peticion.getAttribute("email"));
			}
		}
		StringBuilder xml = new StringBuilder("<response>");
		if (usuario == null) {
			xml.append("<result code=\"USER_INVALID\" message=\"Usuario no registrado\"/>");
		} else if ("D".equals(usuario.get("status"))) {
			xml.append("<result code=\"USER_DELETED\" message=\"Usuario dado de baja\"/>");
		} else if (servicio.equals("coaf-login") && !peticion.getAttribute("password").equalsIgnoreCase(usuario.get("password"))) {
			xml.append("<result code=\"PASSWORD_INVALID\" message=\"Contraseña incorrecta\"/>");
		} else {
			xml.append("<result code=\"OK\"/>");
			if (servicio.equals("coaf-login")) {
				for (Map.Entry<String, String> campo : usuario.entrySet()) {
					if (!CAMPOS_PRIVADOS.contains(campo.getKey()) && !campo.getValue().isEmpty()) {
						xml.append("<field name=\"").append(campo.getKey()).append("\">").append(Http.xml(campo.getValue())).append("</field>");
					}
				}
			}
		}
		respuesta(exchange, xml.append("</response>").toString());
	}

	/*
	 * Files
	 */

	/** Keeps the uploaded file for this run and answers the URL it is served at. */
	private void upload(HttpExchange exchange) throws IOException {
		String tipo = exchange.getRequestHeaders().getFirst("Content-Type");
		int limite = tipo == null ? -1 : tipo.indexOf("boundary=");
		if (limite < 0) {
			Http.answer(exchange, 200, "text/plain", "ERROR");
			return;
		}
		byte[] cuerpo = exchange.getRequestBody().readAllBytes();
		String separador = "--" + tipo.substring(limite + 9).replace("\"", "");
		// ISO-8859-1 keeps one char per byte, so the file part is cut out unchanged.
		String texto = new String(cuerpo, StandardCharsets.ISO_8859_1);
		Map<String, String> campos = new LinkedHashMap<String, String>();
		String nombreFichero = null;
		byte[] fichero = null;
		for (String parte : texto.split(Pattern.quote(separador))) {
			int finCabecera = parte.indexOf("\r\n\r\n");
			Matcher nombre = Pattern.compile("name=\"([^\"]*)\"").matcher(parte);
			if (finCabecera < 0 || !nombre.find()) {
				continue;
			}
			String valor = parte.substring(finCabecera + 4, Math.max(finCabecera + 4, parte.length() - 2));
			if (nombre.group(1).equals("file")) {
				Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(parte);
				nombreFichero = filename.find() ? filename.group(1) : "fichero";
				fichero = valor.getBytes(StandardCharsets.ISO_8859_1);
			} else {
				campos.merge(nombre.group(1), valor, (a, b) -> a + "_" + b);
			}
		}
		if (fichero == null || campos.get("tablename") == null || campos.get("idvalues") == null || campos.get("pathfield") == null) {
			Http.answer(exchange, 200, "text/plain", "ERROR");
			return;
		}
		String ruta = "files/" + campos.get("tablename") + "/" + campos.get("idvalues") + "/" + campos.get("pathfield") + "/" + nombreFichero;
		m_ficheros.put(ruta, fichero);
		Http.answer(exchange, 200, "text/plain", BASE_URL + ruta);
	}

	/** An uploaded file, or a plain image for an image URL the data names. */
	private void fichero(HttpExchange exchange, String ruta) throws IOException {
		byte[] fichero = m_ficheros.get(ruta);
		if (fichero != null) {
			Http.answer(exchange, 200, "application/octet-stream", fichero);
			return;
		}
		String url = BASE_URL + ruta;
		for (String[] columna : new String[][] { { "camara", "url" }, { "taller_categoria_info", "icon" }, { "user", "icon" } }) {
			for (Map<String, String> fila : filas(columna[0])) {
				String dato = fila.get(columna[1]);
				// A camera's URL asks for the image of a moment, ?t=<milliseconds>, which the app fills in
				String consulta = exchange.getRequestURI().getRawQuery();
				if (dato != null && url.equals(dato.replaceFirst("\\?.*", ""))
						&& (!dato.contains("#TIMESTAMP_MILIS#") || (consulta != null && consulta.matches("t=\\d+")))) {
					String formato = ruta.endsWith(".png") ? "png" : "jpg";
					BufferedImage imagen = new BufferedImage(formato.equals("png") ? 64 : 320, formato.equals("png") ? 64 : 240, BufferedImage.TYPE_INT_RGB);
					Color color = new Color(url.hashCode() & 0x7f7f7f);
					for (int x = 0; x < imagen.getWidth(); x++) {
						for (int y = 0; y < imagen.getHeight(); y++) {
							imagen.setRGB(x, y, color.getRGB());
						}
					}
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					ImageIO.write(imagen, formato, out);
					Http.answer(exchange, 200, "image/" + (formato.equals("png") ? "png" : "jpeg"), out.toByteArray());
					return;
				}
			}
		}
		Http.answer(exchange, 404, "text/plain", "no such file: " + ruta);
	}

	/*
	 * Helpers
	 */

	/** The rows of stubs/data/<tabla>.csv (none without the file), keyed by the header's names. */
	private List<Map<String, String>> filas(String tabla) throws IOException {
		List<Map<String, String>> filas = new ArrayList<Map<String, String>>();
		File fichero = new File(m_data, tabla + ".csv");
		if (!fichero.exists()) {
			return filas;
		}
		List<String> lineas = Files.readAllLines(fichero.toPath(), StandardCharsets.UTF_8);
		List<String> cabecera = celdas(lineas.get(0));
		for (String linea : lineas.subList(1, lineas.size())) {
			if (linea.trim().isEmpty()) {
				continue;
			}
			List<String> celdas = celdas(linea);
			Map<String, String> fila = new LinkedHashMap<String, String>();
			for (int i = 0; i < cabecera.size(); i++) {
				fila.put(cabecera.get(i), i < celdas.size() ? celdas.get(i) : "");
			}
			filas.add(fila);
		}
		return filas;
	}

	/** The cells of a CSV line: commas separate, double quotes enclose, "" is one quote. */
	private static List<String> celdas(String linea) {
		List<String> celdas = new ArrayList<String>();
		StringBuilder celda = new StringBuilder();
		boolean entreComillas = false;
		for (int i = 0; i < linea.length(); i++) {
			char c = linea.charAt(i);
			if (entreComillas && c == '"' && i + 1 < linea.length() && linea.charAt(i + 1) == '"') {
				celda.append('"');
				i++;
			} else if (c == '"') {
				entreComillas = !entreComillas;
			} else if (c == ',' && !entreComillas) {
				celdas.add(celda.toString());
				celda.setLength(0);
			} else {
				celda.append(c);
			}
		}
		celdas.add(celda.toString());
		return celdas;
	}

	private static Element xml(String body) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setExpandEntityReferences(false);
		Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body.trim().getBytes(StandardCharsets.UTF_8)));
		return document.getDocumentElement();
	}

	private static List<Element> hijos(Element padre) {
		List<Element> hijos = new ArrayList<Element>();
		for (Node hijo = padre.getFirstChild(); hijo != null; hijo = hijo.getNextSibling()) {
			if (hijo instanceof Element) {
				hijos.add((Element) hijo);
			}
		}
		return hijos;
	}

	private static Long numero(String texto) {
		try {
			return texto == null || texto.isEmpty() ? null : Long.valueOf(texto.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static void elemento(StringBuilder xml, String nombre, String valor) {
		xml.append('<').append(nombre).append('>').append(Http.xml(valor)).append("</").append(nombre).append('>');
	}

	private static void respuesta(HttpExchange exchange, String xml) throws IOException {
		Http.answer(exchange, 200, "text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml);
	}
}
