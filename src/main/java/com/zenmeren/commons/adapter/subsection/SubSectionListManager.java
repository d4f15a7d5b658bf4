/*
 * Flattens the delegate's sections, subsections and rows into positions of one ListView, and turns
 * clicks and default header views back into delegate calls. Each section takes one position for
 * its header, then each subsection takes one position for its header followed by its rows.
 * getSubSectionRowForAbsolutePosition and the adapter's getCount walk the delegate's counts in
 * this same order, so the two must stay in step. Nothing is cached: each lookup re-queries the
 * delegate, so refreshList after a data change is enough to redraw.
 */
package com.zenmeren.commons.adapter.subsection;

import android.app.Activity;
import android.app.ListActivity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeren.commons.adapter.section.SectionRow;

public class SubSectionListManager implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

	private ISubSectionListManagerDelegate delegate;
	private ListView listView;
	private Activity currentActivity;
	
	public SubSectionListManager(
			Activity currentActivity,
			ListView listView,
			ISubSectionListManagerDelegate delegate) {
		super();
		this.currentActivity = currentActivity;
		this.listView = listView;
		this.delegate = delegate;

		this.listView.setOnItemSelectedListener(this);
		this.listView.setOnItemClickListener(this);
				
		// refreshList casts the list's adapter back to this type, so it expects the ListView to
		// keep this adapter unwrapped.
		this.listView.setAdapter(new BaseSectionListManagerAdapter());
	}

	public SubSectionListManager(
			ListActivity listActivity,
			ISubSectionListManagerDelegate delegate) {

		this(listActivity, listActivity.getListView(), delegate);
	}
	

	
	public ISubSectionListManagerDelegate getDelegate() {
		return delegate;
	}

	public void setDelegate(ISubSectionListManagerDelegate delegate) {
		this.delegate = delegate;
	}

	public void refreshList(){
		((BaseSectionListManagerAdapter) listView.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Returns the resource id the current theme maps the attribute to; the default headers use it
	 * as their text appearance.
	 */
	private int resolveStyleAttribute(int attr){
		TypedValue value = new TypedValue();
		currentActivity.getTheme().resolveAttribute(attr, value, true);
		return value.resourceId;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Unlike onItemClick, header positions are forwarded too, carrying row HEADER_ROW.
		SubSectionRow subSectionRow = getSubSectionRowForAbsolutePosition(position);
		if (subSectionRow != null){
			this.delegate.subSectionRowSelected(subSectionRow);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SubSectionRow subSectionRow = getSubSectionRowForAbsolutePosition(position);
		// Both section and subsection headers keep row HEADER_ROW, so this check skips every
		// header click.
		if (subSectionRow != null && subSectionRow.getRow() != SubSectionRow.HEADER_ROW){
			this.delegate.subSectionRowSelected(subSectionRow);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	/**
	 * Walks the same layout getCount counts. Example: section 0 with subsections of 2 and 1 rows
	 * gives positions 0 section header, 1 subsection 0 header, 2 and 3 rows 0 and 1, 4 subsection
	 * 1 header, 5 row 0. For position 3: after the section header the count is 1, subsection 0
	 * header is 1, so the count becomes 2, and 3 < 2 + 2 gives row 3 - 2 = 1.
	 */
	public SubSectionRow getSubSectionRowForAbsolutePosition(int position){
		int numCurrentSections = 0;
		// A new object per call, mutated as the walk goes and returned at the match, so callers
		// may keep it.
		SubSectionRow currentSectionRow = new SubSectionRow(0, 0, 0);
		
		for (int section = 0; section < this.delegate.getNumSections(); section++){

			currentSectionRow.setSection(section);
			currentSectionRow.setSubSection(SubSectionRow.HEADER_SUBSECTION);
			currentSectionRow.setRow(SubSectionRow.HEADER_ROW);
	
			if (position == numCurrentSections){
				return currentSectionRow;
			}
			
			numCurrentSections++;
			
			for (int subSection = 0; subSection < this.delegate.getNumSubSectionInSection(section); subSection++){
				int numRowsInSubSection = this.delegate.getNumRowsInSubSection(section, subSection);
				
				// The row stays HEADER_ROW from the section step, which marks a subsection header
				// until a row is set below.
				currentSectionRow.setSubSection(subSection);
				
				if (position == numCurrentSections){
					return currentSectionRow;
				}else{
				
					numCurrentSections++;
					
					if (position < numCurrentSections + numRowsInSubSection){
						currentSectionRow.setRow(position - numCurrentSections);
						return currentSectionRow;
					}else{
						numCurrentSections += numRowsInSubSection;
					}
				}
			}
		}
		
		// Reached only when the position is at or past the total count.
		return null;
	}
	
	/**
	 * Expects a position below getCount, since the lookup result is dereferenced without a null
	 * check.
	 */
	public Object getObjectForAbsolutePosition(int position){
		SubSectionRow subSectionRow = getSubSectionRowForAbsolutePosition(position);
		
		Object res = null;
		
		// Header positions give null, so getItem returns null for them.
		if (subSectionRow.getRow() != SubSectionRow.HEADER_ROW && subSectionRow.getSubSection() != SubSectionRow.HEADER_SUBSECTION){
			res = this.delegate.getObjectForSubSectionRow(subSectionRow);
		}


		return res;
	}



	class BaseSectionListManagerAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// One for each section header, plus for each subsection its header and rows; the
			// example above gives 1 + (1 + 2) + (1 + 1) = 6.
			int res = 0;
			for (int section = 0; section < delegate.getNumSections(); section++){

				res++;
				
				for (int subSection = 0; subSection < delegate.getNumSubSectionInSection(section); subSection++){
					int numRowsInSubSection = delegate.getNumRowsInSubSection(section, subSection);
					res += numRowsInSubSection + 1;
				}
			}
			return res;
		}

		@Override
		public Object getItem(int index) {
			return getObjectForAbsolutePosition(index);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Section header, subsection header and data row each get their own type, so recycled
			// views are only handed to rows of the same kind.
			return 3;
		}
		
		@Override
		public int getItemViewType(int position) {
			SubSectionRow subSectionRow = getSubSectionRowForAbsolutePosition(position);
			int res = 0;
			
			if (subSectionRow.getSubSection() == SectionRow.HEADER_ROW){
				res = 0;
			}else if (subSectionRow.getRow() == SectionRow.HEADER_ROW){
				res = 1;
			}else{
				res = 2;
			}
			
			
			return res;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The delegate is asked first; only a null answer falls back to the built-in header
			// TextView.
			SubSectionRow subSectionRow = getSubSectionRowForAbsolutePosition(position);
			
			View view = null;
			
			if (subSectionRow.getSubSection() == SubSectionRow.HEADER_SUBSECTION){
				view = delegate.getViewForSection(subSectionRow.getSection(), convertView, parent);
				
				// Default header. Styling is applied only when a new view is created; a recycled
				// convertView only gets its text and background color updated.
				if (view == null){
			        TextView header = null;
			        // A recycled view is reused only if it is a TextView; anything else is
			        // replaced by a newly styled one.
			        if (!(convertView instanceof TextView)){
			        	header = new TextView(currentActivity);
				        header.setPadding(5, 2, 0, 2);
			            header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			            header.setTextAppearance(currentActivity, resolveStyleAttribute(android.R.attr.listSeparatorTextViewStyle));
			            header.setTextColor(Color.WHITE);
			            header.setTypeface(header.getTypeface(), Typeface.BOLD);
			            header.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			            header.setGravity(Gravity.CENTER_HORIZONTAL);
			        }else{
			        	header = (TextView) convertView;
			        }
			        Integer backgroundColor = delegate.getBackgroundColorForSection(subSectionRow.getSection());
			        if (backgroundColor != null){
			        	header.setBackgroundColor(backgroundColor);
			        }else{
			        	header.setBackgroundColor(Color.BLACK);
			        }
			        

			        header.setText(delegate.getHeaderForSection(subSectionRow.getSection()));
			        
			        view = header;
				}

		        
			}else if (subSectionRow.getRow() == SubSectionRow.HEADER_ROW){
				// Same fallback as the section header, but with 14dip text and no centering.
				view = delegate.getViewForSubSection(subSectionRow.getSection(), subSectionRow.getSubSection(), convertView, parent);

				if (view == null){
			        TextView header = null;
			        if (!(convertView instanceof TextView)){
			        	header = new TextView(currentActivity);
				        header.setPadding(5, 2, 0, 2);
			            header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			            header.setTextAppearance(currentActivity, resolveStyleAttribute(android.R.attr.listSeparatorTextViewStyle));
			            header.setTextColor(Color.WHITE);
			            header.setTypeface(header.getTypeface(), Typeface.BOLD);
			            header.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			        }else{
			        	header = (TextView) convertView;
			        }
			        Integer backgroundColor = delegate.getBackgroundColorForSubSection(subSectionRow.getSection());
			        if (backgroundColor != null){
			        	header.setBackgroundColor(backgroundColor);
			        }else{
			        	header.setBackgroundColor(Color.BLACK);
			        }
			        

			        header.setText(delegate.getHeaderForSubSection(subSectionRow.getSection(), subSectionRow.getSubSection()));
			        
			        view = header;
				}

			}else{
				// Data rows have no fallback; the delegate's view is returned as is.
				view = delegate.getViewForSubSectionRow(subSectionRow, convertView, parent);
			}
			
			
			return view;
		}

	}


}
