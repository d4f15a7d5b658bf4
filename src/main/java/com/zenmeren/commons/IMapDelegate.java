package com.zenmeren.commons;

import android.graphics.drawable.Drawable;
import android.location.Location;

import com.google.android.maps.GeoPoint;

/**
 * Positions run from 0 to getNumPuntos() - 1. BaseMapActivity skips positions whose
 * getPuntoLocation is null. A non-null getCurrentLocation makes it center there instead of framing
 * the points.
 */
public interface IMapDelegate {

    /**
     * Devuelve el numero de puntos.
     */
    public int getNumPuntos();

    /**
     * Devuelve el nombre del punto que hay en la posicion. Puede ser el punto origen, un punto de la ruta
     * o el punto destino.
     */
    public String getNombrePunto(int pos);

    /**
     * Devuelve la ubicacion del punto que hay en la posicion. Puede ser el punto origen,
     * un punto de la ruta o el punto destino.
     */
    public Location getPuntoLocation(int pos);

    /**
     * Devuelve el drawable a mostrar para un punto.
     */
    public Drawable getPuntoDrawable(int pos);

    /**
     * Devuelve el drawable a mostrar para un punto cuando este es seleccionado (tocado).
     */
    public Drawable getPuntoSelectedDrawable(int pos);

    /**
     * Devuelve el drawable a mostrar para un punto cuando no es un punto pero se ha tocado en el mapa
     */
    public Drawable getFreeTapPointDrawable();

    /**
     * Devuelve la ubicacion en la que se encuentra situado el usuario actualmente.
     */
    public Location getCurrentLocation();

    /**
     * Metodo llamado cuando un punto ha sido seleccionado (tocado en el mapa).
     */
    public void puntoSelected(int pos);
    
    /**
     * Counterpart of puntoSelected for a tap that is not on any point. It receives the tapped map
     * coordinate.
     */
    public void puntoLibreSelected(GeoPoint geoPoint);
}
