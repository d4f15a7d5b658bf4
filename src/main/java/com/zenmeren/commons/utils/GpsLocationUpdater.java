package com.zenmeren.commons.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Obtiene la ubicacion del dispositivo con el LocationManager (proveedores GPS y de red) y la
 * reparte a los listeners registrados, en el hilo principal.
 *
 * Al empezar entrega la ultima ubicacion conocida, si la hay. Si ningun proveedor esta activado
 * avisa con onGpsProvidersDisabled, y si no llega ninguna ubicacion en LOCATION_TIMEOUT_MS desde el
 * inicio, con onLocationNotFound.
 */
public class GpsLocationUpdater implements LocationListener {

	/** Tiempo maximo de espera de la primera ubicacion, en milisegundos. */
	private static final long LOCATION_TIMEOUT_MS = 60000;

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private LocationManager m_LocationManager;
	private ArrayList<IGpsLocationUpdaterListener> m_alListeners = new ArrayList<IGpsLocationUpdaterListener>();
	private Handler m_Handler = new Handler(Looper.getMainLooper());
	private boolean m_bUpdating;
	private boolean m_bLocationObtained;
	/** Ya se ha avisado de que no hay proveedor activado (desde el inicio o desde que se activo uno). */
	private boolean m_bDisabledNotified;

	private Runnable m_rTimeout = new Runnable() {
		@Override
		public void run() {
			if (m_bUpdating && !m_bLocationObtained) {
				for (IGpsLocationUpdaterListener listener : copyListeners()) {
					listener.onLocationNotFound();
				}
			}
		}
	};

	public GpsLocationUpdater(Context context) {
		m_LocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Un listener ya registrado no se anade dos veces.
	 */
	public void addGpsListener(IGpsLocationUpdaterListener listener) {
		if (!m_alListeners.contains(listener)) {
			m_alListeners.add(listener);
		}
	}

	/**
	 * Quitar un listener no registrado no hace nada.
	 */
	public void removeGpsListener(IGpsLocationUpdaterListener listener) {
		m_alListeners.remove(listener);
	}

	/**
	 * Whether a location provider, GPS or network, is enabled.
	 */
	public boolean isGPSEnabled() {
		for (String provider : PROVIDERS) {
			if (isProviderEnabled(provider)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Pide actualizaciones a los proveedores GPS y de red, como maximo una cada minTime
	 * milisegundos y cuando el dispositivo se mueve al menos minDistance metros. Sustituye a una
	 * peticion anterior.
	 */
	public void startUpdatesForLocation(int minTime, int minDistance) {
		stopUpdatesForLocation();
		m_bUpdating = true;
		m_bLocationObtained = false;
		m_bDisabledNotified = false;

		for (String provider : PROVIDERS) {
			if (m_LocationManager.getAllProviders().contains(provider)) {
				try {
					m_LocationManager.requestLocationUpdates(provider, minTime, minDistance, this, Looper.getMainLooper());
				} catch (SecurityException e) {
					LogUtils.e(e);
				}
			}
		}

		if (!isGPSEnabled()) {
			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					notifyProvidersDisabled();
				}
			});
		}

		final Location lastLocation = getLastKnownLocation();
		if (lastLocation != null) {
			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					if (m_bUpdating && !m_bLocationObtained) {
						onLocationChanged(lastLocation);
					}
				}
			});
		}
		m_Handler.postDelayed(m_rTimeout, LOCATION_TIMEOUT_MS);
	}

	public void stopUpdatesForLocation() {
		m_bUpdating = false;
		m_Handler.removeCallbacksAndMessages(null);
		m_LocationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		if (!m_bUpdating) {
			return;
		}
		m_bLocationObtained = true;
		for (IGpsLocationUpdaterListener listener : copyListeners()) {
			listener.onNewLocationObtained(location);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		if (m_bUpdating && !isGPSEnabled()) {
			notifyProvidersDisabled();
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
		m_bDisabledNotified = false;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Se avisa una vez: al registrarse en un proveedor desactivado, el LocationManager ya llama a
	 * onProviderDisabled por cada uno.
	 */
	private void notifyProvidersDisabled() {
		if (m_bUpdating && !m_bDisabledNotified) {
			m_bDisabledNotified = true;
			for (IGpsLocationUpdaterListener listener : copyListeners()) {
				listener.onGpsProvidersDisabled();
			}
		}
	}

	/**
	 * La mas reciente de las ultimas ubicaciones conocidas de los proveedores.
	 */
	private Location getLastKnownLocation() {
		Location best = null;
		for (String provider : PROVIDERS) {
			try {
				Location location = m_LocationManager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (SecurityException e) {
				LogUtils.e(e);
			} catch (IllegalArgumentException e) {
				// Proveedor inexistente en el dispositivo.
			}
		}
		return best;
	}

	private boolean isProviderEnabled(String provider) {
		try {
			return m_LocationManager.isProviderEnabled(provider);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/**
	 * Los listeners pueden quitarse a si mismos mientras se les avisa, asi que se recorre una copia.
	 */
	private ArrayList<IGpsLocationUpdaterListener> copyListeners() {
		return new ArrayList<IGpsLocationUpdaterListener>(m_alListeners);
	}
}
