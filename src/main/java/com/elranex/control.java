/*
 * Runs one control action for a given id, with no layout of its own. onCreate reads "id" and
 * "status" from the intent extras and starts a local AsyncTask that POSTs them as "vps" and "do"
 * to the control endpoint. onPostExecute shows the response's "msg" text as a toast, and failures
 * are only logged.
 */
package com.elranex;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class control extends Activity implements View.OnClickListener {
	public static final String PREFS_NAME = "LoginPrefs";
	
	@Override
	public void onClick(View v) {
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Extras are required: without them, getExtras() returns null and the next line throws.
		Bundle bun = getIntent().getExtras();

		final String vpsId = bun.getString("id");
		final String action = bun.getString("status");
		
		class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {

			@Override
			protected String doInBackground(String... params) {

				String paramVps = params[0];
				String paramAction = params[1];

				HttpClient httpClient = new DefaultHttpClient();
				HttpPost post = new HttpPost("https://secure.clientzone.example/app/vpscontrol.php");
				BasicNameValuePair vpsPair = new BasicNameValuePair("vps", paramVps);
				BasicNameValuePair doPair = new BasicNameValuePair("do", paramAction);
				List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>(2);
				nameValuePairList.add(vpsPair);
				nameValuePairList.add(doPair);
				
				

				try {
					post.setEntity(new UrlEncodedFormEntity(nameValuePairList));

					try {
						//send the created request to server
						finish();
						HttpResponse response = httpClient.execute(post);
						
						//return response
						return inputStreamToString(
								response.getEntity().getContent()).toString();
					} catch (ClientProtocolException e) {

						System.out
								.println("First Exception caz of HttpResponese :"
										+ e);
						e.printStackTrace();

					} catch (IOException e) {
						System.out
								.println("Second Exception caz of HttpResponse :"
										+ e);
						e.printStackTrace();
					}

				} catch (UnsupportedEncodingException e) {
					System.out
							.println("An Exception given because of UrlEncodedFormEntity argument :"
									+ e);
					e.printStackTrace();
				}
				// null for any failure; onPostExecute then shows nothing.
				return null;
			}

			@Override
			protected void onPostExecute(String result) {

				super.onPostExecute(result);
				if (result == null) {
					return;
				}

				//parse JSON data
				try {
					JSONObject json = new JSONObject(result);

					// Shows the server's "msg" text as it arrives. A response without "msg" throws
					// JSONException, which is only logged.
					String resp = json.getString("msg");
					Toast.makeText(getApplicationContext(), resp, Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

		// Calling execute Method.

		new SendPostReqAsyncTask().execute(vpsId,action);

	}

	/**
	 * Joins lines with no separator, so "ab" and "cd" give "abcd", and returns the partial text
	 * after a read error.
	 */
	private StringBuilder inputStreamToString(InputStream is) {
		String rLine = "";
		StringBuilder answer = new StringBuilder();
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));

		try {
			while ((rLine = rd.readLine()) != null) {
				answer.append(rLine);
			}
		}

		catch (IOException e) {
			e.printStackTrace();
		}
		return answer;
	}

	
	
}
