/*
 * Holds one KML placemark point: its location, its style by URL or inline, id, name, KML extended
 * data and any object a caller attaches. getExtendedDataProperty looks up a single named value in
 * the extended data.
 */
package com.zenmeren.alphabet.rutas.custom;

import com.zenmeren.commons.utils.StringUtils;
import com.ekito.simpleKML.model.Data;
import com.ekito.simpleKML.model.ExtendedData;
import com.ekito.simpleKML.model.Style;
import com.google.android.gms.maps.model.LatLng;

import java.util.Iterator;

public class KMLPoint {
	private LatLng m_location;
	private String m_sStyleUrl;
	private Style m_style;
	private String m_sId;
	private String m_sName;	
	/**
	 * Set and returned for callers only; no other method in this class reads it.
	 */
	private Object m_attachedObject;
	private ExtendedData m_extendedData;
	
	/**
	 * Leaves id, name and the inline style null.
	 */
	public KMLPoint(LatLng loc, String URLestilo){
		m_location = loc;
		m_sStyleUrl = URLestilo;
	}
	
	/**
	 * Leaves the style URL null.
	 */
	public KMLPoint(String id, String name, LatLng loc, Style estilo){
		m_sId = id;
		m_sName = name;
		m_location = loc;
		m_style = estilo;
	}
	
	
	public LatLng getLocation(){
		return m_location;
	}
	
	public void setLocation(LatLng punto){
		m_location = punto;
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
	
	public String getId(){
		return m_sId;
	}
	
	public void setId(String id){
		m_sId = id;
	}
	
	public String getName(){
		return m_sName;
	}
	
	public void setName(String name){
		m_sName = name;
	}
	
	
	public void setExtendedData(ExtendedData data){
		m_extendedData = data;
	}
	
	public ExtendedData getExtendedData(){
		return m_extendedData;
	}
	
	/**
	 * Returns the value of the first data entry whose name matches propertyName, ignoring case, so
	 * "Phone" finds "phone". With no extended data, no data list or no match, it returns an empty
	 * string rather than null.
	 */
	public String getExtendedDataProperty(String propertyName){
		String returnValue = "";
		if (m_extendedData != null && m_extendedData.getDataList() != null){
			Iterator<Data> it = m_extendedData.getDataList().iterator();
			while (it.hasNext()){
				Data currentData = it.next();
				// Each entry must have a non-null name, since equalsIgnoreCase is called on it.
				if (currentData.getName().equalsIgnoreCase(propertyName)){
					returnValue = StringUtils.getStringNullSafe(currentData.getValue());
					// Stops at the first match, so later entries with the same name are ignored.
					break;
				}
			}	
		}
		return returnValue;
	}
	
	public void setAttachedObject(Object objeto){
		m_attachedObject = objeto;
	}
	
	public Object getAttachedObject(){
		return m_attachedObject;
	}

}
