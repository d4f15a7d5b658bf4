/*
 * Callbacks for tapped events; CalendarDayView calls only calendarEventSelected.
 */
package com.zenmeren.commons.ui.calendardayview;

public interface ICalendarDayListener {

	void calendarEventSelected(ICalendarEvent calendarEvent);
	void calendarEventRemoved(ICalendarEvent calendarEvent);
}
