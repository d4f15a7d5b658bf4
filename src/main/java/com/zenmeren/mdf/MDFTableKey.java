/*
 * Holds a row key that may be a negative temporary id and resolves it through the table's id map,
 * so a negative key reads as its mapped id once one is recorded. Equality, hashing and text all
 * use the resolved value.
 */
package com.zenmeren.mdf;

import java.util.HashMap;

public class MDFTableKey {
	private Long value;
	private HashMap<Long, Long> idsHash;
	
	public MDFTableKey(Long value, BaseTable table) {
		this.value = value;
		this.idsHash = table.getIdsHash();
	}
	
	public void setValue(Long value) {
		if (value == null) {
			this.value = null;
		} else if (value < 0) {
			// Unmapped negative values are kept as is, to be resolved on a later read.
			Long newValue = idsHash.get(value);
			this.value = (newValue == null) ? value : newValue;
		} else {
			this.value = value;
		}

	}
	
	public Long getValue() {
		Long result = null;
		if (value == null) {
			result = null;
		} else if (value < 0) {
			Long newValue = idsHash.get(value);
			if (newValue != null) {
				// Reading caches the mapping: with value -3 and a map entry from -3 to 42, this
				// returns 42 and stores 42.
				value = newValue;
			}
			result = value;
		} else {
			result = value;
		}
		return result;
	}
	
	@Override
	public String toString() {
		Long aValue = getValue();
		return aValue != null ? aValue.toString() : super.toString(); 
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		Long theValue = getValue();
		result = prime * result + ((theValue == null) ? 0 : theValue.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		MDFTableKey other = (MDFTableKey) o;
		Long theValue = getValue();
		if (theValue == null) {
			if (other.getValue() != null)
				return false;
		} else if (!theValue.equals(other.getValue()))
			return false;
		return true;
	}
}
