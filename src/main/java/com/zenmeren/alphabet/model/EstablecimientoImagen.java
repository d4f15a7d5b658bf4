/*
 * Declares no members; all behaviour comes from BaseEstablecimientoImagen.
 */
package com.zenmeren.alphabet.model;

public class EstablecimientoImagen extends BaseEstablecimientoImagen {
	
}
