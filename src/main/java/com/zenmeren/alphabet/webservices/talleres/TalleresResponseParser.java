/*
 * Turns the text of a SOAP answer into Taller rows stored in the local database and returned in a
 * TalleresResponse. parseResponse creates a fresh response marked failed, and parseResult fills
 * it. Each newline-separated line is one Taller whose pipe-separated fields are read by position,
 * and brand, category and service links are saved as they are met. All stores run inside one
 * database transaction, committed only if every Taller save succeeds and rolled back otherwise.
 * The response is kept in a field, so one parser should handle one call at a time.
 */
package com.zenmeren.alphabet.webservices.talleres;

import com.zenmeren.alphabet.model.AlphabetDatabase;
import com.zenmeren.alphabet.model.MarcaVehiculo;
import com.zenmeren.alphabet.model.MarcaVehiculoTable;
import com.zenmeren.alphabet.model.Taller;
import com.zenmeren.alphabet.model.TallerMarcaVehiculo;
import com.zenmeren.alphabet.model.TallerTable;
import com.zenmeren.alphabet.model.TallerTallerCategoria;
import com.zenmeren.alphabet.model.TallerTallerServicio;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.commons.webservice.BaseServiceHandler;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapPrimitive;

public class TalleresResponseParser extends BaseServiceHandler {

	/**
	 * Replaced by each parseResponse call and filled by parseResult.
	 */
	private TalleresResponse response;
	
	public TalleresResponseParser(){
		// nothing
	}
	
	/**
	 * Returns a failed response with an empty list when result is null, the filled response
	 * otherwise, and null if building it throws.
	 */
	public TalleresResponse parseResponse(SoapPrimitive result) {		
		try{
			this.response = new TalleresResponse();
			this.response.setSuccess(false);
			if(result != null){
				this.parseResult(result);
			}
			return response;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		} 
	}

	private void parseResult(SoapPrimitive result) {
		// Records whether beginTransaction ran, so the catch below rolls back only a transaction
		// that was opened.
		boolean bTransaction = false;
		try {
			boolean bOK = true;
			if(result.getValue() != null){
				String res = result.getValue().toString();
				if(!StringUtils.isEmpty(res)){
					
					// The transaction is opened only for a non-empty answer; a null or empty value
					// leaves the list empty and bOK true.
					AlphabetDatabase.getCurrent().beginTransaction();
					bTransaction = true;
					
					// The pipe is escaped in the second split because split takes a regex.
					String[] splittedResponse = res.split("\n");
					ArrayList<Taller> talleres = new ArrayList<Taller>();
					for(int i=0; i<splittedResponse.length; i++){
						
						String latitude = "";
						String longitude = "";
						
						Taller taller = new Taller();
						String[] splittedTaller = splittedResponse[i].split("\\|");
						
						for(int j=0; j<splittedTaller.length; j++){
							
							// Each field has its own try, so a malformed value such as a
							// non-numeric id is printed and skipped while the remaining fields and
							// the save still run.
							try{
								// The oid is derived once both coordinates are known, at the start
								// of field 2. For a line "-3.70|40.41|Name|..." it is the hashCode
								// of "40.41_-3.70" widened to long, so the same position gives the
								// same oid on every call. A line with fewer than three fields
								// never gets one.
								if(taller.getOid() == null && !StringUtils.isEmpty(latitude) && !StringUtils.isEmpty(longitude)){
									taller.setOid((long) StringUtils.getStringNullSafe(latitude).concat("_").concat(StringUtils.getStringNullSafe(longitude)).hashCode());
									taller.linkIfExists();
								}
								if(j == 0){
									taller.setLocationLongitude(Double.valueOf(splittedTaller[j]));
									longitude = splittedTaller[j];
								}else if(j == 1 ){
									taller.setLocationLatitude(Double.valueOf(splittedTaller[j]));
									latitude = splittedTaller[j];
								}else if(j == 2 ){
									taller.setNombre(StringUtils.getStringNullSafe(splittedTaller[j]));
								}else if(j == 3){
									// For a Taller already stored, phones are merged: a stored
									// "911" plus an incoming "922" gives "911 | 922". An incoming
									// value already contained in the stored text keeps the stored
									// one unchanged.
									if(taller.existsInDatabase()){
										Taller previousTaller = (Taller) TallerTable.getCurrent().findOneByPk(taller.getOid());
										if(previousTaller != null && !StringUtils.isEmpty(previousTaller.getTelefono()) && !previousTaller.getTelefono().contains(StringUtils.getStringNullSafe(splittedTaller[j]))){
											taller.setTelefono(StringUtils.getStringNullSafe(previousTaller.getTelefono()).concat(" | ").concat(StringUtils.getStringNullSafe(splittedTaller[j])));
										}else if(previousTaller != null && !StringUtils.isEmpty(previousTaller.getTelefono())){
											taller.setTelefono(previousTaller.getTelefono());
										}else{
											taller.setTelefono(StringUtils.getStringNullSafe(splittedTaller[j]));
										}
									}else{
										taller.setTelefono(StringUtils.getStringNullSafe(splittedTaller[j]));
									}
								}else if(j == 4){
									// ESTOS CAMPOS VAN POR SEPARADO
									MarcaVehiculo marca = MarcaVehiculoTable.getCurrent().getMarcaVehiculoByName(StringUtils.getStringNullSafe(splittedTaller[j]));
									// A brand name not found locally adds no link. The link oid is
									// the hashCode of the Taller oid and brand oid written side by
									// side with no separator, e.g. 123 and 45 hash "12345".
									if(marca != null ){
										TallerMarcaVehiculo tmv = new TallerMarcaVehiculo();
										tmv.setMarcaVehiculoId(marca.getOid());
										tmv.setTallerId(taller.getOid());
										tmv.setOid((long) String.valueOf(tmv.getTallerId()).concat(String.valueOf(tmv.getMarcaVehiculoId())).hashCode());
										tmv.linkIfExists();
										tmv.save();
									}
								}else if(j == 5){
									// Field 5 must be a numeric category id; Long.valueOf throws
									// on anything else and the per-field catch skips the link.
									TallerTallerCategoria ttc = new TallerTallerCategoria();
									ttc.setTallerCategoriaId(Long.valueOf(StringUtils.getStringNullSafe(splittedTaller[j])));
									ttc.setTallerId(taller.getOid());
									ttc.setOid((long) String.valueOf(ttc.getTallerId()).concat(String.valueOf(ttc.getTallerCategoriaId())).hashCode());
									ttc.linkIfExists();
									ttc.save();
								}else if(j == 6 ){
									// Same merge rule as the phone, applied to the address.
									if(taller.existsInDatabase()){
										Taller previousTaller = (Taller) TallerTable.getCurrent().findOneByPk(taller.getOid());
										if(previousTaller != null && !StringUtils.isEmpty(previousTaller.getDireccion()) && !previousTaller.getDireccion().contains(StringUtils.getStringNullSafe(splittedTaller[j]))){
											taller.setDireccion(StringUtils.getStringNullSafe(previousTaller.getDireccion()).concat(" | ").concat(StringUtils.getStringNullSafe(splittedTaller[j])));
										}else if(previousTaller != null && !StringUtils.isEmpty(previousTaller.getDireccion())){
											taller.setDireccion(previousTaller.getDireccion());
										}else{
											taller.setDireccion(StringUtils.getStringNullSafe(splittedTaller[j]));
										}
									}else{
										taller.setDireccion(StringUtils.getStringNullSafe(splittedTaller[j]));
									}
								}else if(j == 7 ){
									taller.setDistancia(StringUtils.getStringNullSafe(splittedTaller[j]));
								}else if(j == 8 ){
									// Field 8 links one service id, with the oid built as for
									// categories.
									TallerTallerServicio tts = new TallerTallerServicio();
									tts.setTallerServicioId(Long.valueOf(StringUtils.getStringNullSafe(splittedTaller[j])));
									tts.setTallerId(taller.getOid());
									tts.setOid((long) String.valueOf(tts.getTallerId()).concat(String.valueOf(tts.getTallerServicioId())).hashCode());
									tts.linkIfExists();
									tts.save();
								}
							}catch (Exception e) {
								e.printStackTrace();
							}
							
						}
						
						// The Taller row is saved after its links. The first failed save stops the
						// loop and leads to the rollback below.
						bOK = taller.save().isSuccess();
						if(!bOK){
							break;
						}else{
							talleres.add(taller);
						}
					}
					// Reached only for a non-empty answer; otherwise the response keeps its
					// initial empty list.
					response.setTalleres(talleres);
					
				}
			}
			// The message is left empty on both paths, so callers learn of a failure only through
			// the success flag.
			if(bOK){
				response.setMessageKO("");
				response.setSuccess(true);
				AlphabetDatabase.getCurrent().commit();				
			}else{
				response.setMessageKO("");
				response.setSuccess(false);
				AlphabetDatabase.getCurrent().rollback();				
			}

		} catch (Exception e) {
			// Any exception outside the per-field catches marks the response failed.
			e.printStackTrace();
			response.setSuccess(false);
			if (bTransaction)
				AlphabetDatabase.getCurrent().rollback();
		} 
	}
	
}
