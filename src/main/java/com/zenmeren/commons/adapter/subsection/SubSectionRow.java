package com.zenmeren.commons.adapter.subsection;

import com.zenmeren.commons.adapter.section.SectionRow;

/**
 * Posicion dentro de una lista por secciones y subsecciones: seccion, subseccion dentro de la
 * seccion y fila dentro de la subseccion (desde 0). La subseccion HEADER_SUBSECTION es la cabecera
 * de la seccion; la fila HEADER_ROW, la cabecera de la subseccion.
 */
public class SubSectionRow extends SectionRow {

	/** Subseccion que representa la cabecera de la seccion; igual que SectionRow.HEADER_ROW. */
	public static final int HEADER_SUBSECTION = SectionRow.HEADER_ROW;

	private int subSection;

	public SubSectionRow(int section, int subSection, int row) {
		super(section, row);
		this.subSection = subSection;
	}

	public int getSubSection() {
		return subSection;
	}

	public void setSubSection(int subSection) {
		this.subSection = subSection;
	}
}
