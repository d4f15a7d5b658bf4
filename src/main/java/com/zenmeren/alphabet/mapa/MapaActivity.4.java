package com.zenmeren.alphabet.mapa;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.IOnTallerCategoryClickedListener;
import com.zenmeren.alphabet.activities.AlphabetActionBarActivity;
import com.zenmeren.alphabet.mapa.distancia.DistanciaUtils;
import com.zenmeren.alphabet.mapa.filtros.Filtro;
import com.zenmeren.alphabet.mapa.filtros.FiltrosManager;
import com.zenmeren.alphabet.model.Camara;
import com.zenmeren.alphabet.model.CamaraTable;
import com.zenmeren.alphabet.model.Establecimiento;
import com.zenmeren.alphabet.model.EstablecimientoTable;
import com.zenmeren.alphabet.model.MarcaVehiculo;
import com.zenmeren.alphabet.model.MarcaVehiculoTable;
import com.zenmeren.alphabet.model.PuntoRecarga;
import com.zenmeren.alphabet.model.PuntoRecargaTable;
import com.zenmeren.alphabet.model.Radar;
import com.zenmeren.alphabet.model.RadarTable;
import com.zenmeren.alphabet.model.Taller;
import com.zenmeren.alphabet.model.TallerMarcaVehiculoTable;
import com.zenmeren.alphabet.model.TallerTable;
import com.zenmeren.alphabet.model.TallerTallerCategoriaTable;
import com.zenmeren.alphabet.model.TallerTallerServicioTable;
import com.zenmeren.alphabet.webservices.connect.IConnectResponseListener;
import com.zenmeren.alphabet.webservices.gasolineras.IGasolinerasResponseListener;
import com.zenmeren.alphabet.webservices.radares.IRadaresResponseListener;
import com.zenmeren.alphabet.webservices.talleres.ITalleresResponseListener;
import com.zenmeren.alphabet.webservices.talleres.TalleresRequest;
import com.zenmeren.alphabet.webservices.talleres.TalleresService;
import com.zenmeren.commons.utils.IGpsLocationUpdaterListener;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.mdf.criteria.Criteria;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.maps.GeoPoint;
import java.util.ArrayList;

/**
 * Map screen that fills one filtered list per kind of point of interest from the local tables, and
 * handles map, marker, info-window, location and web service callbacks itself.
 */
public class MapaActivity extends AlphabetActionBarActivity
                          implements  GoogleMap.OnMapClickListener,
									  GoogleMap.OnMapLongClickListener,
                                      GoogleMap.OnMarkerDragListener,
									  IGpsLocationUpdaterListener,
							          GoogleMap.InfoWindowAdapter,
									  GoogleMap.OnInfoWindowClickListener,
									  IConnectResponseListener,
									  IGasolinerasResponseListener,
									  IRadaresResponseListener,
                                      ITalleresResponseListener,
                                      IOnTallerCategoryClickedListener {
	
	private boolean m_bFavoritosMode = false; // Para indicar que queremos buscar los datos en modo Favorito
	private boolean m_bLookingForClosestStation = false;
	/**
	 * Must not be null when retrieveEstablecimientos reaches its box search, since equals is
	 * called on it there.
	 */
	private Long m_lCurrentMapMode;
	/**
	 * When not null, the retrieve methods that check it load the record with this primary key
	 * instead of searching around a location.
	 */
	private Long m_lIdLookingForSomePOI;
	private GeoPoint m_gpAlternativeOriginPosition; // Origen alternativo a la posicion actual del dispositivo

    private ArrayList<PuntoRecarga> m_filteredPuntosRecarga = new ArrayList<PuntoRecarga>();
    private ArrayList<Camara> m_filteredCamaras = new ArrayList<Camara>();
    private ArrayList<Radar> m_filteredRadares = new ArrayList<Radar>();
    private ArrayList<Establecimiento> m_filteredParkings = new ArrayList<Establecimiento>();
    private ArrayList<Establecimiento> m_filteredOcio = new ArrayList<Establecimiento>();

    private ArrayList<Taller> m_filteredTalleres = new ArrayList<Taller>();


    private void makeTalleresCall(GeoPoint gpCurrentLocation) {

        TalleresService tService = AlphabetApplication.getInstance().getTalleresService();

        // The same distance filter drives the local searches below.
        float fDistancia = FiltrosManager.getInstance().getDistanciaFiltroValue();
        System.out.println("Distancia para la query " + fDistancia);

        String strIdCategoria = StringUtils.getStringNullSafe(FiltrosManager.getInstance().getValuesOfFiltroAsStubSeparatedStringById("FILTRO_ID_TALLER_CATEGORIA"));
        String strIdServicios = StringUtils.getStringNullSafe(FiltrosManager.getInstance().getValuesOfFiltroAsStubSeparatedStringById("FILTRO_ID_TALLER_SERVICIO"));

        // The query parameters live on the service, so they are set before getTalleresAsync, which
        // takes only the request and the listener.
        tService.setRequestParameters("", gpCurrentLocation, fDistancia);

        TalleresRequest tRequest = new TalleresRequest();
        // The response arrives asynchronously through this activity's ITalleresResponseListener
        // methods.
        tService.getTalleresAsync(tRequest, this);
    }

	private void retrievePuntosDeRecarga(GeoPoint gpCurrentLocation) {

		m_filteredPuntosRecarga.clear();
		
		// Closest-station mode takes precedence over a POI id and ignores the distance filter, the
		// box and favourites. It measures from the alternative origin when one is set, otherwise
		// from the cached device location.
		if (m_bLookingForClosestStation) {
		
			PuntoRecarga pr = PuntoRecargaTable.getCurrent().getClosestPuntoRecarga(
			        (m_gpAlternativeOriginPosition != null) ?
			        m_gpAlternativeOriginPosition :
					AlphabetApplicationCache.getInstance().getDeviceLocation());
			
			if (pr != null)
				m_filteredPuntosRecarga.add(pr);
		}
		else if (m_lIdLookingForSomePOI != null) {

			// A POI id loads just that record by primary key, with no distance, box or favourites
			// filter; an unknown id leaves the list empty.
			PuntoRecarga pr = (PuntoRecarga) PuntoRecargaTable.getCurrent().findOneByPk(m_lIdLookingForSomePOI);
			if (pr != null)
				m_filteredPuntosRecarga.add(pr);
			
		}
		else {
		
			// The box radius is the filter value times 100000, while the cut below compares
			// getDistance with the filter value times 100. A filter of 5 gives 500000 for the box
			// and 500 for the cut. Index 0 of the box is used as the lower bound and index 1 as
			// the upper bound of each BETWEEN.
			ArrayList<GeoPoint> boundingBox = DistanciaUtils.getMaxBoundingBox(
					gpCurrentLocation.getLatitudeE6()/(double)1E6, 
					gpCurrentLocation.getLongitudeE6()/(double)1E6, 
					FiltrosManager.getInstance().getDistanciaFiltroValue()*100000);
			
			// With no box the method returns with the list already cleared, so no charging points
			// are shown rather than stale ones.
			if (boundingBox == null || boundingBox.size() == 0)
				return;
			
			Criteria crit = new Criteria(PuntoRecargaTable.getCurrent());
			// In favourites mode the inner join keeps only rows present in the favourites
			// relationship.
			if (m_bFavoritosMode)
				crit.addInnerJoin(PuntoRecargaTable.getCurrent().getPuntosRecargaFavoritosRelationship());
			crit.addWhereBetween(
					PuntoRecargaTable.getCurrent().columnLocationLatitude, 
					boundingBox.get(0).getLatitudeE6()/(double)1E6,
					boundingBox.get(1).getLatitudeE6()/(double)1E6);
			crit.addWhereBetween(
					PuntoRecargaTable.getCurrent().columnLocationLongitude, 
					boundingBox.get(0).getLongitudeE6()/(double)1E6,
					boundingBox.get(1).getLongitudeE6()/(double)1E6);
			// Sorting by |Δlat| + |Δlon| in degrees is a cheap approximation of distance, so the
			// limit of 60 keeps the rows nearest the centre before the exact check. The
			// coordinates go through %s, so Double.toString always writes a dot as the decimal
			// separator. The parentheses keep a negative coordinate such as -0.376 a single
			// operand.
			crit.setOrderBy(String.format("abs(%s - (%s)) + abs(%s - (%s)) ASC",
					PuntoRecargaTable.getCurrent().columnLocationLatitude.getSqlColumnNameWithTableName(), gpCurrentLocation.getLatitudeE6()/(double)1E6,
					PuntoRecargaTable.getCurrent().columnLocationLongitude.getSqlColumnNameWithTableName(), gpCurrentLocation.getLongitudeE6()/(double)1E6));
			crit.addLimit(60);
			
			ArrayList<PuntoRecarga> pRecarga = new ArrayList<PuntoRecarga>();
			
			// La busqueda de la BBDD es mediante un area cuadrada, por lo que hay que filtrar los del limite del area que caen fuera del radio seleccionado
			for (PuntoRecarga pr : PuntoRecargaTable.getCurrent().findWithCriteria(crit)) {
				if (pr.getDistance(gpCurrentLocation) < FiltrosManager.getInstance().getDistanciaFiltroValue() * 100.)
					pRecarga.add(pr);
			}
		
			// The survivors are re-sorted by real distance and capped at 60 again, so the list
			// never holds more than 60 items.
			m_filteredPuntosRecarga.addAll(
					DistanciaUtils.orderAndFilterPuntosRecargaUsingRealDistanceTo(
							gpCurrentLocation, 
							pRecarga, 
							60));
		}
	}

	private void retrieveCamaras(GeoPoint gpCurrentLocation) {

		m_filteredCamaras.clear();
		
		ArrayList<GeoPoint> boundingBox = DistanciaUtils.getMaxBoundingBox(
				gpCurrentLocation.getLatitudeE6()/(double)1E6, 
				gpCurrentLocation.getLongitudeE6()/(double)1E6, 
				FiltrosManager.getInstance().getDistanciaFiltroValue()*100000);
		
		if (boundingBox == null || boundingBox.size() == 0)
			return;

		Criteria crit = new Criteria(CamaraTable.getCurrent());
		if (m_bFavoritosMode)
			crit.addInnerJoin(CamaraTable.getCurrent().getCamarasFavoritosRelationship());
	
		crit.addWhereBetween(
				CamaraTable.getCurrent().columnLocationLatitude, 
				boundingBox.get(0).getLatitudeE6()/(double)1E6,
				boundingBox.get(1).getLatitudeE6()/(double)1E6);
		crit.addWhereBetween(
				CamaraTable.getCurrent().columnLocationLongitude, 
				boundingBox.get(0).getLongitudeE6()/(double)1E6,
				boundingBox.get(1).getLongitudeE6()/(double)1E6);
		
		// Rows at the same approximate distance are ordered by road, then kilometre point, then
		// alias.
		crit.setOrderBy(String.format("abs(%s - (%s)) + abs(%s - (%s)) ASC, %s ASC, %s ASC, %s ASC",
				CamaraTable.getCurrent().columnLocationLatitude.getSqlColumnNameWithTableName(), gpCurrentLocation.getLatitudeE6()/(double)1E6,
				CamaraTable.getCurrent().columnLocationLongitude.getSqlColumnNameWithTableName(), gpCurrentLocation.getLongitudeE6()/(double)1E6,
				CamaraTable.getCurrent().columnCarretera,
				CamaraTable.getCurrent().columnPuntoKilometrico,
				CamaraTable.getCurrent().columnAlias));
			
		crit.addLimit(60);
		
		ArrayList<Camara> camaras = new ArrayList<Camara>();

		// La busqueda de la BBDD es mediante un area cuadrada, por lo que hay que filtrar las del limite del area que caen fuera del radio seleccionado
		for (Camara cam : CamaraTable.getCurrent().findWithCriteria(crit)) {
			if (cam.getDistance(gpCurrentLocation) < FiltrosManager.getInstance().getDistanciaFiltroValue() * 100.)
				camaras.add(cam);
		}
		
		m_filteredCamaras.addAll(
				DistanciaUtils.orderAndFilterCamaraUsingRealDistanceTo(
					gpCurrentLocation, 
					camaras, 
					60));
	}

	private void retrieveRadares(GeoPoint gpCurrentLocation) {

		m_filteredRadares.clear();
		
		ArrayList<GeoPoint> boundingBox = DistanciaUtils.getMaxBoundingBox(
				gpCurrentLocation.getLatitudeE6()/(double)1E6, 
				gpCurrentLocation.getLongitudeE6()/(double)1E6, 
				FiltrosManager.getInstance().getDistanciaFiltroValue()*100000);
		
		if (boundingBox == null || boundingBox.size() == 0)
			return;

		Criteria crit = new Criteria(RadarTable.getCurrent());
		if (m_bFavoritosMode)
			crit.addInnerJoin(RadarTable.getCurrent().getRadaresFavoritosRelationship());
	
		crit.addWhereBetween(
				RadarTable.getCurrent().columnLocationLatitude, 
				boundingBox.get(0).getLatitudeE6()/(double)1E6,
				boundingBox.get(1).getLatitudeE6()/(double)1E6);
		crit.addWhereBetween(
				RadarTable.getCurrent().columnLocationLongitude, 
				boundingBox.get(0).getLongitudeE6()/(double)1E6,
				boundingBox.get(1).getLongitudeE6()/(double)1E6);
	
		// Same ordering and tie-breaking as for cameras.
		crit.setOrderBy(String.format("abs(%s - (%s)) + abs(%s - (%s)) ASC, %s ASC, %s ASC, %s ASC",
				RadarTable.getCurrent().columnLocationLatitude.getSqlColumnNameWithTableName(), gpCurrentLocation.getLatitudeE6()/(double)1E6,
				RadarTable.getCurrent().columnLocationLongitude.getSqlColumnNameWithTableName(), gpCurrentLocation.getLongitudeE6()/(double)1E6,
				RadarTable.getCurrent().columnCarretera,
				RadarTable.getCurrent().columnPuntoKilometrico,
				RadarTable.getCurrent().columnAlias));
		
		crit.addLimit(60);
		
		ArrayList<Radar> radares = new ArrayList<Radar>();

		// La busqueda de la BBDD es mediante un area cuadrada, por lo que hay que filtrar los del limite del area que caen fuera del radio seleccionado
		for (Radar radar : RadarTable.getCurrent().findWithCriteria(crit)) {
			if (radar.getDistance(gpCurrentLocation) < FiltrosManager.getInstance().getDistanciaFiltroValue() * 100.)
				radares.add(radar);
		}

		m_filteredRadares.addAll(
				DistanciaUtils.orderAndFilterRadaresUsingRealDistanceTo(
					gpCurrentLocation, 
					radares, 
					60));
	}

	private void retrieveEstablecimientos(GeoPoint gpCurrentLocation, boolean bParking) {
		
		// Only the list for the requested kind is cleared here.
		if (bParking)
			m_filteredParkings.clear();
		else
			m_filteredOcio.clear();
		
		
		if (m_lIdLookingForSomePOI != null) {
			Establecimiento es = (Establecimiento) EstablecimientoTable.getCurrent().findOneByPk(m_lIdLookingForSomePOI);
			// The found record goes into the parking or leisure list by its own flag, not by
			// bParking.
			if (es != null) {
				if (es.getIsParking())
					m_filteredParkings.add(es);
				else
					m_filteredOcio.add(es);
			}
		}
		else {
		
			// Calculate bounding box
			ArrayList<GeoPoint> boundingBox = DistanciaUtils.getMaxBoundingBox(
					gpCurrentLocation.getLatitudeE6()/(double)1E6, 
					gpCurrentLocation.getLongitudeE6()/(double)1E6, 
					FiltrosManager.getInstance().getDistanciaFiltroValue()*100000);
			
			if (boundingBox == null || boundingBox.size() == 0)
				return;
			
			Criteria crit = new Criteria(EstablecimientoTable.getCurrent());
				
			if (m_bFavoritosMode)
				crit.addInnerJoin(EstablecimientoTable.getCurrent().getEstablecimientosFavoritosRelationship());
	
			// Parkings and leisure places share one table; this column separates them.
			crit.addWhereEquals(EstablecimientoTable.getCurrent().columnIsParking, bParking);
			crit.addWhereBetween(
					EstablecimientoTable.getCurrent().columnLocationLatitude, 
					boundingBox.get(0).getLatitudeE6()/(double)1E6,
					boundingBox.get(1).getLatitudeE6()/(double)1E6);
			crit.addWhereBetween(
					EstablecimientoTable.getCurrent().columnLocationLongitude, 
					boundingBox.get(0).getLongitudeE6()/(double)1E6,
					boundingBox.get(1).getLongitudeE6()/(double)1E6);
	
			// Category filters apply only in leisure mode.
			if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO)) {
				StringBuilder strWhere = new StringBuilder();
				// Each selected category adds "column LIKE '%value%' OR ". The '%%' in the format
				// yields a literal %, so the value matches anywhere in the column.
				for (Filtro fil : FiltrosManager.getInstance().getFiltrosById("FILTRO_ID_CATEGORIA")) {
					strWhere.append(String.format("%s LIKE '%%%s%%' OR ", 
							EstablecimientoTable.getCurrent().columnTipo.getSqlColumnNameWithTableName(), 
							fil.getValue()));
				}
				// Without the parentheses the ORs would bind against the AND conditions already on
				// the criteria. Two categories a and b give "(tipo LIKE '%a%' OR tipo LIKE
				// '%b%')". With no category selected, no condition is added.
				if (strWhere.length() > 0) {
					// Quita el ultimo "OR " y agrupa las condiciones entre parentesis
					strWhere.delete(strWhere.length()-3, strWhere.length());
					strWhere.insert(0, "(").append(")");
					System.out.println(strWhere.toString());
					crit.addWhere(strWhere.toString());
				}
			}
			
			// Rows at the same approximate distance are ordered by name.
			crit.setOrderBy(String.format("abs(%s - (%s)) + abs(%s - (%s)) ASC, %s ASC", 
					EstablecimientoTable.getCurrent().columnLocationLatitude.getSqlColumnNameWithTableName(), gpCurrentLocation.getLatitudeE6()/(double)1E6, 
					EstablecimientoTable.getCurrent().columnLocationLongitude.getSqlColumnNameWithTableName(), gpCurrentLocation.getLongitudeE6()/(double)1E6,
					EstablecimientoTable.getCurrent().columnNombre));
			crit.addLimit(60);
			
			ArrayList<Establecimiento> establecimientos = new ArrayList<Establecimiento>();
	
			// La busqueda de la BBDD es mediante un area cuadrada, por lo que hay que filtrar los del limite del area que caen fuera del radio seleccionado
			for (Establecimiento parking : EstablecimientoTable.getCurrent().findWithCriteria(crit)) {
				if (parking.getDistance(gpCurrentLocation) < FiltrosManager.getInstance().getDistanciaFiltroValue() * 100.)
					establecimientos.add(parking);
			}
	
			
			if (bParking)
				m_filteredParkings.addAll(DistanciaUtils.orderAndFilterEstablecimientosUsingRealDistanceTo(gpCurrentLocation, establecimientos, 60));
			else
				m_filteredOcio.addAll(DistanciaUtils.orderAndFilterEstablecimientosUsingRealDistanceTo(gpCurrentLocation, establecimientos, 60));
		}
	}
	
	private void retrieveTalleres(GeoPoint gpCurrentLocation) {
	    
	    // The list is cleared first so an early return leaves it empty.
	    m_filteredTalleres.clear();
	    
	    if (m_lIdLookingForSomePOI != null) {
	        
	        Taller tl = (Taller) TallerTable.getCurrent().findOneByPk(m_lIdLookingForSomePOI);
	        if (tl != null) {
	            m_filteredTalleres.add(tl);
            }
	    }
	    else {
	        // Calculate bounding box
            ArrayList<GeoPoint> boundingBox = DistanciaUtils.getMaxBoundingBox(
                    gpCurrentLocation.getLatitudeE6()/(double)1E6, 
                    gpCurrentLocation.getLongitudeE6()/(double)1E6, 
                    FiltrosManager.getInstance().getDistanciaFiltroValue()*100000);
            
            if (boundingBox == null || boundingBox.size() == 0)
                return;
            
            Criteria crit = new Criteria(TallerTable.getCurrent());
                
            if (m_bFavoritosMode)
                crit.addInnerJoin(TallerTable.getCurrent().getTalleresFavoritosRelationship());
    
            // The brand filter is matched by name. When no brand has that name, the filter is
            // skipped rather than emptying the result.
            Filtro fMarca = FiltrosManager.getInstance().getOneFiltroById("FILTRO_ID_TALLER_MARCA");
            if (fMarca != null) {
                MarcaVehiculo mVehiculo = MarcaVehiculoTable.getCurrent().getMarcaVehiculoByName(fMarca.getName());
                if (mVehiculo != null) {
                    // The join is needed so the brand column of the link table can be used in the
                    // WHERE clause.
                    crit.addInnerJoin(TallerTable.getCurrent().getTallerMarcasVehiculoRelationship());
                    crit.addWhereEquals(TallerMarcaVehiculoTable.getCurrent().columnMarcaVehiculoId, mVehiculo.getOid());
                }
            }
            
            ArrayList<String> lCategoriasSelected = FiltrosManager.getInstance().getValuesOfFiltroAsArrayListById("FILTRO_ID_TALLER_CATEGORIA");
            // A null or empty selection adds no join, so every category passes.
            if (lCategoriasSelected != null && lCategoriasSelected.size() > 0) {
                crit.addInnerJoin(TallerTable.getCurrent().getTalleresTalleresCategoriasRelationship());
                crit.addWhereInListString(TallerTallerCategoriaTable.getCurrent().columnTallerCategoriaId, lCategoriasSelected);
            }
            
            ArrayList<String> lServiciosSelected = FiltrosManager.getInstance().getValuesOfFiltroAsArrayListById("FILTRO_ID_TALLER_SERVICIO");
            // A null or empty selection adds no join, so every service passes.
            if (lServiciosSelected != null && lServiciosSelected.size() > 0) {
                crit.addInnerJoin(TallerTable.getCurrent().getTalleresTalleresServiciosRelationship());
                crit.addWhereInListString(TallerTallerServicioTable.getCurrent().columnTallerServicioId, lServiciosSelected);
            }
            
            crit.addWhereBetween(
                    TallerTable.getCurrent().columnLocationLatitude, 
                    boundingBox.get(0).getLatitudeE6()/(double)1E6,
                    boundingBox.get(1).getLatitudeE6()/(double)1E6);
            crit.addWhereBetween(
                    TallerTable.getCurrent().columnLocationLongitude, 
                    boundingBox.get(0).getLongitudeE6()/(double)1E6,
                    boundingBox.get(1).getLongitudeE6()/(double)1E6);
    
            crit.setOrderBy(String.format("abs(%s - (%s)) + abs(%s - (%s)) ASC, %s ASC", 
                    TallerTable.getCurrent().columnLocationLatitude.getSqlColumnNameWithTableName(), gpCurrentLocation.getLatitudeE6()/(double)1E6, 
                    TallerTable.getCurrent().columnLocationLongitude.getSqlColumnNameWithTableName(), gpCurrentLocation.getLongitudeE6()/(double)1E6,
                    TallerTable.getCurrent().columnNombre));
            crit.addLimit(60);
            
            ArrayList<Taller> talleres = new ArrayList<Taller>();
    
            // La busqueda de la BBDD es mediante un area cuadrada, por lo que hay que filtrar los del limite del area que caen fuera del radio seleccionado
            for (Taller taller : TallerTable.getCurrent().findWithCriteria(crit)) {
                if (taller.getDistance(gpCurrentLocation) < FiltrosManager.getInstance().getDistanciaFiltroValue() * 100.)
                    talleres.add(taller);
            }
    
            // The result is re-sorted by real distance and capped at 60.
            m_filteredTalleres.addAll(DistanciaUtils.orderAndFilterTalleresUsingRealDistanceTo(gpCurrentLocation, talleres, 60));
	    }
	}
}
