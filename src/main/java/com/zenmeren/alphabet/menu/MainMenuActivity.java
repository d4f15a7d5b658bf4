/*
 * Builds and drives the app's main menu screen: a grid of top-level options that either opens
 * another screen or swaps in a second grid with that option's sub-options. fillMenuItemArrays
 * builds the item list and the item-to-subitems map from the current app mode, and refreshData
 * rebuilds both grids from them and shows one or the other according to m_mainItemSelected. Click
 * listeners, the logo and onBackPressed only change that selection and then call refreshData.
 * onResume restyles the footer and header for the current mode, rebuilds the menu if the mode
 * changed since the last visit, and may start location updates, which onDestroy stops.
 */
package com.zenmeren.alphabet.menu;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.activities.AlphabetActionBarActivity;
import com.zenmeren.alphabet.custom.MainMenuItem;
import com.zenmeren.alphabet.custom.OfertasAvisoDialog;
import com.zenmeren.alphabet.mapa.MapaActivity;
import com.zenmeren.alphabet.masinfo.MasInfoActivity;
import com.zenmeren.alphabet.menu.adapters.MenuItemAdapter;
import com.zenmeren.alphabet.micoche.MiCocheActivity;
import com.zenmeren.alphabet.model.AppInfo;
import com.zenmeren.alphabet.model.AppInfoTable;
import com.zenmeren.alphabet.rutas.RutasFavoritasListActivity;
import com.zenmeren.alphabet.rutas.RutasPeticionActivity;
import com.zenmeren.alphabet.servicios.ServiciosListActivity;
import com.zenmeren.alphabet.utils.LaunchUtils;
import com.zenmeren.alphabet.utils.LoginUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.ingcarlease.carleaseapp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Main menu screen; the two GridViews share one layout and only one of them is visible at a time,
 * chosen by refreshData.
 */
public class MainMenuActivity extends AlphabetActionBarActivity
{
    /**
     * Footer container, looked up in onCreate and not touched again in this class.
     */
    private RelativeLayout      m_rlFooter;
    /*
     * Items
     */
    private GridView            m_gvItems;
    /**
     * The top-level item whose submenu is open, or null when the main grid is showing; it is only
     * set to an item that is a key of m_hashSubitems, so the submenu lookup always finds a list.
     */
    private MainMenuItem        m_mainItemSelected;
    /**
     * Mirrors which grid is visible and is written only by refreshData; the logo click and
     * onBackPressed read it to decide whether to close the submenu.
     */
    private boolean             isSubitemsGridDeployed = false;
    /**
     * Second-level grid; it starts GONE and gets its adapter the first time a submenu is opened.
     */
    private GridView            m_gvSubitems;
    private RelativeLayout      m_rlPhoneContainer;
    private FrameLayout         m_flMailContainer;
    private ImageView           m_ivLogo;
    private View                m_separadorTexto;
    private TextView            m_tvAtencion;
    private TextView            m_tvPhone;
    private LinearLayout        m_llRoot;
    private ImageView           m_ivIcon24h, m_ivMail, m_ivImage;

    /* Recordar el modo al que estábamos suscritos la última vez que se accede
     * al menú principal. Si se hubiese cambiado, se actualiza el menú.
     */
    private Long                  m_lAppModeInLastVisit;
    /*
     * Items
     */
    private ArrayList<MainMenuItem>                        m_alMainItems    = new ArrayList<MainMenuItem>();
    /**
     * Only top-level items with at least one subitem are keys, so a non-null lookup means tapping
     * the item opens a submenu instead of starting a screen; keys are the item objects built by
     * the last fillMenuItemArrays call.
     */
    private HashMap<MainMenuItem, ArrayList<MainMenuItem>> m_hashSubitems   = new HashMap<MainMenuItem, ArrayList<MainMenuItem>>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The menu arrays are filled before any view lookup, but no adapter is attached here; the
        // grids are first populated by refreshData from onResume.
        super.onCreate(savedInstanceState);
        
        // Vista del activity
        setContentView(R.layout.main_menu_activity);

        // The activity draws its own header logo and footer, so the shared action bar is hidden.
        hideAlphabetActionBar();

        // Rellenamos los menús principal y de submenú (mapa)
        this.fillMenuItemArrays();

        m_rlFooter = (RelativeLayout) findViewById(R.id.main_menu_footer_container);

        m_ivImage = (ImageView) findViewById(R.id.main_menu_image);
        
        m_separadorTexto = (View) findViewById(R.id.main_menu_footer_separador_texto);

        m_ivLogo = (ImageView) findViewById(R.id.main_menu_header_logo);
        // The logo doubles as a back button while a submenu is shown; with the main grid visible a
        // tap does nothing.
        m_ivLogo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isSubitemsGridDeployed)
                {
                    onBackPressed();
                }
            }
        });

        // Footer label text comes from the i18n helper rather than a plain string resource; the
        // typefaces come from the shared font manager.
        m_tvAtencion = (TextView) findViewById(R.id.main_menu_footer_text_label);
        m_tvAtencion.setText(I18nUtils.getTranslatedResource(R.string.TR_ATENCION_AL_CONDUCTOR));
        m_tvAtencion.setTypeface(AlphabetFontManager.getInstance().getAlbertLight());

        m_tvPhone = (TextView) findViewById(R.id.main_menu_footer_text_phone);
        // The phone number is read once at creation; if no app info is available the text view
        // keeps its layout default.
        AppInfo info = AppInfoTable.getCurrent().getApplicationAppInfo();
        if (info != null)
        {
            m_tvPhone.setText(StringUtils.getStringNullSafe(info.getTelefono24h()));
        }
        m_tvPhone.setTypeface(AlphabetFontManager.getInstance().getAlbertBold());

        m_rlPhoneContainer = (RelativeLayout) findViewById(R.id.main_menu_footer_24h_container);
        // The click handler reads the app info again, so the call uses the number that is current
        // at tap time; with no app info the tap is ignored.
        m_rlPhoneContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AppInfo info = AppInfoTable.getCurrent().getApplicationAppInfo();
                if (info != null)
                {
                    LaunchUtils.launchPhoneCall(MainMenuActivity.this, StringUtils.getStringNullSafe(info.getTelefono24h()));
                }
            }
        });

        m_flMailContainer = (FrameLayout) findViewById(R.id.main_menu_footer_mail_container);

        m_llRoot = (LinearLayout) findViewById(R.id.main_menu_activity_root);

        m_ivIcon24h = (ImageView) findViewById(R.id.main_menu_footer_call_24h);

        m_ivMail = (ImageView) findViewById(R.id.main_menu_footer_mail);

        m_gvItems = (GridView) findViewById(R.id.main_menu_grid_items);
        // Main-grid taps: re-tapping the open item closes its submenu, an item that has subitems
        // opens them, and the rest start a screen or show the offers dialog, matched on the item
        // id.
        m_gvItems.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                MenuItemAdapter adapter = (MenuItemAdapter) m_gvItems.getAdapter();
                if (adapter != null)
                {
                    MainMenuItem item = (MainMenuItem) adapter.getItem(position);
                    if (item != null)
                    {
                        // A submenu item goes before the id checks, so an item that has subitems
                        // never starts a screen directly.
                        if (item == m_mainItemSelected)
                        {
                            /* Pulsación del mainItem seleccionado.
                             * De momento mostrar análogamente al botón hacia atrás del móvil.
                             */
                            m_mainItemSelected = null;
                        }
                        else if (m_hashSubitems.get(item) != null)
                        {
                            /* Si tiene submenú, mostrarlo.
                             */
                            m_mainItemSelected = item;
                        }
                        else if (item.getId() == "MENU_OPTION_ID_MI_COCHE")
                        {
                            /* Mi Coche, Mis datos */
                            Intent intent = new Intent(MainMenuActivity.this, MiCocheActivity.class);
                            startActivity(intent);
                        }
                        else if (item.getId() == "MENU_OPTION_ID_SERVICIOS")
                        {
                            /* Mis Servicios */
                            Intent intent = new Intent(MainMenuActivity.this, ServiciosListActivity.class);
                            startActivity(intent);
                        }
                        else if (item.getId() == "MENU_OPTION_ID_OFERTAS")
                        {
                            /*Ofertas de la APP*/
                            new OfertasAvisoDialog(MainMenuActivity.this).show();
                        }
                        else if (item.getId() == "MENU_OPTION_ID_RUTA")
                        {
                            Intent intent = new Intent(MainMenuActivity.this, RutasPeticionActivity.class);
                            startActivity(intent);
                        }
                        else if (item.getId() == "MENU_OPTION_ID_MAS_INFO")
                        {
                            /* Más información */
                            Intent intent = new Intent(MainMenuActivity.this, MasInfoActivity.class);
                            startActivity(intent);
                        }

                        /* Refrescar los menús */
                        refreshData();
                    }
                }
            }
        });

        m_gvSubitems = (GridView) findViewById(R.id.main_menu_grid_subitems);
        // Submenu taps start the map screen in a mode picked from the item id, or the
        // favourite-routes list; the parent item decides whether the map opens in favourites mode.
        m_gvSubitems.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                MenuItemAdapter adapter = (MenuItemAdapter) m_gvSubitems.getAdapter();
                if (adapter != null)
                {
                    MainMenuItem item = (MainMenuItem) adapter.getItem(position);

                    if (item != null)
                    {
                        MainMenuItem parent = item.getParentItem();
                        if (parent != null)
                        {
                            // Each submenu also lists its own parent option (MAPA inside the MAPA
                            // submenu, FAVORITOS inside FAVORITOS), and tapping that entry closes
                            // the submenu like the back key.
                            if (parent.getId() == item.getId())
                            {
                                /* Pulsación del subItem seleccionado.
                                 * De momento mostrar análogamente al botón hacia atrás del móvil.
                                 */
                                onBackPressed();
                            }
                            else if (item.getId() == "MENU_OPTION_ID_PARKINGS")
                            {
                                /* Aparcamientos */
                                Intent i = new Intent(MainMenuActivity.this, MapaActivity.class);
                                // The favourites flag is true only when the submenu belongs to
                                // FAVORITOS; for example, PARKINGS tapped under MAPA opens the
                                // parking map with the flag false, and under FAVORITOS with it
                                // true.
                                i.putExtra("EXTRA_KEY_MAP_MODE_TYPE", AlphabetApplicationStaticResources.MAP_MODE_PARKING);
                                i.putExtra("EXTRA_KEY_FAVORITOS_MODE", parent.getId() == "MENU_OPTION_ID_FAVORITOS");
                                startActivity(i);
                            }
                            else if (item.getId() == "MENU_OPTION_ID_OCIO")
                            {
                                /* Ocio */
                                Intent i = new Intent(MainMenuActivity.this, MapaActivity.class);
                                i.putExtra("EXTRA_KEY_MAP_MODE_TYPE", AlphabetApplicationStaticResources.MAP_MODE_OCIO);
                                i.putExtra("EXTRA_KEY_FAVORITOS_MODE", parent.getId() == "MENU_OPTION_ID_FAVORITOS");
                                startActivity(i);
                            }
                            else if (item.getId() == "MENU_OPTION_ID_PUNTOS_RECARGA" || item.getId() == "MENU_OPTION_ID_GASOLINERAS")
                            {
                                /* Puntos de recarga ó Gasolineras */
                                Intent i = new Intent(MainMenuActivity.this, MapaActivity.class);
                                i.putExtra("EXTRA_KEY_MAP_MODE_TYPE", AlphabetApplicationStaticResources.MAP_MODE_RECARGA);
                                i.putExtra("EXTRA_KEY_FAVORITOS_MODE", parent.getId() == "MENU_OPTION_ID_FAVORITOS");
                                startActivity(i);
                            }
                            else if (item.getId() == "MENU_OPTION_ID_RADARES")
                            {
                                /* Radares */
                                Intent i = new Intent(MainMenuActivity.this, MapaActivity.class);
                                i.putExtra("EXTRA_KEY_MAP_MODE_TYPE", AlphabetApplicationStaticResources.MAP_MODE_RADARES);
                                i.putExtra("EXTRA_KEY_FAVORITOS_MODE", parent.getId() == "MENU_OPTION_ID_FAVORITOS");
                                startActivity(i);
                            }
                            else if (item.getId() == "MENU_OPTION_ID_RUTA_SUBMENU")
                            {
                                /* Rutas favoritas */
                                Intent i = new Intent(MainMenuActivity.this, RutasFavoritasListActivity.class);
                                startActivity(i);
                            }
                            else if (item.getId() == "MENU_OPTION_ID_CAMARAS")
                            {
                                /* Camaras de tráfico */
                                Intent i = new Intent(MainMenuActivity.this, MapaActivity.class);
                                i.putExtra("EXTRA_KEY_MAP_MODE_TYPE", AlphabetApplicationStaticResources.MAP_MODE_CAMARAS);
                                i.putExtra("EXTRA_KEY_FAVORITOS_MODE", parent.getId() == "MENU_OPTION_ID_FAVORITOS");
                                startActivity(i);
                            }
                            else if (item.getId() == "MENU_OPTION_ID_TALLERES")
                            {
                                /* Talleres */
                                Intent i = new Intent(MainMenuActivity.this, MapaActivity.class);
                                i.putExtra("EXTRA_KEY_MAP_MODE_TYPE", AlphabetApplicationStaticResources.MAP_MODE_TALLERES);
                                i.putExtra("EXTRA_KEY_FAVORITOS_MODE", parent.getId() == "MENU_OPTION_ID_FAVORITOS");
                                startActivity(i);
                                
                            }
                        }
                    }
                }
            }
        });
        // Hidden until a submenu is selected; refreshData sets the final visibility on every
        // refresh.
        m_gvSubitems.setVisibility(View.GONE);

        m_flMailContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the contact form from the semi-transparent mail area in the footer.
                LaunchUtils.launchFormularioContacto(MainMenuActivity.this);
            }
        });

        /* Comprobar el modo actual.
         */
        m_lAppModeInLastVisit = LoginUtils.getCurrentAppMode();

        /*
         * Google play services
         */
        int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // If Play services are missing or outdated, the library's own error dialog is shown, with
        // 1122 passed as its request code; the menu still loads either way.
        if (errorCode != ConnectionResult.SUCCESS)
        {
            GooglePlayServicesUtil.getErrorDialog(errorCode, this, 1122).show();
        }
    }

    /**
     * Restyles footer icons, backgrounds, text colours, logo and separator for one of three looks:
     * fleet manager is checked first whatever the app mode, then conventional mode, and any other
     * mode gets the electric look.
     */
    private void setIconsDependingOnMode()
    {
        if (LoginUtils.isFleetManager())
        {
            /*
             * Gestor de flota
             */
            m_ivIcon24h.setImageResource(R.drawable.ic_call_24h_nostd_selector);

            m_ivMail.setImageResource(R.drawable.ic_mail_menu_nostd_selector);

            // Fleet manager and electric differ only in this header image; every other resource in
            // the two branches is the same.
            m_ivImage.setBackgroundResource(R.drawable.bg_menu_header_fleet);

            m_llRoot.setBackgroundResource(R.drawable.bg_menu_electric);
            try
            {
                // The text colours are a state list read from an XML resource; the parser is
                // closed before the list is applied, and on any failure the exception is logged
                // and the texts keep their previous colours.
                XmlResourceParser parser = getResources().getXml(R.drawable.tcs_white_to_blue);
                ColorStateList colorStateList = ColorStateList.createFromXml(getResources(), parser);
                parser.close();
                m_tvAtencion.setTextColor(colorStateList);
                m_tvPhone.setTextColor(colorStateList);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                LogUtils.d("Error estableciendo el color de los textos del menú");
            }

            m_ivLogo.setImageResource(R.drawable.ic_alphabet_fullmenu_logo_white);

            m_separadorTexto.setBackgroundResource(R.drawable.separador_inclinado_derecha_negro_100_50_bis);
            
            // Opaque black behind the phone block and semi-transparent black behind the mail
            // block, to match the white icons and logo of this look.
            m_rlPhoneContainer.setBackgroundColor(Color.rgb(0, 0, 0));
            m_flMailContainer.setBackgroundColor(Color.parseColor("#4d000000"));
        }
        else if (LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_CONVENCIONAL))
        {
            /*
             * Convencional
             */
            m_ivImage.setBackgroundResource(R.drawable.bg_menu_header_standard);

            m_llRoot.setBackgroundResource(R.drawable.bg_menu_standard);

            m_ivIcon24h.setImageResource(R.drawable.ic_call_24h_selector);

            m_ivMail.setImageResource(R.drawable.ic_mail_menu_selector);

            try
            {
                XmlResourceParser parser = getResources().getXml(R.drawable.tcs_warmgrey_to_blue);
                ColorStateList colorStateList = ColorStateList.createFromXml(getResources(), parser);
                parser.close();
                m_tvAtencion.setTextColor(colorStateList);
                m_tvPhone.setTextColor(colorStateList);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                LogUtils.d("Error estableciendo el color de los textos del menú");
            }

            m_ivLogo.setImageResource(R.drawable.ic_alphabet_fullmenu_logo_blue);

            m_separadorTexto.setBackgroundResource(R.drawable.separador_inclinado_derecha_100_50_bis);
            
            // The conventional look inverts this: a white phone block, a semi-transparent white
            // mail block, and the blue logo and standard separator.
            m_rlPhoneContainer.setBackgroundColor(Color.rgb(255, 255, 255));
            m_flMailContainer.setBackgroundColor(Color.parseColor("#4dffffff"));
        }
        else
        {
            /*
             * Eléctrico
             */
            m_ivIcon24h.setImageResource(R.drawable.ic_call_24h_nostd_selector);

            m_ivMail.setImageResource(R.drawable.ic_mail_menu_nostd_selector);

            m_ivImage.setBackgroundResource(R.drawable.bg_menu_header_electric);

            m_llRoot.setBackgroundResource(R.drawable.bg_menu_electric);
            try
            {
                XmlResourceParser parser = getResources().getXml(R.drawable.tcs_white_to_blue);
                ColorStateList colorStateList = ColorStateList.createFromXml(getResources(), parser);
                parser.close();
                m_tvAtencion.setTextColor(colorStateList);
                m_tvPhone.setTextColor(colorStateList);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                LogUtils.d("Error estableciendo el color de los textos del menú");
            }

            m_ivLogo.setImageResource(R.drawable.ic_alphabet_fullmenu_logo_white);

            m_separadorTexto.setBackgroundResource(R.drawable.separador_inclinado_derecha_negro_100_50_bis);
            
            m_rlPhoneContainer.setBackgroundColor(Color.rgb(0, 0, 0));
            m_flMailContainer.setBackgroundColor(Color.parseColor("#4d000000"));
        }
    }

    @Override
    public void onResume()
    {
        // Restyling runs on every resume, not only at creation, because the login state or mode
        // can change while another screen is in front.
        super.onResume();

        /* Poner el icono correspondiente al modo */
        this.setIconsDependingOnMode();

        /* Comprobar el modo actual y compararlo con el modo que ya teníamos.
         * Si ha cambiado, se rehace el menú (según el modo que tengamos ahora).
         */
        if (!LoginUtils.getCurrentAppMode().equals(m_lAppModeInLastVisit))
        {
            // Rebuilding makes new item objects, so the old selection would no longer be a key of
            // the subitems map; it is cleared and the main grid is shown again.
            this.fillMenuItemArrays();
            m_mainItemSelected = null;
            m_lAppModeInLastVisit = LoginUtils.getCurrentAppMode();
        }

        /* Si el usuario tiene activada la detección de radares, empezar a escuchar
         * las actualizaciones de posición.
         */
        if (AlphabetApplicationCache.getInstance().isDeteccionRadaresActivada())
        {
            // Updates start only when radar detection is on and a check interval is stored; that
            // interval and the default GPS interval are passed to the application's location
            // helper.
            Long comprobacion = AlphabetApplicationCache.getInstance().getDeteccionRadaresComprobacion();
            if (comprobacion != null)
            {
                /* CADA 10 SEGUNDOS SE ACTUALIZA LA POSICIÓN DEL USUARIO */
                AlphabetApplication.getInstance().startListeningForLocationUpdates(AlphabetApplicationStaticResources.DEFAULT_MILLIS_RADAR_GPS, comprobacion.intValue());
            }
        }

        // Creates the grid adapters on the first resume and repopulates them afterwards.
        refreshData();
    }

    @Override
    public void onDestroy()
    {
        // Location updates are stopped only if the application holds an updater, whether or not
        // this screen started it.
        super.onDestroy();

        /*
         * Si se sale de la app seguir escuchando las actualizaciones de la
         * posición no tiene sentido. Las detendremos
         */
        if (AlphabetApplication.getInstance().getGpsLocationUpdater() != null)
        {
            AlphabetApplication.getInstance().stopListeningForLocationUpdates();
        }

    }

    /**
     * Always refreshes the main grid, then either fills and shows the submenu of the selected item
     * or hides it; isSubitemsGridDeployed is kept in step with the visible grid here.
     */
    private void refreshData()
    {
        /* Refrescar el menú de categorías (Title + Icon) */
        refreshMainMenuGrid();

        /* Refrescar el submenú */
        if (m_mainItemSelected != null)
        {
            /*
             * Refrescar
             */
            refreshSubmenuGrid();

            /*
             * Mostrar gridView subitems
             */
            m_gvSubitems.setVisibility(View.VISIBLE);
            m_gvItems.setVisibility(View.GONE);
            isSubitemsGridDeployed = true;
        }
        else
        {
            /*
             * Mostrar gridView items
             */
            m_gvSubitems.setVisibility(View.GONE);
            m_gvItems.setVisibility(View.VISIBLE);
            isSubitemsGridDeployed = false;
        }
    }

    /**
     * The adapter is created once with the main list and later refilled from it;
     * notifyDataSetChanged runs on both paths so the grid redraws.
     */
    private void refreshMainMenuGrid()
    {
        MenuItemAdapter menuAdapter = (MenuItemAdapter) m_gvItems.getAdapter();
        if (menuAdapter == null)
        {
            /* Nueva instancia y vincular al adapter */
            menuAdapter = new MenuItemAdapter(this, m_alMainItems, false /* Es de items */);
            m_gvItems.setAdapter(menuAdapter);
        }
        else
        {
            /* Rellenar el array con el nuevo contenido.
             * Si el contenido no hubiese variado no es necesario ejecutar la línea siguiente.
             */
            menuAdapter.populateAdapter(m_alMainItems);
        }
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Must only run while m_mainItemSelected is set, since the list passed to the adapter is
     * looked up with that item as the key.
     */
    private void refreshSubmenuGrid()
    {
        MenuItemAdapter submenuAdapter = (MenuItemAdapter) m_gvSubitems.getAdapter();
        if (submenuAdapter == null)
        {
            /* Nueva instancia y vincular al adapter */
            submenuAdapter = new MenuItemAdapter(this, m_hashSubitems.get(m_mainItemSelected), true /* Es de subitems */);
            m_gvSubitems.setAdapter(submenuAdapter);
        }
        else
        {
            /* Rellenar el array con el nuevo contenido.
             * Si el contenido no hubiese variado no es necesario ejecutar la línea siguiente.
             */
            submenuAdapter.populateAdapter(m_hashSubitems.get(m_mainItemSelected));
        }
        submenuAdapter.notifyDataSetChanged();
    }

    /**
     * While a submenu is open, back closes it and stays on the menu; only from the main grid does
     * back take the normal path and finish the activity.
     */
    @Override
    public void onBackPressed() {
        if (isSubitemsGridDeployed)
        {
            /*
             * Si los subitems están desplegados, ocultarlos
             */
            m_mainItemSelected = null;
            refreshData();
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Rebuilds both menu collections from fixed id arrays, taking titles and icons from the shared
     * static resources by id.
     */
    private void fillMenuItemArrays()
    {
        /* Array con las opciones del nivel principal */
        String[] options         = {"MENU_OPTION_ID_MI_COCHE",
                                    "MENU_OPTION_ID_MAPA",
                                    "MENU_OPTION_ID_RUTA", 
                                    "MENU_OPTION_ID_FAVORITOS",
                                    "MENU_OPTION_ID_SERVICIOS",
                                    "MENU_OPTION_ID_MAS_INFO"};

        /* Array con las opciones de las categorías */
        String[] mapaSubitems    = new String[6];
        // Revisar el modo en el que se encuentra la aplicación
        if (LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_ELECTRICO))
        {
            mapaSubitems[0]      = "MENU_OPTION_ID_PUNTOS_RECARGA";
        }
        else
        {
            mapaSubitems[0]      = "MENU_OPTION_ID_GASOLINERAS";
         }
        mapaSubitems[1]          = "MENU_OPTION_ID_MAPA";
        mapaSubitems[2]          = "MENU_OPTION_ID_PARKINGS";
        mapaSubitems[3]          = "MENU_OPTION_ID_OCIO";
        mapaSubitems[4]          = "MENU_OPTION_ID_CAMARAS";
        mapaSubitems[5]          = "MENU_OPTION_ID_TALLERES";

        /* Array con las opciones de las favoritos */
        String[] favoritosSubitems = new String[7];
        // Revisar el modo en el que se encuentra la aplicación
        if (LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_ELECTRICO))
        {
            favoritosSubitems[0] = "MENU_OPTION_ID_PUNTOS_RECARGA";
        }
        else
        {
            favoritosSubitems[0] = "MENU_OPTION_ID_GASOLINERAS";
        }
        favoritosSubitems[1]     = "MENU_OPTION_ID_PARKINGS";
        favoritosSubitems[2]     = "MENU_OPTION_ID_OCIO";
        favoritosSubitems[3]     = "MENU_OPTION_ID_FAVORITOS";
        favoritosSubitems[4]     = "MENU_OPTION_ID_CAMARAS";
        favoritosSubitems[5]     = "MENU_OPTION_ID_RUTA_SUBMENU";
        favoritosSubitems[6]     = "MENU_OPTION_ID_TALLERES";

        /* Array con las opciones de tráfico */
        String[] traficoSubitems = {"MENU_OPTION_ID_CAMARAS",
                                    "MENU_OPTION_ID_ESTADO_TRAFICO",
                                    "MENU_OPTION_ID_RUTACAM"};

        // Both collections are cleared first, so calling this again from onResume after a mode
        // change replaces the menu instead of appending duplicates.
        m_alMainItems.clear();
        m_hashSubitems.clear();
        for (int i=0; i<options.length; i++)
        {
            /* Rellenar el mainItem */
            String stringOption = options[i];
            // Top-level items take their icon from the menu icon map and have no parent.
            MainMenuItem item = new MainMenuItem(stringOption, (String) AlphabetApplicationStaticResources.getInstance().getMenuTitles().get(stringOption), (Integer) AlphabetApplicationStaticResources.getInstance().getMenuIcons().get(stringOption), null);
            m_alMainItems.add(item);
            
            /* Obtener el mapa de subitems para este mainItem */
            ArrayList<MainMenuItem> aux = new ArrayList<MainMenuItem>();

            // Defaults to an empty array, so a top-level option with no matching branch gets no
            // subitems.
            String[] suboptions = new String[0];
            if (stringOption == "MENU_OPTION_ID_MAPA")
            {
                suboptions = mapaSubitems;
            }
            else if (stringOption == "MENU_OPTION_ID_FAVORITOS")
            {
                suboptions = favoritosSubitems;
            }
            else if (stringOption == "MENU_OPTION_ID_TRAFICO")
            {
                suboptions = traficoSubitems;
            }
            for (int j = 0; j < suboptions.length; j++)
            {
                String stringSubitem = suboptions[j];
                // Subitems use the submenu icon map and keep a link to their parent; the submenu
                // listener uses it to detect the parent's own entry and to set the favourites
                // flag.
                MainMenuItem subitem = new MainMenuItem(stringSubitem, (String) AlphabetApplicationStaticResources.getInstance().getMenuTitles().get(stringSubitem), (Integer) AlphabetApplicationStaticResources.getInstance().getSubmenuIcons().get(stringSubitem), item);
                aux.add(subitem);
            }
            // Only MAPA and FAVORITOS end up in the map, with 6 and 7 subitems; the other four
            // top-level options are not keys and start their screens directly.
            if (aux.size() > 0)
            {
                /* Si existen subitems, se agregan al hash.
                 */
                m_hashSubitems.put(item, aux);
            }
        }
    }

}
