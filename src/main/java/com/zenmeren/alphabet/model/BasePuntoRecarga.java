package com.zenmeren.alphabet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;
import com.zenmeren.mdf.criteria.Criteria;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Abstract base for a charging point row. Each field lives in valuesByColumn, keyed by a column of
 * the current PuntoRecargaTable. Relationship values are kept in the same store through setValue
 * and getValue.
 */
public abstract class BasePuntoRecarga extends BaseTableObject {

	/**
	 * This is a field initializer, so it runs after the super constructor has set this.table. The
	 * cast therefore only holds while that table is a BasePuntoRecargaTable.
	 */
	private BasePuntoRecargaTable thisTable = (BasePuntoRecargaTable) this.table;	

	
	/**
	 * Holds the plug types once they are built. It stays null until getTiposEnchufe,
	 * setTiposEnchufe or addTipoEnchufe fills it, and it is not stored in valuesByColumn.
	 */
	private ArrayList<TipoEnchufe> tiposEnchufe;	

	public BasePuntoRecarga() {
		super(PuntoRecargaTable.getCurrent());
	}
	/**
	 * The oid is stored wrapped in an MDFTableKey. The getter unwraps it and returns null when no
	 * key is set.
	 */
	public Long getOid() {
		MDFTableKey tableKey = (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
		return tableKey == null ? null : tableKey.getValue();
	}

	public MDFTableKey getOidAsMDFTableKey() {
		return (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
    }

	public void setOid(Long value) {
		valuesByColumn.put(thisTable.columnOid, value == null ? null : new MDFTableKey(value, thisTable));
	}

	public void setOidWithMDFTableKey(MDFTableKey value) {
		valuesByColumn.put(thisTable.columnOid, value);
	}
	public String getNombre() {
		return (String)valuesByColumn.get(thisTable.columnNombre);
	}

	public void setNombre(String value) {
		valuesByColumn.put(thisTable.columnNombre, value);
	}
	public String getDireccion() {
		return (String)valuesByColumn.get(thisTable.columnDireccion);
	}

	public void setDireccion(String value) {
		valuesByColumn.put(thisTable.columnDireccion, value);
	}
	public Double getLocationLatitude() {
		return (Double)valuesByColumn.get(thisTable.columnLocationLatitude);
	}

	public Double getLocationLongitude() {
		return (Double)valuesByColumn.get(thisTable.columnLocationLongitude);
	}
	/**
	 * Caches the LatLng built from the two coordinate columns. setLocation, setLocationLatitude
	 * and setLocationLongitude all clear it.
	 */
	private LatLng location;
	public LatLng getLocation() {
		// The cache is filled only when both coordinates are non-null. Until then each call reads
		// the columns again and returns null.
		if (location == null)
		{
			Double latitude = getLocationLatitude();
			Double longitude = getLocationLongitude();
			if (latitude != null && longitude != null)
				location = new LatLng(latitude, longitude);
		}
		return location;
	}

	public void setLocationLatitude(Double value) {
		valuesByColumn.put(thisTable.columnLocationLatitude, value);
		location = null;
	}

	public void setLocationLongitude(Double value) {
		valuesByColumn.put(thisTable.columnLocationLongitude, value);
		location = null;
	}

	public void setLocation(LatLng latLng) {
		if (latLng == null)
		{
			setLocationLatitude(null);
			setLocationLongitude(null);
		}
		else
		{
			setLocationLatitude(latLng.latitude);
			setLocationLongitude(latLng.longitude);
		}
		// Drops the cached LatLng so the next getLocation rebuilds it from the new column values.
		location = null;
	}
	/**
	 * With no stored key, the id falls back to the oid of an already attached TipoPuntoRecarga. It
	 * is null if neither exists.
	 */
	public Long getTipoPuntoRecargaId() {
		MDFTableKey tableKey = (MDFTableKey)valuesByColumn.get(thisTable.columnTipoPuntoRecargaId);
		if (tableKey == null) 
		{
			TipoPuntoRecarga value = (TipoPuntoRecarga)getValue(thisTable.tipoPuntoRecargaRelationship);
			return (value != null) ? value.getOid() : null;
		}
		return (tableKey == null) ? null : tableKey.getValue();
	}

	public MDFTableKey getTipoPuntoRecargaIdAsMDFTableKey() {
		return (MDFTableKey)valuesByColumn.get(thisTable.columnTipoPuntoRecargaId);
    }

	public void setTipoPuntoRecargaId(Long value) {
		valuesByColumn.put(thisTable.columnTipoPuntoRecargaId, value == null ? null : new MDFTableKey(value, TipoPuntoRecargaTable.getCurrent()));

		// Drops any cached TipoPuntoRecarga object. Without this, getTipoPuntoRecarga could return
		// an object for the old id until its id check runs.
		setValue(thisTable.tipoPuntoRecargaRelationship, null);
	}

	public void setTipoPuntoRecargaIdWithMDFTableKey(MDFTableKey value) {
		valuesByColumn.put(thisTable.columnTipoPuntoRecargaId, value);

		setValue(thisTable.tipoPuntoRecargaRelationship, null);
	}
	public Integer getNumeroEnchufes() {
		return (Integer)valuesByColumn.get(thisTable.columnNumeroEnchufes);
	}

	public void setNumeroEnchufes(Integer value) {
		valuesByColumn.put(thisTable.columnNumeroEnchufes, value);
	}
	public Boolean getRealtime() {
		return (Boolean)valuesByColumn.get(thisTable.columnRealtime);
	}

	public void setRealtime(Boolean value) {
		valuesByColumn.put(thisTable.columnRealtime, value);
	}
	public String getRegion() {
		return (String)valuesByColumn.get(thisTable.columnRegion);
	}

	public void setRegion(String value) {
		valuesByColumn.put(thisTable.columnRegion, value);
	}
	public Boolean getActivo() {
		return (Boolean)valuesByColumn.get(thisTable.columnActivo);
	}

	public void setActivo(Boolean value) {
		valuesByColumn.put(thisTable.columnActivo, value);
	}
	public String getIndicaciones() {
		return (String)valuesByColumn.get(thisTable.columnIndicaciones);
	}

	public void setIndicaciones(String value) {
		valuesByColumn.put(thisTable.columnIndicaciones, value);
	}
	public String getHorario() {
		return (String)valuesByColumn.get(thisTable.columnHorario);
	}

	public void setHorario(String value) {
		valuesByColumn.put(thisTable.columnHorario, value);
	}
	public String getCountryCode() {
		return (String)valuesByColumn.get(thisTable.columnCountryCode);
	}

	public void setCountryCode(String value) {
		valuesByColumn.put(thisTable.columnCountryCode, value);
	}
	public String getPrecioCarga() {
		return (String)valuesByColumn.get(thisTable.columnPrecioCarga);
	}

	public void setPrecioCarga(String value) {
		valuesByColumn.put(thisTable.columnPrecioCarga, value);
	}
	public String getPrecioEstacionamiento() {
		return (String)valuesByColumn.get(thisTable.columnPrecioEstacionamiento);
	}

	public void setPrecioEstacionamiento(String value) {
		valuesByColumn.put(thisTable.columnPrecioEstacionamiento, value);
	}
	public String getFuncionamiento() {
		return (String)valuesByColumn.get(thisTable.columnFuncionamiento);
	}

	public void setFuncionamiento(String value) {
		valuesByColumn.put(thisTable.columnFuncionamiento, value);
	}
	public String getCables() {
		return (String)valuesByColumn.get(thisTable.columnCables);
	}

	public void setCables(String value) {
		valuesByColumn.put(thisTable.columnCables, value);
	}
	public String getReserva() {
		return (String)valuesByColumn.get(thisTable.columnReserva);
	}

	public void setReserva(String value) {
		valuesByColumn.put(thisTable.columnReserva, value);
	}
	public String getTiempo() {
		return (String)valuesByColumn.get(thisTable.columnTiempo);
	}

	public void setTiempo(String value) {
		valuesByColumn.put(thisTable.columnTiempo, value);
	}
	public String getTelefonoContacto() {
		return (String)valuesByColumn.get(thisTable.columnTelefonoContacto);
	}

	public void setTelefonoContacto(String value) {
		valuesByColumn.put(thisTable.columnTelefonoContacto, value);
	}
	public String getPersonaContacto() {
		return (String)valuesByColumn.get(thisTable.columnPersonaContacto);
	}

	public void setPersonaContacto(String value) {
		valuesByColumn.put(thisTable.columnPersonaContacto, value);
	}
	public String getEmailContacto() {
		return (String)valuesByColumn.get(thisTable.columnEmailContacto);
	}

	public void setEmailContacto(String value) {
		valuesByColumn.put(thisTable.columnEmailContacto, value);
	}
	public String getWebLink() {
		return (String)valuesByColumn.get(thisTable.columnWebLink);
	}

	public void setWebLink(String value) {
		valuesByColumn.put(thisTable.columnWebLink, value);
	}
	public String getEnergia() {
		return (String)valuesByColumn.get(thisTable.columnEnergia);
	}

	public void setEnergia(String value) {
		valuesByColumn.put(thisTable.columnEnergia, value);
	}
	public String getStatus() {
		return (String)valuesByColumn.get(thisTable.columnStatus);
	}

	public void setStatus(String value) {
		valuesByColumn.put(thisTable.columnStatus, value);
	}

	public Long getUseralta() {
		return (Long)valuesByColumn.get(thisTable.columnUseralta);
	}

	public void setUseralta(Long value) {
		valuesByColumn.put(thisTable.columnUseralta, value);
	}
	public Long getUsermod() {
		return (Long)valuesByColumn.get(thisTable.columnUsermod);
	}

	public void setUsermod(Long value) {
		valuesByColumn.put(thisTable.columnUsermod, value);
	}
	public Long getUserbaja() {
		return (Long)valuesByColumn.get(thisTable.columnUserbaja);
	}

	public void setUserbaja(Long value) {
		valuesByColumn.put(thisTable.columnUserbaja, value);
	}
	public Integer getFechaalta() {
		return (Integer)valuesByColumn.get(thisTable.columnFechaalta);
	}

	public void setFechaalta(Integer value) {
		valuesByColumn.put(thisTable.columnFechaalta, value);
	}
	public Integer getFechamod() {
		return (Integer)valuesByColumn.get(thisTable.columnFechamod);
	}

	public void setFechamod(Integer value) {
		valuesByColumn.put(thisTable.columnFechamod, value);
	}
	public Integer getFechabaja() {
		return (Integer)valuesByColumn.get(thisTable.columnFechabaja);
	}

	public void setFechabaja(Integer value) {
		valuesByColumn.put(thisTable.columnFechabaja, value);
	}
	public Integer getSinVersion() {
		return (Integer)valuesByColumn.get(thisTable.columnSinVersion);
	}

	public void setSinVersion(Integer value) {
		valuesByColumn.put(thisTable.columnSinVersion, value);
	}
		public void setTipoPuntoRecarga(TipoPuntoRecarga aTipoPuntoRecarga) {
		if (aTipoPuntoRecarga == null) 
		{
			// Both branches go through setTipoPuntoRecargaId, which clears the cached
			// relationship. The object is therefore attached only afterwards.
			setTipoPuntoRecargaId(null);	
		}
		else
		{
			setTipoPuntoRecargaId(aTipoPuntoRecarga.getOid());
		}
		if (checkRelationshipFieldChanges)
			addChangedRelationshipField("tipoPuntoRecarga", aTipoPuntoRecarga);
		// This must stay after setTipoPuntoRecargaId, or that call would wipe the object just
		// attached.
		setValue(thisTable.tipoPuntoRecargaRelationship, aTipoPuntoRecarga);
	}
	/**
	 * Get the linked TipoPuntoRecarga instance.
	 * If this object is a new instance and {@link #setTipoPuntoRecarga} has not been called, or {@link #setTipoPuntoRecarga} has been called with null, then this method returns null.
	 *
	 *  It may perform a select if this  object has a tipo_puntoRecargaId and no TipoPuntoRecarga instance has been created with that ID.
	 * Returns null if an indicated TipoPuntoRecarga does not exists.
	 *
	 * @return the linked TipoPuntoRecarga instance as specified by {@link #setTipoPuntoRecarga}, or its tipo_puntoRecargaId.
	 */
	public TipoPuntoRecarga getTipoPuntoRecarga() {
		// A cached object is returned only while its oid still equals the current id. Otherwise it
		// is dropped and looked up again by primary key.
		TipoPuntoRecarga value = (TipoPuntoRecarga)getValue(thisTable.tipoPuntoRecargaRelationship);
		Long anId = getTipoPuntoRecargaId();
		if (value != null) 
		{
			if (value.getOid() == null ? anId == null : value.getOid().equals(anId))
				return value;
			
			setValue(thisTable.tipoPuntoRecargaRelationship, null);
			value = null;
		}
		
		if(anId != null)
		{
			// If no row has this id, findOneByPk is expected to return null, which is cached and
			// returned. With no id at all, the method returns null and does no query.
			value = (TipoPuntoRecarga)TipoPuntoRecargaTable.getCurrent().findOneByPk(anId);
			setValue(thisTable.tipoPuntoRecargaRelationship, value);
		}		
		
		return value;
	}

	/**
	 * Get the linked TipoPuntoRecarga instance, without performing any SQL operation.
	 *
	 * @return the linked TipoPuntoRecarga instance as specified by {@link #setTipoPuntoRecarga}, or null if it is not set or its tipo_puntoRecargaId has changed since.
	 */	 
	public TipoPuntoRecarga getTipoPuntoRecargaWithoutFetch() {
		return (TipoPuntoRecarga)getValue(thisTable.tipoPuntoRecargaRelationship);
	}
	private Integer countpuntoRecargaTiposEnchufe;
	/**Collection for relation puntoRecargaTiposEnchufe(PuntoRecargaTipoEnchufe).
	*
	*/
	public void setPuntoRecargaTiposEnchufe(ArrayList<PuntoRecargaTipoEnchufe> values) {
		// The whole list is recorded as a changed relationship field only while
		// checkRelationshipFieldChanges is on. The list is stored as given.
		if (checkRelationshipFieldChanges)
			addChangedRelationshipField("puntoRecargaTiposEnchufe", values);
		setValue(thisTable.puntoRecargaTiposEnchufeRelationship, values);
	}
	/**Add an element in the collection for relation puntoRecargaTiposEnchufe(PuntoRecargaTipoEnchufe).
	*
	*/
	public void addPuntoRecargaTipoEnchufe(PuntoRecargaTipoEnchufe element) {
		ArrayList<PuntoRecargaTipoEnchufe> values = getValueAsArray(thisTable.puntoRecargaTiposEnchufeRelationship);
		// The new list is stored before the element is added, so the element ends up in the
		// relationship value rather than in a loose list.
		if(values == null) {
			values = new ArrayList<PuntoRecargaTipoEnchufe>();
			setValue(thisTable.puntoRecargaTiposEnchufeRelationship, values);
		}
		values.add(element);
		if (checkRelationshipFieldChanges)
			addChangedRelationshipField("puntoRecargaTiposEnchufe", values);
	}
	/**Remove an element of the collection for relation puntoRecargaTiposEnchufe(PuntoRecargaTipoEnchufe).
	*
	*/
	public void removePuntoRecargaTipoEnchufe(PuntoRecargaTipoEnchufe element) {
		ArrayList<PuntoRecargaTipoEnchufe> values = getValueAsArray(thisTable.puntoRecargaTiposEnchufeRelationship);
		// If the collection was never set or loaded, nothing is removed and no change is recorded.
		if(values != null) {
			values.remove(element);
	
			if (checkRelationshipFieldChanges)
				addChangedRelationshipField("puntoRecargaTiposEnchufe", values);
		}
	}
	
	/**
	* Get the collection for relation puntoRecargaTiposEnchufe(PuntoRecargaTipoEnchufe).
	*If this object is a new instance and {@link #setPuntoRecargaTiposEnchufe} has not been called, this method returns an empty array.
	* It will perform a select if this has not been called already on this object and this object is not a new one. 
	* @return the elements as specified by {@link #setPuntoRecargaTiposEnchufe}, or retrieved from the database.
	*/
	public ArrayList<PuntoRecargaTipoEnchufe> getPuntoRecargaTiposEnchufe() {
		ArrayList<PuntoRecargaTipoEnchufe> values = getValueAsArray(thisTable.puntoRecargaTiposEnchufeRelationship);
		// Loads from the database only when nothing is cached and the object has an oid. A new
		// object gets a fresh empty list that is not stored, so adding to it directly is not kept.
		if (values == null) {
			if (getOid() != null)  {
				// Change tracking is switched off while the loaded list is stored, so data read
				// from the database is not recorded as a user change. The previous flag is
				// restored afterwards.
				boolean oldValue = checkRelationshipFieldChanges;
				checkRelationshipFieldChanges = false;
				values = retrievePuntoRecargaTiposEnchufe();
				setValue(thisTable.puntoRecargaTiposEnchufeRelationship, values);
				checkRelationshipFieldChanges = oldValue;
			} else {
				values = new ArrayList<PuntoRecargaTipoEnchufe>();
			}
		}
		return values;
	}

	/**
	 * Get the number of puntoRecargaTiposEnchufe.
	 * Performs a count SQL operation only once on this  object and this number is returned in subsequent calls.
	 *
	 * @return the number of puntoRecargaTiposEnchufe.
	 */
	public int getPuntoRecargaTiposEnchufeCount() {
		// The count is queried once and cached. Later add or remove calls on this object do not
		// update it.
		if (countpuntoRecargaTiposEnchufe == null)
		{
			PuntoRecargaTipoEnchufeTable relTable = PuntoRecargaTipoEnchufeTable.getCurrent();
			Criteria criteria = new Criteria(relTable);
			criteria.addWhereEquals(relTable.columnPuntoRecargaId, getOid());
		
			countpuntoRecargaTiposEnchufe = relTable.countWithCriteria(criteria);
		}
		return countpuntoRecargaTiposEnchufe;
	}

	/**
	 * Get the collection of PuntoRecargaTipoEnchufe if they have been retrieved. 
	 * This does not perform any SQL operation and returns only the PuntoRecargaTipoEnchufe objects that already have been retrieved from the database and set to this object as related objects, or null if no PuntoRecargaTipoEnchufe object have been retrieved.
			 */
	public ArrayList<PuntoRecargaTipoEnchufe> getPuntoRecargaTiposEnchufeWithoutFetch() {
		return getValueAsArray(thisTable.puntoRecargaTiposEnchufeRelationship);
	}
	/**Force the retrieval of some objects.
	* 
	* @return the retrieved ArrayList
	*/
	public ArrayList<PuntoRecargaTipoEnchufe> retrievePuntoRecargaTiposEnchufe() {
		return PuntoRecargaTipoEnchufeTable.getCurrent().findWithColumn(PuntoRecargaTipoEnchufeTable.getCurrent().columnPuntoRecargaId, getOid());
	}
	/** Get the value if it has been already retrieved.
	* 
	* @return the cached value puntoRecargaTiposEnchufe
	*/
	public ArrayList<PuntoRecargaTipoEnchufe> puntoRecargaTiposEnchufeWithoutFetch(){
		return getValueAsArray(thisTable.puntoRecargaTiposEnchufeRelationship);
	}
	private Integer countpuntos_recarga_favoritos;
	/**Collection for relation puntos_recarga_favoritos(PuntoRecargaFavorito).
	*
	*/
	public void setPuntosRecargaFavoritos(ArrayList<PuntoRecargaFavorito> values) {
		if (checkRelationshipFieldChanges)
			addChangedRelationshipField("puntos_recarga_favoritos", values);
		setValue(thisTable.puntos_recarga_favoritosRelationship, values);
	}
	/**Add an element in the collection for relation puntos_recarga_favoritos(PuntoRecargaFavorito).
	*
	*/
	public void addPuntoRecargaFavorito(PuntoRecargaFavorito element) {
		ArrayList<PuntoRecargaFavorito> values = getValueAsArray(thisTable.puntos_recarga_favoritosRelationship);
		if(values == null) {
			values = new ArrayList<PuntoRecargaFavorito>();
			setValue(thisTable.puntos_recarga_favoritosRelationship, values);
		}
		values.add(element);
		if (checkRelationshipFieldChanges)
			addChangedRelationshipField("puntos_recarga_favoritos", values);
	}
	/**Remove an element of the collection for relation puntos_recarga_favoritos(PuntoRecargaFavorito).
	*
	*/
	public void removePuntoRecargaFavorito(PuntoRecargaFavorito element) {
		ArrayList<PuntoRecargaFavorito> values = getValueAsArray(thisTable.puntos_recarga_favoritosRelationship);
		if(values != null) {
			values.remove(element);
	
			if (checkRelationshipFieldChanges)
				addChangedRelationshipField("puntos_recarga_favoritos", values);
		}
	}
	
	/**
	* Get the collection for relation puntos_recarga_favoritos(PuntoRecargaFavorito).
	*If this object is a new instance and {@link #setPuntosRecargaFavoritos} has not been called, this method returns an empty array.
	* It will perform a select if this has not been called already on this object and this object is not a new one. 
	* @return the elements as specified by {@link #setPuntosRecargaFavoritos}, or retrieved from the database.
	*/
	public ArrayList<PuntoRecargaFavorito> getPuntosRecargaFavoritos() {
		ArrayList<PuntoRecargaFavorito> values = getValueAsArray(thisTable.puntos_recarga_favoritosRelationship);
		if (values == null) {
			if (getOid() != null)  {
				// Change tracking is switched off so the loaded favourites are not recorded as a
				// change, then the previous flag is restored.
				boolean oldValue = checkRelationshipFieldChanges;
				checkRelationshipFieldChanges = false;
				values = retrievePuntos_recarga_favoritos();
				setValue(thisTable.puntos_recarga_favoritosRelationship, values);
				checkRelationshipFieldChanges = oldValue;
			} else {
				values = new ArrayList<PuntoRecargaFavorito>();
			}
		}
		return values;
	}

	/**
	 * Get the number of puntos_recarga_favoritos.
	 * Performs a count SQL operation only once on this  object and this number is returned in subsequent calls.
	 *
	 * @return the number of puntos_recarga_favoritos.
	 */
	public int getPuntosRecargaFavoritosCount() {
		// Counted once and cached like getPuntoRecargaTiposEnchufeCount. It is not refreshed by
		// addPuntoRecargaFavorito or removePuntoRecargaFavorito.
		if (countpuntos_recarga_favoritos == null)
		{
			PuntoRecargaFavoritoTable relTable = PuntoRecargaFavoritoTable.getCurrent();
			Criteria criteria = new Criteria(relTable);
			criteria.addWhereEquals(relTable.columnPuntoRecargaId, getOid());
		
			countpuntos_recarga_favoritos = relTable.countWithCriteria(criteria);
		}
		return countpuntos_recarga_favoritos;
	}

	/**
	 * Get the collection of PuntoRecargaFavorito if they have been retrieved. 
	 * This does not perform any SQL operation and returns only the PuntoRecargaFavorito objects that already have been retrieved from the database and set to this object as related objects, or null if no PuntoRecargaFavorito object have been retrieved.
			 */
	public ArrayList<PuntoRecargaFavorito> getPuntosRecargaFavoritosWithoutFetch() {
		return getValueAsArray(thisTable.puntos_recarga_favoritosRelationship);
	}
	/**Force the retrieval of some objects.
	* 
	* @return the retrieved ArrayList
	*/
	public ArrayList<PuntoRecargaFavorito> retrievePuntos_recarga_favoritos() {
		return PuntoRecargaFavoritoTable.getCurrent().findWithColumn(PuntoRecargaFavoritoTable.getCurrent().columnPuntoRecargaId, getOid());
	}
	/** Get the value if it has been already retrieved.
	* 
	* @return the cached value puntos_recarga_favoritos
	*/
	public ArrayList<PuntoRecargaFavorito> puntos_recarga_favoritosWithoutFetch(){
		return getValueAsArray(thisTable.puntos_recarga_favoritosRelationship);
	}
	private Integer counttiposEnchufe;
	/**Collection for relation tiposEnchufe(TipoEnchufe), linked through PuntoRecargaTipoEnchufe.
	*
	*/
	public void setTiposEnchufe(ArrayList<TipoEnchufe> elements) {
		// Both the plug type list and the join rows are emptied, then rebuilt through
		// addTipoEnchufe. This keeps the two in step; elements must not be null.
		if(tiposEnchufe == null) {
			tiposEnchufe = new ArrayList<TipoEnchufe>();
		}
		else {
			tiposEnchufe.clear();
		}
		// This may load the join rows from the database first, so stored links are cleared too and
		// not only those in memory.
		ArrayList<PuntoRecargaTipoEnchufe> values = getPuntoRecargaTiposEnchufe();
		values.clear();
		for(TipoEnchufe element : elements)
		{
			addTipoEnchufe(element);
		}
	}
	/**Add an element in the collection for relation tiposEnchufe(TipoEnchufe).
	*
	*/
	public void addTipoEnchufe(TipoEnchufe element) {
		if(tiposEnchufe == null) {
			tiposEnchufe = new ArrayList<TipoEnchufe>();
		}
		// The type is listed even when an existing join row is reused below. Adding the same type
		// twice lists it twice.
		tiposEnchufe.add(element);
		// A join row already held on the plug type's side is reused, and the method returns
		// without creating a second one.
		for(PuntoRecargaTipoEnchufe existingElement : element.getPuntoRecargaTiposEnchufe()) {
			if(this.equals(existingElement.getPuntoRecarga())) {
				addPuntoRecargaTipoEnchufe(existingElement);
				return;
			}
		}
		PuntoRecargaTipoEnchufe newElement = new PuntoRecargaTipoEnchufe();
		// The cast requires the concrete object to be a PuntoRecarga, the only subclass the
		// CREATOR builds.
		newElement.setPuntoRecarga((PuntoRecarga)this);
		newElement.setTipoEnchufe(element);
		addPuntoRecargaTipoEnchufe(newElement);		
	}
	/**Remove an element of the collection for relation tiposEnchufe(TipoEnchufe).
	*
	*/
	public void removeTipoEnchufe(TipoEnchufe element) {
		// Removes the type from the cached list, then the first join row whose tipoEnchufe id
		// matches. Only one join row is removed per call.
		if (tiposEnchufe != null)
			tiposEnchufe.remove(element);
		PuntoRecargaTipoEnchufe objectToDelete = null;
	
		ArrayList<PuntoRecargaTipoEnchufe> values = getPuntoRecargaTiposEnchufe();
		for(PuntoRecargaTipoEnchufe aux : values) {
			if(aux.getTipoEnchufeId().equals(element.getOid())) {
				objectToDelete = aux;
				break;
			}
		}
		if(objectToDelete != null) {
			removePuntoRecargaTipoEnchufe(objectToDelete);
		}
	}	
	
	/**
	* Get the collection for relation tiposEnchufe(TipoEnchufe).
	*If this object is a new instance and neither {@link #setTiposEnchufe} nor the puntoRecargaTiposEnchufe relation has been set, this method returns null.
	* It will perform a select if this has not been called already on this object and this object is not a new one.
	* @return the elements as specified by {@link #setTiposEnchufe}, or retrieved from the database.
	*/
	public ArrayList<TipoEnchufe> getTiposEnchufe() {
		// Once built, the list is returned as cached and is not rebuilt when the join rows change
		// later.
		if (tiposEnchufe == null) {
			ArrayList<PuntoRecargaTipoEnchufe> values = getValueAsArray(thisTable.puntoRecargaTiposEnchufeRelationship);
			if(values == null)
			{
				// With no cached join rows, an object with an oid queries plug types through the
				// join table. A new object leaves the list null.
				if (getOid() != null)  {
					boolean oldValue = checkRelationshipFieldChanges;
					checkRelationshipFieldChanges = false;
					tiposEnchufe = retrieveTiposEnchufe();
					checkRelationshipFieldChanges = oldValue;
				}
			} else {
				tiposEnchufe = new ArrayList<TipoEnchufe>();
				// Derived from the cached join rows, skipping rows that have no TipoEnchufe
				// attached.
				for(PuntoRecargaTipoEnchufe aElement: values) {
					if (aElement.getTipoEnchufe() != null)
					tiposEnchufe.add(aElement.getTipoEnchufe());
				}
			}
		}
		return tiposEnchufe;
	}

	/**
	 * Get the number of tiposEnchufe.
	 * Performs a count SQL operation only once on this  object and this number is returned in subsequent calls.
	 *
	 * @return the number of tiposEnchufe
	 */
	public int getTiposEnchufeCount() {
		// Counts plug types by an inner join through the join table, filtered on this oid. The
		// result is cached after the first query.
		if (counttiposEnchufe == null)
		{
			BaseTipoEnchufeTable tipoEnchufeTable = ((BaseAlphabetDatabase)this.table.getDatabase()).tipoEnchufeTable;
			BasePuntoRecargaTipoEnchufeTable puntoRecargaTipoEnchufeTable = ((BaseAlphabetDatabase)this.table.getDatabase()).puntoRecargaTipoEnchufeTable;
		
			Criteria criteria = new Criteria(tipoEnchufeTable);
			criteria.addInnerJoin(tipoEnchufeTable.getPuntoRecargaTiposEnchufeRelationship());
			criteria.addWhereEquals(puntoRecargaTipoEnchufeTable.columnPuntoRecargaId, getOid());
		
			counttiposEnchufe = tipoEnchufeTable.countWithCriteria(criteria);		
		}
		return counttiposEnchufe;
	}

	/** Get the value if it has been already retrieved.
	* no select on table fetched.
	* @return the cached value tiposEnchufe
	*/
	public ArrayList<TipoEnchufe> getTiposEnchufeWithoutFetch(){
		return tiposEnchufe;
	}
	/**Force the retrieval of some objects.
	* 
	* @return the retrieved ArrayList, or null if this object has no oid
	*/
	public ArrayList<TipoEnchufe> retrieveTiposEnchufe() {
		// Returns null rather than an empty list when the object has no oid, and then runs no
		// query.
		if (getOid() != null)
		{
			BaseTipoEnchufeTable tipoEnchufeTable = ((BaseAlphabetDatabase)this.table.getDatabase()).tipoEnchufeTable;
			BasePuntoRecargaTipoEnchufeTable puntoRecargaTipoEnchufeTable = ((BaseAlphabetDatabase)this.table.getDatabase()).puntoRecargaTipoEnchufeTable;
		
			Criteria criteria = new Criteria(tipoEnchufeTable);
			criteria.addInnerJoin(tipoEnchufeTable.getPuntoRecargaTiposEnchufeRelationship());
			criteria.addWhereEquals(puntoRecargaTipoEnchufeTable.columnPuntoRecargaId, getOid());
			return tipoEnchufeTable.findWithCriteria(criteria);		
		}
		return null;
	}
	/**
	 * Parcels are always rebuilt as PuntoRecarga, the concrete subclass. The fields are filled by
	 * readFromParcel.
	 */
	public static final Parcelable.Creator<PuntoRecarga> CREATOR
			= new Parcelable.Creator<PuntoRecarga>() {
		public PuntoRecarga createFromParcel(Parcel in) {
			PuntoRecarga obj = new PuntoRecarga();
			obj.readFromParcel(in);
			return obj;
		}

		public PuntoRecarga[] newArray(int size) {
			return new PuntoRecarga[size];
		}
	};

}
