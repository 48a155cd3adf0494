package com.utils;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Plain HTTP calls that return the response body as text.
 */
public class ServiceHandler {
	/**
	 * The paste site's address, or the one the system property paste.url sets in its place.
	 */
	public static String pasteUrl(String url) {
		return System.getProperty("paste.url", url);
	}

	/**
	 * Only GET is made. Returns null when the request fails or the status is not 200.
	 */
	public String makeServiceCall(String url, int method, List<NameValuePair> params) {
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
