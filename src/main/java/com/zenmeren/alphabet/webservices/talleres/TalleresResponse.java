/*
 * Result of a Taller search: the parsed Taller list plus a failure message, with the success flag
 * inherited. The list starts empty, so a response the parser never fills still returns a non-null
 * list.
 */
package com.zenmeren.alphabet.webservices.talleres;

import com.zenmeren.alphabet.model.Taller;
import com.zenmeren.commons.webservice.BaseUpdaterResponse;

import java.util.ArrayList;

public class TalleresResponse extends BaseUpdaterResponse{

	private String m_stMessageKO;
	private ArrayList<Taller> m_talleres;
	
	public TalleresResponse(){
		m_talleres = new ArrayList<Taller>();
	}
	
	public String getMessageKO() {
		return m_stMessageKO;
	}
	
	public void setMessageKO(String msg) {
		m_stMessageKO = msg;
	}
	
	public void setTalleres(ArrayList<Taller> talleres){
		m_talleres = talleres;
	}
	
	public ArrayList<Taller> getTalleres(){
		return m_talleres;
	}
	
}
