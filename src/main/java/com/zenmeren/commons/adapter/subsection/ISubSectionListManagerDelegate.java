/*
 * Callback contract that SubSectionListManager queries to build a three-level list: sections,
 * subsections inside each section, and rows inside each subsection, plus row-selection notice.
 */
package com.zenmeren.commons.adapter.subsection;

import android.view.View;
import android.view.ViewGroup;

public interface ISubSectionListManagerDelegate {

	public int getNumSections ();
	public String getHeaderForSection(int section);
	public View getViewForSection (int section, View convertView, ViewGroup parent);
	/**
	 * A null return makes the default section header use a black background.
	 */
	public Integer getBackgroundColorForSection(int section);
	
	public int getNumSubSectionInSection (int section);
	public String getHeaderForSubSection(int section, int subSection);
	public View getViewForSubSection (int section, int subSection, View convertView, ViewGroup parent);
	/**
	 * The manager passes only the section index, so every default subsection header in one section
	 * gets the same color.
	 */
	public Integer getBackgroundColorForSubSection(int section);
	
	public int getNumRowsInSubSection(
			int section,
			int subSection);
	
	public Object getObjectForSubSectionRow (SubSectionRow subSectionRow);
	
	public void subSectionRowSelected (SubSectionRow subSectionRow);
	
	public View getViewForSubSectionRow (SubSectionRow subSectionRow, View convertView, ViewGroup parent);

}
