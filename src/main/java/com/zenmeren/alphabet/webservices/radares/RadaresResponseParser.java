/*
 * Parses the radar web call's text reply into Radar records, saves them in one local database
 * transaction and returns them in a RadaresResponse. parseResponse creates the response with
 * success false and calls parseResult only for a non-null primitive. parseResult commits when
 * every save succeeds and rolls back when one fails or anything throws.
 */
package com.zenmeren.alphabet.webservices.radares;

import com.zenmeren.alphabet.model.AlphabetDatabase;
import com.zenmeren.alphabet.model.Radar;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.commons.webservice.BaseServiceHandler;
import com.zenmeren.mdf.QueryResult;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapPrimitive;

public class RadaresResponseParser extends BaseServiceHandler {
	
	private RadaresResponse response;

	public RadaresResponseParser() {
		super();
	}
	
	public RadaresResponse parseResponse(SoapPrimitive soapPrimitive) {
				
		try {
			this.response = new RadaresResponse();
			this.response.setSuccess(false);
			
			if (soapPrimitive != null) {
				parseResult(soapPrimitive);
			}			

			return response;
		} catch(Exception e) {
			e.printStackTrace();
		}		
		
		return null;
		
	}

	
	private void parseResult(SoapPrimitive soapPrimitive) {
	
		try {
		
			boolean bOK = true;
			
			// The transaction opens before the value is checked. A null or empty value therefore
			// reaches the commit branch, reporting success with the constructor's empty list.
			AlphabetDatabase.getCurrent().beginTransaction();
			
			if (soapPrimitive.getValue() != null) {

				String value = soapPrimitive.getValue().toString();
				if(!StringUtils.isEmpty(value)) {
                    
					// Each line is one radar with '|'-separated fields: latitude, longitude,
					// maximum speed and alias.
					String[] splittedResponse = value.split("\n");
                	ArrayList<Radar> radares = new ArrayList<Radar>();
                    
                    for (int i=0 ; i<splittedResponse.length ; i++){
                        Radar radar = new Radar();

                        String latitude = "";
                        String longitude = "";
                        
                        String[] splittedRadar = splittedResponse[i].split("\\|");                        
                        // Fields past index 3 are ignored.
                        for (int j=0 ; j<splittedRadar.length ; j++){
                        	
                        	try {
	                            if (j==0){ 
	                            	latitude = splittedRadar[j];
	                            	radar.setLocationLatitude(Double.valueOf(splittedRadar[j])); // Latitud
	                            }
	                            else if (j==1) {
	                            	longitude = splittedRadar[j];
	                            	radar.setLocationLongitude(Double.valueOf(splittedRadar[j])); // Longitud
	                            }
	                            else if (j==2) radar.setVelocidadMaxima(StringUtils.getStringNullSafe(splittedRadar[j])); // Velocidad máxima
	                            else if (j==3) {
	                            	radar.setAlias(StringUtils.getStringNullSafe(splittedRadar[j])); // Alias
		                            // The oid is set only when an alias field exists. It hashes
		                            // the raw "lat_long" text, so "40.4" and "-3.7" give the hash
		                            // of "40.4_-3.7". A line with fewer than four fields is saved
		                            // without this oid.
		                            radar.setOid((long)((String.valueOf(latitude).concat("_").concat(String.valueOf(longitude))).hashCode()));
	                            }
                        	}
                        	catch(Exception e) {
                        		// A non-numeric coordinate is printed and skipped. Its raw text
                        		// was kept first, so it still feeds the oid.
                        		e.printStackTrace();
                        	}
                        } 
                        radar.linkIfExists();
                        QueryResult qr = radar.save();

						// The first failed save stops the loop. setRadares is skipped, so the
						// response keeps its empty list while earlier saves are rolled back.
						if (!qr.isSuccess()) {
							LogUtils.d("KO saving radar");
							bOK = false;
							break;
						}
						
						radares.add(radar);
                    }            
                    response.setRadares(radares);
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
			e.printStackTrace();
			// The rollback is unconditional because the transaction was begun at the top of the
			// try block.
			AlphabetDatabase.getCurrent().rollback();
			response.setSuccess(false);
		} 
	}
}
