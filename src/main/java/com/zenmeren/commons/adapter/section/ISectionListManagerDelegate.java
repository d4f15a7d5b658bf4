package com.zenmeren.commons.adapter.section;

import android.view.View;
import android.view.ViewGroup;

/**
 * Delegate de SectionListManager
 *
 */
public interface ISectionListManagerDelegate {
	
	/**
	 * Numero de secciones a mostrar
	 * @return num secciones
	 */
	public int getNumSections();
	
	/**
	 * Numero de filas que tiene una seccion
	 * @param tableSection
	 * @return num filas
	 */
	public int getNumRowsInSection(int tableSection);
	
	/**
	 * Obtiene el objeto que muestra una fila de una seccion.
	 * @param path
	 * @return objeto
	 */
	public Object getObjectForSectionRow(SectionRow path);
	
	/**
	 * Obtiene la vista que muestra una fila de una seccion.
	 * @param path
	 * @param convertView
	 * @param parent
	 * @return vista de la fila
	 */
	public View getViewForSectionRow(SectionRow path,View convertView,ViewGroup parent);
		
	/**
	 * Obtiene la vista que muestra la cabecera de una seccion.
	 * @param tableSection
	 * @param convertView
	 * @param parent
	 * @return vista de cabecera
	 */
	public View getViewForSection(int tableSection,View convertView,ViewGroup parent);
	
	/**
	 * Obtiene titulo de la cabecera de una seccion.
	 * @param tableSection
	 * @return titulo
	 */
	public String getHeaderForSection(int tableSection);
	
	/**
	 * Color de fondo para la cabecera de una seccion
	 * @param section
	 * @return color de fondo de la cabecera
	 */
	public Integer getBackgroundColorForSection(int section);
	
	/**
	 * Id del View que contiene el separador para cada seccion o NULL si no se usa
	 * @param section
	 * @return id del View
	 */
	public Integer getSeparatorViewForSection(int section);
	
	/**
	 * Accion al seleccionar una fila de una seccion.
	 * @param row
	 */
	public void sectionRowSelected(SectionRow row);
}
