package com.zenmeren.alphabet.custom;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

/**
 * Touch listener for a view inside a map info window. The map shows info windows as a picture, so
 * the MapWrapperLayout hands the touches to the window's views and this listener turns them into
 * a click: it shows the pressed background while the finger is down, and when the finger is
 * lifted inside the view it confirms the click a moment later with the marker whose window is open.
 * Each press and release shows the info window again, so the change of background is seen.
 */
public abstract class OnInfoWindowElemTouchListener implements View.OnTouchListener {

	/** Time the pressed state stays visible before the click is confirmed. */
	private static final long CONFIRM_CLICK_DELAY_MS = 150;

	private final View m_view;
	private final Drawable m_bgDrawableNormal;
	private final Drawable m_bgDrawablePressed;
	private final Handler m_handler = new Handler();

	private Marker m_marker;
	private boolean m_bPressed = false;

	private final Runnable m_confirmClickRunnable = new Runnable() {
		public void run() {
			if (endPress()) {
				onClickConfirmed(m_view, m_marker);
			}
		}
	};

	/**
	 * @param view the view whose area counts as the button
	 * @param bgDrawableNormal background when not pressed; null keeps the view's background
	 * @param bgDrawablePressed background while pressed; null keeps the view's background
	 */
	public OnInfoWindowElemTouchListener(View view, Drawable bgDrawableNormal, Drawable bgDrawablePressed) {
		m_view = view;
		m_bgDrawableNormal = bgDrawableNormal;
		m_bgDrawablePressed = bgDrawablePressed;
	}

	/**
	 * The marker whose info window holds the view; set each time the window is built.
	 */
	public void setMarker(Marker marker) {
		m_marker = marker;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (0 <= event.getX() && event.getX() <= m_view.getWidth() && 0 <= event.getY() && event.getY() <= m_view.getHeight()) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startPress();
				break;
			case MotionEvent.ACTION_UP:
				m_handler.postDelayed(m_confirmClickRunnable, CONFIRM_CLICK_DELAY_MS);
				break;
			case MotionEvent.ACTION_CANCEL:
				endPress();
				break;
			default:
				break;
			}
		} else {
			// Leaving the view's area cancels the press.
			endPress();
		}
		return false;
	}

	private void startPress() {
		if (!m_bPressed) {
			m_bPressed = true;
			m_handler.removeCallbacks(m_confirmClickRunnable);
			if (m_bgDrawablePressed != null) {
				m_view.setBackground(m_bgDrawablePressed);
			}
			if (m_marker != null) {
				m_marker.showInfoWindow();
			}
		}
	}

	/**
	 * @return true if the view was pressed
	 */
	private boolean endPress() {
		if (m_bPressed) {
			m_bPressed = false;
			m_handler.removeCallbacks(m_confirmClickRunnable);
			if (m_bgDrawableNormal != null) {
				m_view.setBackground(m_bgDrawableNormal);
			}
			if (m_marker != null) {
				m_marker.showInfoWindow();
			}
			return true;
		}
		return false;
	}

	/**
	 * Called on the main thread once a tap on the view is confirmed.
	 */
	protected abstract void onClickConfirmed(View v, Marker marker);
}
