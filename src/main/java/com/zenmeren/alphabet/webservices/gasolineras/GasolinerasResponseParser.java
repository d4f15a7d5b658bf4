/*
 * Turns the text reply of the fuel-station web call into Gasolinera records, saves each one to the
 * local database in one transaction and collects them in a GasolinerasResponse. parseResponse
 * creates the response with success false and calls parseResult only for a non-null primitive.
 * parseResult fills that shared response field, then commits or rolls back. setTipoCombustible
 * should be called before parseResponse so that parsed stations carry a fuel type; otherwise they
 * get null.
 */
package com.zenmeren.alphabet.webservices.gasolineras;

import com.zenmeren.alphabet.model.AlphabetDatabase;
import com.zenmeren.alphabet.model.Gasolinera;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.commons.webservice.BaseServiceHandler;
import com.zenmeren.mdf.QueryResult;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapPrimitive;

public class GasolinerasResponseParser extends BaseServiceHandler {
	
	/**
	 * Rebuilt on each parseResponse call and then filled in by parseResult.
	 */
	private GasolinerasResponse response;
	private String m_sTipoCombustible;

	public GasolinerasResponseParser() {
		super();
	}
	
	/**
	 * A null primitive gives a response with success false. Null is returned only if building the
	 * response itself throws, because parseResult catches its own exceptions.
	 */
	public GasolinerasResponse parseResponse(SoapPrimitive soapPrimitive) {
				
		try {
			this.response = new GasolinerasResponse();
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

	
	/**
	 * A transaction opens only when the value is non-empty text. A null or empty value skips the
	 * loop, leaves the station list unset and ends in the success branch.
	 */
	private void parseResult(SoapPrimitive soapPrimitive) {
	
		// Lets the exception handler roll back only a transaction that was actually begun.
		boolean bTransaction = false;
		try {
		
			boolean bOK = true;
			
			if (soapPrimitive.getValue() != null) {
				
				String value = soapPrimitive.getValue().toString();
				if(!StringUtils.isEmpty(value)) {
                    
					AlphabetDatabase.getCurrent().beginTransaction();
					bTransaction = true;
                     
                    // Each line is one station and its fields are separated by '|'. For example,
                    // "40.4|-3.7|E|M|24h|1.5|2|3.2" gives latitude 40.4, longitude -3.7, then
                    // company, brand, hours, price, price level and distance.
                    String[] splittedResponse = value.split("\n");
                    ArrayList<Gasolinera> gasolineras = new ArrayList<Gasolinera>();
                    
                    for (int i=0 ; i<splittedResponse.length ; i++){
                    	
                        String latitude = "";
                        String longitude = "";
                                              
                        Gasolinera gasolinera = new Gasolinera();
                        
                        gasolinera.setTipoCombustible(m_sTipoCombustible);
                        
                        String[] splittedGasolinera = splittedResponse[i].split("\\|");                        
                        for (int j=0 ; j<splittedGasolinera.length ; j++){
                        	
                        	// A bad field is printed and skipped while later fields are still
                        	// read. For example, a non-numeric latitude makes Double.valueOf throw
                        	// before the raw text is kept, so latitude stays "". Fields past index
                        	// 7 are ignored.
                        	try {
	                            if (j==0){
	                            	gasolinera.setLocationLatitude(Double.valueOf(splittedGasolinera[j]));
	                                latitude = splittedGasolinera[j];
	                            }
	                            else if (j==1) {
	                            	gasolinera.setLocationLongitude(Double.valueOf(splittedGasolinera[j]));
	                            	longitude = splittedGasolinera[j];
	                            }
	                            else if (j==2) gasolinera.setEmpresa(StringUtils.getStringNullSafe(splittedGasolinera[j]));
	                            else if (j==3) gasolinera.setMarca(StringUtils.getStringNullSafe(splittedGasolinera[j]));
	                            else if (j==4) gasolinera.setHorario(StringUtils.getStringNullSafe(splittedGasolinera[j]));
	                            else if (j==5) gasolinera.setPrecio(StringUtils.getStringNullSafe(splittedGasolinera[j]));
	                            else if (j==6) gasolinera.setNivelPrecio(StringUtils.getStringNullSafe(splittedGasolinera[j]));
	                            else if (j==7) gasolinera.setDistancia(StringUtils.getStringNullSafe(splittedGasolinera[j]));
                        	}
                        	catch(Exception e) {
                        		e.printStackTrace();
                        	}
                        } 
                        
                        // Hashes the raw "lat_long" text, so the same coordinate text gives the
                        // same oid. For example, "40.4" and "-3.7" give the hash of "40.4_-3.7".
                        // An unparsed latitude gives "_-3.7". The int hash is widened to long and
                        // can be negative.
                        gasolinera.setOid((long)((StringUtils.getStringNullSafe(latitude).concat("_").concat(StringUtils.getStringNullSafe(longitude))).hashCode()));
                        gasolinera.linkIfExists();
                        QueryResult qr = gasolinera.save();
						// The first failed save stops the loop. The station list is then never set
						// on the response, and everything saved so far is rolled back below.
						if (!qr.isSuccess()) {
							bOK = false;
							break;
						}
						
						gasolineras.add(gasolinera);
                    }            
                    
                    response.setGasolineras(gasolineras);
				}
			}

			// The message is empty in both branches, so callers must tell the outcomes apart by
			// the success flag.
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
			response.setSuccess(false);
			if (bTransaction)
				AlphabetDatabase.getCurrent().rollback();
		} 
	}
	
	/**
	 * The value is copied onto every station parsed afterwards by this instance.
	 */
	public void setTipoCombustible(String sTipo) {
    	m_sTipoCombustible = sTipo;
    }
}
