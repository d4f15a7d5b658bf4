/*
 * Holds an id, a title and a description string, all set by the constructor and each replaceable
 * through its setter; nothing is validated, so any of them may be null.
 */
package com.zenmeren.alphabet.masinfo;

public class MasInfoItem {

	String	m_sId			= null;
	String	m_sTitle		= null;
	String	m_sDescripcion	= null;
	
	
	
	public MasInfoItem(String id, String title, String descripcion) {
		
		super();
		
		m_sId = id;
		m_sTitle = title;
		m_sDescripcion = descripcion;
	}
	
	
	public String getId() {
		
		return m_sId;
	}
	public void setId(String id) {
		
		this.m_sId = id;
	}
	public String getTitle() {
		
		return m_sTitle;
	}
	public void setTitle(String title) {
		
		this.m_sTitle = title;
	}
	public String getDescripcion() {
		
		return m_sDescripcion;
	}
	public void setDescripcion(String descripcion) {
		
		this.m_sDescripcion = descripcion;
	}
}
