/*
 * Shows the details of one hosted service. onCreate reads the service id from the "vide" extra and
 * the stored "userid" preference, then starts SendPostReqAsyncTask, which posts both values off
 * the UI thread and returns the response body as text. Back on the UI thread the task parses that
 * text as a JSON object, fills nine text views and colors the status view. It also shows a button
 * to the server screen when "vps" is not "0". The options menu uses the stored "regid" preference
 * to reach the settings, login, notification and help screens.
 */
package com.elranex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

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

public class open1 extends Activity implements View.OnClickListener {
	public static final String PREFS_NAME = "LoginPrefs";

	private ArrayAdapter arrayAdapter;
	/**
	 * Joins every line of the stream into one builder. readLine drops line terminators, so lines
	 * are joined with no separator, which leaves a one-line JSON body unchanged. If reading fails
	 * partway, the text read so far is returned, so the JSON parser then rejects the cut-off body.
	 */
	private StringBuilder inputStreamToString(InputStream is) {
		String line = "";
		StringBuilder total = new StringBuilder();

		// Wrap a BufferedReader around the InputStream
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));

		// Read response until the end
		try {
			while ((line = rd.readLine()) != null) {
				total.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Return full string
		return total;
	}

	@Override
	public void onClick(View v) { }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open1);
		getActionBar();
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		Bundle extras = getIntent().getExtras();
		// getExtras returns null when the starting intent carried no extras, and this line then
		// throws.
		final String serviceId = extras.getString("vide");
		//shared preferences
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		String login_id = settings.getString("userid","");

		// The order matters: doInBackground reads the service id as params[0] and the user id as
		// params[1]. The user id is "" when none is stored.
		new SendPostReqAsyncTask().execute(serviceId, login_id);
	} 

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuinf = getMenuInflater();
		menuinf.inflate(R.layout.menu, menu);
		return true;
	}

	/**
	 * Acts only on the home item. It passes the stored user id to AndroidTabAndListView under the
	 * extra name "videoId" and closes this screen. It returns true for any item.
	 */
	public boolean onMenuItemSelected1(int featureId, MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			SharedPreferences settings1 = getSharedPreferences(PREFS_NAME, 0);
			String id = settings1.getString("userid","");
			Intent myIntent1 = new Intent(this, AndroidTabAndListView.class);
			myIntent1.putExtra("videoId",id);
			this.startActivity(myIntent1);
			finish();

			break;


		}

		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Read once up front because the settings and notification branches both pass it on; it is
		// "" when nothing is stored.
		SharedPreferences settings5 = getSharedPreferences(PREFS_NAME, 0);
		String rid = settings5.getString("regid","");

		switch(item.getItemId())
		{
		case R.id.menu_bookmark:
			Intent myIntent2 = new Intent(this, settings.class);
			myIntent2.putExtra("regid", rid);                   
			startActivity(myIntent2);
			break;

		case R.id.menu_search:
			//shared preferences
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			SharedPreferences.Editor editor = settings.edit();
			// commit writes synchronously, so the "logged" key is already gone from storage before
			// the next two screens start.
			editor.remove("logged");
			editor.commit();

			Intent myIntent1 = new Intent(this, MainActivity.class);              
			startActivity(myIntent1);

			//notification off
			Intent myIntent5 = new Intent(this, notify.class);
			myIntent5.putExtra("noty", "false");
			myIntent5.putExtra("regid", rid);            
			startActivity(myIntent5);
			finish();
			break;

		case R.id.menu_save:
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			// Setting Dialog Title
			alertDialog.setTitle("Acmehost Client Zone");
			// Setting Dialog Message
			alertDialog.setMessage("Version 1.0  \n\n"+ '\u00a9'+" Acmehost Labs Pvt Ltd 2013 \nAcmehost And Acmehost Logos Are Trademarks Of Acmehost Labs \nAll Rights Reserved \n");
			// Setting Icon to Dialog
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				// The listener is empty because the dialog closes by itself when the button is
				// pressed.
				public void onClick(DialogInterface dialog, int which) {
					} });
			alertDialog.setIcon(R.drawable.logov);
			alertDialog.show();
			break;

		case R.id.menu_help:
			Intent myIntent3 = new Intent(this, help.class);
			startActivity(myIntent3);
			// falls through to the default handling

		default:
			// Unmatched items, and the help item after its screen starts, return the framework's
			// default; handled items return true below.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	
    /**
     * Runs on every return to the screen, not on first start, where onCreate has just run. Each
     * time the layout is set again and a fresh request is sent.
     */
    protected void onRestart() {
        super.onRestart();
        onCreate(null);
    }
	
	/**
	 * Each instance can run only once, so onCreate creates a new task for every fetch.
	 * onPreExecute opens the dialog, doInBackground returns the body or null, and onPostExecute
	 * consumes it.
	 */
	class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
		ProgressDialog pd;

		@Override
		protected String doInBackground(String... params) {

			final String  serviceId = params[0];
			final String  login_id = params[1];
			
			HttpClient httpClient = new DefaultHttpClient();
			//Post Data
			HttpPost httppost = new HttpPost("https://secure.acmehost.example/app/vservicedetails.php");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("pid", serviceId));
			nameValuePairs.add(new BasicNameValuePair("id", login_id));
			
			// Encoding POST data
			try {
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				try {
					HttpResponse response = httpClient.execute(httppost);
					// The body is read in full before the connection manager shuts down, because
					// the entity stream can't be read after that.
					StringBuilder stringBuilder = inputStreamToString(response.getEntity().getContent());
					httpClient.getConnectionManager().shutdown();
					return stringBuilder.toString();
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
			// Reached from any of the three catches, so null means no body was obtained.
			return null;
		}

		// This method runs in the main UI thread after doInBackground
		// (which runs in some other thread) is complete:
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before the null check so the dialog closes on failure as well as success.
			pd.dismiss();
			if (result == null) {
				return;
			}

			TextView text_view_one = (TextView) findViewById(R.id.textView); 
			TextView text_view_two = (TextView) findViewById(R.id.textView1); 
			TextView text_view_three = (TextView) findViewById(R.id.textView2); 
			TextView text_view_four = (TextView) findViewById(R.id.textView3); 
			TextView text_view_five = (TextView) findViewById(R.id.textView4); 
			TextView text_view_six = (TextView) findViewById(R.id.textView5); 
			TextView text_view_seven = (TextView) findViewById(R.id.textView6); 
			TextView text_view_eight = (TextView) findViewById(R.id.textView7); 
			TextView text_view_nine = (TextView) findViewById(R.id.textView8); 

			JSONObject json;
			try {
				// getString throws JSONException when a key is missing. A body without "vps", for
				// instance, reaches the catch before any setText, so none of the nine views
				// change.
				json = new JSONObject(result);
				final String pgroup = json.getString("pgroup");
				final String pname = json.getString("pname");
				final String status = json.getString("status");
				final String domain = json.getString("domain");
				final String ip = json.getString("ip");
				final String regdate = json.getString("regdate");
				final String duedate = json.getString("duedate");
				final String cycle = json.getString("cycle");
				final String amount = json.getString("amount");
				final String vps = json.getString("vps");

				// Each value gets two trailing spaces, so "Hosting" displays as "Hosting  ".
				text_view_one.setText(pgroup +"  ");
				text_view_two.setText(pname +"  ");
				text_view_three.setText(status +"  ");
				text_view_four.setText(domain +"  ");	
				text_view_five.setText(ip +"  ");
				text_view_six.setText(regdate +"  ");
				text_view_seven.setText(duedate +"  ");
				text_view_eight.setText(cycle +"  ");
				text_view_nine.setText(amount +"  ");
				
				// The comparison is case-sensitive: "Active" and "Pending" each get their own
				// color, and anything else, "active" included, gets the third color.
				if (status.equals("Active")) {
					text_view_three.setTextColor(Color.parseColor("#46A546"));                     
				}

				else if (status.equals("Pending")){
					text_view_three.setTextColor(Color.parseColor("#F89406"));                      
				}
				else {
					text_view_three.setTextColor(Color.parseColor("#0768B8"));
				}
				
				final Button bnser = (Button)findViewById(R.id.bnser);
				// Every value except the exact string "0" shows the button, even "". The listener
				// captures vps and hands it to the server screen as "vpsn".
				if (!vps.equals("0"))
				{
					bnser.setVisibility(View.VISIBLE);
					bnser.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(final View v) {
							
						Intent myIntent = new Intent(open1.this, server.class);
						myIntent.putExtra("vpsn",vps);
						startActivity(myIntent);
						}});
				}
				} catch (JSONException e) {
					e.printStackTrace();
				}   
			}
			@Override
			protected void onPreExecute() {
				// The last argument makes the dialog indeterminate. Storing it in pd lets
				// onPostExecute dismiss it.
				pd = ProgressDialog.show(open1.this, " Loading...", " Service ", true);
			}
		}
	}
