/*
 * Registers and unregisters a device's push registration ID with a remote server over HTTP POST,
 * showing progress through CommonUtilities.displayMessage and recording success through
 * GCMRegistrar.setRegisteredOnServer. Both entry points build a parameter map and pass it to post,
 * which form-encodes it and turns any status other than 200 into an IOException. register retries
 * with a doubling delay, while unregister tries once. Network calls and sleeps block the calling
 * thread.
 */
package com.elranex;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public final class ServerUtilities {

	private static final int MAX_ATTEMPTS = 5;
	private static final int BACKOFF_MILLI_SECONDS = 2000;
	private static final Random random = new Random();
	public static final String PREFS_NAME = "LoginPrefs";

	/**
	 * Issue a POST request to the server.
	 * 
	 * @param endpoint
	 *            POST address.
	 * @param params
	 *            request parameters.
	 * 
	 * @throws IOException
	 *             propagated from POST.
	 */
	private static void post(String endpoint, Map<String, String> params)
			throws IOException {
		URL url;
		try {
			url = new URL(endpoint);
		} catch (MalformedURLException e) {
			// Turns the checked exception into an unchecked one, so register's IOException handler
			// does not catch it and it reaches the caller.
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}
		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		// constructs the POST body using the parameters
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			// Only values are URL-encoded and keys go in raw; a null value becomes the text
			// "null". For example, regId "a b" yields "regId=a+b". Pair order follows HashMap
			// iteration, not insertion.
			bodyBuilder.append(param.getKey()).append('=')
					.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}
		String body = bodyBuilder.toString();
		Log.v("AndroidHive GCM", "Posting '" + body + "' to " + url);
		byte[] bytes = body.getBytes();
		HttpURLConnection conn = null;
		try {
			Log.e("URL", "> " + url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// The declared length must equal the bytes written below.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			// post the request
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// handle the response
			int status = conn.getResponseCode();
			// Any other status, even another 2xx, counts as a failure.
			if (status != 200) {
				throw new IOException("Post failed with error code " + status);
			}
		} finally {
			// Disconnects on success and on failure alike.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Register this account/device pair within the server.
	 * 
	 */
	static void register(final Context context, String name, String email,
			final String regId) {
		Log.i("AndroidHive GCM", "registering device (regId = " + regId + ")");
		// uploading gcm data to register server
		Map<String, String> params = new HashMap<String, String>();
		params.put("regId", regId);
		params.put("name", name);
		params.put("email", email);
		// The starting delay is 2000 plus 0 to 999 ms. For example, 2500 gives waits of 2500,
		// 5000, 10000 and 20000 between the five attempts.
		long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
		// retry a few times with exponential backoff
		for (int i = 1; i <= MAX_ATTEMPTS; i++) {
			Log.d("AndroidHive GCM", "Attempt #" + i + " to register");
			try {
				CommonUtilities.displayMessage(context, context.getString(
						R.string.server_registering, i, MAX_ATTEMPTS));
				post("https://secure.pushserver.example/app/push/dbenter.php", params);
				GCMRegistrar.setRegisteredOnServer(context, true);
				String message = context.getString(R.string.server_registered);
				CommonUtilities.displayMessage(context, message);
				return;
			} catch (IOException e) {
				// retry on any error
				Log.e("AndroidHive GCM", "Failed to register on attempt " + i
						+ ":" + e);
				// No sleep follows the last failure; the loop falls through to the final error
				// message.
				if (i == MAX_ATTEMPTS) {
					break;
				}
				try {
					Log.d("AndroidHive GCM", "Sleeping for " + backoff
							+ " ms before retry");
					Thread.sleep(backoff);
				} catch (InterruptedException e1) {
					// interrupted - exit.
					Log.d("AndroidHive GCM",
							"Thread interrupted: abort remaining retries!");
					// Restores the interrupt flag for the caller and returns without showing the
					// error message.
					Thread.currentThread().interrupt();
					return;
				}
				// increase backoff exponentially
				backoff *= 2;
			}
		}
		String message = context.getString(R.string.server_register_error,
				MAX_ATTEMPTS);
		CommonUtilities.displayMessage(context, message);
	}

	/**
	 * Unregister this account/device pair within the server.
	 */
	static void unregister(final Context context, final String regId) {

		// uploading gcm data to unregister server
		Log.i("AndroidHive GCM", "unregistering device (regId = " + regId
				+ ")");
		String serverUrl = "https://secure.pushserver.example/app/push/dbenter.php/unregister";
		Map<String, String> params = new HashMap<String, String>();
		params.put("regId", regId);
		try {
			post(serverUrl, params);
			// The server-registered flag is cleared only when the POST succeeds; a failure leaves
			// it unchanged.
			GCMRegistrar.setRegisteredOnServer(context, false);
			String message = context.getString(R.string.server_unregistered);
			CommonUtilities.displayMessage(context, message);
		} catch (IOException e) {
			String message = context.getString(
					R.string.server_unregister_error, e.getMessage());
			CommonUtilities.displayMessage(context, message);
		}
	}

}
