package com.zenmeren.commons;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.zenmeren.commons.utils.GeoUtils;
import com.zenmeren.commons.utils.LogUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * The Class SimpleMapDataSourceOverlay. Capa de puntos que representa en el mapa los puntos de un IMapDelegate.
 */
public class SimpleMapDataSourceOverlay extends ItemizedOverlay<OverlayItem> {
	
	/** Puntos de la capa. */
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	
	/** Indice en la fuente de datos de cada punto de la capa. */
	private ArrayList<Integer> mPuntoIndices = new ArrayList<Integer>();
	
	/** Controlador de fuente de datos del mapa. */
	private IMapDelegate mapDataSource;
	
	/** Punto de tap libre del usuario, si existe. */
	private OverlayItem freeTapPoint;
	
	/** Ultimo punto pinchado del mapa. */
	private GeoPoint lastFreeTapPoint;
	
	/** Ultimo indice seleccionado. */
	private Integer lastTapIndex;
	
	/** Icono por defecto. */
	private Drawable defaultDrawable;
	/**
	 * Constructor.
	 * 
	 * @param defaultMarker Icono por defecto.
	 */
	public SimpleMapDataSourceOverlay(Drawable defaultMarker) {
		super(defaultMarker);
		this.defaultDrawable=defaultMarker;
		// Builds the item cache from the still-empty list, so the overlay can be drawn and
		// hit-tested before the first refresh.
		populate();
	}

	/**
	 * Constructor.
	 * 
	 * @param defaultMarker Icono por defecto.
	 * @param mapDataSource Controlador de fuente de datos del mapa.
	 */
	public SimpleMapDataSourceOverlay(Drawable defaultMarker, IMapDelegate mapDataSource) {
		// The marker handed to super is anchored with its bottom center on the point. The next
		// line stores the marker as passed, and refreshOverlay anchors it again before each use.
		this(boundCenterBottom(defaultMarker));
		this.defaultDrawable=defaultMarker;
		this.mapDataSource=mapDataSource;
	}
	
	/**
	 * Obtiene el controlador de fuente de datos del mapa.
	 * 
	 * @return el map controller
	 */
	public IMapDelegate getMapDataSource() {
		return mapDataSource;
	}

	/**
	 * Cambia el controlador de fuente de datos del mapa.
	 * 
	 * @param mapDataSource el nuevo controlador
	 */
	public void setMapDataSource(IMapDelegate mapDataSource) {
		this.mapDataSource = mapDataSource;
	}
	
	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	/**
	 * Agrega otro punto a la capa.
	 * 
	 * @param overlay el punto
	 */
	public void addOverlay(OverlayItem overlay) {
		// This does not call populate(), so the new item is not drawn until the caller does.
		mOverlays.add(overlay);
	}
	
	/**
	 * Bound center bottom aux.
	 * 
	 * @param marker the marker
	 * 
	 * @return the drawable
	 */
	public Drawable boundCenterBottomAux(Drawable marker) {
		return boundCenterBottom(marker);
	}
	
	/**
	 * Refresca la capa usando el controlador de la fuente de datos.
	 */
	public void refreshOverlay() {
		// Drops every item, including the free-tap point, before rebuilding from the data source.
		// Points with a null location get no item.
		mOverlays.clear();
		mPuntoIndices.clear();
		lastTapIndex=null;
		if (mapDataSource!=null) {
			for(int i=0; i<mapDataSource.getNumPuntos(); i++) {
				Location location=mapDataSource.getPuntoLocation(i);
				if (location!=null) {
					GeoPoint pointGeo=GeoUtils.toGeoPoint(location.getLatitude(), location.getLongitude());
					OverlayItem theOverlay = new OverlayItem(pointGeo, mapDataSource.getNombrePunto(i), null);
					
					//Control de iconos seleccionados por defecto
					Drawable iconoPunto=mapDataSource.getPuntoDrawable(i);
					if (iconoPunto==null) {
						theOverlay.setMarker(boundCenterBottomAux(defaultDrawable));
					} 
					else {
		    			iconoPunto=boundCenterBottomAux(iconoPunto);
		    			theOverlay.setMarker(iconoPunto);
					}
					mPuntoIndices.add(i);
					addOverlay(theOverlay);
				}
			}			
		}
		// Without this, ItemizedOverlay keeps drawing the items it built before the clear.
		populate();
	}
	
	/**
	 * Custom bound left bottom aux.
	 * 
	 * @param marker the marker
	 * 
	 * @return the drawable
	 */
	protected Drawable customBoundLeftBottomAux(Drawable marker) {
        // Puts the point at the marker's left bottom corner: a 20x30 marker gets bounds (0, -30,
        // 20, 0).
        return customBoundCenterBottom(marker, new Point(marker.getIntrinsicWidth()/2, 0));
    }
	
	/**
	 * Custom bound center.
	 * 
	 * @param balloon the balloon
	 * @param itemPosRelative the item pos relative
	 * 
	 * @return the drawable
	 */
	protected Drawable customBoundCenter(Drawable balloon, Point itemPosRelative) {
        // Centers the drawable on itemPosRelative with integer halves. A 20x30 drawable at (0, 0)
        // gets (-10, -15, 10, 15), and a width of 21 still spans only 20.
        balloon.setBounds(itemPosRelative.x - balloon.getIntrinsicWidth()/2, 
        				  itemPosRelative.y - balloon.getIntrinsicHeight()/2,
        		          itemPosRelative.x + balloon.getIntrinsicWidth()/2, 
        		          itemPosRelative.y + balloon.getIntrinsicHeight()/2);
        return balloon;
    }
	
	/**
	 * Custom bound center bottom.
	 * 
	 * @param balloon the balloon
	 * @param itemPosRelative the item pos relative
	 * 
	 * @return the drawable
	 */
	protected Drawable customBoundCenterBottom(Drawable balloon, Point itemPosRelative) {
        // The bottom edge sits on itemPosRelative.y: a 20x30 drawable at (0, 0) gets (-10, -30,
        // 10, 0).
        balloon.setBounds(itemPosRelative.x - balloon.getIntrinsicWidth()/2, 
        				  itemPosRelative.y - balloon.getIntrinsicHeight(),
        		          itemPosRelative.x + balloon.getIntrinsicWidth()/2, 
        		          itemPosRelative.y);
        return balloon;
    }
	@Override
	protected boolean onTap(int index) {	
		boolean result=false;
		// Taps on indices at or past the number of data items, such as a free-tap item appended
		// after the data points, return false.
		if (index<mPuntoIndices.size()) {
			//Control de iconos seleccionados por defecto
			if (lastTapIndex!=null) {
	    		//Volver a pintar el punto ultimo seleccionado
	    		Drawable iconoPuntoAnterior=mapDataSource.getPuntoDrawable(mPuntoIndices.get(lastTapIndex));
	    		// Without a normal drawable for the previous index, that item keeps its selected
	    		// marker.
	    		if (iconoPuntoAnterior!=null) {
	    			LogUtils.d("Restableciendo punto anterior");
	    			OverlayItem itemAnterior=mOverlays.get(lastTapIndex);
	    			iconoPuntoAnterior.setBounds(0, 0, iconoPuntoAnterior.getIntrinsicWidth(), iconoPuntoAnterior.getIntrinsicHeight());
	    			iconoPuntoAnterior=boundCenterBottomAux(iconoPuntoAnterior);
	    			itemAnterior.setMarker(iconoPuntoAnterior);
	    		}	    		
        	}
			Drawable iconoPunto=mapDataSource.getPuntoSelectedDrawable(mPuntoIndices.get(index));
			if (iconoPunto!=null) {
        		//Pintar el punto nuevo seleccionado
				OverlayItem item=mOverlays.get(index);
    			iconoPunto.setBounds(0, 0, iconoPunto.getIntrinsicWidth(), iconoPunto.getIntrinsicHeight());
    			iconoPunto=boundCenterBottomAux(iconoPunto);
    			item.setMarker(iconoPunto);
        	}
			// Remembered so the next tap can restore this item's normal marker.
			lastTapIndex=index;
			mapDataSource.puntoSelected(mPuntoIndices.get(index));	
			result=true;
		}
		return result;
	}
	
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		try {
			// super.onTap hit-tests the items and calls onTap(int) for the item hit. Any exception
			// counts as handled and skips the free-tap logic.
			if (super.onTap(p, mapView))
				return true;
		} catch (Exception e) {
			return true;
		}
		if (mapDataSource==null)
			return false;
		//Poner imagen de punto seleccionado libre , si procede
		if (mapDataSource.getFreeTapPointDrawable()!=null) {
    		// Quitar el ultimo punto libre pinchado
    		if (freeTapPoint!=null) {
    			// Keeps at most one free-tap item on the map.
    			mOverlays.remove(freeTapPoint);
    		}
    		// Sustituir el icono del punto libre pinchado por otro
    		Drawable iconoPuntoLibre=mapDataSource.getFreeTapPointDrawable();
    		if (iconoPuntoLibre!=null) {
    			iconoPuntoLibre=boundCenterBottomAux(iconoPuntoLibre);
    			freeTapPoint = new OverlayItem(p,"","");
    			freeTapPoint.setMarker(iconoPuntoLibre);
    			addOverlay(freeTapPoint);
        		// Needed so the new item is drawn and can be hit by later taps.
        		populate();
    		}
    	}
		// Reached, when there is a data source, for every tap that missed the items, even without
		// a free-tap drawable, and the tap is then always consumed.
		mapDataSource.puntoLibreSelected(p);	
		return true;
	}
}
