/*
 * Builds a SectionListManager over a ListView with an anonymous delegate that answers section
 * counts, headers and row views from a small array, then checks the adapter the manager installs
 * on the list. Each section takes one header position followed by its rows, and an empty section
 * still keeps its header. Clicks reach the delegate as section and row only when the position
 * holds a row.
 */
package com.zenmeren.commons.adapter.section;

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
 * A ListView of sections of 2, 0 and 3 rows managed by a SectionListManager.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionListManagerTest {

	@Test
	public void headersAndRowsTakeTheirPlacesAndOnlyRowsAreSelected() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(activity);
		// Three sections of 2, 0 and 3 rows: with one header each the adapter holds 3 + 5 = 8
		// positions.
		final int[] filas = { 2, 0, 3 };
		final ArrayList<String> seleccionadas = new ArrayList<String>();
		new SectionListManager(activity, list, new ISectionListManagerDelegate() {
			public int getNumSections() { return filas.length; }
			public int getNumRowsInSection(int section) { return filas[section]; }
			public Object getObjectForSectionRow(SectionRow path) { return path.getSection() + ":" + path.getRow(); }
			// With no view from the delegate, the header shown is a TextView carrying
			// getHeaderForSection's text, as the assertions below read it.
			public View getViewForSection(int section, View convertView, ViewGroup parent) { return null; }
			public String getHeaderForSection(int section) { return "Seccion " + section; }
			public Integer getBackgroundColorForSection(int section) { return null; }
			public Integer getSeparatorViewForSection(int section) { return null; }
			public void sectionRowSelected(SectionRow row) { seleccionadas.add(row.getSection() + ":" + row.getRow()); }

			public View getViewForSectionRow(SectionRow path, View convertView, ViewGroup parent) {
				TextView view = new TextView(parent.getContext());
				view.setText("Fila " + path.getSection() + ":" + path.getRow());
				return view;
			}
		});

		ListAdapter adapter = list.getAdapter();
		assertEquals(8, adapter.getCount());
		// Position 3 is the header of section 1 and position 4 that of section 2, since section 1
		// has no rows between them.
		assertEquals("Seccion 1", ((TextView) adapter.getView(3, null, list)).getText().toString());
		assertEquals("Seccion 2", ((TextView) adapter.getView(4, null, list)).getText().toString());
		// Header 2 sits at 4, row 2:0 at 5, so row 2:1 is at 6.
		assertEquals("Fila 2:1", ((TextView) adapter.getView(6, null, list)).getText().toString());
		// getItem maps a row position back to the delegate's object: position 2 is row 1 of
		// section 0.
		assertEquals("0:1", adapter.getItem(2));

		list.performItemClick(null, 6, 6);
		// Position 3 is a header, so this click reaches no callback and only row 2:1 is recorded.
		list.performItemClick(null, 3, 3);
		assertEquals("[2:1]", seleccionadas.toString());
	}
}
