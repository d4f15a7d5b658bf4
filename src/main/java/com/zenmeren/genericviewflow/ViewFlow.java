/*
 * Lays every adapter item out side by side, each page exactly one view width wide, and shows a
 * page by scrolling the group itself. rebuildPages creates all children from the adapter on
 * setAdapter and on each data-set notification; onLayout places page i at i*width and jumps to the
 * current page while no snap runs. onInterceptTouchEvent takes the gesture once horizontal
 * movement passes the touch slop, onTouchEvent drags the scroll, and on release snapToPage picks a
 * page and animates there with a Scroller that computeScroll steps frame by frame. Each scroll is
 * reported to the indicator.
 */
package com.zenmeren.genericviewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

/**
 * Horizontal row of pages, one page as wide as the view, filled from an Adapter. A swipe moves to
 * the next or previous page; a drag of less than half a page (and not flung) springs back. A
 * CircleFlowIndicator set with setFlowIndicator shows the pages as dots and follows the scroll.
 * The pages are rebuilt whenever the adapter reports a change.
 */
public class ViewFlow extends ViewGroup {

	/** Fling speed, in dp per second, that turns the page even when dragged less than half. */
	private static final int SNAP_VELOCITY_DP = 600;
	private static final int SNAP_DURATION_MS = 300;

	private Adapter m_adapter;
	private CircleFlowIndicator m_indicator;
	/**
	 * Page shown or being snapped to; rebuildPages and snapToPage keep it in 0..count-1, and it is
	 * 0 with no pages.
	 */
	private int m_iCurrentPage = 0;

	private final Scroller m_scroller;
	private VelocityTracker m_velocityTracker;
	private final int m_iTouchSlop;
	private final int m_iSnapVelocity;
	private float m_fLastMotionX;
	/**
	 * Set when intercepting passes the slop or a touch lands during a snap, read by onTouchEvent,
	 * cleared by up, cancel and endDrag.
	 */
	private boolean m_bDragging = false;

	private final DataSetObserver m_dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuildPages();
		}

		@Override
		public void onInvalidated() {
			rebuildPages();
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_scroller = new Scroller(context);
		m_iTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// At density 1.5 this is 900 px per second.
		m_iSnapVelocity = (int) (SNAP_VELOCITY_DP * context.getResources().getDisplayMetrics().density);
	}

	public Adapter getAdapter() {
		return m_adapter;
	}

	/**
	 * Shows the adapter's items as pages, starting at the first.
	 */
	public void setAdapter(Adapter adapter) {
		// The old adapter is unregistered first so its later changes no longer rebuild this flow.
		if (m_adapter != null) {
			m_adapter.unregisterDataSetObserver(m_dataSetObserver);
		}
		m_adapter = adapter;
		if (m_adapter != null) {
			m_adapter.registerDataSetObserver(m_dataSetObserver);
		}
		m_iCurrentPage = 0;
		rebuildPages();
	}

	/**
	 * The dots that show the pages; they are told of every scroll and change of page count.
	 */
	public void setFlowIndicator(CircleFlowIndicator indicator) {
		m_indicator = indicator;
		if (m_indicator != null) {
			m_indicator.setViewFlow(this);
		}
	}

	/**
	 * Number of pages.
	 */
	int getViewsCount() {
		return m_adapter != null ? m_adapter.getCount() : 0;
	}

	private void rebuildPages() {
		// Every page is recreated with a null convertView, so no view is reused and all items live
		// as children at once.
		removeAllViewsInLayout();
		int count = getViewsCount();
		for (int i = 0; i < count; i++) {
			View page = m_adapter.getView(i, null, this);
			LayoutParams params = page.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(page, -1, params, true);
		}
		// Shrinking from 5 pages with page 4 current leaves page 2 current; zero pages gives 0.
		if (m_iCurrentPage >= count) {
			m_iCurrentPage = Math.max(0, count - 1);
		}
		if (m_indicator != null) {
			m_indicator.onPagesChanged();
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		if (heightMode == MeasureSpec.EXACTLY) {
			int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).measure(childWidthSpec, childHeightSpec);
			}
		} else {
			// Without an exact height the row is as tall as its tallest page.
			int childHeightSpec = heightMode == MeasureSpec.AT_MOST ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int tallest = 0;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).measure(childWidthSpec, childHeightSpec);
				tallest = Math.max(tallest, getChildAt(i).getMeasuredHeight());
			}
			height = heightMode == MeasureSpec.AT_MOST ? Math.min(tallest, height) : tallest;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View page = getChildAt(i);
			// Page i spans i*width to (i+1)*width, so a scrollX of page*width shows exactly that
			// page.
			page.layout(i * width, 0, (i + 1) * width, page.getMeasuredHeight());
		}
		// Skipped while a snap animates, so a layout pass does not cut the animation short.
		if (m_scroller.isFinished()) {
			scrollTo(m_iCurrentPage * width, 0);
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (m_indicator != null) {
			m_indicator.onScrolled();
		}
	}

	@Override
	public void computeScroll() {
		if (m_scroller.computeScrollOffset()) {
			scrollTo(m_scroller.getCurrX(), m_scroller.getCurrY());
			// Each step asks for another frame until the Scroller reports it has finished.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			m_fLastMotionX = ev.getX();
			// A touch during a running snap is taken at once so the moving page can be caught.
			m_bDragging = !m_scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - m_fLastMotionX) > m_iTouchSlop) {
				m_bDragging = true;
				m_fLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			m_bDragging = false;
			break;
		default:
			break;
		}
		// Returning true takes the rest of the gesture from the page under the finger.
		return m_bDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		if (m_velocityTracker == null) {
			m_velocityTracker = VelocityTracker.obtain();
		}
		m_velocityTracker.addMovement(ev);

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Stops the snap where it is so the drag continues from the current offset.
			if (!m_scroller.isFinished()) {
				m_scroller.abortAnimation();
			}
			m_fLastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left gives a positive delta, scrolling toward later pages.
			int deltaX = (int) (m_fLastMotionX - ev.getX());
			if (!m_bDragging && Math.abs(deltaX) > m_iTouchSlop) {
				m_bDragging = true;
			}
			if (m_bDragging) {
				m_fLastMotionX = ev.getX();
				int maxScroll = (getChildCount() - 1) * getWidth();
				// Clamped between the first and last page, so there is no overscroll.
				int target = Math.max(0, Math.min(maxScroll, getScrollX() + deltaX));
				scrollTo(target, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			m_velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) m_velocityTracker.getXVelocity();
			int page = m_iCurrentPage;
			// Positive velocity is a rightward fling, toward the previous page.
			if (velocityX > m_iSnapVelocity && m_iCurrentPage > 0) {
				page = m_iCurrentPage - 1;
			} else if (velocityX < -m_iSnapVelocity && m_iCurrentPage < getChildCount() - 1) {
				page = m_iCurrentPage + 1;
			} else if (getWidth() > 0) {
				// Without a fast fling the page under the centre wins: width 360 and scrollX 200
				// give (200 + 180) / 360 = 1.
				page = (getScrollX() + getWidth() / 2) / getWidth();
			}
			snapToPage(page);
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToPage(m_iCurrentPage);
			endDrag();
			break;
		default:
			break;
		}
		return true;
	}

	private void endDrag() {
		m_bDragging = false;
		if (m_velocityTracker != null) {
			// The tracker is recycled and a new one is obtained at the next touch.
			m_velocityTracker.recycle();
			m_velocityTracker = null;
		}
	}

	private void snapToPage(int page) {
		m_iCurrentPage = Math.max(0, Math.min(getChildCount() - 1, page));
		// Snapping to page 1 from scrollX 200 on a 360 px view scrolls 160 px over 300 ms.
		int deltaX = m_iCurrentPage * getWidth() - getScrollX();
		m_scroller.startScroll(getScrollX(), 0, deltaX, 0, SNAP_DURATION_MS);
		invalidate();
	}
}
