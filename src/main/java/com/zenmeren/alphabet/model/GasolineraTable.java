/*
 * Queries gasolineras by fuel type, stored distance and optional brand text or favorites join, and
 * finds the one nearest a given point. The static field set by the constructor backs getCurrent
 * and is null until an instance exists.
 */
package com.zenmeren.alphabet.model;

import com.zenmeren.alphabet.mapa.filtros.Filtro;
import com.zenmeren.alphabet.mapa.filtros.FiltrosManager;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.mdf.criteria.Criteria;
import com.google.android.maps.GeoPoint;

import java.util.ArrayList;

/**
 * Table domain model class "Gasolinera".
 */
public class GasolineraTable extends BaseGasolineraTable {

	private static GasolineraTable CURRENT;
	
	static public GasolineraTable getCurrent() {
		return CURRENT;
	}

	public  GasolineraTable() {
		CURRENT = this;
	}
	
	public ArrayList<Gasolinera> findGasolinerasWithFilters(String textToSearch, boolean isFavoritos) {
		// Fuel defaults to "GOA" when no fuel-type filter is set; if one is set, its value passes
		// through getStringNullSafe instead.
		String sCombustible = "GOA";
		float fDistancia = FiltrosManager.getInstance().getDistanciaFiltroValue() * 100;
		Filtro tipoCombustible = FiltrosManager.getInstance().getOneFiltroById("FILTRO_ID_TIPO_COMBUSTIBLE");
		if (tipoCombustible != null) {
			sCombustible = StringUtils.getStringNullSafe(tipoCombustible.getValue());
		}
		Criteria criteria = new Criteria(CURRENT);
		criteria.addWhereEquals(columnTipoCombustible, sCombustible);
		// Compares the stored distance column with the filter value times 100, inclusive, e.g.
		// filter 5 gives <= 500.0. The float is formatted straight into the SQL text.
		criteria.addWhere(String.format("%s <= %s", columnDistancia.getSqlColumnNameWithTableName(), fDistancia));
		if (! StringUtils.isEmpty(textToSearch)) {
			criteria.addWhereLikeIgnoreCaseIgnoringAccents(getCurrent().columnMarca, "%" + textToSearch + "%");
		}
		if (isFavoritos) {
			criteria.addInnerJoin(getCurrent().getGasolinerasFavoritosRelationship());
		}
		criteria.setOrderBy(getCurrent().columnDistancia, true);
		return  findWithCriteria(criteria);
	}
	
	public  Gasolinera getClosestGasolinera(GeoPoint currentLocation) {
		Gasolinera closestGasolinera = null;
		if (currentLocation != null) {
			Double lessDistance = null;
			ArrayList<Gasolinera> gasolineras = findAll();
			for (Gasolinera gasolinera : gasolineras) {
				Double currentDistance = gasolinera.getDistance(currentLocation);
				// Entries with a null distance are skipped. Ties keep the earlier row because the
				// test is strict, and a null location or no rows gives null.
				if (currentDistance != null && (lessDistance == null || currentDistance < lessDistance)) {
					lessDistance = currentDistance;
					closestGasolinera = gasolinera;
				}
			}			
		}
		return closestGasolinera;
	}
}
