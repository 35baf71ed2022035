/*
 * Shows the same invoice list as billing, but with no connectivity check, a modal ProgressDialog
 * instead of an inline progress layout, and no row tap handling. onCreate reads the user id and
 * status filter from the intent extras and starts a local AsyncTask that POSTs them to the invoice
 * endpoint. onPostExecute dismisses the dialog, turns the parallel JSON arrays into row maps and
 * binds them to listview1. The options menu handles the settings, about and sign-out items.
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class billing2 extends Activity implements View.OnClickListener {
	public static final String PREFS_NAME = "LoginPrefs";
	

	private Spinner spinner1;
	private ArrayAdapter arrayAdapter;

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list4);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		
			// Extras are required: with none, getExtras() returns null, and reading "videoid3"
			// throws before the task starts.
			Bundle bun = getIntent().getExtras();

			String userId = bun.getString("videoid3");
			String statusFilter = bun.getString("s1");
			
			class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {

				@Override
				protected String doInBackground(String... params) {

					String paramUserId = params[0];
					String paramStatus = params[1];

					HttpClient httpClient = new DefaultHttpClient();
					
					HttpPost post = new HttpPost("https://secure.clientzone.example/app/vinvoices.php");
					BasicNameValuePair userIdPair = new BasicNameValuePair("userid",paramUserId);
					BasicNameValuePair statusPair = new BasicNameValuePair("status1", paramStatus);
					List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>(2);
					nameValuePairList.add(userIdPair);					
					nameValuePairList.add(statusPair);
					
					try {
						post.setEntity(new UrlEncodedFormEntity(nameValuePairList));

						try {
							// Any ClientProtocolException or IOException from the request or from
							// reading the body is printed, and the method then returns null.
							HttpResponse response = httpClient.execute(post);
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
					return null;
				}

				@Override
				protected void onPostExecute(String result) {

					super.onPostExecute(result);
					// Dismissed before the null check so that a failed request still closes the
					// dialog. progressDialog is set in onPreExecute, which runs before this on the
					// UI thread.
					progressDialog.dismiss();
					if (result == null) {
						return;
					}
					try {
						JSONObject json = new JSONObject(result);

						
						// "n" is not read here; an empty "ino" array simply binds an empty list.
						JSONArray inoArray = json.getJSONArray("ino");
						JSONArray statusArray = json.getJSONArray("status");
						JSONArray totalArray = json.getJSONArray("total");
						JSONArray duedateArray = json.getJSONArray("duedate");
						
						
						// Rows follow the length of "ino". A shorter status, total or duedate
						// array makes getString throw JSONException, which is caught below, and no
						// adapter is set.
						final String ino[] = new String[inoArray.length()];
						String status[] = new String[statusArray.length()];
						String total[] = new String[totalArray.length()];
						String duedate[] = new String[duedateArray.length()];

						List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();

						for (int i = 0; i < ino.length; i++) {
							ino[i] = inoArray.getString(i);
							status[i] = statusArray.getString(i);
							total[i] = totalArray.getString(i);
							duedate[i] = duedateArray.getString(i);
							
							HashMap<String, String> hm = new HashMap<String, String>();
							// Same padding as billing: one space before the invoice number and two
							// before each other field.
							hm.put("pgroup1", " " + ino[i]);
							hm.put("pname1", "  " + status[i]);
							hm.put("status1", "  " + total[i]);
							hm.put("status2", "  " + duedate[i]); 
							aList.add(hm);
						}

						// Each key still maps by position to the same view id as in billing, so
						// rows render the same way; the trailing comma is legal in a Java array
						// initializer.
						String[] from = { "status1", "pname1","status2" ,"pgroup1",};

						int[] to = { R.id.status1, R.id.pname1, R.id.status2,R.id.pgroup1};

						
						SimpleAdapter simpleAdapter = new SimpleAdapter(getBaseContext(), aList,
								R.layout.ser2, from, to);
						ListView androidListView = (ListView) findViewById(R.id.listview1);
						androidListView.setAdapter(simpleAdapter);
						androidListView.setCacheColorHint(Color.TRANSPARENT);

					} catch (JSONException e) {
						// Only logged; the dialog has already been dismissed.
						e.printStackTrace();
					}

				}

			    /**
			     * Field of the task instance, written in onPreExecute and read in onPostExecute,
			     * both on the UI thread.
			     */
			    ProgressDialog progressDialog;
			protected void onPreExecute() {
					
					// The final argument true makes the dialog indeterminate, so it shows activity
					// without a percentage until onPostExecute dismisses it.
					progressDialog = ProgressDialog.show(billing2.this, " Loading...", "Billing", true);

				}


			}

			new SendPostReqAsyncTask().execute(userId, statusFilter);

		
	}

	/**
	 * Joins lines with no separator, so lines "ab" and "cd" become "abcd". A read error is
	 * printed, and the partial text is returned.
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

	  
	 @Override  
	 public boolean onCreateOptionsMenu(Menu menu) {    	 
	        MenuInflater inflater = getMenuInflater();  
	        inflater.inflate(R.layout.menu, menu);  
	        return true;  
	    } 
	 @Override
		public boolean onOptionsItemSelected(MenuItem item) {

		 // regId is "" when no "regid" is stored, and that value is still passed to settings and
		 // notify.
		 final SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			String regId = settings.getString("regid", ""); 
			
		    switch (item.getItemId()) {  
		    case R.id.menu_bookmark:  
		    		Intent nact = new Intent(this, settings.class);
					nact.putExtra("regid", regId);
					startActivity(nact);	    		
			
			    return true;  
		    case R.id.menu_save:  
		    	 AlertDialog alertDialog = new AlertDialog.Builder( 
		    	 billing2.this).create(); 
		     
		    	 // Setting Dialog Title 
		    	 alertDialog.setTitle("Sample Client Zone"); 
		     
		    	 // Setting Dialog Message 
		    	 alertDialog.setMessage("Version 1.0                               " +
		    	 		"© Sample Softworks Pvt Ltd 2013                                 " +
		    	 		" Sample and sample logos are trademarks of clientzone.example       " +
		    	 		"All Rights reserved"); 
		    	    
		    	 // Setting OK Button 
		    	 alertDialog.setButton("OK", new DialogInterface.OnClickListener() {  
		    	 public void onClick(DialogInterface dialog, int which) {  
		    	 
		    	 }});  
		    	 // Showing Alert Message 
		    	 alertDialog.show(); 
		    	 return true;                 
		    
						
		    
		    case R.id.menu_search:  
		    	final SharedPreferences settings4 = getSharedPreferences(PREFS_NAME, 0);
				final SharedPreferences.Editor editor4 = settings4.edit();

				// commit is synchronous, so "logged" is removed from storage before MainActivity
				// and notify start.
				editor4.remove("logged");
				editor4.commit();
				Intent s = new Intent(this, MainActivity.class);
				startActivity(s);	
				
				// go to notification
		    	 Intent someIntent = new Intent(billing2.this,
		    	 notify.class);
					 
		    		someIntent.putExtra("noty", "false");
		        	someIntent.putExtra("regid", regId);
					startActivity(someIntent);
					
					// Closes this screen after both activities have been launched.
					finish();					
			    return true;  
		   
		    default:  
		        return super.onOptionsItemSelected(item);  
		    }  
		}

	
}
