/*
 * Holds one main menu entry: a string id, a display name, an icon resource id kept as a boxed
 * Integer so it can be null, and a link to a parent MainMenuItem. Every field can be replaced
 * through its setter after construction.
 */
package com.zenmeren.alphabet.custom;

public class MainMenuItem {
	
	private String m_sId;
	private String m_sNombre;
	private Integer m_iconId;
	private MainMenuItem m_parentItem;
	
	public MainMenuItem(String id, String name, Integer icon, MainMenuItem parent) {
		super();
		this.m_sId = id;
		this.m_sNombre = name;
		this.m_iconId = icon;
		this.m_parentItem = parent;
	}
	
	public String getId() {
		return m_sId;
	}
	
	public void setId(String id) {
		this.m_sId = id;
	}
	
	public String getNombre() {
		return m_sNombre;
	}
	
	public void setNombre(String nombre) {
		this.m_sNombre = nombre;
	}
	
	public Integer getIconId() {
		return m_iconId;
	}
	
	public void setIconId(Integer iconId) {
		this.m_iconId = iconId;
	}
	
	public MainMenuItem getParentItem() {
		return m_parentItem;
	}
	
	public void setParentItem(MainMenuItem parentItem) {
		this.m_parentItem = parentItem;
	}

}
