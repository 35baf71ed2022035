/*
 * Fetches one ticket. onCreate passes the id to an AsyncTask, which sends it as the single form
 * field "pid" on a worker thread and returns the reply body or null. onPostExecute then runs on
 * the UI thread: it dismisses the progress dialog, parses the JSON and writes each field into its
 * text view.
 */
package com.elranex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import java.io.IOException;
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
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one support ticket. It posts the ticket id from the "vide" extra and fills five text views
 * from the JSON reply.
 */
public class open extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open);

		Bundle extras = getIntent().getExtras();
		final String ticketId = extras.getString("vide");
		// The request starts after setContentView, so the views exist when the reply arrives.
		new SendPostReqAsyncTask().execute(ticketId);
	}

	class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
		/**
		 * Shown in onPreExecute before the request starts, and dismissed first thing in
		 * onPostExecute.
		 */
		ProgressDialog pd;

		@Override
		protected String doInBackground(String... params) {

			final String ticketId = params[0];

			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("https://secure.northwind.example/app/vticketdetails.php");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("pid", ticketId));

			try {
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				try {
					HttpResponse response = httpClient.execute(httppost);
					String body = EntityUtils.toString(response.getEntity());
					// The body is read in full before the connection manager shuts down.
					httpClient.getConnectionManager().shutdown();
					return body;
				} catch (ClientProtocolException e) {
					System.out.println("First Exception caz of HttpResponese :" + e);
					e.printStackTrace();
				} catch (IOException e) {
					System.out.println("Second Exception caz of HttpResponse :" + e);
					e.printStackTrace();
				}
			} catch (UnsupportedEncodingException e) {
				System.out.println("An Exception given because of UrlEncodedFormEntity argument :" + e);
				e.printStackTrace();
			}
			// Reached only when encoding or the request threw. null tells onPostExecute to skip
			// parsing.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			// With no reply nothing is parsed, and the views keep what the layout set.
			if (result == null) {
				return;
			}

			TextView subject = (TextView) findViewById(R.id.subject);
			TextView status = (TextView) findViewById(R.id.status);
			TextView department = (TextView) findViewById(R.id.department);
			TextView date = (TextView) findViewById(R.id.date);
			TextView message = (TextView) findViewById(R.id.text);

			try {
				JSONObject json = new JSONObject(result);
				// Every field except the message gets two trailing spaces. For example, a subject
				// "Billing" shows as "Billing  ".
				subject.setText(json.getString("subject") + "  ");
				status.setText(json.getString("status") + "  ");
				department.setText(json.getString("dept") + "  ");
				date.setText(json.getString("date") + "  ");
				// A missing key throws at its getString. Views set before that key keep their new
				// text, and the rest stay unchanged.
				message.setText(json.getString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(open.this, " Loading...", " Ticket", true);
		}
	}
}
