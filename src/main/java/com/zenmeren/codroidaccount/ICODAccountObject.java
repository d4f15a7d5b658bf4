package com.zenmeren.codroidaccount;

import com.zenmeren.commons.xml.SimpleXMLSerializer;

import java.util.ArrayList;

/**
 * An account that CODAccountService sends and fills back: the values of the request header, its
 * fields written into the request, and the fields of the answer read back into it.
 */
public interface ICODAccountObject {

	public Long getUserId();

	public String getUsername();

	public String getEmail();

	public String getEncryptedPassword();

	public String getFacebookId();

	public SimpleXMLSerializer doSerializeWithFields(SimpleXMLSerializer serializer) throws Exception;

	public void doDeserializeFields(ArrayList<CODAccountField> fields) throws Exception;
}
