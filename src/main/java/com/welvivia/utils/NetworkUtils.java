package com.welvivia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.google.gson.Gson;
import com.welvivia.request.BaseRequest;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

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
		return info != null && info.isConnected();
	}

	/**
	 * Appends key=value (value URL-encoded) to the query of url.
	 */
	public static String addParameter(String url, String key, String value) {
		return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
	}

	/**
	 * Same request as NetworkManager ("get", or "post" with the request as a JSON body), on the
	 * calling thread. Returns the response body on HTTP 200, otherwise null.
	 */
	public static String NetworkManagerSync(String url, String verb, BaseRequest request) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
		try {
			HttpResponse response;
			if (verb.equalsIgnoreCase("post")) {
				HttpPost httpPost = new HttpPost(url);
				StringEntity se = new StringEntity(new Gson().toJson(request));
				se.setContentType(new BasicHeader("Content-Type", "application/json"));
				httpPost.setEntity(se);
				response = httpclient.execute(httpPost);
			} else {
				response = httpclient.execute(new HttpGet(url));
			}
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
