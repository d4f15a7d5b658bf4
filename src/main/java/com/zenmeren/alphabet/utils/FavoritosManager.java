/*
 * Keeps favorites for eight model types in per-type favorite tables, choosing the table from the
 * object's runtime type. isFavorito counts favorite rows whose id column equals the object's oid,
 * addAsFavorito saves a new favorite record that wraps the object, and removeAsFavorito
 * hard-deletes every favorite row matching that oid. manageFavorito joins them into a toggle,
 * which is how TalleresListAdapter uses them. Most add and remove paths also send a tracker event
 * under the FAVORITOS category; the EstacionITV and Taller paths send none.
 */
package com.zenmeren.alphabet.utils;

import com.zenmeren.alphabet.model.Camara;
import com.zenmeren.alphabet.model.CamaraFavorito;
import com.zenmeren.alphabet.model.CamaraFavoritoTable;
import com.zenmeren.alphabet.model.Establecimiento;
import com.zenmeren.alphabet.model.EstablecimientoFavorito;
import com.zenmeren.alphabet.model.EstablecimientoFavoritoTable;
import com.zenmeren.alphabet.model.EstacionITV;
import com.zenmeren.alphabet.model.EstacionITVFavorito;
import com.zenmeren.alphabet.model.EstacionITVFavoritoTable;
import com.zenmeren.alphabet.model.Gasolinera;
import com.zenmeren.alphabet.model.GasolineraFavorito;
import com.zenmeren.alphabet.model.GasolineraFavoritoTable;
import com.zenmeren.alphabet.model.PuntoRecarga;
import com.zenmeren.alphabet.model.PuntoRecargaFavorito;
import com.zenmeren.alphabet.model.PuntoRecargaFavoritoTable;
import com.zenmeren.alphabet.model.Radar;
import com.zenmeren.alphabet.model.RadarFavorito;
import com.zenmeren.alphabet.model.RadarFavoritoTable;
import com.zenmeren.alphabet.model.Ruta;
import com.zenmeren.alphabet.model.RutaFavorito;
import com.zenmeren.alphabet.model.RutaFavoritoTable;
import com.zenmeren.alphabet.model.Taller;
import com.zenmeren.alphabet.model.TallerFavorito;
import com.zenmeren.alphabet.model.TallerFavoritoTable;
import com.zenmeren.commons.tracker.TrackerManager;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.mdf.criteria.Criteria;

/**
 * Holds only static methods and no fields; all storage goes through each table's getCurrent
 * instance.
 */
public class FavoritosManager {

	/**
	 * Returns true when at least one favorite row references the object's oid, so duplicate rows
	 * still read as a single favorite. Null and any type outside the eight handled ones return
	 * false. Because the first matching instanceof wins, branch order would matter only if one
	 * handled type extended another.
	 */
	public static boolean isFavorito(Object objeto) {
		if (objeto != null) {

			if (objeto instanceof Establecimiento) {
				// Each branch builds a Criteria on its own favorite table with an equality filter
				// on the object's oid and compares the row count with zero; the following branches
				// repeat this with their own table and id column.
				Criteria criteria = new Criteria(EstablecimientoFavoritoTable.getCurrent());
				criteria.addWhereEquals(EstablecimientoFavoritoTable.getCurrent().columnEstablecimientoId, ((Establecimiento) objeto).getOid());
				if (EstablecimientoFavoritoTable.getCurrent().countWithCriteria(criteria) > 0) {
					return true;
				} else {
					return false;
				}
			} else if (objeto instanceof Gasolinera) {
				Criteria criteria = new Criteria(GasolineraFavoritoTable.getCurrent());
				criteria.addWhereEquals(GasolineraFavoritoTable.getCurrent().columnGasolineraId, ((Gasolinera) objeto).getOid());
				if (GasolineraFavoritoTable.getCurrent().countWithCriteria(criteria) > 0) {
					return true;
				} else {
					return false;
				}
			} else if (objeto instanceof Camara) {
				Criteria criteria = new Criteria(CamaraFavoritoTable.getCurrent());
				criteria.addWhereEquals(CamaraFavoritoTable.getCurrent().columnCamaraId, ((Camara) objeto).getOid());
				if (CamaraFavoritoTable.getCurrent().countWithCriteria(criteria) > 0) {
					return true;
				} else {
					return false;
				}
			} else if (objeto instanceof EstacionITV) {
				Criteria criteria = new Criteria(EstacionITVFavoritoTable.getCurrent());
				criteria.addWhereEquals(EstacionITVFavoritoTable.getCurrent().columnEstacionItvId, ((EstacionITV) objeto).getOid());
				if (EstacionITVFavoritoTable.getCurrent().countWithCriteria(criteria) > 0) {
					return true;
				} else {
					return false;
				}
			} else if (objeto instanceof Taller) {
				Criteria criteria = new Criteria(TallerFavoritoTable.getCurrent());
				criteria.addWhereEquals(TallerFavoritoTable.getCurrent().columnTallerId, ((Taller) objeto).getOid());
				if (TallerFavoritoTable.getCurrent().countWithCriteria(criteria) > 0) {
					return true;
				} else {
					return false;
				}
			} else if (objeto instanceof Radar) {
				Criteria criteria = new Criteria(RadarFavoritoTable.getCurrent());
				criteria.addWhereEquals(RadarFavoritoTable.getCurrent().columnRadarId, ((Radar) objeto).getOid());
				if (RadarFavoritoTable.getCurrent().countWithCriteria(criteria) > 0) {
					return true;
				} else {
					return false;
				}
			} else if (objeto instanceof Ruta) {
				Criteria criteria = new Criteria(RutaFavoritoTable.getCurrent());
				criteria.addWhereEquals(RutaFavoritoTable.getCurrent().columnRutaId, ((Ruta) objeto).getOid());
				if (RutaFavoritoTable.getCurrent().countWithCriteria(criteria) > 0) {
					return true;
				} else {
					return false;
				}
			} else if (objeto instanceof PuntoRecarga) {
				Criteria criteria = new Criteria(PuntoRecargaFavoritoTable.getCurrent());
				criteria.addWhereEquals(PuntoRecargaFavoritoTable.getCurrent().columnPuntoRecargaId, ((PuntoRecarga) objeto).getOid());
				if (PuntoRecargaFavoritoTable.getCurrent().countWithCriteria(criteria) > 0) {
					return true;
				} else {
					return false;
				}
			}
		} else {
			return false;
		}
		// Reached when the object is non-null but matches none of the handled types.
		return false;

	}

	/**
	 * Saves a new favorite record without checking for an existing one, so calling it on an object
	 * that is already a favorite adds a second row. manageFavorito avoids this by calling
	 * isFavorito first. Null and unhandled types do nothing.
	 */
	public static void addAsFavorito(Object objeto) {
		if (objeto != null) {
			if (objeto instanceof Establecimiento) {

				EstablecimientoFavorito ef = new EstablecimientoFavorito();
				ef.setEstablecimiento((Establecimiento) objeto);
				ef.save();
				// Boolean.TRUE.equals treats a null getIsParking as not parking, so such an
				// Establecimiento is tracked as ADD_ESTABLECIMIENTO instead of failing on
				// unboxing.
				if (Boolean.TRUE.equals(((Establecimiento) objeto).getIsParking())) {
					TrackerManager.getInstance().trackEvent("FAVORITOS", "ADD_PARKING", StringUtils.getStringNullSafe(((Establecimiento) objeto).getNombre()));
				} else {
					TrackerManager.getInstance().trackEvent("FAVORITOS", "ADD_ESTABLECIMIENTO", StringUtils.getStringNullSafe(((Establecimiento) objeto).getNombre()));
				}
			} else if (objeto instanceof Gasolinera) {

				GasolineraFavorito gf = new GasolineraFavorito();
				gf.setGasolinera((Gasolinera) objeto);
				gf.save();
				// Gasolinera events are labeled with getEmpresa, while Camara and Radar events use
				// getAlias.
				TrackerManager.getInstance().trackEvent("FAVORITOS", "ADD_GASOLINERA", StringUtils.getStringNullSafe(((Gasolinera) objeto).getEmpresa()));

			} else if (objeto instanceof Camara) {

				CamaraFavorito cf = new CamaraFavorito();
				cf.setCamara((Camara) objeto);
				cf.save();
				TrackerManager.getInstance().trackEvent("FAVORITOS", "ADD_CAMARA", StringUtils.getStringNullSafe(((Camara) objeto).getAlias()));

			} else if (objeto instanceof EstacionITV) {
				// EstacionITV and Taller favorites are saved without a tracker event, and their
				// removal likewise sends none.
				EstacionITVFavorito eif = new EstacionITVFavorito();
				eif.setEstacionItv((EstacionITV) objeto);
				eif.save();
			} else if (objeto instanceof Taller) {
				TallerFavorito tf = new TallerFavorito();
				tf.setTaller((Taller) objeto);
				tf.save();
			} else if (objeto instanceof Radar) {
				RadarFavorito rf = new RadarFavorito();
				rf.setRadar((Radar) objeto);
				rf.save();
				TrackerManager.getInstance().trackEvent("FAVORITOS", "ADD_RADAR", StringUtils.getStringNullSafe(((Radar) objeto).getAlias()));
			} else if (objeto instanceof Ruta) {
				RutaFavorito rf = new RutaFavorito();
				rf.setRuta((Ruta) objeto);
				rf.save();
				// The Ruta label joins origin and destination with one space, so origin "A" and
				// destination "B" give "A B".
				TrackerManager.getInstance().trackEvent("FAVORITOS", "ADD_RUTA",
						StringUtils.getStringNullSafe(((Ruta) objeto).getOrigen()) + " " + StringUtils.getStringNullSafe(((Ruta) objeto).getDestino()));
			} else if (objeto instanceof PuntoRecarga) {
				PuntoRecargaFavorito prf = new PuntoRecargaFavorito();
				prf.setPuntoRecarga((PuntoRecarga) objeto);
				prf.save();
				TrackerManager.getInstance().trackEvent("FAVORITOS", "ADD_PUNTO_RECARGA", StringUtils.getStringNullSafe(((PuntoRecarga) objeto).getNombre()));
			}
		}
	}

	/**
	 * Deletes every favorite row matching the object's oid through hardDeleteWithCriteria; an
	 * object that is not a favorite simply matches no rows. Null and unhandled types do nothing.
	 */
	public static void removeAsFavorito(Object objeto) {
		if (objeto != null) {
			if (objeto instanceof Establecimiento) {
				Criteria criteria = new Criteria(EstablecimientoFavoritoTable.getCurrent());
				criteria.addWhereEquals(EstablecimientoFavoritoTable.getCurrent().columnEstablecimientoId, ((Establecimiento) objeto).getOid());
				EstablecimientoFavoritoTable.getCurrent().hardDeleteWithCriteria(criteria);
				// Uses the same parking test as addAsFavorito, so add and remove events pair up as
				// PARKING or ESTABLECIMIENTO for the same object.
				if (Boolean.TRUE.equals(((Establecimiento) objeto).getIsParking())) {
					TrackerManager.getInstance().trackEvent("FAVORITOS", "REMOVE_PARKING", StringUtils.getStringNullSafe(((Establecimiento) objeto).getNombre()));
				} else {
					TrackerManager.getInstance().trackEvent("FAVORITOS", "REMOVE_ESTABLECIMIENTO", StringUtils.getStringNullSafe(((Establecimiento) objeto).getNombre()));
				}
			} else if (objeto instanceof Gasolinera) {
				Criteria criteria = new Criteria(GasolineraFavoritoTable.getCurrent());
				criteria.addWhereEquals(GasolineraFavoritoTable.getCurrent().columnGasolineraId, ((Gasolinera) objeto).getOid());
				GasolineraFavoritoTable.getCurrent().hardDeleteWithCriteria(criteria);
				TrackerManager.getInstance().trackEvent("FAVORITOS", "REMOVE_GASOLINERA", StringUtils.getStringNullSafe(((Gasolinera) objeto).getEmpresa()));
			} else if (objeto instanceof Camara) {
				Criteria criteria = new Criteria(CamaraFavoritoTable.getCurrent());
				criteria.addWhereEquals(CamaraFavoritoTable.getCurrent().columnCamaraId, ((Camara) objeto).getOid());
				CamaraFavoritoTable.getCurrent().hardDeleteWithCriteria(criteria);
				TrackerManager.getInstance().trackEvent("FAVORITOS", "REMOVE_CAMARA", StringUtils.getStringNullSafe(((Camara) objeto).getAlias()));
			} else if (objeto instanceof EstacionITV) {
				Criteria criteria = new Criteria(EstacionITVFavoritoTable.getCurrent());
				criteria.addWhereEquals(EstacionITVFavoritoTable.getCurrent().columnEstacionItvId, ((EstacionITV) objeto).getOid());
				EstacionITVFavoritoTable.getCurrent().hardDeleteWithCriteria(criteria);
			} else if (objeto instanceof Taller) {
				Criteria criteria = new Criteria(TallerFavoritoTable.getCurrent());
				criteria.addWhereEquals(TallerFavoritoTable.getCurrent().columnTallerId, ((Taller) objeto).getOid());
				TallerFavoritoTable.getCurrent().hardDeleteWithCriteria(criteria);
			} else if (objeto instanceof Radar) {
				Criteria criteria = new Criteria(RadarFavoritoTable.getCurrent());
				criteria.addWhereEquals(RadarFavoritoTable.getCurrent().columnRadarId, ((Radar) objeto).getOid());
				RadarFavoritoTable.getCurrent().hardDeleteWithCriteria(criteria);
				TrackerManager.getInstance().trackEvent("FAVORITOS", "REMOVE_RADAR", StringUtils.getStringNullSafe(((Radar) objeto).getAlias()));
			} else if (objeto instanceof Ruta) {
				Criteria criteria = new Criteria(RutaFavoritoTable.getCurrent());
				criteria.addWhereEquals(RutaFavoritoTable.getCurrent().columnRutaId, ((Ruta) objeto).getOid());
				// Removing a Ruta deletes its favorite rows and then the Ruta record itself,
				// unlike every other type, so an unfavorited route does not stay stored. The event
				// label below is still read from the in-memory object after the delete.
				RutaFavoritoTable.getCurrent().hardDeleteWithCriteria(criteria);
				((Ruta) objeto).hardDelete();
				TrackerManager.getInstance().trackEvent("FAVORITOS", "REMOVE_RUTA",
						StringUtils.getStringNullSafe(((Ruta) objeto).getOrigen()) + " " + StringUtils.getStringNullSafe(((Ruta) objeto).getDestino()));
			} else if (objeto instanceof PuntoRecarga) {
				Criteria criteria = new Criteria(PuntoRecargaFavoritoTable.getCurrent());
				criteria.addWhereEquals(PuntoRecargaFavoritoTable.getCurrent().columnPuntoRecargaId, ((PuntoRecarga) objeto).getOid());
				PuntoRecargaFavoritoTable.getCurrent().hardDeleteWithCriteria(criteria);
				TrackerManager.getInstance().trackEvent("FAVORITOS", "REMOVE_PUNTO_RECARGA", StringUtils.getStringNullSafe(((PuntoRecarga) objeto).getNombre()));
			}
		}
	}

	/**
	 * Toggles from the stored state: a favorite is removed, and anything else is added. For null,
	 * isFavorito returns false and addAsFavorito then does nothing. A type with no branch also
	 * reads as not a favorite and passes through addAsFavorito with no effect.
	 */
	public static void manageFavorito(Object object) {
		if (isFavorito(object)) {
			removeAsFavorito(object);
		} else {
			addAsFavorito(object);
		}
	}
}
