/*
 * Holds the currently selected map filters in one shared instance reached through getInstance,
 * which creates it on first use. The list adapter adds, removes and checks Filtro entries. Other
 * code queries them by id or name, joins their values into a pipe-separated string or a list, or
 * reads the distance filter as a fraction. Matching by id or name ignores case, while add, remove
 * and contains depend on Filtro's equals.
 */
package com.zenmeren.alphabet.mapa.filtros;

import com.zenmeren.commons.utils.StringUtils;

import java.util.ArrayList;

public class FiltrosManager
{
	/**
	 * Shared instance that getInstance returns; it is replaced whenever the constructor runs.
	 */
	private static FiltrosManager _INSTANCE = null;
	
	private ArrayList<Filtro> m_alFiltros = new ArrayList<Filtro>();

	/**
	 * Fallback distance when no distance filter is selected or its value cannot be parsed.
	 */
	private static final float DEFAULT_DISTANCE_REGION=0.3f;
	
	/*
	 * CONSTRUCTOR
	 */
	public FiltrosManager()
	{
		// Direct construction also replaces the shared instance, so holders of the earlier
		// instance no longer see the list that getInstance returns.
		_INSTANCE = this;
		initializeManager();
	}

	/*
	 * INSTANTIATE
	 */
	public static final FiltrosManager getInstance()
	{		
		if (_INSTANCE == null)
		{
			_INSTANCE = new FiltrosManager();
		}

		return _INSTANCE;
	}
	
	/*
	 * INITIALIZE DATA MANAGER
	 */
	public void initializeManager()
	{
		// CLEAR
		m_alFiltros.clear();
	}
	
	public ArrayList<Filtro>getFiltros()
	{
		return m_alFiltros;
	}
	
	public void setFiltros(ArrayList<Filtro>alFiltros)
	{
		m_alFiltros.clear();
		// Copies the elements, so later changes to the argument list are not seen here.
		m_alFiltros.addAll(alFiltros);
	}
	
	public void cleanFiltros()
	{
		m_alFiltros.clear();
	}
	
	public void addFiltro(Filtro oFiltro)
	{
		if(m_alFiltros==null)
		{
			m_alFiltros = new ArrayList<Filtro>();
		}
		
		// No duplicate check; manageFilterSelection calls containsFiltro before adding.
		m_alFiltros.add(oFiltro);
	}
	
	public void removeFiltro(Filtro oFiltro)
	{
		if(m_alFiltros!=null)
		{
			m_alFiltros.remove(oFiltro);
		}
	}
	
	public boolean containsFiltro(Filtro oFiltro)
	{
		return m_alFiltros!=null && m_alFiltros.contains(oFiltro);
	}
	
	public ArrayList<Filtro>getFiltrosById(String sFiltroId)
	{
		ArrayList<Filtro>alFiltrosMatch = new ArrayList<Filtro>();
		
		// An id that StringUtils.isEmpty rejects gives an empty result instead of matching
		// anything.
		if(!StringUtils.isEmpty(sFiltroId))
		{
			for(Filtro oFiltro:m_alFiltros)
			{
				if(StringUtils.getStringNullSafe(oFiltro.getId()).equalsIgnoreCase(sFiltroId))
				{
					alFiltrosMatch.add(oFiltro);
				}
			}
		}
		
		return alFiltrosMatch;
	}
	
	public int countFiltrosById(String sFiltroId)
	{
		int iCountForId=0;
		
		ArrayList<Filtro>alForFiltrosId = getFiltrosById(sFiltroId);
		
		if(alForFiltrosId!=null)
		{
			iCountForId = alForFiltrosId.size();
		}
		
		return iCountForId;
	}
	
	public Filtro getOneFiltroById(String sFiltroId)
	{
		if(!StringUtils.isEmpty(sFiltroId))
		{
			for(Filtro f:m_alFiltros)
			{
				if(StringUtils.getStringNullSafe(f.getId()).equalsIgnoreCase(sFiltroId))
				{
					return f;
				}
			}			
		}
		
		return null;
	}
	
	/**
	 * Joins the values of all filters with this id. For example "restaurant" and "park" give
	 * "restaurant|park": every value is followed by a pipe, and the last pipe is removed. With no
	 * matches the result is "".
	 */
	public String getValuesOfFiltroAsPipeSeparatedStringById(String sFiltroId)
	{
		ArrayList<Filtro>alValues=getFiltrosById(sFiltroId);
		
		StringBuilder sbPipeString = new StringBuilder();
		
		for(Filtro oFiltro:alValues)
		{
			sbPipeString.append(oFiltro.getValue());
			sbPipeString.append("|");
		}
		
		if(sbPipeString.length()>0)
		{
			sbPipeString.deleteCharAt(sbPipeString.length()-1);
		}
		
		return sbPipeString.toString();
	}
	
	public ArrayList<String>getValuesOfFiltroAsArrayListById(String sFiltroId)
	{
		ArrayList<Filtro>alFiltros=getFiltrosById(sFiltroId);

		ArrayList<String>alValues = new ArrayList<String>();
		
		for(Filtro oFiltro:alFiltros)
		{
			alValues.add(oFiltro.getValue());
		}
	
		return alValues;			
	}

	public ArrayList<Filtro>getFiltrosByName(String sFiltroName)
	{
		ArrayList<Filtro>alFiltrosMatch = new ArrayList<Filtro>();
		
		if(!StringUtils.isEmpty(sFiltroName))
		{
			for(Filtro oFiltro:m_alFiltros)
			{
				if(StringUtils.getStringNullSafe(oFiltro.getName()).equalsIgnoreCase(sFiltroName))
				{
					alFiltrosMatch.add(oFiltro);
				}
			}
		}
		
		return alFiltrosMatch;
	}
	
	public void removeFiltrosById(String sFiltroId)
	{
		// Matches are collected into a separate list first, because removing from m_alFiltros
		// while looping over it would throw ConcurrentModificationException.
		ArrayList<Filtro>alFiltrosMatch = getFiltrosById(sFiltroId);
		
		for(Filtro f:alFiltrosMatch)
		{
			m_alFiltros.remove(f);
		}
	}
	
	public void removeFiltrosByName(String sFiltroName)
	{
		ArrayList<Filtro>alFiltrosMatch = getFiltrosByName(sFiltroName);
		
		for(Filtro f:alFiltrosMatch)
		{
			m_alFiltros.remove(f);
		}		
	}
	
	public float getDistanciaFiltroValue()
	{
		Filtro oDistanciaFiltro = FiltrosManager.getInstance().getOneFiltroById("FILTRO_ID_DISTANCE");
		
		if(oDistanciaFiltro!=null)
		{
			try
			{
				// The value is read as a percentage, e.g. "30" gives 0.3f. A value that cannot be
				// parsed prints the stack trace and falls through to the default.
				return Float.valueOf(StringUtils.getStringNullSafe(oDistanciaFiltro.getValue()))/100.0f;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return DEFAULT_DISTANCE_REGION;		
	}
	
	public boolean isFiltrosSet()
	{
		// True once any filter of any id is selected.
		return m_alFiltros.size()>0;
	}
}
