/*
 * Draws a one-day agenda with a top pane, a left column of hour labels and a right column where
 * hour rows and event blocks are placed by their top margin. Callers set the hour range, the row
 * height in DIPs, the day, the events and an optional listener, then call refreshCalendar, which
 * rebuilds every view from scratch. Events that start on the chosen day are turned into minutes
 * since midnight and mapped to pixel offsets from the start hour. Tapping a block passes its
 * event, kept as the view tag, to the listener.
 */
package com.zenmeren.commons.ui.calendardayview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmeren.commons.R;
import com.zenmeren.commons.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarDayView extends RelativeLayout {
	
	/**
	 * Fixed ids let the RelativeLayout rules in prepareLayout place the side panes below the top
	 * pane and the right pane beside the left one.
	 */
	private static final int LEFT_PANE_LAYOUT_ID = 101;
	private static final int RIGHT_PANE_LAYOUT_ID = 102;
	private static final int TOP_PANE_LAYOUT_ID = 103;
	
	private DisplayMetrics metrics;
	private RelativeLayout leftPaneLayout;
	private RelativeLayout rightPaneLayout;
	private LinearLayout topPaneLayout;
	private int residRihtRelativeLayoutBackground;
	private int startHour;
	private int endHour;
	private ArrayList<ICalendarEvent> events;
	private Date day;
	/**
	 * hourRowHeight is the DIP value callers set. hourRowHeightPx is derived from it on each
	 * refresh and drives all of the geometry.
	 */
	private int hourRowHeight;
	private int hourRowHeightPx;
	private ICalendarDayListener calendarDayListener;
	
	public CalendarDayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		commonInit();
	}

	public CalendarDayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		commonInit();

	}

	public CalendarDayView(Context context) {
		super(context);
		commonInit();

	}
	
	/**
	 * Only the row background gets a default here. startHour and endHour stay 0, so no hour rows
	 * are drawn until both are set with startHour below endHour.
	 */
	private void commonInit() {
		
		residRihtRelativeLayoutBackground = android.R.color.white;
	}
	
	
	/**
	 * Return background resource id assigned to each hour row of the right pane.
	 */
	public int getResidRihtRelativeLayoutBackground() {
		return residRihtRelativeLayoutBackground;
	}
	
	/**
	 * Set background resource id assigned to each hour row of the right pane.
	 */
	public void setResidRihtRelativeLayoutBackground(int residRihtRelativeLayoutBackground) {
		this.residRihtRelativeLayoutBackground = residRihtRelativeLayoutBackground;
	}
	
	
	/**
	 * Return start hour used for calendar view
	 */
	public int getStartHour() {
		return startHour;
	}
	
	/**
	 * Set start hour to be used to filter calendar view hours
	 */
	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}
	
	/**
	 * Return end hour used for calendar view
	 */
	public int getEndHour() {
		return endHour;
	}
	
	/**
	 * Set end hour to be used to filter calendar view hours
	 */
	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}
	
	public ArrayList<ICalendarEvent> getEvents() {
		return events;
	}
	
	/**
	 * Must be non-null before refreshCalendar, because the filter iterates this list directly.
	 */
	public void setEvents(ArrayList<ICalendarEvent> events) {
		this.events = events;
	}
	
	public Date getDay() {
		return day;
	}

	/**
	 * The year and day of the year of this date decide which events are drawn, so it must be set
	 * before refreshing.
	 */
	public void setDay(Date day) {
		this.day = day;
	}
	
	/**
	 * Return current hour row height in DIPs.
	 * 
	 * @return Hour row height in DIPs
	 */
	public int getHourRowHeight() {
		return hourRowHeight;
	}
	
	/**
	 * Set hour row height in DIPs.
	 * 
	 * @param hourRowHeight Hour row height in DIPs. 
	 */
	public void setHourRowHeight(int hourRowHeight) {
		this.hourRowHeight = hourRowHeight;
	}
	
	public ICalendarDayListener getCalendarDayListener() {
		return calendarDayListener;
	}
	
	public void setCalendarDayListener(ICalendarDayListener calendarDayListener) {
		this.calendarDayListener = calendarDayListener;
	}
	
	/**
	 * The order matters: prepareLayout creates the panes and computes hourRowHeightPx, which
	 * drawBackground and drawEvents both rely on.
	 */
	public void refreshCalendar(){
		prepareLayout();
		drawBackground();
		drawEvents();
	}
	
	private void prepareLayout() {
		// Remove cualquier vista que haya podido añadirse
		this.removeAllViews();
		
		// Calcula metrics
		WindowManager mWinMgr = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		metrics = new DisplayMetrics();
	    Display display = mWinMgr.getDefaultDisplay();
	    display.getMetrics(metrics);
	    
	    // Calcula unidad de altura en pixeles en base a DIPs definidas
	    hourRowHeightPx = DimensionUtils.getPixelsFromDPI(getContext(), hourRowHeight);
	    
	    topPaneLayout = new LinearLayout(getContext());
	    topPaneLayout.setId(TOP_PANE_LAYOUT_ID);
	    topPaneLayout.setOrientation(LinearLayout.VERTICAL);
	    // Padding and margins on the top pane are raw pixels, not DIPs.
	    topPaneLayout.setPadding(10, 10, 10, 10);
	    
	    LayoutParams layoutLpTopDaily = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    layoutLpTopDaily.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    layoutLpTopDaily.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    layoutLpTopDaily.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    layoutLpTopDaily.setMargins(10, 10, 10, 10);
	    
	    this.addView(topPaneLayout, layoutLpTopDaily);
		
		// Prepara layout izquierdo
		leftPaneLayout = new RelativeLayout(getContext());
		leftPaneLayout.setId(LEFT_PANE_LAYOUT_ID);
		
		// The label column is a fixed 50 DIPs wide, and the right pane takes the remaining width
		// beside it.
		LayoutParams layoutLpLeftPane = new LayoutParams(DimensionUtils.getPixelsFromDPI(getContext(),50), LayoutParams.MATCH_PARENT);
		layoutLpLeftPane.addRule(RelativeLayout.BELOW, TOP_PANE_LAYOUT_ID);
		layoutLpLeftPane.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		this.addView(leftPaneLayout,layoutLpLeftPane);
		
		// Prepara layout derecha
		this.rightPaneLayout = new RelativeLayout(getContext());
		rightPaneLayout.setId(RIGHT_PANE_LAYOUT_ID);
		
		LayoutParams layoutLpRightPane = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutLpRightPane.addRule(RelativeLayout.BELOW, TOP_PANE_LAYOUT_ID);
		layoutLpRightPane.addRule(RelativeLayout.RIGHT_OF, LEFT_PANE_LAYOUT_ID);
		this.addView(rightPaneLayout,layoutLpRightPane);
	}
	
	private void drawBackground() {
		// Draws one row per hour from startHour up to, but not including, endHour. For example,
		// start 8 and end 20 with 100 px rows give 12 rows, with the 09:00 row 100 px from the
		// top. Labels use the same offsets in the left pane, so they line up with the rows.
		for (int i = startHour; i < endHour; i++) {
			
			int numHourRelative = i-startHour;
			int topMargin = hourRowHeightPx * numHourRelative;
			
			// Background
			RelativeLayout relativeLayoutRightBackground = new RelativeLayout(getContext());
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, hourRowHeightPx);
			lp.topMargin = topMargin;
			
			relativeLayoutRightBackground.setBackgroundResource(getResidRihtRelativeLayoutBackground());
			rightPaneLayout.addView(relativeLayoutRightBackground, lp);
			
			// Labels
			TextView relativeLayoutLabel = new TextView(getContext());
			LayoutParams lpLabel = new LayoutParams(LayoutParams.MATCH_PARENT, hourRowHeightPx);
			lpLabel.topMargin = topMargin;
			
			// Zero-pads the hour, so 9 becomes "09:00".
			relativeLayoutLabel.setText(String.format("%02d:00", i));
			
			leftPaneLayout.addView(relativeLayoutLabel, lpLabel);
		}
	}
	
	private void drawEvents() {
		
		
		ArrayList<ICalendarEvent> eventsFiltered = getEventsFiltered();
		
		// Both bounds are in minutes since midnight; for example, hours 8 to 20 give the range 480
		// to 1200.
		int numMinutesDayStartHour = startHour * 60;
		int numMinutesDayEndHour = endHour * 60;
		
		// Prepara bucle de eventos
		int paddingPx = DimensionUtils.getPixelsFromDPI(getContext(), 5);
		
		for (final ICalendarEvent calendarEvent : eventsFiltered) {
			// The start is clamped into the visible range, so an event at 07:00 with startHour 8
			// is drawn from the top edge at minute 480.
			int numMinutesDayStart = Math.max(numMinutesDayStartHour, Math.min(numMinutesDayEndHour, getNumMinutesInDay(calendarEvent.getStartDate())));
			int numMinutesDayEnd = getNumMinutesInDay(calendarEvent.getEndDate());
			// An event that ends on a different day or year is stretched to midnight (1440
			// minutes) and then cut at endHour in the height calculation below.
			if (getNumDayYear(calendarEvent.getEndDate()) != getNumDayYear(calendarEvent.getStartDate()) || getYear(calendarEvent.getEndDate()) != getYear(calendarEvent.getStartDate())) {
				numMinutesDayEnd = 24 * 60;
			}
			
			// Example with hours 8 to 20, 100 px rows and an event from 09:30 to 11:00: the start
			// is 570, so the top is (570−480)/60×100 = 150 px, and the height is
			// (min(1200,660)−570)/60×100 = 150 px.
			int topMargin = Math.round((numMinutesDayStart - numMinutesDayStartHour) / 60f * hourRowHeightPx);
			// Math.max keeps the height at 0 when the start was clamped to endHour, so an event at
			// 21:00 with endHour 20 gets zero height.
			int height = Math.max(0, Math.round(((Math.min(numMinutesDayEndHour, numMinutesDayEnd) - numMinutesDayStart) / 60f * hourRowHeightPx)));
			
			// Content
			RelativeLayout eventContainerLayout = new RelativeLayout(getContext());
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
			lp.topMargin = topMargin;
			
			if(calendarEvent.getBackgroundColor()!=null) {
				eventContainerLayout.setBackgroundColor(calendarEvent.getBackgroundColor());
			}
			
			eventContainerLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Reads the event back from the tag set below instead of using the loop
					// variable. Without a listener, a tap does nothing.
					if(calendarDayListener!=null && view.getTag()!=null){
						ICalendarEvent calendarEvent = (ICalendarEvent) view.getTag(); 
						calendarDayListener.calendarEventSelected(calendarEvent);
					}
				}
			});
			eventContainerLayout.setTag(calendarEvent);
			
			// Events with recurrency id -2 are shown in the top pane
			if (calendarEvent.getRecurrencyId() != null && calendarEvent.getRecurrencyId() == -2) {
				// These sizes are raw pixels, and the drawable set next replaces any background
				// color applied above.
				lp.height = 75;
				lp.topMargin = 50;
				lp.rightMargin = 20;
				lp.leftMargin = 20;
				
				eventContainerLayout.setBackgroundResource(R.drawable.agenda_daily_event);
				
				topPaneLayout.addView(eventContainerLayout, lp);
			} else {
				rightPaneLayout.addView(eventContainerLayout, lp);
			}
			
			// Text
			TextView titleTextView = new TextView(getContext());
			LayoutParams lpTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lpTitle.topMargin = topMargin;
			
			// Asigna padding a textView
			titleTextView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
			
			// Asigna options a textView
			titleTextView.setText(calendarEvent.getTitle());
			if(calendarEvent.getTextColor()!=null) {
				titleTextView.setTextColor(calendarEvent.getTextColor());
			}
			
			// The title is added with default layout params, so it sits at the block's top left
			// inside its 5 DIP padding.
			eventContainerLayout.addView(titleTextView);
		}
		
	}
	
	
	/**
	 * Keeps only events whose start date falls on the same day (year and day of the year) as day,
	 * using the default Calendar.
	 */
	private ArrayList<ICalendarEvent> getEventsFiltered() {
		ArrayList<ICalendarEvent> eventsFiltered = new ArrayList<ICalendarEvent>();
		
		for (ICalendarEvent event : events) {
			if(getNumDayYear(event.getStartDate())==getNumDayYear(day) && getYear(event.getStartDate())==getYear(day)){
				eventsFiltered.add(event);
			}
			
		}
		
		return eventsFiltered;
	}
	
	/**
	 * Uses the default Calendar, so day and year boundaries follow the device's default time zone.
	 */
	private int getNumDayYear(Date date){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_YEAR);
	}
	
	private int getYear(Date date){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR);
	}
	
	/**
	 * Seconds are dropped; for example, 14:45:30 gives 14×60+45 = 885.
	 */
	private int getNumMinutesInDay(Date date){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int numHour = calendar.get(Calendar.HOUR_OF_DAY);
		int numMinutes = calendar.get(Calendar.MINUTE);
		return numHour * 60 + numMinutes;
	}
}
