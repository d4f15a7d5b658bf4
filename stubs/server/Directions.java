/*
 * Local replacement of the route (directions) service, GET /webservice.php/directions on
 * routes.example and routes-service.example. It answers a KML Document built from the request:
 *   origin, destination   "lat,lng" (required)
 *   electricmode          true: an electric car; currentAutonomy and maxAutonomy (km) then give
 *                         the recharge stops, told in the message and added to the time
 *   fueltype              goa | g95 | g98 (default goa): the fuel the savings are weighed against
 *                         and whose price the fuel stations show
 *   avoidtolls            true: a route that bends round the toll motorways, longer and slower
 *   searchradio           metres from the line within which points are given (default 5000)
 *   chargepoints, blackspot, cameras, radars, parkings, leisure, garages
 *                         the layers, each given unless "false": charging points (electric) or fuel
 *                         stations, incidents, traffic cameras, radars, parkings, leisure places,
 *                         workshops
 * The Document has the line's and the layers' Styles (icons served at <context>/icono/<kind>.png),
 * an ExtendedData with distanceMeters, timeInSeconds, co2Savings and priceSavings (kg and euros
 * saved by an electric car against a combustion one) and, for electric routes, message; then one
 * Folder with the route's LineString and one per layer with its points, in route order, whose ids
 * "<kind>-<id>" name the kind and the record as the app's KMLParser reads them.
 * Data: stubs/data/punto_recarga.csv, camara.csv, radar.csv, marca_vehiculo.csv (the sync backend's),
 * gasolineras.csv and talleres.csv (the SOAP service's), places.csv (the parkings and leisure places
 * of Places) and incidencias.csv (id, nombre, location_latitude, location_longitude).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Directions implements HttpHandler {

	private static final String CONTEXT = "/webservice.php/directions";
	private static final String ICONS = "/icono/";
	/** The line's colour, aabbggrr as KML writes it; green reads the same in either byte order. */
	private static final String ROUTE_COLOR = "ff00b400";
	private static final double DEFAULT_SEARCH_RADIUS_M = 5000;
	/** Route speeds in km/h: towns at each end, motorways with tolls, roads avoiding them. */
	private static final double URBAN_KMH = 30, URBAN_KM = 3, TOLL_KMH = 100, FREE_KMH = 85;
	/** A detour round the tolls bulges sideways by this share of the straight distance. */
	private static final double TOLL_DETOUR = 0.1;
	private static final double SEGMENT_KM = 2;
	private static final int MAX_SEGMENTS = 200;
	/** Combustion car: litres/100 km and kg of CO2 a litre, diesel and petrol. */
	private static final double DIESEL_L_100KM = 5.5, PETROL_L_100KM = 6.5, DIESEL_CO2_KG_L = 2.65, PETROL_CO2_KG_L = 2.35;
	/** Electric car: kWh/km, euros a kWh and kg of CO2 a kWh of the grid. */
	private static final double EV_KWH_KM = 0.17, EV_EUR_KWH = 0.20, EV_CO2_KG_KWH = 0.15;
	private static final double RECHARGE_SECONDS = 30 * 60;
	/** Fuel prices (euros a litre) when no fuel station gives one. */
	private static final double DIESEL_EUR_L = 1.45, G95_EUR_L = 1.55, G98_EUR_L = 1.70;

	private final File m_data;

	public Directions(File data) {
		m_data = data;
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith(CONTEXT + ICONS) && path.endsWith(".png")) {
			icon(exchange, path.substring((CONTEXT + ICONS).length(), path.length() - ".png".length()));
			return;
		}
		Map<String, String> params = Http.query(exchange);
		double[] origin = Places.latLng(params.get("origin"));
		double[] destination = Places.latLng(params.get("destination"));
		if (origin == null || destination == null) {
			Http.answer(exchange, 400, "text/plain", "origin and destination (lat,lng) are required");
			return;
		}
		boolean electric = "true".equals(params.get("electricmode"));
		boolean avoidTolls = "true".equals(params.get("avoidtolls"));
		String fuel = params.getOrDefault("fueltype", "goa").toLowerCase(Locale.ROOT);
		double radiusKm = number(params.get("searchradio"), DEFAULT_SEARCH_RADIUS_M) / 1000;

		Route route = new Route(origin, destination, avoidTolls);
		double km = route.m_km;
		double seconds = Math.min(km, 2 * URBAN_KM) / URBAN_KMH * 3600
				+ Math.max(0, km - 2 * URBAN_KM) / (avoidTolls ? FREE_KMH : TOLL_KMH) * 3600;

		// the layers near the line
		String host = exchange.getRequestHeaders().getFirst("Host");
		String iconBase = "http://" + host + CONTEXT + ICONS;
		StringBuilder styles = new StringBuilder();
		StringBuilder folders = new StringBuilder();
		List<Map<String, String>> gasolineras = rows("gasolineras.csv");
		double fuelPrice = averagePrice(gasolineras, fuel);
		if (layer(params, "chargepoints")) {
			if (electric) {
				folder(folders, styles, iconBase, "Puntos de recarga", "recarga", route.near(rows("punto_recarga.csv"), radiusKm), "id", "nombre", null);
			} else {
				// the stations that sell the fuel
				List<Map<String, String>> conCombustible = new ArrayList<Map<String, String>>();
				for (Map<String, String> row : gasolineras) {
					if (price(row, fuel) != null) {
						conCombustible.add(row);
					}
				}
				folder(folders, styles, null, "Gasolineras", "gasolinera", route.near(conCombustible, radiusKm), "id", "empresa", fuel);
			}
		}
		if (layer(params, "blackspot")) {
			folder(folders, styles, iconBase, "Incidencias", "incidencia", route.near(rows("incidencias.csv"), radiusKm), "id", "nombre", null);
		}
		if (layer(params, "cameras")) {
			folder(folders, styles, iconBase, "Cámaras", "camara", route.near(rows("camara.csv"), radiusKm), "id", "alias", null);
		}
		if (layer(params, "radars")) {
			folder(folders, styles, iconBase, "Radares", "radar", route.near(rows("radar.csv"), radiusKm), "id", "alias", null);
		}
		List<Map<String, String>> parkings = new ArrayList<Map<String, String>>();
		List<Map<String, String>> ocio = new ArrayList<Map<String, String>>();
		for (Map<String, String> place : rows("places.csv")) {
			place.put("location_latitude", place.get("lat"));
			place.put("location_longitude", place.get("lng"));
			(("|" + place.get("types") + "|").contains("|parking|") ? parkings : ocio).add(place);
		}
		if (layer(params, "parkings")) {
			folder(folders, styles, iconBase, "Parkings", "parking", route.near(parkings, radiusKm), "reference", "name", null);
		}
		if (layer(params, "leisure")) {
			folder(folders, styles, iconBase, "Ocio", "ocio", route.near(ocio, radiusKm), "reference", "name", null);
		}
		if (layer(params, "garages")) {
			// the brands by their ids in the sync backend's marca_vehiculo
			Map<String, String> marcas = new HashMap<String, String>();
			for (Map<String, String> marca : rows("marca_vehiculo.csv")) {
				marcas.put(marca.get("nombre_marca").toLowerCase(Locale.ROOT), marca.get("id"));
			}
			List<Map<String, String>> talleres = route.near(rows("talleres.csv"), radiusKm);
			for (Map<String, String> taller : talleres) {
				StringBuilder ids = new StringBuilder();
				for (String marca : taller.getOrDefault("marcas", "").split("\\|")) {
					String id = marcas.get(marca.trim().toLowerCase(Locale.ROOT));
					if (id != null) {
						ids.append(ids.length() > 0 ? "|" : "").append(id);
					}
				}
				taller.put("marcas", ids.toString());
			}
			folder(folders, styles, null, "Talleres", "garage", talleres, "id", "nombre", null);
		}

		// totals: an electric car against a combustion one burning the asked fuel
		boolean diesel = fuel.equals("goa");
		double litres = km * (diesel ? DIESEL_L_100KM : PETROL_L_100KM) / 100;
		double kwh = km * EV_KWH_KM;
		double co2Savings = litres * (diesel ? DIESEL_CO2_KG_L : PETROL_CO2_KG_L) - kwh * EV_CO2_KG_KWH;
		double priceSavings = litres * fuelPrice - kwh * EV_EUR_KWH;
		String message = null;
		if (electric) {
			Double current = number(params.get("currentAutonomy"), null);
			Double max = number(params.get("maxAutonomy"), current);
			current = current == null ? max : current;
			if (current == null || current <= 0) {
				message = "Indica la autonomía de tu vehículo para saber dónde recargar.";
			} else if (km <= current) {
				message = String.format(Locale.ROOT, "Tu autonomía actual (%d km) basta para esta ruta de %d km: llegarás con unos %d km.",
						Math.round(current), Math.round(km), Math.round(current - km));
			} else {
				int stops = (int) Math.ceil((km - current) / Math.max(max, current));
				seconds += stops * RECHARGE_SECONDS;
				message = String.format(Locale.ROOT, "Con tu autonomía actual (%d km) tendrás que recargar %d %s en esta ruta de %d km, la primera antes del km %d. Los puntos de recarga cerca de la ruta están en el mapa.",
						Math.round(current), stops, stops == 1 ? "vez" : "veces", Math.round(km), Math.round(current));
			}
		}

		StringBuilder kml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		kml.append("<kml xmlns=\"http://www.opengis.net/kml/2.2\">\n<Document>\n<name>Ruta</name>\n");
		kml.append("<Style id=\"estiloRuta\"><LineStyle><color>").append(ROUTE_COLOR).append("</color><width>6</width></LineStyle></Style>\n");
		kml.append(styles);
		kml.append("<ExtendedData>\n");
		data(kml, "distanceMeters", String.valueOf(Math.round(km * 1000)));
		data(kml, "timeInSeconds", String.valueOf(Math.round(seconds)));
		data(kml, "co2Savings", String.format(Locale.ROOT, "%.2f", Math.max(0, co2Savings)));
		data(kml, "priceSavings", String.format(Locale.ROOT, "%.2f", Math.max(0, priceSavings)));
		if (message != null) {
			data(kml, "message", message);
		}
		kml.append("</ExtendedData>\n");
		// the line on one text line: the app joins the answer's lines without separators
		kml.append("<Folder><name>Ruta</name><Placemark id=\"ruta\"><name>Ruta</name><styleUrl>#estiloRuta</styleUrl><LineString><tessellate>1</tessellate><coordinates>");
		for (int i = 0; i < route.m_points.size(); i++) {
			double[] point = route.m_points.get(i);
			kml.append(i > 0 ? " " : "").append(coordinates(point[0], point[1]));
		}
		kml.append("</coordinates></LineString></Placemark></Folder>\n");
		kml.append(folders);
		kml.append("</Document>\n</kml>\n");
		Http.answer(exchange, 200, "application/vnd.google-earth.kml+xml; charset=UTF-8", kml.toString());
	}

	/**
	 * A Folder of Placemarks "<kind>-<row id>" (none when no row is near); for a kind with an icon
	 * base, its IconStyle too; for fuel stations, the fuel's price and price level as ExtendedData;
	 * for workshops, their phone, address, brands, services and categories.
	 */
	private static void folder(StringBuilder folders, StringBuilder styles, String iconBase, String name, String kind,
			List<Map<String, String>> rows, String idColumn, String nameColumn, String fuel) {
		if (rows.isEmpty()) {
			return;
		}
		if (iconBase != null) {
			styles.append("<Style id=\"icono_").append(kind).append("\"><IconStyle><Icon><href>").append(Http.xml(iconBase + kind + ".png"))
					.append("</href></Icon></IconStyle></Style>\n");
		}
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		if (fuel != null) {
			for (Map<String, String> row : rows) {
				Double price = price(row, fuel);
				if (price != null) {
					min = Math.min(min, price);
					max = Math.max(max, price);
				}
			}
		}
		folders.append("<Folder><name>").append(Http.xml(name)).append("</name>\n");
		for (Map<String, String> row : rows) {
			folders.append("<Placemark id=\"").append(Http.xml(kind + "-" + row.get(idColumn))).append("\"><name>").append(Http.xml(row.get(nameColumn))).append("</name>");
			if (iconBase != null) {
				folders.append("<styleUrl>#icono_").append(kind).append("</styleUrl>");
			}
			StringBuilder extended = new StringBuilder();
			if (fuel != null && price(row, fuel) != null) {
				double price = price(row, fuel);
				// the station's price in the thirds of the prices near the route
				String level = price <= min + (max - min) / 3 ? "bajo" : price >= max - (max - min) / 3 ? "alto" : "medio";
				data(extended, "price", String.format(Locale.ROOT, "%.3f", price));
				data(extended, "price_level", level);
			}
			if (kind.equals("garage")) {
				for (String column : new String[] { "telefono", "direccion" }) {
					if (row.containsKey(column) && !row.get(column).isEmpty()) {
						data(extended, column, row.get(column));
					}
				}
				for (String[] list : new String[][] { { "marcas", "marca" }, { "servicios", "tipoServicio" }, { "categorias", "tipoCategoria" } }) {
					if (row.containsKey(list[0])) {
						for (String value : row.get(list[0]).split("\\|")) {
							if (!value.trim().isEmpty()) {
								data(extended, list[1], value.trim());
							}
						}
					}
				}
			}
			if (extended.length() > 0) {
				folders.append("<ExtendedData>").append(extended).append("</ExtendedData>");
			}
			folders.append("<Point><coordinates>").append(coordinates(latitude(row), longitude(row))).append("</coordinates></Point></Placemark>\n");
		}
		folders.append("</Folder>\n");
	}

	/** A layer is given unless the request says "false". */
	private static boolean layer(Map<String, String> params, String name) {
		return !"false".equals(params.get(name));
	}

	private static void data(StringBuilder sb, String name, String value) {
		sb.append("<Data name=\"").append(Http.xml(name)).append("\"><value>").append(Http.xml(value)).append("</value></Data>");
	}

	/** KML's "lng,lat,0". */
	private static String coordinates(double lat, double lng) {
		return Double.toString(lng) + "," + Double.toString(lat) + ",0";
	}

	/** The data file's rows, leaving out those deleted (status D) or inactive (activo false). */
	private List<Map<String, String>> rows(String file) throws IOException {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : Places.csv(new File(m_data, file))) {
			if (!"D".equals(row.get("status")) && !"false".equals(row.get("activo"))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The price of a fuel at a station (column precio_<fuel>), or null when it does not sell it. */
	private static Double price(Map<String, String> row, String fuel) {
		return number(row.get("precio_" + fuel), null);
	}

	private static double averagePrice(List<Map<String, String>> gasolineras, String fuel) {
		double sum = 0;
		int count = 0;
		for (Map<String, String> row : gasolineras) {
			Double price = price(row, fuel);
			if (price != null) {
				sum += price;
				count++;
			}
		}
		if (count > 0) {
			return sum / count;
		}
		return fuel.equals("g98") ? G98_EUR_L : fuel.equals("g95") ? G95_EUR_L : DIESEL_EUR_L;
	}

	private static Double number(String text, Double fallback) {
		try {
			return text == null || text.trim().isEmpty() ? fallback : Double.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static double latitude(Map<String, String> row) {
		return Double.parseDouble(row.get("location_latitude"));
	}

	private static double longitude(Map<String, String> row) {
		return Double.parseDouble(row.get("location_longitude"));
	}

	/** A square icon in the kind's colour. */
	private static void icon(HttpExchange exchange, String kind) throws IOException {
		int color;
		switch (kind) {
			case "recarga":
				color = 0x2e9e3f;
				break;
			case "incidencia":
				color = 0xe8731a;
				break;
			case "camara":
				color = 0x2f6fd0;
				break;
			case "radar":
				color = 0xd0302f;
				break;
			case "parking":
				color = 0x1d3f8f;
				break;
			case "ocio":
				color = 0x8e44ad;
				break;
			default:
				Http.answer(exchange, 404, "text/plain", "no such icon");
				return;
		}
		Http.answer(exchange, 200, "image/png", Places.png(32, 32, color));
	}

	/**
	 * The line from origin to destination: points about every 2 km on the straight way, or on a
	 * bow to one side of it when avoiding tolls; its length in km; and how far points lie from it.
	 */
	private static class Route {

		final List<double[]> m_points = new ArrayList<double[]>();
		final double m_km;
		/** km per degree of longitude at the route's latitude. */
		private final double m_kmLng;

		Route(double[] origin, double[] destination, boolean avoidTolls) {
			m_kmLng = 111.32 * Math.cos(Math.toRadians((origin[0] + destination[0]) / 2));
			double straight = Http.km(origin[0], origin[1], destination[0], destination[1]);
			int segments = (int) Math.max(1, Math.min(MAX_SEGMENTS, Math.ceil(straight / SEGMENT_KM)));
			// the unit vector to the left of the way, in km
			double dx = (destination[1] - origin[1]) * m_kmLng;
			double dy = (destination[0] - origin[0]) * 110.574;
			double length = Math.max(Math.hypot(dx, dy), 1e-9);
			double bow = avoidTolls ? TOLL_DETOUR * straight : 0;
			double km = 0;
			for (int i = 0; i <= segments; i++) {
				double t = (double) i / segments;
				double side = bow * Math.sin(Math.PI * t);
				double lat = origin[0] + t * (destination[0] - origin[0]) + side * dx / length / 110.574;
				double lng = origin[1] + t * (destination[1] - origin[1]) - side * dy / length / m_kmLng;
				double[] point = { Math.round(lat * 1e6) / 1e6, Math.round(lng * 1e6) / 1e6 };
				if (!m_points.isEmpty()) {
					double[] last = m_points.get(m_points.size() - 1);
					km += Http.km(last[0], last[1], point[0], point[1]);
				}
				m_points.add(point);
			}
			m_km = km;
		}

		/** The rows within radiusKm of the line, in the order met along it. */
		List<Map<String, String>> near(List<Map<String, String>> rows, double radiusKm) {
			List<Map<String, String>> near = new ArrayList<Map<String, String>>();
			List<Double> along = new ArrayList<Double>();
			for (Map<String, String> row : rows) {
				double[] position = position(latitude(row), longitude(row));
				if (position[0] <= radiusKm) {
					near.add(row);
					along.add(position[1]);
				}
			}
			List<Integer> order = new ArrayList<Integer>();
			for (int i = 0; i < near.size(); i++) {
				order.add(i);
			}
			order.sort(Comparator.comparingDouble(along::get));
			List<Map<String, String>> sorted = new ArrayList<Map<String, String>>();
			for (int i : order) {
				sorted.add(near.get(i));
			}
			return sorted;
		}

		/** {km from the line, km along it to the nearest spot}, on a flat map round the route. */
		private double[] position(double lat, double lng) {
			double best = Double.MAX_VALUE, bestAlong = 0, along = 0;
			for (int i = 0; i + 1 < m_points.size(); i++) {
				double[] a = m_points.get(i);
				double[] b = m_points.get(i + 1);
				double bx = (b[1] - a[1]) * m_kmLng, by = (b[0] - a[0]) * 110.574;
				double px = (lng - a[1]) * m_kmLng, py = (lat - a[0]) * 110.574;
				double segment = Math.hypot(bx, by);
				double t = segment == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / (segment * segment)));
				double distance = Math.hypot(px - t * bx, py - t * by);
				if (distance < best) {
					best = distance;
					bestAlong = along + t * segment;
				}
				along += segment;
			}
			return new double[] { best, bestAlong };
		}
	}
}
