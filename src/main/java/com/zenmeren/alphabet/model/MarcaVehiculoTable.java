package com.zenmeren.alphabet.model;

import com.zenmeren.mdf.criteria.Criteria;

/**
 * Table domain model class "MarcaVehiculo".
 */
public class MarcaVehiculoTable extends BaseMarcaVehiculoTable {

	/**
	 * Replaced by each new instance; getCurrent returns null before construction.
	 */
	private static MarcaVehiculoTable CURRENT;
	
	static public MarcaVehiculoTable getCurrent() {
		return CURRENT;
	}

	public  MarcaVehiculoTable() {
		CURRENT = this;
	}
	
	/**
	 * Returns the first MarcaVehiculo whose name matches the given one.
	 */
	public MarcaVehiculo getMarcaVehiculoByName(String name) {
		Criteria criteria = new Criteria(CURRENT);
		// No wildcards are added around the name, so a partial name matches only if the caller
		// supplies them.
		criteria.addWhereLikeIgnoreCaseIgnoringAccents(columnNombreMarca, name);
		return findOneWithCriteria(criteria);
	}
}
