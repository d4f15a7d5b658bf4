/*
 * Turns a KML LatLonBox into values for a map ground overlay: bounds from the box's south-west and
 * north-east corners, and a rotation with its sign flipped. It stores these next to the image URL.
 * If the box is null, bounds and rotation stay null, so callers must check them before drawing.
 */
package com.zenmeren.alphabet.rutas.custom;

import com.zenmeren.commons.utils.LogUtils;
import com.ekito.simpleKML.model.LatLonBox;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class KMLGroundOverlay {
	
	private String m_sImageURL;
	private LatLngBounds m_llbBounds;
	private Float m_fRotation;
	
	public KMLGroundOverlay(LatLonBox latlonbox, String imageURL){
		m_sImageURL = imageURL;
		if (latlonbox != null){
			try {
				Double swLat = Double.valueOf(latlonbox.getSouth());
				Double swLng = Double.valueOf(latlonbox.getWest());
				Double neLat = Double.valueOf(latlonbox.getNorth());
				Double neLng = Double.valueOf(latlonbox.getEast());
				
				m_llbBounds = new LatLngBounds(new LatLng(swLat, swLng), new LatLng(neLat, neLng));
				// KML rotation turns counter-clockwise and map bearings turn clockwise, so the
				// sign is flipped. For example, 30 becomes -30.
				m_fRotation = latlonbox.getRotation()*-1.0F;
			} catch (Exception e){
				e.printStackTrace();
				LogUtils.d("Alphabet - Error al parsear GroundOverlay");
			}
		}
	}
	
    public String getImageURL(){
    	return m_sImageURL;
    }
    
    public void setImageURL(String imageURL){
    	m_sImageURL = imageURL;
    }
    
    public LatLngBounds getBounds(){
    	return m_llbBounds;
    }
    
    public void setBounds(LatLngBounds bounds){
    	m_llbBounds = bounds;
    }
    
    public Float getRotation(){
    	return m_fRotation;
    }
    
    public void setRotation(Float rotation){
    	m_fRotation = rotation;
    }

}
