/*
 * Holds one address suggestion as plain mutable data: name, city and description, plus an integer
 * offset and length describing where a match occurs. Nothing here computes or checks those values.
 */
package com.zenmeren.alphabet.custom;

public class MyCustomAddressSuggestion {
	
	private String m_sName;
	private String m_sCity;
	private String m_sDescription;
	/**
	 * Both coincidence values start at 0 with either constructor and change only through their
	 * setters.
	 */
	private int m_iCoincidenceOffset;
	private int m_iCoincidenceLenght;
	
	public MyCustomAddressSuggestion(){
		
	}
	
	/**
	 * The arguments come in the order description, name, city, which differs from the field order
	 * above.
	 */
	public MyCustomAddressSuggestion(String description, String name,
			String city) {
		super();
		this.m_sDescription = description;
		this.m_sName = name;
		this.m_sCity = city;
	}

	public String getName() {
		return m_sName;
	}
	
	public String getCity() {
		return m_sCity;
	}
	
	public String getDescription() {
		return m_sDescription;
	}

	public void setName(String name) {
		this.m_sName = name;
	}

	public void setCity(String city) {
		this.m_sCity = city;
	}

	public void setDescription(String description) {
		this.m_sDescription = description;
	}

	public int getCoincidenceOffset() {
		return m_iCoincidenceOffset;
	}

	public int getCoincidenceLenght() {
		return m_iCoincidenceLenght;
	}

	public void setCoincidenceOffset(int coincidenceOffset) {
		this.m_iCoincidenceOffset = coincidenceOffset;
	}

	public void setCoincidenceLenght(int coincidenceLenght) {
		this.m_iCoincidenceLenght = coincidenceLenght;
	}

	
}
