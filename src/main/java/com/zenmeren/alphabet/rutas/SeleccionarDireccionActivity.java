/*
 * Lets the user pick a route origin or destination by typing into a search field, shows
 * autocomplete suggestions, and returns the chosen text to the caller as an activity result. Each
 * text change starts a PlacesNameRetrieverAsyncTask. Its results arrive in onAutocompleteResponse,
 * which refills m_alLugares and pushes it into the list adapter through refreshData. A new task is
 * started only when the current one is not running; otherwise the running one is cancelled, and
 * onAutocompleteTaskCancelled requests the field's current text again. Tapping a suggestion or
 * pressing Done returns RESULT_OK with its description, and Back returns RESULT_CANCELED.
 */
package com.zenmeren.alphabet.rutas;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.IOnAutocompletePlacesResponseListener;
import com.zenmeren.alphabet.activities.AlphabetActionBarActivity;
import com.zenmeren.alphabet.custom.MyCustomAddressSuggestion;
import com.zenmeren.alphabet.rutas.adapters.SeleccionarDireccionAdapter;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.ingcarlease.carleaseapp.R;

import java.util.ArrayList;

public class SeleccionarDireccionActivity extends AlphabetActionBarActivity implements
IOnAutocompletePlacesResponseListener {

	private EditText m_etLugar;
	private ListView m_lvLugares;

	private String m_sInitialText;

	/**
	 * Chooses the hint text and whether the result goes out under EXTRA_KEY_RUTA_ORIGEN or
	 * EXTRA_KEY_RUTA_DESTINO; it stays false when the extra is absent.
	 */
	private boolean m_bIsOrigen;

	/**
	 * Never reassigned, only cleared and refilled in place, so refreshData hands the adapter the
	 * same list instance each time.
	 */
	private ArrayList<MyCustomAddressSuggestion> m_alLugares = new ArrayList<MyCustomAddressSuggestion>();

	/**
	 * Replaced by a fresh instance for each request, because an AsyncTask can be executed only
	 * once.
	 */
	private PlacesNameRetrieverAsyncTask m_placesRetrieverTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seleccionar_direccion_activity);

		if (getAlphabetActionBar() != null) {
			getAlphabetActionBar().hide();
		}

		Bundle extras = getIntent().getExtras();

		// Obtenemos datos de los parámetros
		if (extras != null) {
			if (extras.containsKey("EXTRA_KEY_SELECT_ORIGIN")) {
				m_bIsOrigen = extras.getBoolean("EXTRA_KEY_SELECT_ORIGIN", false);
			}
			if (extras.containsKey("EXTRA_KEY_SELECT_ORIGIN_TEXT")) {
				// Read under the origin key in both modes; it seeds the search field at the end of
				// onCreate.
				m_sInitialText = extras.getString("EXTRA_KEY_SELECT_ORIGIN_TEXT");
			}
		}

		// Elementos layout
		m_etLugar = (EditText) findViewById(R.id.seleccionar_direccion_lugar);
		m_etLugar.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		m_etLugar.setHintTextColor(getResources().getColor(R.color.cl_light_grey));
		if (m_bIsOrigen) {
			m_etLugar.setHint(I18nUtils.getTranslatedResource(R.string.TR_ELEGIR_ORIGEN));
		} else {
			m_etLugar.setHint(I18nUtils.getTranslatedResource(R.string.TR_ELEGIR_DESTINO));
		}
		// afterTextChanged fires on every edit, including the setText at the end of onCreate, so
		// each change leads either to a request or, for empty text, to a cleared list.
		m_etLugar.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					launchAutocompleteRequest(s.toString());
				}
			}
		});
		m_etLugar.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done accepts the top suggestion; returning true consumes the action, while other
				// actions fall through to default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					forceToSelectFirstCoincidence();
					return true;
				}
				return false;
			}
		});

		m_lvLugares = (ListView) findViewById(R.id.seleccionar_direccion_listado);
		m_lvLugares.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SeleccionarDireccionAdapter adapter = (SeleccionarDireccionAdapter) m_lvLugares.getAdapter();
				if (adapter != null) {
					MyCustomAddressSuggestion address = (MyCustomAddressSuggestion) adapter.getItem(position);
					if (address != null) {

						// Return the selection made
						Intent resultIntent = new Intent();
						if (m_bIsOrigen) {
							resultIntent.putExtra("EXTRA_KEY_RUTA_ORIGEN",
									StringUtils.getStringNullSafe(address.getDescription()));
						} else {
							resultIntent.putExtra("EXTRA_KEY_RUTA_DESTINO",
									StringUtils.getStringNullSafe(address.getDescription()));
						}
						setResult(RESULT_OK, resultIntent);

						// Close keyboard and activity
						forceKeyboardClose();
						finish();

					}
				}
			}
		});

		// Inicialización de tareas en background
		m_placesRetrieverTask = new PlacesNameRetrieverAsyncTask(this);

		m_etLugar.setText(StringUtils.getStringNullSafe(m_sInitialText));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume creates the adapter, and each later resume rebinds it with the current
		// suggestions.
		refreshData();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		forceKeyboardClose();
		super.onBackPressed();
	}

	/**
	 * Refrescamos los datos del adapter del listview
	 */
	private void refreshData() {
		// The adapter is created lazily on the first call and reused afterwards; each call passes
		// the shared list and the origin flag to it again.
		SeleccionarDireccionAdapter adapter = (SeleccionarDireccionAdapter) m_lvLugares.getAdapter();
		if (adapter == null) {
			adapter = new SeleccionarDireccionAdapter(this);
			m_lvLugares.setAdapter(adapter);
		}
		adapter.populateAdapter(m_alLugares, m_bIsOrigen);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Fuerza que no hay una solicitud al Servicio de autocomplete de Places en estado "running"
	 * 
	 * @param address
	 *            El nuevo texto para el que se quiere ejecutar la tarea
	 */
	private void launchAutocompleteRequest(String address) {
		if (!StringUtils.isEmpty(address)) {
			// Lanzamos la peticion al servicio de autocomplete
			if (m_placesRetrieverTask.getStatus() == AsyncTask.Status.RUNNING) {
				m_placesRetrieverTask.cancel(true);
			} else {
				m_placesRetrieverTask = new PlacesNameRetrieverAsyncTask(this);
				m_placesRetrieverTask.execute(address);
			}
		} else {
			// Empty text clears the suggestions without contacting the service.
			clearList();
		}
	}

	@Override
	public void onAutocompleteResponse(ArrayList<MyCustomAddressSuggestion> resultList) {
		// A null result leaves the list empty rather than keeping the previous suggestions.
		m_alLugares.clear();
		if (resultList != null) {
			m_alLugares.addAll(resultList);
		}
		refreshData();
	}

	@Override
	public void onAutocompleteTaskCancelled() {
		if (m_etLugar.getEditableText() != null) {
			// Retries with whatever the field holds now, which may differ from the text of the
			// cancelled request.
			launchAutocompleteRequest(StringUtils.getStringNullSafe(m_etLugar.getEditableText().toString()));
		} else {
			clearList();
		}
	}

	/**
	 * Limpia la lista de elementos a mostrar (sin buscar)
	 */
	private void clearList() {
		m_alLugares.clear();
		refreshData();
	}

	/**
	 * Intenta ocultar el teclado
	 */
	private void forceKeyboardClose() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(m_etLugar.getWindowToken(), 0);
	}

	/**
	 * Selecciona automaticamente el primer elemento de los resultados de la búsqueda (si lo hay). Esto se usará cuando
	 * se presione el botón de DONE en el teclado
	 */
	private void forceToSelectFirstCoincidence() {
		SeleccionarDireccionAdapter adapter = (SeleccionarDireccionAdapter) m_lvLugares.getAdapter();
		// Does nothing when there are no suggestions yet, so Done on an empty list keeps the
		// screen open.
		if (adapter != null && adapter.getCount() > 0) {
			MyCustomAddressSuggestion address = (MyCustomAddressSuggestion) adapter.getItem(0);
			if (address != null) {

				// Return the selection made
				Intent resultIntent = new Intent();
				if (m_bIsOrigen) {
					resultIntent.putExtra("EXTRA_KEY_RUTA_ORIGEN",
							StringUtils.getStringNullSafe(address.getDescription()));
				} else {
					resultIntent.putExtra("EXTRA_KEY_RUTA_DESTINO",
							StringUtils.getStringNullSafe(address.getDescription()));
				}
				setResult(RESULT_OK, resultIntent);

				// Close keyboard and activity
				forceKeyboardClose();
				finish();
			}
		}
	}

}
