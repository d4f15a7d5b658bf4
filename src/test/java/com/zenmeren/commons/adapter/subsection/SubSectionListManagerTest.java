/*
 * Builds a SubSectionListManager over a ListView with a delegate that reads row counts from a
 * two-level array, and checks the positions it lays out, the objects it returns and which clicks
 * reach the delegate. Every section takes a header position, then each of its subsections a header
 * of its own followed by its rows. Row objects and row texts are both built by texto as
 * section/subSection/row, so the assertions check the manager's index arithmetic directly.
 */
package com.zenmeren.commons.adapter.subsection;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * A ListView of two sections, the first with subsections of 3 and 1 rows and the second with one
 * of 2, managed by a SubSectionListManager.
 */
@RunWith(RobolectricTestRunner.class)
public class SubSectionListManagerTest {

	@Test
	public void headersAndRowsTakeTheirPlacesAndOnlyRowsAreClicked() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(activity);
		// Rows per subsection, indexed [section][subSection]: 2 section headers + 3 subsection
		// headers + 6 rows = 11 positions.
		final int[][] filas = { { 3, 1 }, { 2 } };
		final ArrayList<String> seleccionadas = new ArrayList<String>();
		new SubSectionListManager(activity, list, new ISubSectionListManagerDelegate() {
			public int getNumSections() { return filas.length; }
			public String getHeaderForSection(int section) { return "Seccion " + section; }
			public View getViewForSection(int section, View convertView, ViewGroup parent) { return null; }
			public Integer getBackgroundColorForSection(int section) { return null; }
			public int getNumSubSectionInSection(int section) { return filas[section].length; }
			public String getHeaderForSubSection(int section, int subSection) { return "Subseccion " + section + "/" + subSection; }
			public View getViewForSubSection(int section, int subSection, View convertView, ViewGroup parent) { return null; }
			public Integer getBackgroundColorForSubSection(int section) { return null; }
			public int getNumRowsInSubSection(int section, int subSection) { return filas[section][subSection]; }
			public Object getObjectForSubSectionRow(SubSectionRow row) { return texto(row); }
			public void subSectionRowSelected(SubSectionRow row) { seleccionadas.add(texto(row)); }

			public View getViewForSubSectionRow(SubSectionRow row, View convertView, ViewGroup parent) {
				TextView view = new TextView(parent.getContext());
				view.setText("Fila " + texto(row));
				return view;
			}
		});

		ListAdapter adapter = list.getAdapter();
		assertEquals(11, adapter.getCount());
		assertEquals("Seccion 0", ((TextView) adapter.getView(0, null, list)).getText().toString());
		// Section 0's header is at 0, subsection 0/0's header at 1, its three rows at 2 to 4, then
		// this header at 5.
		assertEquals("Subseccion 0/1", ((TextView) adapter.getView(5, null, list)).getText().toString());
		// Section 1's header follows the single row of subsection 0/1 at 6.
		assertEquals("Seccion 1", ((TextView) adapter.getView(7, null, list)).getText().toString());
		// Position 10 is the second row of subsection 1/0, after its header at 8 and its first row
		// at 9.
		assertEquals("Fila 1/0/1", ((TextView) adapter.getView(10, null, list)).getText().toString());
		assertEquals("0/1/0", adapter.getItem(6));
		// A header position has no object, so getItem gives null there.
		assertEquals(null, adapter.getItem(5));

		// Clicks on a row (6), a subsection header (5) and a section header (7); only the row
		// reaches subSectionRowSelected.
		list.performItemClick(null, 6, 6);
		list.performItemClick(null, 5, 5);
		list.performItemClick(null, 7, 7);
		assertEquals("[0/1/0]", seleccionadas.toString());
	}

	/**
	 * One format for both the row object and the row text, so item and view assertions match the
	 * same indices.
	 */
	private static String texto(SubSectionRow row) {
		return row.getSection() + "/" + row.getSubSection() + "/" + row.getRow();
	}
}
