/*
 * Holds a KML polygon's outer boundary and its style, and turns the points into PolygonOptions for
 * drawing. The options always get a red stroke and a green fill. Both constructors copy the points
 * and then call createPolygon, so getPolygonOptions is non-null after construction.
 */
package com.zenmeren.alphabet.rutas.custom;

import android.graphics.Color;

import com.ekito.simpleKML.model.Style;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;

public class KMLPolygon {
	private ArrayList<LatLng> m_puntosOuter;
	private String m_sStyleUrl;
	private Style m_style;
	private PolygonOptions m_polygonOptions;
	
	public KMLPolygon(ArrayList<LatLng> alPuntosOuter, Style estilo){
		m_puntosOuter = new ArrayList<LatLng>();
		m_puntosOuter.addAll(alPuntosOuter);
		m_style = estilo;
		createPolygon();
	}
	
	public KMLPolygon(ArrayList<LatLng> alPuntosOuter, String URLestilo){
		m_puntosOuter = new ArrayList<LatLng>();
		m_puntosOuter.addAll(alPuntosOuter);
		m_sStyleUrl = URLestilo;
		createPolygon();
	}
	
	/**
	 * Builds a new PolygonOptions from the current points on every call. The stored style and
	 * style URL are not used here.
	 */
	public void createPolygon(){
		m_polygonOptions = new PolygonOptions();
		for (LatLng punto : m_puntosOuter){
			m_polygonOptions.add(punto);	
		}			
		m_polygonOptions.strokeColor(Color.RED);
		m_polygonOptions.fillColor(Color.GREEN);
		
	}
	
	
	public ArrayList<LatLng> getPuntosOuter(){
		return m_puntosOuter;
	}
	
	/**
	 * Does not rebuild the options, so call createPolygon afterwards, or getPolygonOptions keeps
	 * returning the old outline.
	 */
	public void setPuntosOuter(ArrayList<LatLng> alPuntos){
		m_puntosOuter.clear();
		m_puntosOuter.addAll(alPuntos);
	}
	
	public String getStyleURL(){
		return m_sStyleUrl;
	}
	
	public void setStyleURL(String url){
		m_sStyleUrl = url;
	}
	
	public Style getStyle(){
		return m_style;
	}
	
	public void setStyle(Style style){
		m_style = style;
	}
	
	public PolygonOptions getPolygonOptions(){
		return m_polygonOptions;
	}
	

}
