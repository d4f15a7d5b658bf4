/*
 * Callback that receives address suggestions from an autocomplete search, or notice that the
 * search was cancelled.
 */
package com.zenmeren.alphabet;

import com.zenmeren.alphabet.custom.MyCustomAddressSuggestion;

import java.util.ArrayList;

public interface IOnAutocompletePlacesResponseListener {
	void onAutocompleteResponse(ArrayList<MyCustomAddressSuggestion> results);
	void onAutocompleteTaskCancelled();
}
