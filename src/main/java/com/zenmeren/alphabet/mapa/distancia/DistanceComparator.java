package com.zenmeren.alphabet.mapa.distancia;

import java.util.Comparator;

/**
 * Orders items by the distance a DistanceCalculator gives for each. A null distance counts as
 * farther than any other, so those items go last in ascending order.
 */
public class DistanceComparator {

	private DistanceComparator() {
	}

	/**
	 * The distance is asked for both items on every comparison; nothing is cached.
	 *
	 * @param ascending true for nearest first
	 */
	public static <T> Comparator<T> create(final DistanceCalculator<T> calculator, final boolean ascending) {
		return new Comparator<T>() {
			public int compare(T lhs, T rhs) {
				int result = compareDistances(calculator.calculateDistanceTo(lhs), calculator.calculateDistanceTo(rhs));
				return ascending ? result : -result;
			}
		};
	}

	private static int compareDistances(Double lhs, Double rhs) {
		if (lhs == null) {
			return rhs == null ? 0 : 1;
		}
		if (rhs == null) {
			return -1;
		}
		return Double.compare(lhs, rhs);
	}
}
