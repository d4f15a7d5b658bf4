package com.zenmeren.alphabet.webservices.camaras;

import com.zenmeren.commons.webservice.BaseService;

/**
 * Service slot for the traffic cameras. The app only creates it (AlphabetApplication keeps one
 * beside the other services); nothing asks it for cameras, since the Camara rows come from the
 * data synchronisation and each camera image is loaded straight from its url. So it holds only
 * its id: "obtenerCamaras", inferred in the form of its siblings' SOAP methods.
 */
public class CamarasService extends BaseService {

	public static final String SERVICE_ID = "obtenerCamaras";

	public CamarasService() {
		super(SERVICE_ID);
	}

}
