/*
 * Shows the details of one invoice. onCreate takes the invoice id from the "vide" extra and starts
 * SendPostReqAsyncTask, which posts that id as the single form field "pid" on a background thread
 * and returns the response body. Back on the UI thread the body is parsed as JSON into seven text
 * views, and the status view is colored. For an "Unpaid" status a pay button is shown that opens
 * the pay screen with the invoice id. The options menu behaves the same as on the service screen,
 * using the stored "regid" preference.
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

public class open2 extends Activity implements View.OnClickListener {
	public static final String PREFS_NAME = "LoginPrefs";

	private ArrayAdapter arrayAdapter;
	/**
	 * Concatenates lines without separators, since readLine strips them. On an IOException the
	 * partial text is returned, and the JSON parser then rejects it.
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
		setContentView(R.layout.open2);
		getActionBar();

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Bundle extras = getIntent().getExtras();
		// No user id is read here, unlike the service screen; the invoice id alone identifies the
		// record.
		final String invoiceId = extras.getString("vide");
		// Exactly one argument is passed, and doInBackground reads it as params[0].
		new SendPostReqAsyncTask().execute(invoiceId);
	} 

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuinf = getMenuInflater();
		menuinf.inflate(R.layout.menu, menu);
		return true;
	}

	/**
	 * Opens AndroidTabAndListView with the stored user id as "videoId" and finishes, but only for
	 * the home item. It returns true whatever the item.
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

		// Defaults to "" when no registration id has been stored; the settings and notification
		// branches both forward this value.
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
			// Removing the key and committing before starting MainActivity means the stored
			// preferences no longer hold "logged" when the next screens open.
			editor.remove("logged");
			editor.commit();

			Intent myIntent1 = new Intent(this, MainActivity.class);              
			startActivity(myIntent1);

			//notification off
			Intent myIntent5 = new Intent(this, notify.class);
			myIntent5.putExtra("noty", "false");
			myIntent5.putExtra("regid", rid);            
			startActivity(myIntent5);
			// finish removes this screen so Back from the started screens doesn't come back to it.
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
				// An empty listener is enough because pressing the button dismisses the dialog
				// anyway.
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
			// The help item reaches this line after starting its screen, so it returns the
			// superclass result rather than true.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

/**
 * Called on every return, not on first start, where onCreate has just run. Each time the layout is
 * set again and the invoice is fetched again.
 */
protected void onRestart() {
	super.onRestart();
	onCreate(null);
	}

	/**
	 * Single-use per the AsyncTask contract, so each fetch needs a fresh instance.
	 */
	class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
		ProgressDialog pd;

		@Override
		protected String doInBackground(String... params) {

			final String  invoiceId = params[0];

			HttpClient httpClient = new DefaultHttpClient();
			//Post Data
			HttpPost httppost = new HttpPost("https://secure.acmehost.example/app/vinvoicedetails.php");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			// The invoice id goes out under the key "pid", the same key the service screen uses
			// for its service id.
			nameValuePairs.add(new BasicNameValuePair("pid", invoiceId));

			// Encoding POST data
			try {
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				try {
					HttpResponse response = httpClient.execute(httppost);
					StringBuilder stringBuilder = inputStreamToString(response.getEntity().getContent());
					// Reached only after the body is fully in memory, because the content stream
					// is unusable after shutdown.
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
			// Returned after any caught failure; onPostExecute treats null as nothing to display.
			return null;
		}

		// This method runs in the main UI thread after doInBackground
		// (which runs in some other thread) is complete:
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Closing the dialog first ensures it disappears even when result is null and the
			// method returns early.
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

			JSONObject json;
			try {
				// A missing key or a non-JSON body throws before any setText, so all seven views
				// stay unchanged.
				json = new JSONObject(result);
				final String invoiceid = json.getString("invoiceid");
				final String idate = json.getString("idate");
				final String ddate = json.getString("ddate");
				final String subtotal = json.getString("subtotal");
				final String credit = json.getString("credit");
				final String total = json.getString("total");
				final String status = json.getString("status");
		
				// The two spaces appended to every value pad the text, so an invoiceid of "42"
				// displays as "42  ".
				text_view_one.setText(invoiceid +"  ");
				text_view_two.setText(idate +"  ");
				text_view_three.setText(ddate +"  ");
				text_view_four.setText(subtotal +"  ");	
				text_view_five.setText(credit +"  ");
				text_view_six.setText(total +"  ");
				text_view_seven.setText(status +"  ");

				// Only the exact string "Unpaid" gets the first color; any other status, "unpaid"
				// or "Paid" included, gets the second.
				if (status.equals("Unpaid")) {
					text_view_seven.setTextColor(Color.parseColor("#E80000"));                     
				}

				else{
					text_view_seven.setTextColor(Color.parseColor("#0A8E0A"));                      
				}
				final Button bnpay = (Button)findViewById(R.id.bnpay);           
				// The same exact "Unpaid" test decides the button, so the pay button and the first
				// color always go together.
				if(status.equals("Unpaid"))
				{
				bnpay.setVisibility(View.VISIBLE);
				bnpay.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(final View v) {
						
					Intent myIntent = new Intent(open2.this, pay.class);
					// pay reads the invoice id as its "id" extra.
					myIntent.putExtra("id",invoiceid);
					startActivity(myIntent);
					}});
				}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}   
			}
			@Override
			protected void onPreExecute() {
				// Kept in pd so onPostExecute can close this indeterminate dialog.
				pd = ProgressDialog.show(open2.this, " Loading...", " Invoice ", true);
			}
		}
	}
