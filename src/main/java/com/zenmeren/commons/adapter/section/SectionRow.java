package com.zenmeren.commons.adapter.section;

/**
 * Posicion dentro de una lista por secciones: seccion y fila dentro de la seccion (desde 0). La
 * fila HEADER_ROW es la cabecera de la seccion.
 */
public class SectionRow {

	/** Fila que representa la cabecera de la seccion. */
	public static final int HEADER_ROW = -1;

	private int section;
	private int row;

	public SectionRow(int section, int row) {
		this.section = section;
		this.row = row;
	}

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}
}
