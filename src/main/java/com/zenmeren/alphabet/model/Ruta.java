/*
 * Looks up saved rutas whose request URL matches this one's, through the RutaTable instance from
 * getCurrent, which must have been constructed first.
 */
package com.zenmeren.alphabet.model;

import com.zenmeren.mdf.criteria.Criteria;

/**
 * Object type for domain model class "Ruta".
 */
public class Ruta extends BaseRuta {

	/**
	 * Constructor
	 */
	public  Ruta() {
		super();
	}
	
	public boolean isRutaAlikeAlreadySaved() {
		Criteria criteria = new Criteria(RutaTable.getCurrent());
		criteria.addWhereLikeIgnoreCaseIgnoringAccents(RutaTable.getCurrent().columnRequestUrl, getRequestUrl());
		return RutaTable.getCurrent().countWithCriteria(criteria) > 0;
	}
	
	/**
	 * Returns one matching ruta, or whatever findOneWithCriteria gives when none matches.
	 */
	public Ruta getRutaAlikeAlreadySaved() {
		Criteria criteria = new Criteria(RutaTable.getCurrent());
		criteria.addWhereLikeIgnoreCaseIgnoringAccents(RutaTable.getCurrent().columnRequestUrl, getRequestUrl());
		return RutaTable.getCurrent().findOneWithCriteria(criteria);
	}
	
}
