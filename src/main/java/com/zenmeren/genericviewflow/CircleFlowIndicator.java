/*
 * Draws one dot per page of the ViewFlow it is attached to. All dots are drawn translucent, and
 * one opaque dot is placed according to the flow's horizontal scroll. The flow hands itself over
 * through setViewFlow, then calls onPagesChanged when its page count changes and onScrolled on
 * each scroll, so the row is remeasured only on count changes and merely redrawn while scrolling.
 * Until a flow is attached the count is zero and nothing is drawn.
 */
package com.zenmeren.genericviewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewFlow. The filled dot slides along with the pages while
 * they scroll.
 */
public class CircleFlowIndicator extends View {

	/**
	 * Sizes in dp, turned into pixels with the screen density in the constructor, so at density 2
	 * the radius is 8 px and the gap 16 px.
	 */
	private static final float RADIUS_DP = 4f;
	private static final float SPACING_DP = 8f;
	private static final int COLOR_INACTIVE = 0x80ffffff;
	private static final int COLOR_ACTIVE = 0xffffffff;

	private final float m_fRadius;
	private final float m_fSpacing;
	private final Paint m_paintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint m_paintActive = new Paint(Paint.ANTI_ALIAS_FLAG);

	private ViewFlow m_viewFlow;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		m_fRadius = RADIUS_DP * density;
		m_fSpacing = SPACING_DP * density;
		m_paintInactive.setStyle(Paint.Style.FILL);
		m_paintInactive.setColor(COLOR_INACTIVE);
		m_paintActive.setStyle(Paint.Style.FILL);
		m_paintActive.setColor(COLOR_ACTIVE);
	}

	void setViewFlow(ViewFlow viewFlow) {
		m_viewFlow = viewFlow;
		onPagesChanged();
	}

	/**
	 * The number of pages changed, so the row's width may change.
	 */
	void onPagesChanged() {
		requestLayout();
		invalidate();
	}

	void onScrolled() {
		invalidate();
	}

	private int getCount() {
		return m_viewFlow != null ? m_viewFlow.getViewsCount() : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Count diameters plus count-1 gaps plus padding: 3 pages at density 2 give 3*16 + 2*16 =
		// 80 px; max(0, ...) keeps zero pages from subtracting a gap.
		int width = (int) Math.ceil(count * 2 * m_fRadius + Math.max(0, count - 1) * m_fSpacing) + getPaddingLeft() + getPaddingRight();
		int height = (int) Math.ceil(2 * m_fRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float step = 2 * m_fRadius + m_fSpacing;
		float rowWidth = count * 2 * m_fRadius + (count - 1) * m_fSpacing;
		// Centres the row in the padded area, so spare width is split equally on both sides.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + m_fRadius + i * step, cy, m_fRadius, m_paintInactive);
		}
		// The scrolled fraction of a page moves the filled dot the same fraction of a step.
		float position = m_viewFlow.getWidth() > 0 ? (float) m_viewFlow.getScrollX() / m_viewFlow.getWidth() : 0;
		// A scrollX of 540 on a 360 px wide flow gives 1.5, halfway between the second and third
		// dots; the clamp keeps the dot between the first and last.
		position = Math.max(0, Math.min(count - 1, position));
		canvas.drawCircle(left + m_fRadius + position * step, cy, m_fRadius, m_paintActive);
	}
}
