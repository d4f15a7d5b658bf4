/*
 * Builds a CalendarDayView for one day and hour range and gives it four events, only two of which
 * fall on that day. It then finds the event views the view creates by walking its tree for views
 * tagged with an ICalendarEvent. A timed event is placed in the view's child at index 2 with a top
 * margin and height proportional to its minutes from the start hour, cut at the end hour. The one
 * event with a recurrence id goes to the child at index 0, and a tap on an event view reaches the
 * listener's calendarEventSelected.
 */
package com.zenmeren.commons.ui.calendardayview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.zenmeren.commons.utils.DimensionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The day view of 15 January 2024 from 08:00 to 10:00 with one-hour rows of 60 dp.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarDayViewTest {

	@Test
	public void eventsOfTheDayArePlacedByTheirHoursAndATapReportsThem() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CalendarDayView view = new CalendarDayView(activity);
		// Starts at 09:30 on the shown day and runs past the 10:00 end hour.
		Evento reunion = new Evento("Reunion", fecha(2024, 15, 9, 30), fecha(2024, 15, 11, 0), null);
		Evento diario = new Evento("Todo el dia", fecha(2024, 15, 0, 0), fecha(2024, 15, 23, 59), -2L);
		// Same hours on the next day and on the same date a year earlier; neither is drawn, so
		// both day and year are compared.
		Evento otroDia = new Evento("Otro dia", fecha(2024, 16, 9, 0), fecha(2024, 16, 10, 0), null);
		Evento otroAnio = new Evento("Otro anio", fecha(2023, 15, 9, 0), fecha(2023, 15, 10, 0), null);
		view.setDay(fecha(2024, 15, 0, 0));
		view.setStartHour(8);
		view.setEndHour(10);
		// Row height is in dp; the assertions convert with DimensionUtils just as the expected
		// pixel values require.
		view.setHourRowHeight(60);
		view.setEvents(new ArrayList<ICalendarEvent>(Arrays.asList(reunion, diario, otroDia, otroAnio)));
		final ArrayList<ICalendarEvent> pulsados = new ArrayList<ICalendarEvent>();
		view.setCalendarDayListener(new ICalendarDayListener() {
			public void calendarEventSelected(ICalendarEvent event) { pulsados.add(event); }
			public void calendarEventRemoved(ICalendarEvent event) { }
		});

		view.refreshCalendar();

		ArrayList<View> eventos = new ArrayList<View>();
		collectEventViews(view, eventos);
		// Only the two events of the shown day get views.
		assertEquals(2, eventos.size());
		// The order of the two views is not relied on; each is picked by its tag.
		View vistaReunion = eventos.get(0).getTag() == reunion ? eventos.get(0) : eventos.get(1);
		View vistaDiario = eventos.get(0).getTag() == diario ? eventos.get(0) : eventos.get(1);

		// 09:30 is one and a half rows below 08:00; the end is cut at 10:00.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) vistaReunion.getLayoutParams();
		// Margins and heights are pixel values; at 60 dp per hour each minute is 1 dp before
		// conversion.
		assertEquals(DimensionUtils.getPixelsFromDPI(activity, 90), lp.topMargin);
		// From 09:30 to the 10:00 cut is 30 minutes, so 30 dp, not the 90 dp up to 11:00.
		assertEquals(DimensionUtils.getPixelsFromDPI(activity, 30), lp.height);
		assertSame(view.getChildAt(2), vistaReunion.getParent());

		// The daily event goes to the top pane on the daily event background.
		assertSame(view.getChildAt(0), vistaDiario.getParent());
		GradientDrawable fondo = (GradientDrawable) vistaDiario.getBackground();
		// The background is not the event's own getBackgroundColor value of 0xFF2E7D32 but the
		// view's color for this event.
		assertEquals(0xFF5C8DB8, fondo.getColor().getDefaultColor());

		vistaReunion.performClick();
		assertEquals(Arrays.asList(reunion), pulsados);
	}

	/**
	 * Depth-first search that stops at the first tagged view on each branch, so a tagged view
	 * nested inside another tagged view is not collected.
	 */
	private static void collectEventViews(View view, ArrayList<View> found) {
		if (view.getTag() instanceof ICalendarEvent) {
			found.add(view);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectEventViews(group.getChildAt(i), found);
			}
		}
	}

	/**
	 * Every date is in January; GregorianCalendar takes the day of month and a 24-hour hour.
	 */
	private static Date fecha(int anio, int dia, int hora, int minuto) {
		return new GregorianCalendar(anio, Calendar.JANUARY, dia, hora, minuto).getTime();
	}

	/**
	 * Fixed-value ICalendarEvent; every instance shares oid 1 and one background color, so views
	 * are told apart by their tag object.
	 */
	static class Evento implements ICalendarEvent {
		final String titulo;
		final Date inicio;
		final Date fin;
		final Long recurrencia;

		Evento(String titulo, Date inicio, Date fin, Long recurrencia) {
			this.titulo = titulo;
			this.inicio = inicio;
			this.fin = fin;
			this.recurrencia = recurrencia;
		}

		public Long getOid() { return 1L; }
		public String getTitle() { return titulo; }
		public Date getStartDate() { return inicio; }
		public Date getEndDate() { return fin; }
		public Integer getBackgroundColor() { return 0xFF2E7D32; }
		public Integer getTextColor() { return null; }
		public Long getRecurrencyId() { return recurrencia; }
	}
}
