/*
 * Carries one service: id, texts, icon and image values, and web, phone, email and download links.
 * It is Parcelable so it can travel as an Intent extra. writeToParcel and readFromParcel must keep
 * the same field order, because a Parcel is read back by position. CREATOR makes an empty instance
 * and fills it through readFromParcel.
 */
package com.zenmeren.alphabet.servicios;

import android.os.Parcel;
import android.os.Parcelable;

public class Servicio implements Parcelable {
	
	String m_sId;
	String m_sTitle;
	String m_sDescripcion;
	String m_sShortText;
	/**
	 * Stored as Integer but parceled with writeInt and readInt, so after a round trip these two
	 * are never null.
	 */
	Integer m_bmIcono;
	Integer m_bmImagen;
	String m_sWeb;
	String m_sPhone;
	String m_sEmail;
	String m_sDownload;
	
	public Servicio(){}
	
	/**
	 * The short text comes before the description here, the reverse of the field order, so callers
	 * must pass them in this order.
	 */
	public Servicio(String id, String title, String shortText, String descripcion, Integer icono, Integer imagen, String web, String phone, String mail, String download){
		m_sId = id;
		m_sTitle = title;
		m_sShortText = shortText;
		m_sDescripcion = descripcion;
		m_bmIcono = icono;
		m_bmImagen = imagen;
		m_sWeb = web;
		m_sPhone = phone;
		m_sEmail = mail;
		m_sDownload = download;
	}
	
	
	public String getId() {
		return m_sId;
	}
	public void setId(String m_sId) {
		this.m_sId = m_sId;
	}
	public String getTitle() {
		return m_sTitle;
	}
	public void setTitle(String m_sTitle) {
		this.m_sTitle = m_sTitle;
	}
	public String getDescripcion() {
		return m_sDescripcion;
	}
	public void setDescripcion(String m_sDescripcion) {
		this.m_sDescripcion = m_sDescripcion;
	}
	public Integer getIcono() {
		return m_bmIcono;
	}
	public void setIcono(Integer icono) {
		this.m_bmIcono = icono;
	}
	public String getShortText() {
		return m_sShortText;
	}
	public void setShortText(String m_sShortText) {
		this.m_sShortText = m_sShortText;
	}
	public Integer getImagen() {
		return m_bmImagen;
	}
	public void setImagen(Integer imagen) {
		this.m_bmImagen = imagen;
	}
	
	public String getWeb(){
		return m_sWeb;
	}
	
	public String getPhone(){
		return m_sPhone;
	}
	
	public String getEmail(){
		return m_sEmail;
	}
	
	public void setWeb(String m_sWeb){
		this.m_sWeb = m_sWeb;
	}
	
	
	public void setPhone(String m_sPhone){
		this.m_sPhone = m_sPhone;
	}
	
	public void setEmail(String m_sEmail){
		this.m_sEmail = m_sEmail;
	}
	
	public void setDownloadLink(String link){
		m_sDownload = link;
	}
	
	public String getDownloadLink(){
		return m_sDownload;
	}
	
	
	
	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only strings and ints.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		parcel.writeString(m_sId);
		parcel.writeString(m_sTitle);
		parcel.writeString(m_sShortText);
		parcel.writeString(m_sDescripcion);
		// writeInt unboxes icon and image, so both must be non-null before parceling.
		parcel.writeInt(m_bmIcono);
		parcel.writeInt(m_bmImagen);
		parcel.writeString(m_sWeb);
		parcel.writeString(m_sPhone);
		parcel.writeString(m_sEmail);
		parcel.writeString(m_sDownload);
	}
	
	public void readFromParcel(Parcel in){
		m_sId = in.readString();
		m_sTitle = in.readString();
		m_sShortText = in.readString();
		m_sDescripcion = in.readString();
		m_bmIcono = in.readInt();
		m_bmImagen = in.readInt();
		m_sWeb = in.readString();
		m_sPhone = in.readString();
		m_sEmail = in.readString();
		m_sDownload = in.readString();
	}
	
	/**
	 * Android finds this public static field by the name CREATOR to rebuild instances, and arrays
	 * of them, from a Parcel.
	 */
	public static final Parcelable.Creator<Servicio> CREATOR = new Parcelable.Creator<Servicio>(){		
		@Override
		public Servicio createFromParcel(Parcel in) {
			Servicio servicio = new Servicio();
            servicio.readFromParcel(in);
            return servicio;
		}
		@Override
		public Servicio[] newArray(int count) {
			return new Servicio[count];
		}
	};
	
	

}
