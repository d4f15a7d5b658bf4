/*
 * Reads a fuel station XML document from a stream, parses its Gasolinera element with Android SAX
 * listeners, saves the station and wraps it in a GasolinerasDetalleResponse. The listeners share
 * state through fields. The start listener creates gasolineraActual, and the child listeners fill
 * it and keep the raw coordinates in m_sLatitude and m_sLongitude. The end listener then uses
 * those coordinates to set the oid and save. parseResponse calls parse and only then reads
 * gasolineraActual, so the station is already saved when the response is built.
 */
package com.zenmeren.alphabet.webservices.gasolineras;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.zenmeren.alphabet.model.Gasolinera;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.commons.webservice.BaseServiceHandler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;

import org.xml.sax.Attributes;

public class GasolinerasDetalleResponseParser extends BaseServiceHandler {
	private GasolinerasDetalleResponse m_response;
	private SimpleDateFormat sdf;
	private Gasolinera gasolineraActual;
	private String m_sLatitude;
	private String m_sLongitude;
	
	public GasolinerasDetalleResponseParser() {
		sdf = new SimpleDateFormat("dd-MM-yyyy");
	}
	
	/**
	 * Returns null when reading or parsing fails; a number format error in a coordinate reaches
	 * this catch wrapped in a RuntimeException.
	 */
	public GasolinerasDetalleResponse parseResponse(InputStream is) {
		GasolinerasDetalleResponse response;
		try {	
			m_response = new GasolinerasDetalleResponse();
			StringBuilder sb = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line = null;

			while ((line = reader.readLine()) != null) {
				// Lines are rejoined with '\n', so line endings are normalised but the text itself
				// is kept.
				sb.append(line).append("\n");
			}

			String xmlString = sb.toString();
			// Every '&' becomes '&amp;' so that a bare ampersand in text, as in 'A & B', does not
			// stop the XML parser.
			xmlString = xmlString.replaceAll("&", "&amp;");
			System.out.println(xmlString);
			this.parse(xmlString);
			
			m_response.setGasolinera(this.gasolineraActual);
			m_response.setSuccess(true);			
			response = m_response;
		} catch (Exception e) {
			e.printStackTrace();
			m_response.setSuccess(false);
			response = null;
		}
		return response;
	}

	/**
	 * Registers the listeners on a fresh RootElement each call, then runs the parse and returns
	 * the station built by the start and end listeners.
	 */
	public Gasolinera parse(String myString) {		

		//Xml parsing
		RootElement root = new RootElement("Gasolinera");		
			Element nombre = root.getChild("nombre");				
			// These children are registered without listeners, so their text is ignored.
			root.getChild("importation_id");
			root.getChild("precio_g98");
			root.getChild("precio_goa");
			root.getChild("precio_ngo");
			Element latitude = root.getChild("latitude");
			Element longitude = root.getChild("longitude");
			Element nivel_precio = root.getChild("nivel_precio");
			
			//Inicio gasolinera
			root.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {					
					gasolineraActual = new Gasolinera();
				}
			});			
			
			//Fin gasolinera
			root.setEndElementListener(new EndElementListener() {
				public void end() {					
					// The oid is the hash of 'latitude_longitude', for example '40.4_-3.7', so the
					// same coordinate strings always give the same oid. It is computed at the end
					// because both coordinates must have been read by then.
					gasolineraActual.setOid((long) StringUtils.getStringNullSafe(m_sLatitude).concat("_").concat(StringUtils.getStringNullSafe(m_sLongitude)).hashCode());
					gasolineraActual.linkIfExists();
					gasolineraActual.save();
				}				
			});			

			//Nombre
			nombre.setEndTextElementListener(new EndTextElementListener() {
				@Override
				public void end(String body) {
					gasolineraActual.setEmpresa(StringUtils.getStringNullSafe(body));
				}			
			});			  
			
			//Nivel de precio
			nivel_precio.setEndTextElementListener(new EndTextElementListener() {
				@Override
				public void end(String body) {					
					gasolineraActual.setNivelPrecio(StringUtils.getStringNullSafe(body));
				}			
			});			  
			
			//Latitud
			latitude.setEndTextElementListener(new EndTextElementListener() {
				@Override
				public void end(String body) {
					m_sLatitude = StringUtils.getStringNullSafe(body);
					// Double.valueOf throws on a non-numeric value, which aborts the parse and
					// makes parseResponse return null.
					gasolineraActual.setLocationLatitude(Double.valueOf(m_sLatitude));
				}			
			});		 
			
			//Longitud
			longitude.setEndTextElementListener(new EndTextElementListener() {
				@Override
				public void end(String body) {
					m_sLongitude = StringUtils.getStringNullSafe(body);				
					gasolineraActual.setLocationLongitude(Double.valueOf(m_sLongitude));
				}			
			});
				
		   try {		     		   		 
		     // Any parse error is rethrown unchecked so that the catch in parseResponse turns it
		     // into a null result.
		     Xml.parse(myString, root.getContentHandler());
		   } catch (Exception e) {
		     throw new RuntimeException(e);
		   }

		return gasolineraActual;
	}
}
