/*
 * Callback that passes the id of the taller category that was clicked.
 */
package com.zenmeren.alphabet;

public interface IOnTallerCategoryClickedListener {
	void onCategoryClicked(Long categoryId);
}
