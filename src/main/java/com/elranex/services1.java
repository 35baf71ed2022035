/*
 * Loads the list of services for a user id taken from the starting intent and shows each one as a
 * row with name, status, group and date. onCreate checks connectivity and starts a local
 * AsyncTask. The task posts the id as the form field userid, reads the reply into one string and,
 * on the UI thread, turns its parallel JSON arrays into SimpleAdapter rows. Row positions line up
 * with the stid array, so a tap starts open1 with that row's pid under the extra key vide.
 * onRestart calls onCreate again, which rebuilds the layout and repeats the request each time the
 * screen returns, and the options menu reads and edits the LoginPrefs preferences.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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

/**
 * Screen that fetches the user's services from the server and lists them. Tapping a row opens it
 * in open1.
 */
public class services1 extends Activity implements OnClickListener {

	private ArrayAdapter arrayAdapter;
	public static final int MENU_ADD = Menu.FIRST;
	public static final int MENU_DELETE = Menu.FIRST + 1;
	/**
	 * Name of the shared preferences file: regid is read from it and the logged key is removed
	 * from it in onOptionsItemSelected.
	 */
	public static final String PREFS_NAME = "LoginPrefs";
	/**
	 * Assigned again on every pass through onCreate, including the passes made from onRestart.
	 */
	ConnectionDetector cd;
	/**
	 * Used only to show the offline dialog in onCreate.
	 */
	AlertDialogManager alert = new AlertDialogManager();

	/**
	 * Joins the lines of the stream with their terminators dropped, so "ab" and "cd" on two lines
	 * become "abcd". The platform default charset is used. If an IOException is thrown partway, it
	 * is printed and the partial text is returned as if it were complete.
	 */
	private StringBuilder inputStreamToString(InputStream is) {
		String rLine = "";
		StringBuilder answer = new StringBuilder();
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));

		try {
			while ((rLine = rd.readLine()) != null) {
				answer.append(rLine);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return answer;
	}

	/**
	 * Also called from onRestart, so everything here runs again each time the screen comes back to
	 * the front.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each call inflates a new list2 layout, so on the onRestart path the old list and its
		// adapter are replaced.
		setContentView(R.layout.list2);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		cd = new ConnectionDetector(getApplicationContext());
		 // When offline, only the alert is shown and no request is made, so the list stays empty
		 // until the screen comes back with a connection.
		 if (!cd.isConnectingToInternet()) {
	            // Internet Connection is not present
	            alert.showAlertDialog(services1.this, "Internet Connection Error",
	                    "Please connect to working Internet connection", false);
	            // stop executing code by return
	            return;
		 }
		 else{	
			 
		 // The starting intent must carry extras; the user id is read from them under the key
		 // videoid2. getIntent returns the same intent on every pass, so the same id is sent again
		 // after a restart.
		 Bundle extras = getIntent().getExtras(); 
				  String userId = extras.getString("videoid2");

				  
		// Defined inside onCreate so its callbacks can reach this activity. Only doInBackground
		// runs off the UI thread.
		class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
			ProgressDialog progressDialog;
			/**
			 * Initialised when the task object is created, which happens after setContentView in
			 * the same onCreate pass, so it points at the progress header of the layout just
			 * inflated.
			 */
			final LinearLayout linlaHeaderProgress = (LinearLayout) findViewById(R.id.linlaHeaderProgress);

			@Override
			protected String doInBackground(String... params) {
				// The user id handed to execute is the only parameter.
				String paramUserId = params[0];

				// A new client is made for each request and shut down once the body has been read.
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(
						"https://secure.northwind.example/app/vservices.php");
				BasicNameValuePair userIdBasicNameValuePair = new BasicNameValuePair(
						"userid", paramUserId);
				List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>(1);
				nameValuePairList.add(userIdBasicNameValuePair);

				try {

					// Builds a form-encoded body with the one pair, for example userid=42.
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairList));

					try {
						HttpResponse httpResponse = httpClient.execute(httpPost);
						// The content stream is read to the end before the connection manager is
						// shut down, because it cannot be read after that.
						StringBuilder stringBuilder = inputStreamToString(httpResponse.getEntity().getContent());
						httpClient.getConnectionManager().shutdown();
						// The body is returned as soon as it has been read; every exception below
						// ends in null instead.
						return stringBuilder.toString();

					} catch (ClientProtocolException cpe) {
						System.out.println("First Exception caz of HttpResponese :"+ cpe);
						cpe.printStackTrace();
					} catch (IOException ioe) {
						System.out.println("Second Exception caz of HttpResponse :"+ ioe);
						ioe.printStackTrace();
					}

				} catch (UnsupportedEncodingException uee) {
					System.out.println("An Exception given because of UrlEncodedFormEntity argument :"+ uee);
					uee.printStackTrace();
				}
				// Null tells onPostExecute that no reply is available.
				return null;
			}

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Hidden first, so the progress header goes away whether or not a reply arrived.
				linlaHeaderProgress.setVisibility(View.GONE);
				// the request failed, nothing to show
				if (result == null) {
					return;
				}
				try {

					JSONObject c = new JSONObject(result);
					// n is only the count the server reports. The rows come from the arrays, not
					// from n.
					int ns = c.getInt("n");
					
					// A count of 0 shows a toast but does not stop parsing, so empty arrays give
					// an empty list.
					if (ns == 0) {
						Toast.makeText(services1.this,
								" No Services", Toast.LENGTH_LONG).show();
					}
					// The keys pid, status, pname, pgroup and ddate must all be present. A missing
					// one throws JSONException, which the catch at the end handles.
					JSONArray pid = c.getJSONArray("pid");
					JSONArray status = c.getJSONArray("status");
					JSONArray pname = c.getJSONArray("pname");
					JSONArray pgroup = c.getJSONArray("pgroup");
					JSONArray ddate = c.getJSONArray("ddate");

					String stid[] = new String[pid.length()];
					String statusspl[] = new String[status.length()];
					String pnamespl[] = new String[pname.length()];
					String pgroupspl[] = new String[pgroup.length()];
					String ddatespl[] = new String[ddate.length()];
					
					List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
					// The row count comes from the status array, and the other four arrays are
					// indexed with the same i, so each must have at least as many entries. Row i
					// of aList therefore lines up with stid[i].
					for (int i = 0; i < statusspl.length; i++) {
						stid[i] = pid.getString(i);
						statusspl[i] = status.getString(i);
						pnamespl[i] = pname.getString(i);
						pgroupspl[i] = pgroup.getString(i);
						ddatespl[i] = ddate.getString(i);
						
						HashMap<String, String> hm = new HashMap<String, String>();
						// The leading spaces are part of the shown text, for example a name "Web"
						// displays as "  Web".
						hm.put("pname", "  " + pnamespl[i]);
						hm.put("status", "  " + statusspl[i]);
						hm.put("pgroup", " " + pgroupspl[i]);
						hm.put("date", " " + ddatespl[i]);
						aList.add(hm);

					}

					// Keys in from map by position onto the view ids in to within each
					// R.layout.ser1 row. The two arrays must keep the same length and order.
					String[] from = { "pname", "status", "pgroup", "date" };
					int[] to = { R.id.pname, R.id.status, R.id.pgroup, R.id.date };

					SimpleAdapter simpleAdapter = new SimpleAdapter(getBaseContext(),aList, R.layout.ser1, from, to);
					ListView listView = (ListView) findViewById(R.id.listview1);

					// A transparent cache colour hint keeps a solid background from being drawn
					// behind rows while the list scrolls.
					listView.setCacheColorHint(Color.TRANSPARENT);
					listView.setAdapter(simpleAdapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								// position is the tapped row's index in aList, which also indexes
								// stid.
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// Positions 0 to 24 have their own case; later rows take the
									// default.
									switch (position) {
									case 0:
										Intent i00 = new Intent(services1.this,open1.class);
										i00.putExtra("vide", stid[0]);
										startActivity(i00);
										break;
									case 1:
										Intent i01 = new Intent(services1.this,open1.class);
										i01.putExtra("vide", stid[1]);
										startActivity(i01);
										break;
									case 2:
										Intent i02 = new Intent(services1.this,open1.class);
										i02.putExtra("vide", stid[2]);
										startActivity(i02);
										break;
									case 3:
										Intent i03 = new Intent(services1.this,open1.class);
										i03.putExtra("vide", stid[3]);
										startActivity(i03);
										break;
									case 4:
										Intent i04 = new Intent(services1.this,open1.class);
										i04.putExtra("vide", stid[4]);
										startActivity(i04);
										break;
									case 5:
										Intent i05 = new Intent(services1.this,open1.class);
										i05.putExtra("vide", stid[5]);
										startActivity(i05);
										break;
									case 6:
										Intent i06 = new Intent(services1.this,open1.class);
										i06.putExtra("vide", stid[6]);
										startActivity(i06);
										break;
									case 7:
										Intent i07 = new Intent(services1.this,open1.class);
										i07.putExtra("vide", stid[7]);
										startActivity(i07);
										break;
									case 8:
										Intent i08 = new Intent(services1.this,open1.class);
										i08.putExtra("vide", stid[8]);
										startActivity(i08);
										break;
									case 9:
										Intent i09 = new Intent(services1.this,open1.class);
										i09.putExtra("vide", stid[9]);
										startActivity(i09);
										break;
									case 10:
										Intent i10 = new Intent(services1.this,open1.class);
										i10.putExtra("vide", stid[10]);
										startActivity(i10);
										break;
									case 11:
										Intent i11 = new Intent(services1.this,open1.class);
										i11.putExtra("vide", stid[11]);
										startActivity(i11);
										break;
									case 12:
										Intent i12 = new Intent(services1.this,open1.class);
										i12.putExtra("vide", stid[12]);
										startActivity(i12);
										break;
									case 13:
										Intent i13 = new Intent(services1.this,open1.class);
										i13.putExtra("vide", stid[13]);
										startActivity(i13);
										break;
									case 14:
										Intent i14 = new Intent(services1.this,open1.class);
										i14.putExtra("vide", stid[14]);
										startActivity(i14);
										break;
									case 15:
										Intent i15 = new Intent(services1.this,open1.class);
										i15.putExtra("vide", stid[15]);
										startActivity(i15);
										break;
									case 16:
										Intent i16 = new Intent(services1.this,open1.class);
										i16.putExtra("vide", stid[16]);
										startActivity(i16);
										break;
									case 17:
										Intent i17 = new Intent(services1.this,open1.class);
										i17.putExtra("vide", stid[17]);
										startActivity(i17);
										break;
									case 18:
										Intent i18 = new Intent(services1.this,open1.class);
										i18.putExtra("vide", stid[18]);
										startActivity(i18);
										break;
									case 19:
										Intent i19 = new Intent(services1.this,open1.class);
										i19.putExtra("vide", stid[19]);
										startActivity(i19);
										break;
									case 20:
										Intent i20 = new Intent(services1.this,open1.class);
										i20.putExtra("vide", stid[20]);
										startActivity(i20);
										break;
									case 21:
										Intent i21 = new Intent(services1.this,open1.class);
										i21.putExtra("vide", stid[21]);
										startActivity(i21);
										break;
									case 22:
										Intent i22 = new Intent(services1.this,open1.class);
										i22.putExtra("vide", stid[22]);
										startActivity(i22);
										break;
									case 23:
										Intent i23 = new Intent(services1.this,open1.class);
										i23.putExtra("vide", stid[23]);
										startActivity(i23);
										break;
									case 24:
										Intent i24 = new Intent(services1.this,open1.class);
										i24.putExtra("vide", stid[24]);
										startActivity(i24);
										break;
									// Does what the numbered cases do, with the matching index;
									// for position 30 it passes stid[30].
									default:
										Intent in = new Intent(services1.this,open1.class);
										in.putExtra("vide", stid[position]);
										startActivity(in);
										break;
									}
								}
							});

				} catch (JSONException e) {
					// Parse errors are only printed. The new list view is then left without an
					// adapter.
					e.printStackTrace();
				}

			}

			/**
			 * Runs on the UI thread before the request starts and shows the header that
			 * onPostExecute hides.
			 */
			protected void onPreExecute() {
				linlaHeaderProgress.setVisibility(View.VISIBLE);

			}

		}
		// A new task is started each time onCreate runs, including every return to the screen.
		new SendPostReqAsyncTask().execute(userId);

		 }

	}

	/**
	 * Inflates the shared menu resource. The true result allows the menu to be shown.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflator = getMenuInflater();
		inflator.inflate(R.layout.menu, menu);
		return true;

	}

	/**
	 * Empty, but needed to satisfy the OnClickListener interface this activity implements.
	 */
	@Override
	public void onClick(View v) {

	}

	public boolean onOptionsItemSelected(MenuItem item) {

		// regid is fetched before the switch since the menu_bookmark and menu_search branches both
		// forward it.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		String regId = settings.getString("regid", "");

		switch (item.getItemId()) {

		case R.id.menu_save:

			AlertDialog alertDialog = new AlertDialog.Builder(this).create();

			// Setting Dialog Title
			alertDialog.setTitle("Northwind Client Zone");

			// Setting Dialog Message
			alertDialog.setMessage("Version 1.0  \n\n"
					+ "\u00A9"
					+ " Northwind Hosting Pvt Ltd 2013 \n"
					+ "Northwind And Northwind Logos Are Trademarks Of Northwind Hosting \n"
					+ "All Rights Reserved \n");

			// Setting OK Button
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {

				}
			});

			alertDialog.setIcon(R.drawable.logov);

			// Showing Alert Message
			alertDialog.show();

			break;

		case R.id.menu_bookmark:

			// menu_bookmark starts settings with the stored regid as an extra.
			Intent i = new Intent(this, settings.class);
			i.putExtra("regid", regId);
			startActivity(i);
			break;

		case R.id.menu_search:

			// menu_search clears only the logged key. commit stores the change synchronously
			// before any new screen starts.
			SharedPreferences settings1 = getSharedPreferences(PREFS_NAME, 0);
			SharedPreferences.Editor editor1 = settings1.edit();
			editor1.remove("logged");
			editor1.commit();
			// MainActivity starts first and notify second, so notify sits on top. It receives noty
			// as the string false together with the regid.
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			Intent intent1 = new Intent(this, notify.class);
			intent1.putExtra("noty", "false");
			intent1.putExtra("regid", regId);
			startActivity(intent1);
			// This screen is finished so that back does not lead to it.
			finish();
			break;

		default:

			// Any other item is passed to the base class, and its answer is returned instead of
			// true.
			return super.onOptionsItemSelected(item);

		}

		return true;

	}

	/**
	 * Runs the full setup again on each return to the screen (not on first start, where onCreate
	 * has just run). The layout is reset, connectivity is rechecked and the list is fetched again.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		onCreate(null);

	}
}
