/*
 * Callback signalling that the favoritos changed, without saying what changed.
 */
package com.zenmeren.alphabet;

public interface IOnFavoritosChangeListener {
	void onFavoritosChanged();
}
