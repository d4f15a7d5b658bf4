/*
 * Fetches place-name autocomplete suggestions for a typed text from the Google Places Autocomplete
 * web service and hands them to a listener on the UI thread. The query text is the first execute
 * argument; doInBackground downloads and parses the JSON into suggestion objects in a list that
 * onPreExecute creates. onPostExecute then passes that list to the listener on success, or a fresh
 * empty list on any failure. If the task is cancelled, the listener gets
 * onAutocompleteTaskCancelled instead of a response.
 */
package com.zenmeren.alphabet.rutas;

import android.os.AsyncTask;
import android.util.Log;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.IOnAutocompletePlacesResponseListener;
import com.zenmeren.alphabet.custom.MyCustomAddressSuggestion;
import com.zenmeren.commons.utils.StringUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacesNameRetrieverAsyncTask extends AsyncTask<String, Void, Boolean>{

	private IOnAutocompletePlacesResponseListener m_responseListener;
	/**
	 * Filled only on the background thread during autocomplete and read back in onPostExecute,
	 * which AsyncTask runs after doInBackground has finished.
	 */
	private ArrayList<MyCustomAddressSuggestion> m_alResultList;
	
	//constructor
	public PlacesNameRetrieverAsyncTask(IOnAutocompletePlacesResponseListener responseListener){
		m_responseListener = responseListener;
	}
	
	@Override 
	protected void onPreExecute(){
		// Created on the UI thread before doInBackground starts, so autocomplete can add to it
		// without a null check.
		m_alResultList = new ArrayList<MyCustomAddressSuggestion>();
	}
	
	@Override
	protected Boolean doInBackground(String ... params) {
		boolean result = false;
		// A missing query argument, or a cancel before work begins, leaves result false, and the
		// listener then gets an empty list.
		if (!isCancelled() && params != null && params.length > 0){
			result = autocomplete(StringUtils.getStringNullSafe(params[0]));
		}
		 
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result){
		// On failure a new empty list is sent rather than m_alResultList, which may already hold
		// some entries if JSON parsing failed partway.
		if (Boolean.TRUE.equals(result)){
			if (m_responseListener != null){
				m_responseListener.onAutocompleteResponse(m_alResultList);
			}
		}
		else{
			if (m_responseListener != null){
				m_responseListener.onAutocompleteResponse(new ArrayList<MyCustomAddressSuggestion>());
			}
		}
	}
	
	@Override
	protected void onCancelled(Boolean result){
		if (m_responseListener != null){
			m_responseListener.onAutocompleteTaskCancelled();
		}
	}
	
	
	
	private Boolean autocomplete(String input) {
	    HttpURLConnection conn = null;
	    StringBuilder jsonResults = new StringBuilder();
	    try {
	    	 // The request restricts results to Spanish-language text and to places in Spain; the
	    	 // input is URL-encoded as UTF-8 so spaces and accents survive.
	    	 StringBuilder sb = new StringBuilder("https://maps.googleapis.com/maps/api/place/autocomplete/json");
		        sb.append("?sensor=false&key=" + AlphabetApplication.getInstance().getGooglePlacesAPIKey());
		        sb.append("&language=es&components=country:es");
		        sb.append("&input=" + URLEncoder.encode(input, "utf8"));
	        URL url = new URL(sb.toString());
	        conn = (HttpURLConnection) url.openConnection();
	        InputStreamReader in = new InputStreamReader(conn.getInputStream());

	        // Load the results into a StringBuilder
	        int read;
	        char[] buff = new char[1024];
	        // Reads the whole response body in 1024-char chunks until end of stream.
	        while ((read = in.read(buff)) != -1) {
	            jsonResults.append(buff, 0, read);
	        }
	    } catch (MalformedURLException e) {
	        Log.e("Alphabet Application", "Error processing Places API URL", e);
	        return Boolean.FALSE;
	    } catch (IOException e) {
	        Log.e("Alphabet Application", "Error connecting to Places API", e);
	        return Boolean.FALSE;
	    } finally {
	        // Runs even on the early returns above, so the connection is always released.
	        if (conn != null) {
	            conn.disconnect();
	        }
	    }

	    // Parsing starts only after the body has been fully read; a response without a
	    // "predictions" array throws JSONException and yields false.
	    try {
	        // Here we'll do processing of the JSON results to extract the
	        // address descriptions.
	        JSONObject jsonObj = new JSONObject(jsonResults.toString());
	        JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");
	        for (int i = 0; i < predsJsonArray.length(); i++) {
	        	JSONObject prediction = predsJsonArray.getJSONObject(i);
	        	if (prediction != null){
	        		MyCustomAddressSuggestion myAddress = new MyCustomAddressSuggestion();
	        		
	        		if (prediction.has("description")){
	        			myAddress.setDescription(prediction.getString("description"));
	        		}
	        		if (prediction.has("matched_substrings")){
	        			JSONArray match = prediction.getJSONArray("matched_substrings");
	        			if (match != null && match.length() > 0){
	        				// Only the first matched substring is kept, as a length and an offset
	        				// into the description.
	        				myAddress.setCoincidenceLenght(match.getJSONObject(0).getInt("length"));
	        				myAddress.setCoincidenceOffset(match.getJSONObject(0).getInt("offset"));
	        			}
	        		}
	        		
	        		if (prediction.has("terms")){
	        			JSONArray termsList = prediction.getJSONArray("terms");
	        			// Term 0 becomes the name and term 1 the city; the loop stops at the third
	        			// term or at a term without "value". For example, terms "Calle Mayor",
	        			// "Madrid", "España" give name "Calle Mayor" and city "Madrid".
	        			for (int j = 0; j < termsList.length(); j++){
	        				JSONObject term = termsList.getJSONObject(j);
	        				if (term != null){
	        					if (j == 0 && term.has("value")){
	        						myAddress.setName(term.getString("value"));
	        					}
	        					else if (j == 1 && term.has("value")){
	        						myAddress.setCity(term.getString("value"));
	        					}
	        					else{
	        						break;
	        					}
	        				}
	        			}
	        		}
	        		// Added even when none of the optional fields were present.
	        		m_alResultList.add(myAddress);
	        	}
	        }
	    } catch (JSONException e) {
	        Log.e("Alphabet Application", "Cannot process JSON results", e);
	        return Boolean.FALSE;
	    }
	    
	    return Boolean.TRUE;
	}
	
	
}
