/*
 * Wraps the result of one account web-service call in the base updater response. It adds the
 * server's error, the operation type and account object that CODAccountService sets after parsing,
 * and the fields returned by the server.
 */
package com.zenmeren.codroidaccount.webservices;

import com.zenmeren.codroidaccount.CODAccountError;
import com.zenmeren.codroidaccount.CODAccountField;
import com.zenmeren.codroidaccount.ICODAccountObject;
import com.zenmeren.codroidaccount.webservices.CODAccountService.CODAccountServiceType;
import com.zenmeren.commons.webservice.BaseUpdaterResponse;

import java.util.ArrayList;

public class CODAccountResponse extends BaseUpdaterResponse {
	private CODAccountError m_error;
	private CODAccountServiceType m_type;
	private ICODAccountObject m_codaObject;
	/**
	 * CODAccountService hands this list to the account object's doDeserializeFields only when
	 * getSuccess is true.
	 */
	private ArrayList<CODAccountField> m_alFields;
	
	public ArrayList<CODAccountField> getSerializedFields(){
		return m_alFields; 
	}
	
	public void setSerializedFields(ArrayList<CODAccountField> objects){
		m_alFields = objects; 
	}
	
	public CODAccountError getErrorObject() {
		return m_error;
	}
	public void setErrorObject(CODAccountError error) {
		this.m_error = error;
	}
	public CODAccountServiceType getType(){
		return m_type;
	}
	public void setType(CODAccountServiceType tipo){
		this.m_type = tipo;
	}
	public ICODAccountObject getCodaObject() {
		return m_codaObject;
	}
	public void setCodaObject(ICODAccountObject codao) {
		this.m_codaObject = codao;
	}
	
}
