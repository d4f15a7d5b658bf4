/*
 * Builds a filtered query over establecimientos and then narrows the rows by distance from the
 * cached device location. The constructor stores each new instance in a static field, so
 * getCurrent returns null until one is built and afterwards the latest one. The query method reads
 * that field rather than this instance.
 */
package com.zenmeren.alphabet.model;

import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.mapa.filtros.Filtro;
import com.zenmeren.alphabet.mapa.filtros.FiltrosManager;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

public class EstablecimientoTable extends BaseEstablecimientoTable {
	
	private static EstablecimientoTable CURRENT;
	
	static public EstablecimientoTable getCurrent() {
		return CURRENT;
	}

	public  EstablecimientoTable() {
		CURRENT = this;
	}
	
	public ArrayList<Establecimiento> findEstablecimientosWithFilters(String textToSearch, boolean isParkings, boolean isFavoritos) {
		Criteria criteria = new Criteria(CURRENT);
		// Both branches add a parking condition, so rows always match the flag exactly, whether it
		// is true or false.
		if (isParkings) {
			criteria.addWhereEquals(getCurrent().columnIsParking, true);
		} else {
			criteria.addWhereEquals(getCurrent().columnIsParking, false);
		}
		
		ArrayList<Filtro> categoriesFiltros = FiltrosManager.getInstance().getFiltrosById("FILTRO_ID_CATEGORIA");
		for (Filtro categoria : categoriesFiltros) {
			criteria.addWhereLikeIgnoringAccents(getCurrent().columnTipo, "%" + categoria.getValue() + "%");
		}
		
		if (isFavoritos) {
			criteria.addInnerJoin(getCurrent().getEstablecimientosFavoritosRelationship());
		}
		
		if (! StringUtils.isEmpty(textToSearch)) {
			criteria.addWhereLikeIgnoreCaseIgnoringAccents(getCurrent().columnNombre, "%" + textToSearch + "%");
		}
		
		ArrayList<Establecimiento> establecimientos = new ArrayList<Establecimiento>();
		ArrayList<Establecimiento> tempEstablecimientos = getCurrent().findWithCriteria(criteria);
		
		for (Establecimiento establecimiento : tempEstablecimientos) {
			 Double distance = establecimiento.getDistance(AlphabetApplicationCache.getInstance().getDeviceLocation());
			 // Rows with no distance are dropped. The limit is the distance filter value times 100
			 // with a strict less-than, e.g. 5 gives 500.0.
			 if (distance != null && distance < (FiltrosManager.getInstance().getDistanciaFiltroValue() * 100.0)) {
				 establecimientos.add(establecimiento);
			 } 
		}
				
		return establecimientos;
	}

}
