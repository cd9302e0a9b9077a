package com.welvivia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.welvivia.commons.asynctask.NetworkManager;
import com.welvivia.request.BaseRequest;

/**
 * Network state, query parameters and the synchronous form of NetworkManager.
 */
public class NetworkUtils {

	/**
	 * True when there is an active network that is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that is present but still connecting counts as unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * Appends key=value (value URL-encoded) to the query of url.
	 */
	public static String addParameter(String url, String key, String value) {
		// Keeps the existing query and encodes the value, e.g. ("a?x=1", "q", "b c") gives
		// "a?x=1&q=b%20c".
		return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
	}

	/**
	 * Same request as NetworkManager ("get", or "post" with the request as a JSON body), on the
	 * calling thread. Returns the response body on HTTP 200, otherwise null.
	 */
	public static String NetworkManagerSync(String url, String verb, BaseRequest request) {
		// Calls doInBackground directly, so the call blocks the calling thread. Android refuses
		// network access on the main thread.
		return new NetworkManager(request, verb, null, null).doInBackground(url);
	}
}
