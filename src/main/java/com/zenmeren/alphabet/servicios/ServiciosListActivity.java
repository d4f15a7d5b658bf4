/*
 * Shows the list of services on its own screen. onCreate puts a centered, translated title in a
 * custom action bar view and sets up row taps. onResume calls refreshData, which creates the
 * ServiciosListAdapter on first use and repopulates it every time. Tapping a row opens
 * ServiciosDetalleActivity with the chosen Servicio as an extra under EXTRA_KEY_SERVICIO. The list
 * view field is assigned in onCreate and then read by the click listener and by refreshData, so
 * both depend on onCreate having run first. The action bar home button acts as back.
 */
package com.zenmeren.alphabet.servicios;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.activities.AlphabetActionBarActivity;
import com.zenmeren.alphabet.servicios.adapters.ServiciosListAdapter;
import com.zenmeren.commons.i18n.I18nUtils;
import com.ingcarlease.carleaseapp.R;

public class ServiciosListActivity extends AlphabetActionBarActivity {

    //==============================================================================================
    // ATRIBUTOS
    //==============================================================================================
    private ListView m_lvServicios;

    //==============================================================================================
    // ACTIVITY LIFECYCLE
    //==============================================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.servicios_list_activity);
        // The title setup runs only when the base class supplies an action bar; without one, only
        // the list is configured.
        if (getAlphabetActionBar() != null) {
            getAlphabetActionBar().setHomeButtonEnabled(true);
            getAlphabetActionBar().setDisplayHomeAsUpEnabled(true);
            getAlphabetActionBar().setDisplayShowCustomEnabled(true);
            // The built-in title is hidden, so the custom view added below is the only title
            // shown.
            getAlphabetActionBar().setDisplayShowTitleEnabled(false);

            // Custom view on actionbar:
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // It is inflated with a null parent because setCustomView attaches it; the layout
            // params passed there set its size and placement.
            View customActionBarView = inflater.inflate(R.layout.alphabet_actionbar_custom, null);
            TextView tvTitle = (TextView) customActionBarView.findViewById(R.id.alphabet_actionbar_title);
            tvTitle.setText(I18nUtils.getTranslatedResource(R.string.TR_SERVICIOS));

            // The title wraps its text in width, fills the bar's height and sits centered both
            // ways through Gravity.CENTER.
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            tvTitle.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());

            getAlphabetActionBar().setCustomView(customActionBarView, layoutParams);
        }
        m_lvServicios = (ListView) findViewById(R.id.servicios_list_activity_list);
        // A cache color hint of 0 is transparent, so the list draws no solid color behind rows
        // while scrolling.
        m_lvServicios.setCacheColorHint(0);
        m_lvServicios.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is read at tap time because refreshData sets it from onResume; if it
                // is still null, the tap is ignored.
                ServiciosListAdapter adapter = (ServiciosListAdapter) m_lvServicios.getAdapter();
                if (adapter != null) {
                    Servicio servicio = (Servicio) adapter.getItem(position);
                    if (servicio != null) {
                        Intent i = new Intent(ServiciosListActivity.this, ServiciosDetalleActivity.class);
                        // putExtra accepts this only because Servicio is Serializable or
                        // Parcelable.
                        i.putExtra("EXTRA_KEY_SERVICIO", servicio);
                        startActivity(i);
                    }
                }
            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume rebuilds the rows each time the screen returns, which picks
        // up current translations and AppInfo values.
        refreshData();
    }

    //==============================================================================================
    // REFRESCO DE LA LISTA
    //==============================================================================================
    private void refreshData() {
        // The same adapter is kept across resumes; only the first call creates and attaches it.
        ServiciosListAdapter adapter = ((ServiciosListAdapter) m_lvServicios.getAdapter());
        if (adapter == null) {
            adapter = new ServiciosListAdapter(this);
            m_lvServicios.setAdapter(adapter);
        }
        // populateAdapter replaces the items and notifyDataSetChanged makes the list redraw them;
        // without the notify, an already attached list would keep its old rows.
        adapter.populateAdapter();
        adapter.notifyDataSetChanged();
    }

    //==============================================================================================
    // OPTIONS MENU
    //==============================================================================================
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_fake, menu);
        // Deshabilitamos la fake...
        MenuItem fakeItem = menu.findItem(R.id.fake_action);
        // The fake_action item from this menu is shown but disabled, so selecting it does nothing.
        fakeItem.setEnabled(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // The up/home button is treated as a back press instead of navigating to a parent
            // activity.
            case android.R.id.home:
                super.onBackPressed();
                handled = true;
                break;
        }
        // Any other item goes to the base class, and its result is returned.
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }



}
