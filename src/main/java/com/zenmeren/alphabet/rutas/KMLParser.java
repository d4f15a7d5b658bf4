/*
 * Walks a parsed KML tree once and turns its contents into map-ready collections. processKML
 * indexes the document's styles first, then recursively visits placemarks, folders and ground
 * overlays, and finally copies document-level extended data into a metadata map. Placemark
 * geometries become lines, polygons or points; every point goes into a general list and, by
 * substring matching on the placemark id, into at most one category list. Gas station, parking,
 * radar and garage points also create or update a persisted model record, and gas station, parking
 * and garage points are given a new id that keys the ID maps. setFuelType must be called before
 * processKML for the fuel type to reach gas station records, and results are read through getters
 * that return the parser's own collections.
 */
package com.zenmeren.alphabet.rutas;

import android.content.Context;

import com.zenmeren.alphabet.model.Establecimiento;
import com.zenmeren.alphabet.model.Gasolinera;
import com.zenmeren.alphabet.model.GasolineraTable;
import com.zenmeren.alphabet.model.Radar;
import com.zenmeren.alphabet.model.Taller;
import com.zenmeren.alphabet.model.TallerMarcaVehiculo;
import com.zenmeren.alphabet.model.TallerTable;
import com.zenmeren.alphabet.model.TallerTallerCategoria;
import com.zenmeren.alphabet.model.TallerTallerServicio;
import com.zenmeren.alphabet.rutas.custom.KMLGroundOverlay;
import com.zenmeren.alphabet.rutas.custom.KMLLine;
import com.zenmeren.alphabet.rutas.custom.KMLPoint;
import com.zenmeren.alphabet.rutas.custom.KMLPolygon;
import com.zenmeren.alphabet.utils.ParseTools;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.ekito.simpleKML.model.Boundary;
import com.ekito.simpleKML.model.Coordinate;
import com.ekito.simpleKML.model.Coordinates;
import com.ekito.simpleKML.model.Data;
import com.ekito.simpleKML.model.Document;
import com.ekito.simpleKML.model.ExtendedData;
import com.ekito.simpleKML.model.Feature;
import com.ekito.simpleKML.model.Folder;
import com.ekito.simpleKML.model.Geometry;
import com.ekito.simpleKML.model.GroundOverlay;
import com.ekito.simpleKML.model.Kml;
import com.ekito.simpleKML.model.LatLonBox;
import com.ekito.simpleKML.model.LineString;
import com.ekito.simpleKML.model.LinearRing;
import com.ekito.simpleKML.model.Placemark;
import com.ekito.simpleKML.model.Point;
import com.ekito.simpleKML.model.Polygon;
import com.ekito.simpleKML.model.Style;
import com.ekito.simpleKML.model.StyleSelector;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KMLParser {
	private Context m_Context;

	private Kml kml;

	/**
	 * Scratch state for the LineString branch of managePlaceMark; each line overwrites both, while
	 * the polygon branch declares its own local coordinates.
	 */
	private Coordinates coordinates;
	private LineString lineString;

	/**
	 * Each style map is keyed by "#" plus the style id, the same form a placemark's styleUrl
	 * takes, so a style with id "ruta" is found by the styleUrl "#ruta" with no trimming.
	 */
	private HashMap<String, Style> m_stylesBallon = new HashMap<String, Style>();
	private HashMap<String, Style> m_stylesIcon = new HashMap<String, Style>();
	private HashMap<String, Style> m_stylesLabel = new HashMap<String, Style>();
	private HashMap<String, Style> m_stylesLine = new HashMap<String, Style>();
	private HashMap<String, Style> m_stylesList = new HashMap<String, Style>();
	private HashMap<String, Style> m_stylesPoly = new HashMap<String, Style>();

	/**
	 * m_alKmlPoints receives every point placemark, and the category lists below hold the same
	 * KMLPoint objects, so a change made through one list shows in the other.
	 */
	private ArrayList<KMLLine> m_alKmlLines;
	private ArrayList<KMLPoint> m_alKmlPoints;
	private ArrayList<KMLPoint> m_alKmlPuntosRecarga;
	private ArrayList<KMLPoint> m_alKmlGasolineras;
	private ArrayList<KMLPoint> m_alKmlIncidencias;
	private ArrayList<KMLPoint> m_alKmlCamaras;
	private ArrayList<KMLPoint> m_alKmlRadares;
	private ArrayList<KMLPoint> m_alKmlParkings;
	private ArrayList<KMLPoint> m_alKmlOcio;
	private ArrayList<KMLPoint> m_alKmlTalleres;

	private ArrayList<KMLGroundOverlay> m_alKmlGroundsOverlay;
	private ArrayList<KMLPolygon> m_alKmlPolygons;

	/**
	 * Filled from the document-level ExtendedData; a name that appears twice keeps only its last
	 * value.
	 */
	private HashMap<String, String> m_alMetadata;

	/**
	 * The ID maps are keyed by KMLPoint id, which for gas stations, parkings and garages is the
	 * rewritten "category-oid" form and for leisure points the original placemark id; two points
	 * with one id leave only the later in the map, though both stay in the list.
	 */
	private HashMap<String, KMLPoint> m_hashOcio;
	private HashMap<String, KMLPoint> m_hashParkings;
	private HashMap<String, KMLPoint> m_hashGasolineras;
	private HashMap<String, KMLPoint> m_hashTalleres;
	
	/**
	 * Read only while a gas station point is parsed, so it has to be set before processKML runs.
	 */
	private String m_fuelType;

	/**
	 * Only allocates empty collections; nothing is parsed until processKML is called.
	 */
	public KMLParser(Context context, Kml kmlObject) {
		this.m_Context = context;
		this.kml = kmlObject;

		m_alKmlLines = new ArrayList<KMLLine>();
		m_alKmlPoints = new ArrayList<KMLPoint>();
		m_alKmlPuntosRecarga = new ArrayList<KMLPoint>();
		m_alKmlGasolineras = new ArrayList<KMLPoint>();
		m_alKmlIncidencias = new ArrayList<KMLPoint>();
		m_alKmlCamaras = new ArrayList<KMLPoint>();
		m_alKmlRadares = new ArrayList<KMLPoint>();
		m_alKmlParkings = new ArrayList<KMLPoint>();
		m_alKmlOcio = new ArrayList<KMLPoint>();
		m_alKmlTalleres = new ArrayList<KMLPoint>();

		m_alKmlGroundsOverlay = new ArrayList<KMLGroundOverlay>();
		m_alKmlPolygons = new ArrayList<KMLPolygon>();

		m_alMetadata = new HashMap<String, String>();

		// los hashMap son para buscar por ID
		m_hashOcio = new HashMap<String, KMLPoint>();
		m_hashParkings = new HashMap<String, KMLPoint>();
		m_hashGasolineras = new HashMap<String, KMLPoint>();
		m_hashTalleres = new HashMap<String, KMLPoint>();
	}

	/**
	 * Only a Document root is handled; any other root feature leaves every collection empty.
	 * Styles are indexed before features because placemarks look up their style by styleUrl while
	 * they are processed. The result lists are never cleared, so a second call appends every item
	 * again.
	 */
	public void processKML() {

		if (kml.getFeature() instanceof Document) {

			Document document = (Document) kml.getFeature();

			manageDocumentStyles(document);

			for (Feature feature : document.getFeatureList()) {
				manageFeature(feature);
			}

			ExtendedData extendedData = document.getExtendedData();
			if (extendedData != null) {
				manageExtendedData(extendedData);
			}
		}

	}

	/**
	 * Folders are walked recursively, so placemarks at any nesting depth are reached; feature
	 * types other than the three tested here are ignored.
	 */
	private void manageFeature(Feature feature) {

		if (feature instanceof Placemark) {
			Placemark placemark = (Placemark) feature;
			managePlaceMark(placemark);
		} else if (feature instanceof Folder) {
			Folder folder = (Folder) feature;
			for (Feature featureFolder : folder.getFeatureList()) {
				manageFeature(featureFolder);
			}
		} else if (feature instanceof GroundOverlay) {
			GroundOverlay groundOverlay = (GroundOverlay) feature;
			manageGroundOverlay(groundOverlay);
		}
	}

	private void managePlaceMark(Placemark placemark) {

		// Each geometry of a placemark yields its own line, point or polygon, all sharing that
		// placemark's styleUrl.
		for (Geometry geometry : placemark.getGeometryList()) {

			if (geometry instanceof LineString) {

				lineString = (LineString) geometry;

				coordinates = lineString.getCoordinates();
				ArrayList<LatLng> lineCoordinates = new ArrayList<LatLng>();

				for (Coordinate coordinate : coordinates.getList()) {
					lineCoordinates.add(new LatLng(coordinate.getLatitude(), coordinate.getLongitude()));
				}

				// A styleUrl that is null or has no LineStyle entry yields a null style for the
				// line.
				m_alKmlLines.add(new KMLLine(lineCoordinates, m_stylesLine.get(placemark.getStyleUrl())));

			} else if (geometry instanceof Point) {

				Point p = (Point) geometry;
				if (p != null) {


					// The point takes its style from the icon map and the placemark id and name as
					// they are; the id may be rewritten further down.
					KMLPoint kmlPoint = new KMLPoint(placemark.getId(), placemark.getName(), new LatLng(p.getCoordinates().getLatitude(), p
							.getCoordinates().getLongitude()), m_stylesIcon.get(placemark.getStyleUrl()));

					m_alKmlPoints.add(kmlPoint);

					// The category is the first substring match in this chain, so the order
					// decides ties: an id "parking_bar" lands in parkings because "parking" is
					// tested before "bar".
					if (StringUtils.getStringNullSafe(placemark.getId()).contains("recarga")) {
						m_alKmlPuntosRecarga.add(kmlPoint);
					} else if (StringUtils.getStringNullSafe(placemark.getId()).contains("gasolinera")) {

						// save extended data into point
						ExtendedData extendedData = placemark.getExtendedData();
						if (extendedData != null) {
							kmlPoint.setExtendedData(extendedData);
						}

						/* save a relation of that bullet point */
						try {
							// creo id
							Long oid = (long) String.valueOf(p.getCoordinates().getLatitude()).concat("_")
									.concat(String.valueOf(p.getCoordinates().getLongitude())).hashCode();
							// The oid is the hashCode of "latitude_longitude" widened to long, for
							// example the string "40.4_-3.7", so the same coordinates always find
							// the same record and a re-parse updates it.
							Gasolinera gasolinera = (Gasolinera) GasolineraTable.getCurrent().findOneByPk(oid);
							// When no record has that oid a new one is created; an existing one
							// has its fields overwritten below.
							if (gasolinera == null) {
								gasolinera = new Gasolinera();
								gasolinera.setOid(oid);
							}
							gasolinera.setEmpresa(placemark.getName());
							gasolinera.setLocation(kmlPoint.getLocation());
							// Price fields come from the extended data attached to the point just
							// above.
							gasolinera.setNivelPrecio(StringUtils.getStringNullSafe(kmlPoint.getExtendedDataProperty("price_level")));
							gasolinera.setPrecio(StringUtils.getStringNullSafe(kmlPoint.getExtendedDataProperty("price")));
							
							// add fuel type
							if (!StringUtils.isEmpty(m_fuelType)) {
								gasolinera.setTipoCombustible(StringUtils.getStringNullSafe(m_fuelType));
							}
							
							gasolinera.linkIfExists();
							gasolinera.save();

							kmlPoint.setAttachedObject(gasolinera);
							// The id is rewritten only after a successful save, e.g.
							// "gasolinera-123456", and that value keys m_hashGasolineras; if
							// anything above throws, the point keeps its placemark id and is still
							// added below.
							kmlPoint.setId(String.format("%s-%s", "gasolinera", String.valueOf(oid)));

						} catch (Exception e) {
							e.printStackTrace();
							LogUtils.d("Error creando objeto Gasolinera en KMLParser de ruta");
						}
						m_alKmlGasolineras.add(kmlPoint);
						m_hashGasolineras.put(kmlPoint.getId(), kmlPoint);

					} else if (StringUtils.getStringNullSafe(placemark.getId()).contains("camara")) {
						m_alKmlCamaras.add(kmlPoint);
					} else if (StringUtils.getStringNullSafe(placemark.getId()).contains("incidencia")) {
						m_alKmlIncidencias.add(kmlPoint);
					} else if (StringUtils.getStringNullSafe(placemark.getId()).contains("parking")) {

						/* save a relation of that bullet point */
						try {

							// Unlike gas stations and garages, no lookup by oid is done first; a
							// fresh object carrying the coordinate-hash oid is saved each time.
							Establecimiento parking = new Establecimiento();
							parking.setIsParking(true);
							// creo id
							Long oid = (long) String.valueOf(p.getCoordinates().getLatitude()).concat("_")
									.concat(String.valueOf(p.getCoordinates().getLongitude())).hashCode();
							parking.setOid(oid);
							parking.setNombre(placemark.getName());
							parking.setLocation(kmlPoint.getLocation());
							// The reference is derived from the original placemark id, which is
							// why it is read before the id is replaced a few lines down.
							parking.setReference(StringUtils.getStringNullSafe(ParseTools.getDatabaseImportationIdForItem(kmlPoint.getId())));
							parking.linkIfExists();
							parking.save();

							kmlPoint.setAttachedObject(parking);
							kmlPoint.setId(String.format("%s-%s", "parking", String.valueOf(oid)));

						} catch (Exception e) {
							e.printStackTrace();
							LogUtils.d("Error creando objeto Parking en KMLParser de ruta");
						}
						m_alKmlParkings.add(kmlPoint);
						m_hashParkings.put(kmlPoint.getId(), kmlPoint);

					} else if (StringUtils.getStringNullSafe(placemark.getId()).contains("ocio")
							|| StringUtils.getStringNullSafe(placemark.getId()).contains("movie_theater")
							|| StringUtils.getStringNullSafe(placemark.getId()).contains("bar")
							|| StringUtils.getStringNullSafe(placemark.getId()).contains("night_club")
							|| StringUtils.getStringNullSafe(placemark.getId()).contains("restaurant")
							|| StringUtils.getStringNullSafe(placemark.getId()).contains("shopping_mall")
							|| StringUtils.getStringNullSafe(placemark.getId()).contains("food")
							|| StringUtils.getStringNullSafe(placemark.getId()).contains("cafe")
							|| StringUtils.getStringNullSafe(placemark.getId()).contains("casino")) {
						// Leisure points persist nothing and keep their placemark id, which is
						// their key in m_hashOcio.
						m_alKmlOcio.add(kmlPoint);
						m_hashOcio.put(kmlPoint.getId(), kmlPoint);
					} else if (StringUtils.getStringNullSafe(placemark.getId()).contains("radar")) {

						// Radars are listed before persistence, so a failed save still keeps the
						// point; they get no ID map and their id is not rewritten.
						m_alKmlRadares.add(kmlPoint);

						/* save a relation of that bullet point */
						try {

							Radar radar = new Radar();
							// creo id
							Long oid = ParseTools.getDatabaseIdForItem(kmlPoint.getId());
							radar.setOid(oid);
							radar.setAlias(placemark.getName());
							radar.setLocation(kmlPoint.getLocation());
							radar.linkIfExists();
							radar.save();

						} catch (Exception e) {
							e.printStackTrace();
							LogUtils.d("Error creando objeto Parking en KMLParser de ruta");
						}
					} else if (StringUtils.getStringNullSafe(placemark.getId()).contains("garage")) {

						// save extended data into point
						ExtendedData extendedData = placemark.getExtendedData();
						if (extendedData != null) {
							kmlPoint.setExtendedData(extendedData);
						}

						try {
							Long oid = (long) String.valueOf(p.getCoordinates().getLatitude()).concat("_")
									.concat(String.valueOf(p.getCoordinates().getLongitude())).hashCode();
							// Same coordinate-hash scheme as gas stations, so a garage at given
							// coordinates always resolves to the same Taller record.
							Taller taller = (Taller) TallerTable.getCurrent().findOneByPk(oid);
							if (taller == null) {
								taller = new Taller();
								taller.setOid(oid);
							}
							taller.setNombre(placemark.getName());
							taller.setLocation(kmlPoint.getLocation());
							// manageExtendedDataForTaller always returns the same taller; if any
							// entry fails, the rest are skipped and no phone or address is set.
							taller = manageExtendedDataForTaller(kmlPoint, taller);
							taller.linkIfExists();
							taller.save();

							kmlPoint.setAttachedObject(taller);
							// The rewritten id, e.g. "garage-123456", is the key used in
							// m_hashTalleres.
							kmlPoint.setId(String.format("%s-%s", "garage", String.valueOf(oid)));

						} catch (Exception e) {
							e.printStackTrace();
							LogUtils.d("Error creando objeto Taller en KMLParser de ruta");
						}

						m_alKmlTalleres.add(kmlPoint);
						m_hashTalleres.put(kmlPoint.getId(), kmlPoint);

					}

				}
			} else if (geometry instanceof Polygon) {

				// Only the outer boundary ring is turned into coordinates; inner boundaries are
				// not read. The style is looked up in the line-style map, so only styles that have
				// a LineStyle are attached.
				Polygon poli = (Polygon) geometry;

				if (poli != null) {
					Boundary outerBoundary = poli.getOuterBoundaryIs();
					if (outerBoundary != null) {
						LinearRing linearRing = outerBoundary.getLinearRing();
						if (linearRing != null) {
							Coordinates coordinates = linearRing.getCoordinates();
							ArrayList<LatLng> polygonCoordinates = new ArrayList<LatLng>();
							for (Coordinate coordinate : coordinates.getList()) {
								polygonCoordinates.add(new LatLng(coordinate.getLatitude(), coordinate.getLongitude()));
							}
							m_alKmlPolygons.add(new KMLPolygon(polygonCoordinates, m_stylesLine.get(placemark.getStyleUrl())));
						}
					}
				}
			}
		}

	}

	/**
	 * The maps are cleared only when the document declares at least one style; with none, maps
	 * from an earlier run stay as they were. A selector that is not a Style fails the cast and is
	 * skipped by the catch.
	 */
	private void manageDocumentStyles(Document document) {

		List<StyleSelector> styles = document.getStyleSelector();

		if (styles != null && styles.size() > 0) {

			m_stylesBallon.clear();
			m_stylesIcon.clear();
			m_stylesLabel.clear();
			m_stylesLine.clear();
			m_stylesList.clear();
			m_stylesPoly.clear();

			for (StyleSelector ss : styles) {
				try {
					// Each style is filed under every non-null sub-style it has, so a style with
					// both icon and line parts is found in both the icon and the line map.
					System.out.println("Style: " + ss.getId());
					Style estilo = (Style) ss;

					if (estilo.getBalloonStyle() != null) {
						m_stylesBallon.put("#" + estilo.getId(), estilo);
					}
					if (estilo.getIconStyle() != null) {
						m_stylesIcon.put("#" + estilo.getId(), estilo);
					}
					if (estilo.getLabelStyle() != null) {
						m_stylesLabel.put("#" + estilo.getId(), estilo);
					}
					if (estilo.getLineStyle() != null) {
						m_stylesLine.put("#" + estilo.getId(), estilo);
					}
					if (estilo.getListStyle() != null) {
						m_stylesList.put("#" + estilo.getId(), estilo);
					}
					if (estilo.getPolyStyle() != null) {
						m_stylesPoly.put("#" + estilo.getId(), estilo);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * Only the overlay's lat/lon box is kept; its other fields are not read.
	 */
	private void manageGroundOverlay(GroundOverlay groundOverlay) {

		LatLonBox boundsBox = groundOverlay.getLatLonBox();
		m_alKmlGroundsOverlay.add(new KMLGroundOverlay(boundsBox, ""));

	}

	/**
	 * Names and values pass through getStringNullSafe before being stored, and a repeated name
	 * overwrites the earlier value.
	 */
	private void manageExtendedData(ExtendedData extendedData) {

		for (Data data : extendedData.getDataList()) {

			m_alMetadata.put(StringUtils.getStringNullSafe(data.getName()), StringUtils.getStringNullSafe(data.getValue()));

		}
	}

	/**
	 * Repeated "telefono" or "direccion" entries are joined with " | ", so two phones "961" and
	 * "962" become "961 | 962". "marca", "tipoServicio" and "tipoCategoria" values go through
	 * Long.valueOf, so a non-numeric value throws and stops the loop; the taller is still
	 * returned, without the phones and addresses. Link rows are saved as they are met, before the taller itself is saved by the caller.
	 */
	private Taller manageExtendedDataForTaller(KMLPoint kmlPoint, Taller taller) {
		try {
			if (kmlPoint.getExtendedData() != null) {

				List<Data> dataAvailable = kmlPoint.getExtendedData().getDataList();

				if (dataAvailable != null && dataAvailable.size() > 0) {

					StringBuilder sbPhones = new StringBuilder();
					StringBuilder sbAddresses = new StringBuilder();

					for (Data data : dataAvailable) {

						// A Data entry with no name throws here, and the outer catch treats it
						// like a bad number.
						if (data.getName().equalsIgnoreCase("telefono")) {
							if (sbPhones.length() > 0) {
								sbPhones.append(" | ");
							}
							sbPhones.append(data.getValue());
						} else if (data.getName().equalsIgnoreCase("direccion")) {
							if (sbAddresses.length() > 0) {
								sbAddresses.append(" | ");
							}
							sbAddresses.append(data.getValue());
						} else if (data.getName().equalsIgnoreCase("marca")) {
							if (data.getValue() != null) {
								TallerMarcaVehiculo tmv = new TallerMarcaVehiculo();
								tmv.setMarcaVehiculoId(Long.valueOf(data.getValue()));
								tmv.setTallerId(taller.getOid());
								// The link oid is the hashCode of the taller oid and brand id
								// joined with no separator, so taller 12 with brand 345 hashes the
								// string "12345"; the services and categories below use the same
								// scheme.
								tmv.setOid((long) String.valueOf(tmv.getTallerId()).concat(String.valueOf(tmv.getMarcaVehiculoId())).hashCode());
								tmv.linkIfExists();
								tmv.save();
							}
						} else if (data.getName().equalsIgnoreCase("tipoServicio")) {
							if (data.getValue() != null) {
								TallerTallerServicio tts = new TallerTallerServicio();
								tts.setTallerServicioId(Long.valueOf(data.getValue()));
								tts.setTallerId(taller.getOid());
								tts.setOid((long) String.valueOf(tts.getTallerId()).concat(String.valueOf(tts.getTallerServicioId())).hashCode());
								tts.linkIfExists();
								tts.save();
							}
						} else if (data.getName().equalsIgnoreCase("tipoCategoria")) {
							if (data.getValue() != null) {
								TallerTallerCategoria ttc = new TallerTallerCategoria();
								ttc.setTallerCategoriaId(Long.valueOf(data.getValue()));
								ttc.setTallerId(taller.getOid());
								ttc.setOid((long) String.valueOf(ttc.getTallerId()).concat(String.valueOf(ttc.getTallerCategoriaId())).hashCode());
								ttc.linkIfExists();
								ttc.save();
							}
						}

					}

					// Phone and address are set only when at least one entry was found, so a
					// Taller loaded from the table keeps its earlier values otherwise.
					if (sbPhones.length() > 0) {
						taller.setTelefono(sbPhones.toString());
					}
					if (sbAddresses.length() > 0) {
						taller.setDireccion(sbAddresses.toString());
					}

					return taller;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return taller;
	}

	/**
	 * Every getter returns the parser's own collection rather than a copy, so a caller that
	 * changes it changes what later callers see.
	 */
	public HashMap<String, Style> getStylesBallon() {
		return m_stylesBallon;
	}

	public HashMap<String, Style> getStylesIcon() {
		return m_stylesIcon;
	}

	public HashMap<String, Style> getStylesLabel() {
		return m_stylesLabel;
	}

	public HashMap<String, Style> getStylesLine() {
		return m_stylesLine;
	}

	public HashMap<String, Style> getStylesList() {
		return m_stylesList;
	}

	public HashMap<String, Style> getStylesPoly() {
		return m_stylesPoly;
	}

	/**
	 * The lists fill in document order, folders depth first, as processKML walks the tree.
	 */
	public ArrayList<KMLLine> getKmlLines() {
		return m_alKmlLines;
	}

	public ArrayList<KMLPoint> getKmlPoints() {
		return m_alKmlPoints;
	}

	public ArrayList<KMLGroundOverlay> getKmlGroundOverlays() {
		return m_alKmlGroundsOverlay;
	}

	public ArrayList<KMLPolygon> getKmlPolygons() {
		return m_alKmlPolygons;
	}

	public ArrayList<KMLPoint> getKmlPuntosRecarga() {
		return m_alKmlPuntosRecarga;
	}

	public ArrayList<KMLPoint> getKmlGasolineras() {
		return m_alKmlGasolineras;
	}

	public ArrayList<KMLPoint> getKmlIncidencias() {
		return m_alKmlIncidencias;
	}

	public ArrayList<KMLPoint> getKmlCamaras() {
		return m_alKmlCamaras;
	}

	public ArrayList<KMLPoint> getKmlRadares() {
		return m_alKmlRadares;
	}

	public ArrayList<KMLPoint> getKmlParkings() {
		return m_alKmlParkings;
	}

	public ArrayList<KMLPoint> getKmlOcio() {
		return m_alKmlOcio;
	}

	public ArrayList<KMLPoint> getKmlTalleres() {
		return m_alKmlTalleres;
	}

	/**
	 * Holds document-level extended data only; per-placemark data lives on each KMLPoint.
	 */
	public HashMap<String, String> getRutaMetadata() {
		return m_alMetadata;
	}

	public HashMap<String, KMLPoint> getHashOcio() {
		return m_hashOcio;
	}

	public HashMap<String, KMLPoint> getHashParkings() {
		return m_hashParkings;
	}

	/**
	 * Keys here are the "gasolinera-oid" ids, except for points whose persistence threw, which
	 * keep their placemark id.
	 */
	public HashMap<String, KMLPoint> getHashGasolineras() {
		return m_hashGasolineras;
	}

	public HashMap<String, KMLPoint> getHashTalleres() {
		return m_hashTalleres;
	}
	
	/**
	 * Must be called before processKML to affect gas station records; setting it afterwards
	 * changes nothing already saved.
	 */
	public void setFuelType(String fuelType) {
		m_fuelType = fuelType;
	}
	
	public String getFuelType() {
		return m_fuelType;
	}
}
