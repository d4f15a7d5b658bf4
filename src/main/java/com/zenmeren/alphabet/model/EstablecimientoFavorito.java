/*
 * Declares no members, inheriting all behaviour from BaseEstablecimientoFavorito.
 */
package com.zenmeren.alphabet.model;

public class EstablecimientoFavorito extends BaseEstablecimientoFavorito {

}
