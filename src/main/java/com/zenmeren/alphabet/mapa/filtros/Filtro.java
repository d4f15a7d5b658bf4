package com.zenmeren.alphabet.mapa.filtros;

import com.zenmeren.commons.utils.StringUtils;

/**
 * Clase que encapsula un filtro, tanto de un objecto en el mapa de pins como de una id,value para un array.
 *
 */
public class Filtro implements  Comparable<Filtro>{

	private String m_sId;
	private String m_sValue;
	private String m_sName;

	/**
	 * Constructor
	 *
	 * @param id
	 * @param name
	 * @param value
     */
	public Filtro(String id, String name, String value){
		// Arguments arrive as id, name, value, but are stored in a different field order.
		m_sId = id;
		m_sName = name;
		m_sValue = value;
	}

	public String getId(){
		return m_sId;
	}

	public String getName(){
		return m_sName;
	}

	public String getValue(){
		return m_sValue;
	}

	public void setId(String id){
		m_sId = id;
	}

	public void setName(String name){
		m_sName = name;
	}

	public void setValue(String value){
		m_sValue = value;
	}

	@Override
	public int compareTo(Filtro another) {
		// Orders by name only, ignoring id and value. Comparing with a null filter gives 0 instead
		// of throwing.
		return (another != null ? StringUtils.getStringNullSafe(m_sName).compareTo(StringUtils.getStringNullSafe(another.m_sName)) : 0);
	}
}
