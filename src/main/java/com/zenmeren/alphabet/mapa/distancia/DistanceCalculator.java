/*
 * Computes a distance to an item; each implementation in DistanciaUtils captures its origin.
 */
package com.zenmeren.alphabet.mapa.distancia;

public interface DistanceCalculator<T> {
    Double calculateDistanceTo(T other);

}
