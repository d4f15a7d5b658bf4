/*
 * Callback reporting a synchronization's outcome: success, or failure with an error message.
 */
package com.zenmeren.alphabet;

public interface IOnSynchronizationPerformedListener {
	void onSynchronizationPerformed();
	void onSynchronizationPerformedWithErrors(String errorMessage);
}
