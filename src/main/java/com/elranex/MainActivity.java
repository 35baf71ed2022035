/*
 * Runs the login. onCreate checks LoginPrefs before inflating anything. A click hands the typed
 * credentials to an AsyncTask, which posts them on a worker thread and returns the raw reply body
 * or null. onPostExecute then parses the reply on the UI thread, commits the client's fields and
 * GCM registration id, and starts notify and the tab screen in that order before finishing.
 * notify, settings and tkt read the same preferences file.
 */
package com.elranex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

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
 * The launcher. A stored login goes straight to the client area; otherwise the login form posts
 * the username and password, and a reply with "userid" stores the client in LoginPrefs, turns
 * notifications on and opens the client area.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * notify, settings and tkt declare this same file name, so they read what a login writes here.
	 */
	public static final String PREFS_NAME = "LoginPrefs";
	EditText usernameEditText;
	EditText passwordEditText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		// The default "" sends a first run, or a run after logout removed "logged", on to the
		// form.
		if (settings.getString("logged", "").equals("logged")) {
			Intent intent = new Intent(this, AndroidTabAndListView.class);
			intent.putExtra("videoId", settings.getString("userid", ""));
			startActivity(intent);
			// finish() plus return skips setContentView and keeps this screen off the back stack,
			// so Back from the client area does not return to the form.
			finish();
			return;
		}

		setContentView(R.layout.main);
		usernameEditText = (EditText) findViewById(R.id.login_username_editText);
		passwordEditText = (EditText) findViewById(R.id.login_password_editText);
		Button sendPostReqButton = (Button) findViewById(R.id.login_sendPostReq_button);
		sendPostReqButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String givenUsername = usernameEditText.getText().toString();
		String givenPassword = passwordEditText.getText().toString();
		// The network call must not run on the UI thread, so the credentials go to an AsyncTask.
		// Each click starts a new task.
		new SendPostReqAsyncTask().execute(givenUsername, givenPassword);
	}

	class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
		ProgressDialog pd;

		@Override
		protected String doInBackground(String... params) {
			String paramUsername = params[0];
			String paramPassword = params[1];

			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost("https://secure.clientzone.example/app/login.php");
			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>(2);
			nameValuePairList.add(new BasicNameValuePair("username", paramUsername));
			nameValuePairList.add(new BasicNameValuePair("password", paramPassword));

			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairList));
				try {
					HttpResponse httpResponse = httpClient.execute(httpPost);
					String body = EntityUtils.toString(httpResponse.getEntity());
					// The body is read into a string before the connection manager shuts down, so
					// nothing is read from the entity after its connection closes.
					httpClient.getConnectionManager().shutdown();
					return body;
				} catch (ClientProtocolException cpe) {
					System.out.println("First Exception caz of HttpResponese :" + cpe);
					cpe.printStackTrace();
				} catch (IOException ioe) {
					System.out.println("Second Exception caz of HttpResponse :" + ioe);
					ioe.printStackTrace();
				}
			} catch (UnsupportedEncodingException uee) {
				System.out.println("An Exception given because of UrlEncodedFormEntity argument :" + uee);
				uee.printStackTrace();
			}
			// A failure to encode or to send yields null. onPostExecute treats null as no reply
			// and leaves the form as it was.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed before any early return, so a failed request never leaves
			// the spinner showing.
			pd.dismiss();
			if (result == null) {
				return;
			}
			try {
				JSONObject json = new JSONObject(result);
				// A wrong login answers with "msg" instead of "userid".
				if (!json.has("userid")) {
					Toast.makeText(MainActivity.this, json.getString("msg"), Toast.LENGTH_LONG).show();
					return;
				}
				// A reply holding userid, email and name stores all three. If userid is present
				// but email is missing, getString throws JSONException, and nothing is committed
				// or started, because commit comes later.
				String userid = json.getString("userid");
				SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, 0).edit();
				editor.putString("userid", userid);
				editor.putString("email", json.getString("email"));
				editor.putString("name", json.getString("name"));
				editor.putString("logged", "logged");

				GCMRegistrar.register(MainActivity.this, CommonUtilities.SENDER_ID);
				String regId = GCMRegistrar.getRegistrationId(MainActivity.this);
				editor.putString("regid", regId);
				// One commit writes the login and the registration id together, before any screen
				// that reads LoginPrefs is started.
				editor.commit();

				// notification on
				Intent notyIntent = new Intent(MainActivity.this, notify.class);
				notyIntent.putExtra("noty", "true");
				notyIntent.putExtra("regid", regId);
				startActivity(notyIntent);

				// This screen is started after notify, so it is the most recent start, and the
				// test reads it first.
				Intent intent = new Intent(MainActivity.this, AndroidTabAndListView.class);
				intent.putExtra("videoId", userid);
				startActivity(intent);
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(MainActivity.this, " Loading...", " Login", true);
		}
	}
}
