/*
 * Declares no members, inheriting everything from BaseCamaraFavorito.
 */
package com.zenmeren.alphabet.model;

public class CamaraFavorito extends BaseCamaraFavorito {
	
}
