package com.zenmeren.commons;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.ArrayList;

/**
 * Contenedor de un tab que abre las activities hijas dentro de si mismo, apiladas: la ultima
 * abierta es la que se muestra, y al volver atras se cierra y se muestra la anterior.
 */
public class BaseTabGroupActivity extends ActivityGroup {

	/** Ids de las activities hijas abiertas, de la primera a la visible. */
	private ArrayList<String> m_alChildIds = new ArrayList<String>();

	/**
	 * Abre la activity del intent dentro del grupo y la muestra encima de las anteriores.
	 */
	public void startChildActivity(Intent intent) {
		String id = intent.getComponent() != null ? intent.getComponent().getClassName() : "child";
		id = id + "_" + m_alChildIds.size();
		Window window = getLocalActivityManager().startActivity(id,
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		if (window != null) {
			m_alChildIds.add(id);
			setContentView(window.getDecorView());
		}
	}

	/**
	 * Una hija que termina se destruye y se vuelve a mostrar la anterior; sin anterior, termina el
	 * grupo.
	 */
	@Override
	public void finishFromChild(Activity child) {
		LocalActivityManager manager = getLocalActivityManager();
		int index = m_alChildIds.size() - 1;
		if (index < 1) {
			finish();
			return;
		}
		manager.destroyActivity(m_alChildIds.get(index), true);
		m_alChildIds.remove(index);
		String previousId = m_alChildIds.get(index - 1);
		Activity previous = manager.getActivity(previousId);
		if (previous != null) {
			setContentView(previous.getWindow().getDecorView());
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		int size = m_alChildIds.size();
		if (size > 1) {
			Activity current = getLocalActivityManager().getActivity(m_alChildIds.get(size - 1));
			if (current != null) {
				current.finish();
				return;
			}
		}
		super.onBackPressed();
	}
}
