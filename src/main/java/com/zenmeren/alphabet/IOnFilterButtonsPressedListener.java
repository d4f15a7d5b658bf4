/*
 * Callback telling the listener whether the accept or cancel filter button was pressed.
 */
package com.zenmeren.alphabet;

public interface IOnFilterButtonsPressedListener {
	void onAcceptButtonPressed();
	void onCancelButtonPressed();
}
