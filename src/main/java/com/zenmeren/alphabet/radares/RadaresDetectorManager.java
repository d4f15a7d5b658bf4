/*
 * Tracks the radar nearest the device and decides whether it should trigger a detection.
 * getClosestRadar finds the nearest radar and compares its distance with the one remembered from
 * the previous call to tell approaching from moving away. While moving away it records the radar
 * in the application cache's processed list, and removes it again once the radar is farther than
 * the configured detection distance plus a 2% margin. isRadarDetectable reads that same list: a
 * processed radar is never detectable, and any other radar is detectable only when closer than the
 * configured distance.
 */
package com.zenmeren.alphabet.radares;

import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.model.Radar;
import com.zenmeren.alphabet.model.RadarTable;
import com.zenmeren.commons.utils.LogUtils;

import java.util.ArrayList;

public class RadaresDetectorManager
{
	private static RadaresDetectorManager _INSTANCE;
	private Double m_dLastDistance;
	private static final float ERROR_OFFSET = 0.02f;

	public RadaresDetectorManager()
	{
		// Each construction replaces the shared instance, so getInstance returns the most recently
		// built manager.
		_INSTANCE = this;
	}

	public static final RadaresDetectorManager getInstance()
	{
		if (_INSTANCE == null)
			_INSTANCE = new RadaresDetectorManager();

		return _INSTANCE;
	}

	public Double getLastDistanceToRadar()
	{
		return m_dLastDistance;
	}

	public Radar getClosestRadar(ArrayList<Radar> radares)
	{
		Radar closestRadar = RadarTable.getCurrent().getClosestRadar(AlphabetApplicationCache.getInstance().getDeviceLocation(),radares);

		if (closestRadar != null)
		{
			ArrayList<Long> alRadaresProcesados = AlphabetApplicationCache.getInstance().getRadaresProcesados();

			if (alRadaresProcesados == null)
				alRadaresProcesados = new ArrayList<>();

			// The radar's distance is scaled by 1000 and then compared with the detection distance
			// from the cache.
			Double currentDistance = closestRadar.getDistance(AlphabetApplicationCache.getInstance().getDeviceLocation()) * 1000;

			// An increase of up to 2% still counts as approaching: with a last distance of 500 and
			// a current one of 505, 500 - (505 - 10.1) = 5.1 >= 0; with 520 it is 500 - 509.6 < 0,
			// so we are moving away.
			if (m_dLastDistance == null || m_dLastDistance - ((currentDistance - (currentDistance * ERROR_OFFSET))) >= 0)
			{
				LogUtils.d("-- RadarInfo --> NOS ACERCAMOS");
			}
			else
			{
				LogUtils.d("-- RadarInfo --> NOS ALEJAMOS " + currentDistance);

				if ( ! alRadaresProcesados.contains(closestRadar.getOid()))
				{
					LogUtils.d("-- RadarInfo --> Añadimos el radar a los procesados (NO DETECTABLE) " + closestRadar.getOid());
					alRadaresProcesados.add(closestRadar.getOid());
				}

				// With a detection distance of 300 the threshold is 306, so at 310 the radar
				// leaves the processed list in the same call that added it, and it can be detected
				// again.
				if (AlphabetApplicationCache.getInstance().getDeteccionRadaresDistancia() != null && currentDistance > (AlphabetApplicationCache.getInstance().getDeteccionRadaresDistancia() + (AlphabetApplicationCache.getInstance().getDeteccionRadaresDistancia() * ERROR_OFFSET)) && alRadaresProcesados.contains(closestRadar.getOid()))
				{
					LogUtils.d("-- RadarInfo --> Eliminamos el radar de los procesados (DETECTABLE)");
					alRadaresProcesados.remove(closestRadar.getOid());
				}
			}

			// The last distance is stored whichever radar was nearest, so the next call compares
			// against it even if the nearest radar has changed.
			m_dLastDistance = currentDistance;
			// Written back because a new list may have been created above when the cache had none.
			AlphabetApplicationCache.getInstance().setRadaresProcesados(alRadaresProcesados);
		}

		return closestRadar;
	}

	public boolean isRadarDetectable(Radar p_radar)
	{
		boolean isDetectable = false;

		if (p_radar != null)
		{
			if (AlphabetApplicationCache.getInstance().getRadaresProcesados() != null && AlphabetApplicationCache.getInstance().getRadaresProcesados().contains(p_radar.getOid()))
			{
				LogUtils.d("Radar PROCESADO");
			}
			else
			{
				Double currentDistance = p_radar.getDistance(AlphabetApplicationCache.getInstance().getDeviceLocation()) * 1000;

				LogUtils.d(String.format("DeteccionRadaresDistancia %s - Distancia a radar %s",AlphabetApplicationCache.getInstance().getDeteccionRadaresDistancia(), currentDistance));

				// Strict comparison: with a detection distance of 300, 299.9 is detectable and 300
				// is not; with no configured distance nothing is detectable.
				if (currentDistance != null && AlphabetApplicationCache.getInstance().getDeteccionRadaresDistancia() != null && currentDistance < (AlphabetApplicationCache.getInstance().getDeteccionRadaresDistancia() * 1.0))
				{
					isDetectable = true;
				}
			}
		}

		return isDetectable;
	}
}
