/*
 * Drives an expandable list of map filters with two fixed groups, workshop services and workshop
 * categories, and keeps the user's choice in the FiltrosManager singleton rather than in the
 * adapter. populateAdapter builds the Filtro lists and files them in a map under the same key
 * strings that getGroup returns for positions 0 and 1, so getChild, getChildId and
 * getChildrenCount all resolve a position to a key and then look it up in that map. Until
 * populateAdapter runs in workshop mode the map is empty and both groups report no children.
 * getChildView reads FiltrosManager to draw the tick, and the two manage methods write to it.
 */
package com.zenmeren.alphabet.mapa.filtros;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.ingcarlease.carleaseapp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adaptador personalizado para el view de filtros. Este adaptador es el encargado de renderizar la lista completa de filtros y de destacar
 * aquellos que hayan sido seleccionados por el usuario.
 *
 */
public class FiltrosExpandableListAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Used to get the inflater and as the argument to the category colour lookup.
	 */
	private Context mContext;

	private ArrayList<String> m_alGroups;
	/**
	 * The same list instances are put into m_hashFiltros, so clearing or filling them here also
	 * changes what the map returns.
	 */
	private ArrayList<Filtro> m_alFiltrosServicios;
	private ArrayList<Filtro> m_alFiltrosCategorias;
	/**
	 * Keys are the group strings from getGroup; a key with no entry makes its group show zero
	 * children.
	 */
	private HashMap<String, ArrayList<Filtro>> m_hashFiltros;
	private Long m_lMapMode;
	/**
	 * True only in workshop mode; when false, picking a filter first removes any selected filter
	 * with the same id, giving one choice per group.
	 */
	private boolean m_isMultiselectable;
	/**
	 * Cached for child rows; getGroupView fetches its own inflater instead.
	 */
	private LayoutInflater m_inflater;
	
	/**
	 * mapMode must not be null, because equals is called on it here and again in populateAdapter.
	 */
	public FiltrosExpandableListAdapter(Context c, Long mapMode){
		m_alGroups = new ArrayList<String>();
		m_alFiltrosServicios = new ArrayList<Filtro>();
		m_alFiltrosCategorias = new ArrayList<Filtro>();
		m_hashFiltros = new HashMap<String, ArrayList<Filtro>>();
		m_isMultiselectable = false;
		
		mContext = c;
		
		m_lMapMode = mapMode;
		if( m_lMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_TALLERES)){
			m_isMultiselectable = true;
		}
		m_inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Rebuilds both lists; in workshop mode it adds 10 services and 5 categories. Every filter in
	 * a group takes the group key as its id, so a count by id counts selections in that group.
	 * Values are the constants as decimal strings, which getChildView parses back. In any other
	 * mode both lists end up empty.
	 */
	public void populateAdapter(){
		m_alFiltrosServicios.clear();
		m_alFiltrosCategorias.clear();
		
		if( m_lMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_TALLERES))
		{			
			m_alFiltrosServicios.add(new Filtro("FILTRO_ID_TALLER_SERVICIO", AlphabetApplicationStaticResources.getNameForTipoServicioTaller(AlphabetApplicationStaticResources.TALLER_TIPO_SER_TODOS), String.valueOf(AlphabetApplicationStaticResources.TALLER_TIPO_SER_TODOS)));
			m_alFiltrosServicios.add(new Filtro("FILTRO_ID_TALLER_SERVICIO", AlphabetApplicationStaticResources.getNameForTipoServicioTaller(AlphabetApplicationStaticResources.TALLER_TIPO_SER_CHAPA), String.valueOf(AlphabetApplicationStaticResources.TALLER_TIPO_SER_CHAPA)));
			m_alFiltrosServicios.add(new Filtro("FILTRO_ID_TALLER_SERVICIO", AlphabetApplicationStaticResources.getNameForTipoServicioTaller(AlphabetApplicationStaticResources.TALLER_TIPO_SER_NEUMATICOS), String.valueOf(AlphabetApplicationStaticResources.TALLER_TIPO_SER_NEUMATICOS)));
			m_alFiltrosServicios.add(new Filtro("FILTRO_ID_TALLER_SERVICIO", AlphabetApplicationStaticResources.getNameForTipoServicioTaller(AlphabetApplicationStaticResources.TALLER_TIPO_SER_MECANICA), String.valueOf(AlphabetApplicationStaticResources.TALLER_TIPO_SER_MECANICA)));
			m_alFiltrosServicios.add(new Filtro("FILTRO_ID_TALLER_SERVICIO", AlphabetApplicationStaticResources.getNameForTipoServicioTaller(AlphabetApplicationStaticResources.TALLER_TIPO_SER_ELECTRICO), String.valueOf(AlphabetApplicationStaticResources.TALLER_TIPO_SER_ELECTRICO)));
			m_alFiltrosServicios.add(new Filtro("FILTRO_ID_TALLER_SERVICIO", AlphabetApplicationStaticResources.getNameForTipoServicioTaller(AlphabetApplicationStaticResources.TALLER_TIPO_SER_ITV), String.valueOf(AlphabetApplicationStaticResources.TALLER_TIPO_SER_ITV)));
			m_alFiltrosServicios.add(new Filtro("FILTRO_ID_TALLER_SERVICIO", AlphabetApplicationStaticResources.getNameForTipoServicioTaller(AlphabetApplicationStaticResources.TALLER_TIPO_SER_SUSTITUCION), String.valueOf(AlphabetApplicationStaticResources.TALLER_TIPO_SER_SUSTITUCION)));
			m_alFiltrosServicios.add(new Filtro("FILTRO_ID_TALLER_SERVICIO", AlphabetApplicationStaticResources.getNameForTipoServicioTaller(AlphabetApplicationStaticResources.TALLER_TIPO_SER_MOTOS), String.valueOf(AlphabetApplicationStaticResources.TALLER_TIPO_SER_MOTOS)));
			m_alFiltrosServicios.add(new Filtro("FILTRO_ID_TALLER_SERVICIO", AlphabetApplicationStaticResources.getNameForTipoServicioTaller(AlphabetApplicationStaticResources.TALLER_TIPO_SER_RECOGIDA), String.valueOf(AlphabetApplicationStaticResources.TALLER_TIPO_SER_RECOGIDA)));
			m_alFiltrosServicios.add(new Filtro("FILTRO_ID_TALLER_SERVICIO", AlphabetApplicationStaticResources.getNameForTipoServicioTaller(AlphabetApplicationStaticResources.TALLER_TIPO_SER_EXTINTORES), String.valueOf(AlphabetApplicationStaticResources.TALLER_TIPO_SER_EXTINTORES)));
			
			m_alFiltrosCategorias.add(new Filtro("FILTRO_ID_TALLER_CATEGORIA", AlphabetApplicationStaticResources.getNameForTipoCategoriaTaller(AlphabetApplicationStaticResources.TALLER_TIPO_TODOS), String.valueOf(AlphabetApplicationStaticResources.TALLER_TIPO_TODOS)));
			m_alFiltrosCategorias.add(new Filtro("FILTRO_ID_TALLER_CATEGORIA", AlphabetApplicationStaticResources.getNameForTipoCategoriaTaller(AlphabetApplicationStaticResources.TALLER_TIPO_PREFERENTE_PLUS), String.valueOf(AlphabetApplicationStaticResources.TALLER_TIPO_PREFERENTE_PLUS)));
			m_alFiltrosCategorias.add(new Filtro("FILTRO_ID_TALLER_CATEGORIA", AlphabetApplicationStaticResources.getNameForTipoCategoriaTaller(AlphabetApplicationStaticResources.TALLER_TIPO_PREFERENTE), String.valueOf(AlphabetApplicationStaticResources.TALLER_TIPO_PREFERENTE)));
			m_alFiltrosCategorias.add(new Filtro("FILTRO_ID_TALLER_CATEGORIA", AlphabetApplicationStaticResources.getNameForTipoCategoriaTaller(AlphabetApplicationStaticResources.TALLER_TIPO_BASICO_COND), String.valueOf(AlphabetApplicationStaticResources.TALLER_TIPO_BASICO_COND)));
			m_alFiltrosCategorias.add(new Filtro("FILTRO_ID_TALLER_CATEGORIA", AlphabetApplicationStaticResources.getNameForTipoCategoriaTaller(AlphabetApplicationStaticResources.TALLER_TIPO_BASICO), String.valueOf(AlphabetApplicationStaticResources.TALLER_TIPO_BASICO)));
			
			// Putting the same list objects again is harmless; clearing first drops any other
			// keys.
			m_hashFiltros.clear();
			m_hashFiltros.put("FILTRO_ID_TALLER_SERVICIO", m_alFiltrosServicios);
			m_hashFiltros.put("FILTRO_ID_TALLER_CATEGORIA", m_alFiltrosCategorias);
		}
		
	}
	
	/**
	 * Returns null for a group outside 0 and 1 or one not yet filled; a childPosition past the
	 * list end throws from ArrayList.get.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		String fatherString = (String) getGroup(groupPosition);
		if( fatherString != null && m_hashFiltros.get(fatherString) != null){
			return m_hashFiltros.get(fatherString).get(childPosition);
		}
		return null;
	}

	/**
	 * Filtro does not override hashCode, so the id is an identity hash and changes each time
	 * populateAdapter creates new objects.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		String fatherString = (String) getGroup(groupPosition);
		if( fatherString != null && m_hashFiltros.get(fatherString) != null){
			return m_hashFiltros.get(fatherString).get(childPosition).hashCode();
		}
		return 0;
	}

	/**
	 * Reuses convertView only when its tag is a ChildViewHolder, so a row of another kind is never
	 * cast wrongly.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		ChildViewHolder curViewHolder;
		
		if (convertView != null  &&  convertView.getTag() instanceof ChildViewHolder) {
            curViewHolder = (ChildViewHolder) convertView.getTag();
            
        } else {
            // Inflated without a parent, so layout params on the root of item_filtro_child are not
            // applied.
            convertView = m_inflater.inflate(R.layout.item_filtro_child, null);

            curViewHolder = new ChildViewHolder();
            curViewHolder.icon = (ImageView)convertView.findViewById(R.id.item_filtro_child_icon);
            curViewHolder.tick = (ImageView)convertView.findViewById(R.id.item_filtro_child_tick);
           	curViewHolder.label = (TextView)convertView.findViewById(R.id.item_filtro_child_name);            	
           	curViewHolder.label.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
            convertView.setTag(curViewHolder);
        }
		
		Filtro filtroActual = (Filtro) getChild(groupPosition, childPosition);
		if(filtroActual != null){
			curViewHolder.label.setText(StringUtils.getStringNullSafe(filtroActual.getName()));			
			// Text colour comes from a lookup keyed on the filter's display name.
			curViewHolder.label.setTextColor(AlphabetApplicationStaticResources.getColorForOcioCategory(mContext, StringUtils.getStringNullSafe(filtroActual.getName())));
			
			// Whether a row counts as selected depends on how FiltrosManager matches filters.
			if (FiltrosManager.getInstance().containsFiltro(filtroActual)) {
				curViewHolder.tick.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the tick's space, so labels stay aligned whether or not a row is
				// ticked.
				curViewHolder.tick.setVisibility(View.INVISIBLE);
			}
		
			String sParent = (String)getGroup(groupPosition);
			if(!StringUtils.isEmpty(sParent)){
				// Service values are parsed as Integer and category values as Long; if parsing or
				// the icon lookup throws, the trace is printed and a reused row keeps its previous
				// icon.
				if(sParent.equalsIgnoreCase("FILTRO_ID_TALLER_SERVICIO")){
					try {	
						curViewHolder.icon.setImageResource(AlphabetApplicationStaticResources.getDefaultIconForTallerServicio(Integer.valueOf(filtroActual.getValue())));
					}catch (Exception e) {
						e.printStackTrace();
					}
				}else if (sParent.equalsIgnoreCase("FILTRO_ID_TALLER_CATEGORIA")){	
					try {
						curViewHolder.icon.setImageResource(AlphabetApplicationStaticResources.getDefaultIconForTallerCategory(Long.valueOf(filtroActual.getValue())));
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return convertView;
	}

	/**
	 * Answers 0 before populateAdapter or for an unknown group, which lets the list draw empty
	 * headers.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		String fatherString = (String) getGroup(groupPosition);
		if( fatherString != null && m_hashFiltros.get(fatherString) != null){
			return m_hashFiltros.get(fatherString).size();
		}
		return 0;
	}

	/**
	 * These two strings must match the keys used in populateAdapter and the ids given to each
	 * Filtro.
	 */
	@Override
	public Object getGroup(int groupPosition) {		
		if(groupPosition == 0){
			return "FILTRO_ID_TALLER_SERVICIO";
		}else if (groupPosition == 1){
			return "FILTRO_ID_TALLER_CATEGORIA";
		}
		return null;
	}

	@Override
	public int getGroupCount() {
		// Must agree with the positions getGroup and getGroupId handle.
		return 2; //De momento, solo tenemos 2: Servicio y Categoría
	}

	@Override
	public long getGroupId(int groupPosition) {		
		if(groupPosition == 0){
			return "FILTRO_ID_TALLER_SERVICIO".hashCode();
		}else if (groupPosition == 1){
			return "FILTRO_ID_TALLER_CATEGORIA".hashCode();
		}
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupViewHolder curViewHolder;
        
		// Same reuse check as for child rows, so only a view tagged with a GroupViewHolder is
		// reused.
		if (convertView != null  &&  convertView.getTag() instanceof GroupViewHolder) {
			curViewHolder = (GroupViewHolder) convertView.getTag();
            
        } else {
        	LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.item_filtro_parent, null);

            curViewHolder = new GroupViewHolder();
            curViewHolder.label = (TextView)convertView.findViewById(R.id.item_filtro_parent_title);
            convertView.setTag(curViewHolder);
        }
		
		String sParent = (String)getGroup(groupPosition);
		if(!StringUtils.isEmpty(sParent)){
			if(sParent.equalsIgnoreCase("FILTRO_ID_TALLER_SERVICIO")){
				// Header text is the translated resource in upper case.
				curViewHolder.label.setText(I18nUtils.getTranslatedResource(R.string.TR_SERVICIO).toUpperCase());
			}else if (sParent.equalsIgnoreCase("FILTRO_ID_TALLER_CATEGORIA")){
				curViewHolder.label.setText(I18nUtils.getTranslatedResource(R.string.TR_CATEGORIA).toUpperCase());
			}	
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// False because child ids are identity hashes that change when the lists are rebuilt.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Caches the header label so reused group views skip findViewById.
	 */
	private static class GroupViewHolder{
        TextView label;
    }

    /**
     * Caches the three child views so getChildView skips findViewById on reused rows.
     */
    private static class ChildViewHolder{
        ImageView tick;
        TextView label;
        ImageView icon;
    }

	/**
	 * Searches only the service list, ignoring case, and returns -1 on no match; after
	 * populateAdapter in workshop mode, the string of TALLER_TIPO_SER_CHAPA gives 1, because it is
	 * the second entry added.
	 */
	public int getSelectionIndexByValue(String value) {
		for(int i = 0; i < m_alFiltrosServicios.size(); i++){
			Filtro fActual = m_alFiltrosServicios.get(i);
			if(fActual != null){
				if(fActual.getValue().equalsIgnoreCase(value)){
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Cuando el usuario click sobre un filtro, debe cambiar su seleccion: Por defecto, será seleccionado.
	 *
	 * @param filtro
	 */
	public void manageFilterSelection(Filtro filtro){
		// Toggles one filter: a selected filter is removed, otherwise it is added under the rules
		// below.
		if(FiltrosManager.getInstance().containsFiltro(filtro)){ //Deseleccionamos
			FiltrosManager.getInstance().removeFiltro(filtro);
		}else{ //Seleccionamos
			// Example in single-select mode: with one service already chosen, picking another
			// service removes the first by id and then adds the new one, so the count for that id
			// stays 1.
			if(m_isMultiselectable == false){
                if(FiltrosManager.getInstance().countFiltrosById(filtro.getId()) == 0){
                    FiltrosManager.getInstance().addFiltro(filtro);
                }else{
                    FiltrosManager.getInstance().removeFiltrosById(filtro.getId());
                    FiltrosManager.getInstance().addFiltro(filtro);
                }
            }else{
                FiltrosManager.getInstance().addFiltro(filtro);
            }
		}
		
		// Prints the selected ids; for ids A and B it builds "[A, B, ", deleteCharAt drops the
		// last space and the result is "[A, B,]".
		StringBuilder sb =new StringBuilder();
    	sb.append("[");
    	for(Filtro f : FiltrosManager.getInstance().getFiltros()){
    		sb.append(f.getId()).append(", ");
    	}
    	sb.deleteCharAt(sb.length()-1);
    	sb.append("]");
    	System.out.println(sb.toString());

	}

	/**
	 * Selecciona o deselecciona todos los filtros del grupo.
	 *
	 * @param filtro
	 * @param groupPosition
     */
	public void manageAllFilterSelection(Filtro filtro, int groupPosition){
		// The filtro passed acts as the group's select-all switch: if it is selected, every
		// selected child of the group is removed, itself included; if not, each unselected child
		// is added.
		if(FiltrosManager.getInstance().containsFiltro(filtro)){ //Al deseleccionar todos acabamos sin servicios
			for(int i = 0; i < getChildrenCount(groupPosition); i++){
				Filtro filtroHijo = (Filtro) getChild(groupPosition, i);
				if(filtroHijo != null && FiltrosManager.getInstance().containsFiltro(filtroHijo)){
					FiltrosManager.getInstance().removeFiltro(filtroHijo);
				}
			}
		}else{ //Seleccionamos uno de cada grupo.
			// Loops to getChildrenCount, so the group must be populated or nothing happens.
			for(int i = 0; i < getChildrenCount(groupPosition); i++){
				Filtro filtroHijo = (Filtro) getChild(groupPosition, i);
				if(filtroHijo != null && !FiltrosManager.getInstance().containsFiltro(filtroHijo)){

					// In single-select mode each add clears the group's id first, so after the
					// loop only the last child added stays selected; in multi-select mode all of
					// them do.
					if(m_isMultiselectable == false){
						if(FiltrosManager.getInstance().countFiltrosById(filtroHijo.getId()) == 0){
							FiltrosManager.getInstance().addFiltro(filtroHijo);
						}else{
							FiltrosManager.getInstance().removeFiltrosById(filtroHijo.getId());
							FiltrosManager.getInstance().addFiltro(filtroHijo);
						}
					}else{
						FiltrosManager.getInstance().addFiltro(filtroHijo);
					}
				}
			}
		}

		// Same id printout as in manageFilterSelection, run after the group change.
		StringBuilder sb =new StringBuilder();
		sb.append("[");
		for(Filtro f : FiltrosManager.getInstance().getFiltros()){
			sb.append(f.getId()).append(", ");
		}
		sb.deleteCharAt(sb.length()-1);
		sb.append("]");
		System.out.println(sb.toString());

	}

	/**
	 * Returns the live service list, not a copy, and leaves out the categories; it is emptied and
	 * refilled each time populateAdapter runs.
	 */
	public ArrayList<Filtro> getAllCurrentFiltros(){
		return m_alFiltrosServicios;
	}
}
