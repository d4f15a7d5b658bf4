/*
 * Holds one KML line as a copied list of map points, plus either an inline Style or a style URL,
 * depending on which constructor built it. The other style field stays null until it is set.
 */
package com.zenmeren.alphabet.rutas.custom;

import com.ekito.simpleKML.model.Style;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class KMLLine {
	
	private ArrayList<LatLng> m_puntos;
	private String m_sStyleUrl;
	private Style m_style;
	
	public KMLLine(ArrayList<LatLng> alPuntos, Style estilo){
		m_puntos = new ArrayList<LatLng>();
		// Copies the points so later changes to the caller's list don't alter the line. setPuntos
		// likewise refills this same list instead of keeping the caller's list.
		m_puntos.addAll(alPuntos);
		m_style = estilo;
	}
	
	public KMLLine(ArrayList<LatLng> alPuntos, String URLestilo){
		m_puntos = new ArrayList<LatLng>();
		m_puntos.addAll(alPuntos);
		m_sStyleUrl = URLestilo;
	}
	
	
	public ArrayList<LatLng> getPuntos(){
		return m_puntos;
	}
	
	public void setPuntos(ArrayList<LatLng> alPuntos){
		m_puntos.clear();
		m_puntos.addAll(alPuntos);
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
	

}
