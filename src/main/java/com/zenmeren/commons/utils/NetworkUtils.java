package com.zenmeren.commons.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Network state and HTTP connection helpers.
 */
public class NetworkUtils {

	/**
	 * True when the device has an active network connection, or is connecting to one.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	/**
	 * Reads what is left of the entity so its connection goes back to the pool. Accepts null and
	 * never throws.
	 */
	public static void consumeEntity(HttpEntity entity) {
		if (entity != null) {
			EntityUtils.consumeQuietly(entity);
		}
	}
}
