package com.zenmeren.commons.scrollatabletabactivity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zenmeren.commons.R;

import java.util.ArrayList;

/**
 * Activity con una barra de tabs inferior que se desplaza en horizontal. Cada tab abre su activity
 * dentro de esta (ActivityGroup) y la muestra en el area de contenido.
 *
 * Layout R.layout.scrollable_tab_host: R.id.scrolltab_parent (raiz), R.id.contentViewLayout (un
 * FrameLayout para el contenido del tab), R.id.bottomBar (el HorizontalScrollView de la barra),
 * R.id.bottomMenu (el LinearLayout horizontal dentro de la barra, con los botones de los tabs) y
 * R.id.nav_arrow_left / R.id.nav_arrow_right (flechas que avisan de que hay mas tabs a cada lado y
 * desplazan la barra al pulsarlas).
 */
public class ScrollableTabActivity extends ActivityGroup {

	private static final String KEY_CURRENT_TAB = "SCROLLABLE_TAB_CURRENT";

	private FrameLayout m_flContent;
	private HorizontalScrollView m_hsvBottomBar;
	private LinearLayout m_llBottomMenu;
	private View m_vArrowLeft;
	private View m_vArrowRight;

	private ArrayList<Intent> m_alTabIntents = new ArrayList<Intent>();
	private ArrayList<Button> m_alTabButtons = new ArrayList<Button>();
	private int m_iCurrentTab = -1;
	/** Tab que se selecciona en cuanto se anade: el primero, o el guardado en el estado. */
	private int m_iPendingTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			m_iPendingTab = savedInstanceState.getInt(KEY_CURRENT_TAB, 0);
		}
		setContentView(R.layout.scrollable_tab_host);
		m_flContent = (FrameLayout) findViewById(R.id.contentViewLayout);
		m_hsvBottomBar = (HorizontalScrollView) findViewById(R.id.bottomBar);
		m_llBottomMenu = (LinearLayout) findViewById(R.id.bottomMenu);
		m_vArrowLeft = findViewById(R.id.nav_arrow_left);
		m_vArrowRight = findViewById(R.id.nav_arrow_right);

		m_vArrowLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_hsvBottomBar.smoothScrollBy(-m_hsvBottomBar.getWidth() / 2, 0);
			}
		});
		m_vArrowRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_hsvBottomBar.smoothScrollBy(m_hsvBottomBar.getWidth() / 2, 0);
			}
		});
		m_hsvBottomBar.setOnScrollChangeListener(new View.OnScrollChangeListener() {
			@Override
			public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				refreshArrows();
			}
		});
		m_hsvBottomBar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				refreshArrows();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_CURRENT_TAB, m_iCurrentTab);
	}

	/**
	 * Anade un tab con el titulo dado que abre la activity del intent.
	 */
	public void addTab(String title, Intent intent) {
		final int index = m_alTabIntents.size();
		Button button = new Button(this);
		button.setText(title);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentTab(index);
			}
		});
		m_alTabIntents.add(intent);
		m_alTabButtons.add(button);
		m_llBottomMenu.addView(button, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (index == m_iPendingTab) {
			setCurrentTab(index);
		}
	}

	/**
	 * Muestra el tab indicado; su activity se crea la primera vez y se reutiliza despues.
	 */
	public void setCurrentTab(int index) {
		if (index < 0 || index >= m_alTabIntents.size()) {
			return;
		}
		Window window = getLocalActivityManager().startActivity("tab" + index, m_alTabIntents.get(index));
		m_flContent.removeAllViews();
		if (window != null) {
			View decorView = window.getDecorView();
			if (decorView.getParent() instanceof ViewGroup) {
				((ViewGroup) decorView.getParent()).removeView(decorView);
			}
			m_flContent.addView(decorView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		m_iCurrentTab = index;
		for (int i = 0; i < m_alTabButtons.size(); i++) {
			if (i == index) {
				m_alTabButtons.get(i).setBackgroundResource(R.drawable.bottom_bar_highlight);
			} else {
				m_alTabButtons.get(i).setBackgroundResource(R.drawable.bottom_bar);
			}
		}
		final Button selected = m_alTabButtons.get(index);
		m_hsvBottomBar.post(new Runnable() {
			@Override
			public void run() {
				// Centra en la barra el boton del tab seleccionado.
				m_hsvBottomBar.smoothScrollTo(selected.getLeft()
						- (m_hsvBottomBar.getWidth() - selected.getWidth()) / 2, 0);
			}
		});
	}

	public int getCurrentTab() {
		return m_iCurrentTab;
	}

	/**
	 * Cada flecha se ve solo si quedan tabs ocultos por su lado.
	 */
	private void refreshArrows() {
		int scrollX = m_hsvBottomBar.getScrollX();
		int hiddenRight = m_llBottomMenu.getWidth() - m_hsvBottomBar.getWidth() - scrollX;
		m_vArrowLeft.setVisibility(scrollX > 0 ? View.VISIBLE : View.INVISIBLE);
		m_vArrowRight.setVisibility(hiddenRight > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
