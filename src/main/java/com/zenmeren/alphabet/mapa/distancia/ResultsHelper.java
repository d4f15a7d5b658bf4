package com.zenmeren.alphabet.mapa.distancia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks the first results of a list under an ordering.
 */
public class ResultsHelper {

	private ResultsHelper() {
	}

	/**
	 * Returns a new list with the quantity smallest items under comparator, smallest first. Items
	 * that compare equal keep their original order. The given list is not changed; with fewer
	 * items than quantity all of them are returned, sorted.
	 */
	public static <T> List<T> filterFirstMin(int quantity, List<T> items, Comparator<? super T> comparator) {
		List<T> sorted = new ArrayList<T>();
		if (items == null || quantity <= 0) {
			return sorted;
		}
		sorted.addAll(items);
		Collections.sort(sorted, comparator);
		if (sorted.size() > quantity) {
			return new ArrayList<T>(sorted.subList(0, quantity));
		}
		return sorted;
	}
}
