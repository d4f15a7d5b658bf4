package com.zenmeren.alphabet.rutas;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's part of android.location.Geocoder: a device asks its geocoding backend, which
 * Robolectric lacks (its own shadow answers addresses set on each Geocoder, and the app makes a new
 * one for each question). Here the backend knows the places a test tells it of: by their name
 * forwards, those within 200 m backwards.
 */
@Implements(Geocoder.class)
public class ShadowGeocoderDelDispositivo {

	private static final List<Address> s_lugares = new ArrayList<Address>();

	/**
	 * The backend knows only these places from now on: each {name, latitude, longitude, street,
	 * locality}.
	 */
	public static void conoce(String[]... lugares) {
		s_lugares.clear();
		for (String[] lugar : lugares) {
			Address address = new Address(new Locale("es"));
			address.setFeatureName(lugar[0]);
			address.setLatitude(Double.parseDouble(lugar[1]));
			address.setLongitude(Double.parseDouble(lugar[2]));
			address.setAddressLine(0, lugar[3]);
			address.setAddressLine(1, lugar[4]);
			address.setLocality(lugar[4]);
			address.setCountryName("España");
			s_lugares.add(address);
		}
	}

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) {
		List<Address> found = new ArrayList<Address>();
		for (Address address : s_lugares) {
			if (found.size() < maxResults && address.getFeatureName().equalsIgnoreCase(locationName)) {
				found.add(address);
			}
		}
		return found;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		List<Address> found = new ArrayList<Address>();
		float[] metres = new float[1];
		for (Address address : s_lugares) {
			Location.distanceBetween(latitude, longitude, address.getLatitude(), address.getLongitude(), metres);
			if (found.size() < maxResults && metres[0] <= 200) {
				found.add(address);
			}
		}
		return found;
	}
}
