/*
 * Shows a user's invoices in a list. onCreate checks connectivity, reads the user id and status
 * filter from the launching intent, and starts a local AsyncTask that POSTs them to the invoice
 * endpoint off the UI thread. The task shows the header progress layout before the request and
 * hides it when the response returns. It then parses parallel JSON arrays into row maps and binds
 * them through a SimpleAdapter, and tapping a row opens open2 with that row's invoice number. The
 * options menu opens settings, shows an about dialog, or clears the login flag and moves on to the
 * main and notify screens.
 */
package com.elranex;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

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

public class billing extends Activity implements View.OnClickListener {
	/**
	 * Preferences file used by the menu handlers: "regid" is read from it and "logged" is removed
	 * from it on sign-out.
	 */
	public static final String PREFS_NAME = "LoginPrefs";
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();

	private Spinner spinner1;
	private ArrayAdapter arrayAdapter;

	public static final int MENU_ADD = Menu.FIRST;
	public static final int MENU_DELETE = Menu.FIRST + 1;

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list3);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		cd = new ConnectionDetector(getApplicationContext());

		// Check if Internet present
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(
					this,
					"Internet Connection Error",
					"Please connect to working Internet connection",
					false);
			// stop executing code by return
			return;
		} else {

			// The launching intent must carry extras, because getExtras() returns null when it has
			// none and the next line would then throw NullPointerException.
			Bundle bun = getIntent().getExtras();

			String userId = bun.getString("videoid3");
			String statusFilter = bun.getString("s1");
			// Declared final so the local task class below can capture it; the same view is shown
			// in onPreExecute and hidden in onPostExecute.
			final LinearLayout linlaHeaderProgress = (LinearLayout) findViewById(R.id.linlaHeaderProgress); 

			// A local class so it can reach linlaHeaderProgress and billing's inputStreamToString.
			// doInBackground runs on a worker thread, while onPreExecute and onPostExecute run on
			// the UI thread, so only those two touch views.
			class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {

				@Override
				protected String doInBackground(String... params) {

					// Order matters: params[0] is the user id and params[1] the status, as passed
					// to execute(userId, statusFilter). Fewer than two arguments throws
					// ArrayIndexOutOfBoundsException.
					String paramUserId = params[0];
					String paramStatus = params[1];

					// A new client is made for each request, and on success its connection manager
					// is shut down once the body has been read.
					HttpClient httpClient = new DefaultHttpClient();
					
					HttpPost post = new HttpPost("https://secure.clientzone.example/app/vinvoices.php");
					// The body is sent URL-encoded as userid=<userId>&status1=<statusFilter>.
					BasicNameValuePair userIdPair = new BasicNameValuePair("userid",paramUserId);
					BasicNameValuePair statusPair = new BasicNameValuePair("status1", paramStatus);
					List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>(2);
					nameValuePairList.add(userIdPair);					
					nameValuePairList.add(statusPair);
					
					try {
						post.setEntity(new UrlEncodedFormEntity(nameValuePairList));

						try {
							// Any ClientProtocolException or IOException from sending the request
							// or reading the body is printed, and the method falls through to
							// return null.
							HttpResponse response = httpClient.execute(post);
							String body = inputStreamToString(
									response.getEntity().getContent()).toString();
							// Shutdown comes after inputStreamToString because the response stream
							// is read through this client's connection.
							httpClient.getConnectionManager().shutdown();
							return body;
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
					// null tells onPostExecute that the request failed, and the list is then left
					// untouched.
					return null;
				}

				@Override
				protected void onPostExecute(String result) {

					super.onPostExecute(result);

					// Hidden before the null check so the indicator is cleared even when the
					// request failed.
					linlaHeaderProgress.setVisibility(View.GONE);
					if (result == null) {
						return;
					}
					try {
						JSONObject json = new JSONObject(result);

						// "n" is read as a count. A value of 0 only shows a toast and does not
						// return, so the arrays below are still read and, if empty, an empty list
						// is bound. A missing "n" throws JSONException and skips everything below.
						int resp = json.getInt("n");

						if (resp==0)
						{
							Toast.makeText(billing.this, " No Invoices", Toast.LENGTH_LONG).show();
						}
						JSONArray inoArray = json.getJSONArray("ino");
						JSONArray statusArray = json.getJSONArray("status");
						JSONArray totalArray = json.getJSONArray("total");
						JSONArray duedateArray = json.getJSONArray("duedate");
						
						
						// The row count comes from the "ino" array alone. If status, total or
						// duedate is shorter, getString throws JSONException part way through the
						// loop and no adapter is set; extra entries in them are ignored. ino is
						// final so the click listener can index it.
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
							// The invoice number gets one leading space and the other fields two,
							// as padding in the row text; for example a total of "25.00" is stored
							// as "  25.00".
							hm.put("pgroup1", " " + ino[i]);
							hm.put("pname1", "  " + status[i]);
							hm.put("status1", "  " + total[i]);
							hm.put("status2", "  " + duedate[i]); 
							aList.add(hm);
						}

						// from and to pair up by position: "status1" (the total) fills
						// R.id.status1, "pname1" (the status) fills R.id.pname1, "pgroup1" (the
						// invoice number) fills R.id.pgroup1, and "status2" (the due date) fills
						// R.id.status2 in each ser2 row.
						String[] from = { "status1", "pname1", "pgroup1","status2" };

						int[] to = { R.id.status1, R.id.pname1, R.id.pgroup1,R.id.status2 };

						
						SimpleAdapter simpleAdapter = new SimpleAdapter(getBaseContext(), aList,
								R.layout.ser2, from, to);
						ListView androidListView = (ListView) findViewById(R.id.listview1);
						// A transparent cache colour hint keeps the list from painting a solid
						// background behind rows while scrolling.
						androidListView.setCacheColorHint(Color.TRANSPARENT);
						androidListView.setAdapter(simpleAdapter);
						
						// Open the selected invoice
						androidListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								// arg2 indexes ino directly because rows were added in ino order.
								// Each case sends that invoice number to open2 as "vide", and rows
								// past the cases take the default.
								switch (arg2) {

								case 0: {

									Intent mIntent3 = new Intent(billing.this,
											open2.class);
									mIntent3.putExtra("vide", ino[0]);
									startActivity(mIntent3);
									break;
								}
								case 1: {
									Intent mIntent3 = new Intent(billing.this,
											open2.class);
									mIntent3.putExtra("vide", ino[1]);
									startActivity(mIntent3);
									break;
								}
								case 2: {
									Intent mIntent3 = new Intent(billing.this,
											open2.class);
									mIntent3.putExtra("vide", ino[2]);
									startActivity(mIntent3);
									break;
								}
								case 3: {
									Intent mIntent3 = new Intent(billing.this,
											open2.class);
									mIntent3.putExtra("vide", ino[3]);
									startActivity(mIntent3);
									break;
								}
								case 4: {
									Intent mIntent3 = new Intent(billing.this,
											open2.class);
									mIntent3.putExtra("vide", ino[4]);
									startActivity(mIntent3);
									break;
								}
								case 5: {
									Intent mIntent3 = new Intent(billing.this,
											open2.class);
									mIntent3.putExtra("vide", ino[5]);
									startActivity(mIntent3);
									break;
								}
								case 6: {
									Intent mIntent3 = new Intent(billing.this,
											open2.class);
									mIntent3.putExtra("vide", ino[6]);
									startActivity(mIntent3);
									break;
								}
								case 7: {
									Intent mIntent3 = new Intent(billing.this,
											open2.class);
									mIntent3.putExtra("vide", ino[7]);
									startActivity(mIntent3);
									break;
								}
								case 8: {
									Intent mIntent3 = new Intent(billing.this,
											open2.class);
									mIntent3.putExtra("vide", ino[8]);
									startActivity(mIntent3);
									break;
								}
								case 9: {
									Intent mIntent3 = new Intent(billing.this,
											open2.class);
									mIntent3.putExtra("vide", ino[9]);
									startActivity(mIntent3);
									break;
								}
								case 10: {
									Intent mIntent3 = new Intent(billing.this,
											open2.class);
									mIntent3.putExtra("vide", ino[10]);
									startActivity(mIntent3);
									break;
								}
								case 11: {
									Intent mIntent3 = new Intent(billing.this,
											open2.class);
									mIntent3.putExtra("vide", ino[11]);
									startActivity(mIntent3);
									break;
								}
								case 12: {
									Intent mIntent3 = new Intent(billing.this,
											open2.class);
									mIntent3.putExtra("vide", ino[12]);
									startActivity(mIntent3);
									break;
								}
								case 13: {
									Intent mIntent3 = new Intent(billing.this,
											open2.class);
									mIntent3.putExtra("vide", ino[13]);
									startActivity(mIntent3);
									break;
								}
								case 14: {
									Intent mIntent3 = new Intent(billing.this,
											open2.class);
									mIntent3.putExtra("vide", ino[14]);
									startActivity(mIntent3);
									break;
								}
								case 15: {

									Intent mIntent3 = new Intent(billing.this,
											open2.class);
									mIntent3.putExtra("vide", ino[15]);
									startActivity(mIntent3);
									break;
								}
								case 16: {

									Intent mIntent3 = new Intent(billing.this,
											open2.class);
									mIntent3.putExtra("vide", ino[16]);
									startActivity(mIntent3);
									break;
								}
								case 17: {

									Intent mIntent3 = new Intent(billing.this,
											open2.class);
									mIntent3.putExtra("vide", ino[17]);
									startActivity(mIntent3);
									break;
								}
								case 18: {

									Intent mIntent3 = new Intent(billing.this,
											open2.class);
									mIntent3.putExtra("vide", ino[18]);
									startActivity(mIntent3);
									break;
								}
								case 19: {

									Intent mIntent3 = new Intent(billing.this,
											open2.class);
									mIntent3.putExtra("vide", ino[19]);
									startActivity(mIntent3);
									break;
								}
								// Example: with 25 invoices, tapping the 22nd row gives arg2 = 21.
								// No case matches that, so ino[21] is sent.
								default: {

									Intent mIntent3 = new Intent(billing.this,
											open2.class);
									mIntent3.putExtra("vide", ino[arg2]);
									startActivity(mIntent3);
									break;
								}

								}

							}

						});

					} catch (JSONException e) {
						// A malformed or incomplete response is only logged; the progress layout
						// is already hidden, and the list keeps whatever adapter it had before.
						e.printStackTrace();
					}

				}

				protected void onPreExecute() {
					linlaHeaderProgress.setVisibility(View.VISIBLE);
				}

			}

			// Arguments are passed in the order doInBackground reads them.
			new SendPostReqAsyncTask().execute(userId, statusFilter);

		}
	}

	/**
	 * Reads the stream line by line and joins the lines with no separator, so lines "ab" and "cd"
	 * give "abcd". Bytes are decoded with the platform default charset. A read error is printed,
	 * and whatever text was read up to that point is returned.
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

	 /**
	  * Inflates the menu resource whose item ids onOptionsItemSelected handles; returning true
	  * lets the menu be shown.
	  */
	 @Override  
	 public boolean onCreateOptionsMenu(Menu menu) {    	 
	        MenuInflater inflater = getMenuInflater();  
	        inflater.inflate(R.layout.menu, menu);  
	        return true;  
	    } 
	 @Override
		public boolean onOptionsItemSelected(MenuItem item) {

		 // regId is "" when no "regid" was stored, and that empty value is still passed on by the
		 // bookmark and search items.
		 final SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			String regId = settings.getString("regid", ""); 
			
		    switch (item.getItemId()) {  
		    case R.id.menu_bookmark:  
		    		// settings here is the activity class, not the preferences local of the same
		    		// name; it is started with the stored regid value.
		    		Intent nact = new Intent(this, settings.class);		    		
					nact.putExtra("regid", regId);
					startActivity(nact);	    		
			    return true;  
		    case R.id.menu_save:  
		    	 // Builds the about dialog. Its OK handler is empty, so pressing OK only closes
		    	 // the dialog.
		    	 AlertDialog alertDialog = new AlertDialog.Builder( 
				    		  billing.this).create(); 
				     
				    	      // Setting Dialog Title 
				    	      alertDialog.setTitle("Sample Client Zone"); 
				     
				    	      // Setting Dialog Message 
				    	      alertDialog.setMessage("Version 1.0  \n\n©" +
			    	      		" Sample Softworks Pvt Ltd 2013 \n" +
			    	      		"Sample And Sample Logos Are Trademarks Of Sample Softworks " +
			    	      		"\nAll Rights Reserved \n"); 
				    	    
				    	      // Setting OK Button 
				    	      alertDialog.setButton("OK", new DialogInterface.OnClickListener() {  
				    	          public void onClick(DialogInterface dialog, int which) {  
				    	 
				    	          }});  
				    	      // Showing Alert Message 
				    	      alertDialog.setIcon(R.drawable.logov); 
				    	      alertDialog.show(); 
						
		        return true;  
		    
		    case R.id.menu_search:  
		    	final SharedPreferences settings4 = getSharedPreferences(PREFS_NAME, 0);
				final SharedPreferences.Editor editor4 = settings4.edit();

				// commit writes synchronously, so "logged" is already gone from storage before the
				// next screens start.
				editor4.remove("logged");
				editor4.commit();
				
				// Two activities are started in turn: MainActivity first, then notify with "noty"
				// set to the string "false" and the regid value. After that, finish() removes this
				// screen.
				Intent s = new Intent(this, MainActivity.class);
				startActivity(s);	    		
			 
				// go to notification
		    	 Intent someIntent = new Intent(billing.this,
		    	 notify.class);
					 
		    		someIntent.putExtra("noty", "false");
		        	someIntent.putExtra("regid", regId);
					startActivity(someIntent);
		        	finish();					
			
					
					
			    return true;  
		   
		    // Items not handled above go to the Activity default handler.
		    default:  
		        return super.onOptionsItemSelected(item);  
		    }  
		}
		
	 // Reload the invoice list whenever the screen comes back
	 @Override
	    protected void onRestart() {
	        super.onRestart();
	        onCreate(null);
	    }
}
