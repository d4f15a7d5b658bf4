package com.zenmeren.commons.webservice;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the SAX handlers that parse the web-service responses.
 */
public abstract class BaseServiceHandler extends DefaultHandler {

	public BaseServiceHandler() {
		super();
	}
}
