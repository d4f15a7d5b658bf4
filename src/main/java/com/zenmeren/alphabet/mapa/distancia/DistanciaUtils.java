/*
 * Geographic helpers for the map. Six methods pick the items nearest to an origin, and
 * getMaxBoundingBox computes a latitude/longitude box around a point. Each nearest-items method
 * converts the GeoPoint origin from microdegrees to degrees and builds a DistanceCalculator that
 * measures metres to an item with Location.distanceBetween. It wraps the calculator with
 * DistanceComparator.create and passes the list, the comparator and quantity to
 * ResultsHelper.filterFirstMin. The box is computed on a sphere of radius EARTHRADIUS by
 * projecting the point north, south, east and west, and deg2rad and rad2deg convert between units.
 */
package com.zenmeren.alphabet.mapa.distancia;

import android.location.Location;

import com.zenmeren.alphabet.model.Camara;
import com.zenmeren.alphabet.model.Establecimiento;
import com.zenmeren.alphabet.model.Gasolinera;
import com.zenmeren.alphabet.model.PuntoRecarga;
import com.zenmeren.alphabet.model.Radar;
import com.zenmeren.alphabet.model.Taller;
import com.google.android.maps.GeoPoint;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DistanciaUtils {

    /**
     * Earth radius in metres used by getMaxBoundingBox; the distance passed there is divided by
     * it, so both must be in the same unit.
     */
    private static final double EARTHRADIUS = 6371010 ;
	
    /**
     * Example: an origin latitudeE6 of 40416775 becomes 40.416775 degrees. The start coordinates
     * are computed once and captured by the calculator, so each distance call reads only the
     * item's coordinates. Length and order of the result come from ResultsHelper.filterFirstMin
     * with the given quantity.
     */
    public static List<PuntoRecarga> orderAndFilterPuntosRecargaUsingRealDistanceTo(final GeoPoint origin, ArrayList<PuntoRecarga> puntosRecarga, int quantity) {
        
    	final double startlatitude = origin.getLatitudeE6()/1e6;
    	final double startLongitude = origin.getLongitudeE6()/1e6;
    	
    	// The true flag is passed to DistanceComparator.create as given.
    	Comparator<? super PuntoRecarga> comparator = DistanceComparator.create(new DistanceCalculator<PuntoRecarga>() {
            public Double calculateDistanceTo(PuntoRecarga other) {
        	    double endLatitude = other.getLocationLatitude();
        	    double endLongitude = other.getLocationLongitude();
        	    // distanceBetween writes the distance in metres into element 0; one slot is enough
        	    // because the bearings that a longer array would receive are not needed.
        	    float _distance[] = new float[1];
        	    Location.distanceBetween(startlatitude, startLongitude, endLatitude, endLongitude, _distance);
        	    return new Double(_distance[0]) ;
            }
        }, true); 
        
        List<PuntoRecarga> lFiltered = ResultsHelper.filterFirstMin(quantity,puntosRecarga, comparator);
        return lFiltered ;
    }

    /**
     * Same procedure as the charge-point version, applied to cameras.
     */
    public static List<Camara> orderAndFilterCamaraUsingRealDistanceTo(final GeoPoint origin, ArrayList<Camara> puntos, int quantity) {
        
    	final double startlatitude = origin.getLatitudeE6()/1e6;
    	final double startLongitude = origin.getLongitudeE6()/1e6;
    	
    	Comparator<? super Camara> comparator = DistanceComparator.create(new DistanceCalculator<Camara>() {
            public Double calculateDistanceTo(Camara other) {
        	    double endLatitude = other.getLocationLatitude();
        	    double endLongitude = other.getLocationLongitude();
        	    float _distance[] = new float[1];
        	    Location.distanceBetween(startlatitude, startLongitude, endLatitude, endLongitude, _distance);
        	    return new Double(_distance[0]) ;
            }
        }, true); 
        
        List<Camara> lFiltered = ResultsHelper.filterFirstMin(quantity,puntos, comparator);
        return lFiltered ;
    }

    /**
     * Same procedure applied to radars, using the radar's own coordinates for each distance.
     */
    public static List<Radar> orderAndFilterRadaresUsingRealDistanceTo(final GeoPoint origin, ArrayList<Radar> elementos, int quantity) {
        
    	final double startlatitude = origin.getLatitudeE6()/1e6;
    	final double startLongitude = origin.getLongitudeE6()/1e6;
    	
    	Comparator<? super Radar> comparator = DistanceComparator.create(new DistanceCalculator<Radar>() {
            public Double calculateDistanceTo(Radar other) {
        	    double endLatitude = other.getLocationLatitude();
        	    double endLongitude = other.getLocationLongitude();
        	    float _distance[] = new float[1];
        	    Location.distanceBetween(startlatitude, startLongitude, endLatitude, endLongitude, _distance);
        	    return new Double(_distance[0]) ;
            }
        }, true); 
        
        List<Radar> lFiltered = ResultsHelper.filterFirstMin(quantity,elementos, comparator);
        return lFiltered ;
    }

    /**
     * Same procedure applied to petrol stations.
     */
    public static List<Gasolinera> orderAndFilterGasolinerasUsingRealDistanceTo(final GeoPoint origin, ArrayList<Gasolinera> puntos, int quantity) {
        
    	final double startlatitude = origin.getLatitudeE6()/1e6;
    	final double startLongitude = origin.getLongitudeE6()/1e6;
    	
    	Comparator<? super Gasolinera> comparator = DistanceComparator.create(new DistanceCalculator<Gasolinera>() {
            public Double calculateDistanceTo(Gasolinera other) {
        	    double endLatitude = other.getLocationLatitude();
        	    double endLongitude = other.getLocationLongitude();
        	    float _distance[] = new float[1];
        	    Location.distanceBetween(startlatitude, startLongitude, endLatitude, endLongitude, _distance);
        	    return new Double(_distance[0]) ;
            }
        }, true); 
        
        List<Gasolinera> lFiltered = ResultsHelper.filterFirstMin(quantity,puntos, comparator);
        return lFiltered ;
    }

    /**
     * Same procedure applied to establishments.
     */
    public static List<Establecimiento> orderAndFilterEstablecimientosUsingRealDistanceTo(final GeoPoint origin, ArrayList<Establecimiento> puntos, int quantity) {
        
    	final double startlatitude = origin.getLatitudeE6()/1e6;
    	final double startLongitude = origin.getLongitudeE6()/1e6;
    	
    	Comparator<? super Establecimiento> comparator = DistanceComparator.create(new DistanceCalculator<Establecimiento>() {
            public Double calculateDistanceTo(Establecimiento other) {
        	    double endLatitude = other.getLocationLatitude();
        	    double endLongitude = other.getLocationLongitude();
        	    float _distance[] = new float[1];
        	    Location.distanceBetween(startlatitude, startLongitude, endLatitude, endLongitude, _distance);
        	    return new Double(_distance[0]) ;
            }
        }, true); 
        
        List<Establecimiento> lFiltered = ResultsHelper.filterFirstMin(quantity,puntos, comparator);
        return lFiltered ;
    }

    /**
     * Same procedure applied to workshops.
     */
    public static List<Taller> orderAndFilterTalleresUsingRealDistanceTo(final GeoPoint origin, ArrayList<Taller> elementos, int quantity) {
        
    	final double startlatitude = origin.getLatitudeE6()/1e6;
    	final double startLongitude = origin.getLongitudeE6()/1e6;
    	
    	Comparator<? super Taller> comparator = DistanceComparator.create(new DistanceCalculator<Taller>() {
            public Double calculateDistanceTo(Taller other) {
        	    double endLatitude = other.getLocationLatitude();
        	    double endLongitude = other.getLocationLongitude();
        	    float _distance[] = new float[1];
        	    Location.distanceBetween(startlatitude, startLongitude, endLatitude, endLongitude, _distance);
        	    return new Double(_distance[0]) ;
            }
        }, true); 
        
        List<Taller> lFiltered = ResultsHelper.filterFirstMin(quantity,elementos, comparator);
        return lFiltered ;
    }

	
	/**
	 * Returns two GeoPoints in microdegrees. Index 0 is the south-west corner (southern latitude,
	 * western longitude) and index 1 is the north-east corner. Example: lat 0, lng 0 and distance
	 * 6371.01 give an angular radius of 0.001 rad, about 0.0573 degrees, so the corners are
	 * (-57295, -57295) and (57295, 57295).
	 */
	public static ArrayList<GeoPoint> getMaxBoundingBox(double lat, double lng, float distance) {
		double latitude = lat ;
		double longitude = lng ;
		double distanceInMiles = distance ;
		System.out.println(String.format("Lat: %s, Lng: %s, Metros %s --> Millas %s",lat,lng,distance,distance)); 

		distanceInMiles = (double)distance ;
		
        // Angular distance in radians is arc length divided by radius, so the distance must be in
        // metres to match EARTHRADIUS.
        double radius = distanceInMiles / EARTHRADIUS; 
		// Compass bearings in radians, measured clockwise from north, fed to the destination-point
		// formula below.
		double due_north  = deg2rad(0);
		double due_south  = deg2rad(180);
		double due_east = deg2rad(90);
		double due_west = deg2rad(270);

		double lat_r = deg2rad(latitude);
		double lon_r = deg2rad(longitude);

		// Destination point on a sphere: lat2 = asin(sin lat1 cos d + cos lat1 sin d cos bearing)
		// and lon2 = lon1 + atan2(sin bearing sin d cos lat1, cos d - sin lat1 sin lat2). For due
		// north, sin(bearing) is 0, so the longitude does not change.
		double noLat= Math.asin(Math.sin(lat_r) * Math.cos(radius) 
        + Math.cos(lat_r) * Math.sin(radius) * Math.cos(due_north));
		double noLong= lon_r + Math.atan2(Math.sin(due_north) * Math.sin(radius) * 
		         Math.cos(lat_r), Math.cos(radius) - Math.sin(lat_r) * Math.sin(noLat)); 
		
		double soLat= Math.asin(Math.sin(lat_r) * Math.cos(radius) + 
        Math.cos(lat_r) * Math.sin(radius) * Math.cos(due_south));
		double soLong= lon_r + Math.atan2(Math.sin(due_south) * Math.sin(radius) * 
		        Math.cos(lat_r), Math.cos(radius) - Math.sin(lat_r) * Math.sin(soLat)); 
		
		// Heading east or west, the latitude stays close to the start because cos of 90 or 270
		// degrees is nearly 0. The longitude shift is about d/cos(lat), so at latitude 60 it is
		// twice the shift at the equator.
		double eaLat= Math.asin(Math.sin(lat_r) * Math.cos(radius) + 
        Math.cos(lat_r) * Math.sin(radius) * Math.cos(due_east));
		double eaLong= lon_r + Math.atan2(Math.sin(due_east) * Math.sin(radius) * 
		        Math.cos(lat_r), Math.cos(radius) - Math.sin(lat_r) * Math.sin(eaLat)); 
		
		double weLat= Math.asin(Math.sin(lat_r) * Math.cos(radius) + 
        Math.cos(lat_r) * Math.sin(radius) * Math.cos(due_west));
		double weLong= lon_r + Math.atan2(Math.sin(due_west) * Math.sin(radius) * 
		        Math.cos(lat_r), Math.cos(radius) - Math.sin(lat_r) * Math.sin(weLat)); 
		
		noLat = rad2deg(noLat);
		noLong = rad2deg(noLong);
		
		soLat = rad2deg(soLat);
		soLong = rad2deg(soLong);

		eaLat = rad2deg(eaLat);
		eaLong = rad2deg(eaLong);

		weLat = rad2deg(weLat);
		weLong = rad2deg(weLong);
		
		// Esquina suroeste y esquina noreste
		ArrayList<GeoPoint> puntos = new ArrayList<GeoPoint>() ;
		// Multiplying by 1000000 and casting to int truncates toward zero, which moves each corner
		// toward zero by less than one microdegree.
		puntos.add(new GeoPoint((int)(soLat*1000000), (int)(weLong*1000000))) ;
		puntos.add(new GeoPoint((int)(noLat*1000000), (int)(eaLong*1000000))) ;
		
		return puntos ;		
	}

	/**
	 * Example: 180 becomes Math.PI.
	 */
	public static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
	}

	/**
	 * Inverse of deg2rad: Math.PI becomes 180.
	 */
	public static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
	}
	
	
}
