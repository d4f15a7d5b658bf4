/*
 * Turns the text returned by the ITV station SOAP call into EstacionITV objects, saves each one to
 * the local database inside one transaction, and wraps them in an EstacionesITVResponse.
 * parseResponse creates the response in the shared field with success false, and parseResult then
 * fills it in. Each line of the text is one station, and each '|'-separated column on that line is
 * one attribute. A failed save stops the loop and rolls the transaction back.
 */
package com.zenmeren.alphabet.webservices.estacionesitv;

import com.zenmeren.alphabet.model.AlphabetDatabase;
import com.zenmeren.alphabet.model.EstacionITV;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.commons.webservice.BaseServiceHandler;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapPrimitive;

public class EstacionesITVResponseParser extends BaseServiceHandler {

	private EstacionesITVResponse response;

	/**
	 * A null result gives a response with success false and an empty list; null is returned only
	 * if an exception reaches this catch.
	 */
	public EstacionesITVResponse parseResponse(SoapPrimitive result) {
		try {
			response = new EstacionesITVResponse();
			response.setSuccess(false);

			if (result != null)
				parseResult(result);

		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}

	private void parseResult(SoapPrimitive result) {
		boolean bTransaction = false;
		try {
			String sValue;			
			boolean bOK = true;

			// A null or empty value is not parsed; bOK then stays true, so the response is marked
			// successful with no stations.
			if (result.getValue() != null) {
				sValue = result.getValue().toString();

				if (!StringUtils.isEmpty(sValue)) {
					AlphabetDatabase.getCurrent().beginTransaction();
					bTransaction = true;
					// A value such as '40.4|-3.7|Centro|...\n41.6|0.9|Norte|...' yields two
					// stations, one per line.
					String[] splittedResponse = sValue.split("\\n");
					ArrayList<EstacionITV> estaciones = new ArrayList<EstacionITV>();
					
					for (int jj = 0; jj < splittedResponse.length; jj++) {
						EstacionITV estacion = new EstacionITV();
						String[] splittedEstacionITV = splittedResponse[jj].split("\\|");
						
						// Columns are mapped by position. A line with fewer than nine columns
						// leaves the remaining attributes unset, and columns past the ninth are
						// ignored.
						for (int ii=0; ii<splittedEstacionITV.length; ii++) {
							// Each column is guarded on its own, so a bad value such as a
							// non-numeric latitude leaves only that attribute unset and the
							// station is still saved.
							try {
								if (ii==0) {
									estacion.setLocationLatitude(Double.valueOf(splittedEstacionITV[ii]));
								} else if (ii==1) {
									estacion.setLocationLongitude(Double.valueOf(splittedEstacionITV[ii]));
								} else if (ii==2) {
									estacion.setNombre(StringUtils.getStringNullSafe(splittedEstacionITV[ii]));									
									// The oid is the hash of the name, so two lines with the same
									// name get the same oid.
									estacion.setOid((long) StringUtils.getStringNullSafe(splittedEstacionITV[ii]).hashCode());
								} else if (ii==3) {
									estacion.setDireccion(StringUtils.getStringNullSafe(splittedEstacionITV[ii]));
								} else if (ii==4) {
									estacion.setHorario(StringUtils.getStringNullSafe(splittedEstacionITV[ii]));	
								} else if (ii==5) {
									estacion.setTelefono(StringUtils.getStringNullSafe(splittedEstacionITV[ii]));	
								} else if (ii==6) {
									// Only 'si', in any letter case, counts as true; any other
									// text, including an empty column, gives false.
									estacion.setConcertada(StringUtils.getStringNullSafe(splittedEstacionITV[ii]).equalsIgnoreCase("si"));
								} else if (ii==7) {
									estacion.setOperativa(StringUtils.getStringNullSafe(splittedEstacionITV[ii]).equalsIgnoreCase("si"));
								} else if (ii==8) {
									estacion.setDistancia(StringUtils.getStringNullSafe(splittedEstacionITV[ii]));
								}
							} catch (Exception ex) {
								ex.printStackTrace();		
							}
						}
						
						//Almacenamos el modelo
						estacion.linkIfExists();
						// A failed save ends the loop. The stations saved before it stay in the
						// list handed to the response, but the transaction is rolled back below.
						bOK = estacion.save().isSuccess();
						
						if (!bOK)
							break;
						
						estaciones.add(estacion);
					}
					response.setEstacionesITV(estaciones);
				}
			} 

			if (bOK) {
				response.setMessageKO("");
				response.setSuccess(true);
				AlphabetDatabase.getCurrent().commit();
			} else {
				response.setMessageKO("");
				response.setSuccess(false);
				AlphabetDatabase.getCurrent().rollback();
			}
		} catch (Exception e) {
			// The rollback happens only if the transaction was begun, which bTransaction records
			// right after beginTransaction.
			e.printStackTrace();
			response.setSuccess(false);
			if (bTransaction)
				AlphabetDatabase.getCurrent().rollback();
		}
	}

}
