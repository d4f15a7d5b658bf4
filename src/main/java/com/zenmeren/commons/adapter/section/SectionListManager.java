package com.zenmeren.commons.adapter.section;

import android.app.Activity;
import android.app.ListActivity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Gestor de una ListView con cabeceras de seccion para su uso con tablas.
 * Se encarga de pedir al objeto delegate ISectionListManagerDelegate la informacion para mostrar
 * las secciones de la lista y sus filas, ademas de gestionar el evento de seleccion de una fila y devolver 
 * un SectionRow (seccion/fila) o un objeto asociado a la seleccion.
 * Usa un adaptador especial para mezclar las secciones y las filas de las que se componen.
 */
public class SectionListManager implements OnItemSelectedListener,OnItemClickListener {

    /** ListView sobre la que se aplicara el gestor de secciones. */
    private ListView listView;
    
    /** Delegate que devuelve la informacion necesaria sobre el contenido de la lista de secciones. */
    private ISectionListManagerDelegate delegate;
    
    /** Activity al que pertenece el listView. */
    private Activity currentActivity;
    
    /** Gestor de lista de secciones
	 * @param activity que contiene el listView
	 * @param listView vista donde se desean mostrar las secciones
	 * @param delegate para obtener informacion sobre contenido de las secciones
     */
	public SectionListManager(Activity activity,ListView listView, ISectionListManagerDelegate delegate) {
		this.currentActivity=activity;
		this.listView=listView;
		this.delegate=delegate;
		// Sets this manager as both listeners and installs a new adapter, replacing any adapter
		// already on the list.
		this.listView.setOnItemSelectedListener(this);
		this.listView.setOnItemClickListener(this);
		this.listView.setAdapter(new BaseSectionListManagerAdapter());
	}
	
	/**
	 * Gestor de lista de secciones sustituto de las constructores de la clase derivada 
	 * ListActivity para inicializar por un objeto delegate.
	 * @param listActivity activity que contiene el listView
	 * @param delegate para obtener informacion sobre el contenido de la lista
	 */
	public SectionListManager(ListActivity listActivity,ISectionListManagerDelegate delegate) {
		this(listActivity,listActivity.getListView(),delegate);
	}
	
	/**
	 * Refresca el contenido de la lista de secciones.
	 * Para usar tras cambios en los datos mostrados en la lista.
	 */
	public void refreshList() {
		((BaseSectionListManagerAdapter)listView.getAdapter()).notifyDataSetChanged();
	}
   
	@SuppressWarnings("rawtypes")
	public void onItemSelected(AdapterView parent, View view, int position,long id) {
        // Selection and clicks both reach sectionRowSelected. Headers and positions past the end
        // never do.
        SectionRow row = getSectionRowForAbsolutePosition(position);
        if (row!=null && row.getRow()!=SectionRow.HEADER_ROW) {
        	this.delegate.sectionRowSelected(row);
        }
    }

	@SuppressWarnings("rawtypes")
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		SectionRow row = getSectionRowForAbsolutePosition(position);
        if (row!=null && row.getRow()!=SectionRow.HEADER_ROW) {
        	this.delegate.sectionRowSelected(row);
        }		
	}
	
	@SuppressWarnings("rawtypes")
	public void onNothingSelected(AdapterView parent) {
    }
		
	/**
	 * Obtiene la informacion sobre la fila de una seccion (seccion/posicion)
	 * @param position absoluta en la SectionList
	 * @return objeto SectionRow con la informacion
	 */
	public SectionRow getSectionRowForAbsolutePosition(int position) {
		// Positions run header, then its rows, then the next header. With sections of 2, 0 and 3
		// rows, position 0 is the header of section 0, 3 and 4 are the headers of sections 1 and
		// 2, and 6 is section 2, row 1.
		SectionRow sectionRow=new SectionRow(0,0);
		int currPos = 0;
		// Walks the sections on every call, and it is called for each getView and getItemViewType.
		for (int i=0; i<this.delegate.getNumSections(); i++) {
			sectionRow.setSection(i);
			sectionRow.setRow(SectionRow.HEADER_ROW);
			int sectionCount=this.delegate.getNumRowsInSection(i);
			if (position==currPos) {
				return sectionRow;
			}			
			currPos++;
			if ((position<(currPos+sectionCount)) && sectionCount>0) {
				sectionRow.setRow(position-currPos);
				return sectionRow;
			}
			currPos+=sectionCount;
		}		
		// Null when position is at or past getCount().
		sectionRow=null;
		return sectionRow;
	}

	/**
	 * Obtiene el objeto asociado a cada posicion 
	 * @param position absoluta en la SectionList
	 * @return objeto generico
	 */
	public Object getObjectForAbsolutePosition(int position) {
		SectionRow sectionRow = getSectionRowForAbsolutePosition(position);
		// Header positions have no object.
		if (sectionRow.getRow() == SectionRow.HEADER_ROW) {
			return null;
		} else {
			return this.delegate.getObjectForSectionRow(sectionRow);
		}
	}
    
    /**
     * Adaptador para gestionar el origen de datos de una ListView de secciones.
     *
     */
    class BaseSectionListManagerAdapter extends BaseAdapter {
    
        public int getCount() {
            int total = 0;
            for (int i = 0; i < delegate.getNumSections(); i++) {
                // The + 1 is the header every section has, even one with no rows. This total must
                // match the walk in getSectionRowForAbsolutePosition.
                total = total + delegate.getNumRowsInSection(i) + 1;
            }
            return total;
        }

        public Object getItem(int position) {
            return getObjectForAbsolutePosition(position);
        }

        public long getItemId(int position) {
            // Ids are plain positions, so a row's id changes when rows or sections before it
            // change.
            return position;
        }
        
        public View getView(int position, View convertView, ViewGroup parent) {
            
        	SectionRow sectionRow = getSectionRowForAbsolutePosition(position);
            View view;
            if (sectionRow.getRow() == SectionRow.HEADER_ROW) {
                view = delegate.getViewForSection(sectionRow.getSection(), convertView, parent);
                // A null view from the delegate falls back to a plain TextView header.
                if (view!=null) {
                	//Vista de cabecera personalizada
                	Integer separatorViewId=delegate.getSeparatorViewForSection(sectionRow.getSection());
                	if (separatorViewId!=null) {
                		View separatorView=view.findViewById(separatorViewId);
                		// In a custom header the separator is always hidden.
                		if (separatorView!=null) separatorView.setVisibility(View.GONE);
                	}
                } else {
                	//Vista de cabecera sencilla
                	TextView textView;
                	// Styling is applied only to a new TextView. A recycled one gets new text and
                	// background color.
                	if (!(convertView instanceof TextView)) {
                		textView = new TextView(currentActivity);
                		textView.setPadding(5,2,0,2);
                		textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
                		TypedValue separatorStyle = new TypedValue();
                		if (currentActivity.getTheme().resolveAttribute(android.R.attr.listSeparatorTextViewStyle, separatorStyle, true)) {
                			textView.setTextAppearance(currentActivity, separatorStyle.resourceId);
                		}
                		textView.setTextColor(Color.WHITE);
                		textView.setTypeface(textView.getTypeface(),Typeface.BOLD);
                	} else {
                		textView = (TextView) convertView;
                	}
                	//Color de fondo configurable
                	Integer backgroundColor=delegate.getBackgroundColorForSection(sectionRow.getSection());
                	if (backgroundColor!=null) {
                		textView.setBackgroundColor(backgroundColor);
                	} else {
                		textView.setBackgroundColor(Color.BLACK);
                	}
                	textView.setText(delegate.getHeaderForSection(sectionRow.getSection()));
                	view= textView;
                }
            } else {
            	//Celdas
                view = delegate.getViewForSectionRow(sectionRow, convertView, parent);
                //Vista de separador
            	Integer separatorViewId=delegate.getSeparatorViewForSection(sectionRow.getSection());
            	if (separatorViewId!=null) {
            		View separatorView=view.findViewById(separatorViewId);
            		if (separatorView!=null) {
            			int section=sectionRow.getSection();
            			int numRows=delegate.getNumRowsInSection(section);
            			//Control de la condicion de ultima fila
            			if (sectionRow.getRow()<(numRows-1)) {
            				separatorView.setVisibility(View.VISIBLE);
            			} else {
            				separatorView.setVisibility(View.GONE);
            			}
            		}
            	}
            }
            return view;
        }

        @Override
        public int getViewTypeCount() {
            // Headers are type 0 and rows type 1, so the ListView only recycles a header's view
            // for another header.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
        	SectionRow sectionRow = getSectionRowForAbsolutePosition(position);
            return (sectionRow.getRow() == SectionRow.HEADER_ROW) ? 0 : 1;
        }

    }
}
