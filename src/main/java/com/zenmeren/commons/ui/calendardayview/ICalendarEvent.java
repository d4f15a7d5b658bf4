/*
 * Event data CalendarDayView reads to filter, place, color, label and route each block.
 */
package com.zenmeren.commons.ui.calendardayview;

import java.util.Date;

public interface ICalendarEvent {
	
	Long getOid();
	String getTitle();
	Date getStartDate();
	Date getEndDate();
	Integer getBackgroundColor();
	Integer getTextColor();
	Long getRecurrencyId();
}
