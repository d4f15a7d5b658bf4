/*
 * Callback reporting the available autonomia as a Long once it has been set.
 */
package com.zenmeren.alphabet;

public interface IOnAutonomiaSetListener {
	void onAutonomiaSet(Long autonomiaDisponible);
}
