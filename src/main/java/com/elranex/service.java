/*
 * Loads the list of tickets for a user id taken from the starting intent and shows it as a list
 * the user can tap. onCreate checks connectivity, then starts a local AsyncTask. The task posts
 * the id as the form field userid, reads the whole reply as one string and, back on the UI thread,
 * turns its parallel JSON arrays into rows of a SimpleAdapter. Row positions line up with the tid
 * array, so a tap starts open with that row's tid under the extra key vide. onRestart calls
 * onCreate again, which rebuilds the layout and repeats the request on every return, and the
 * options menu reads and edits the LoginPrefs preferences.
 */
package com.elranex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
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
 * Screen that fetches the user's tickets from the server and lists them. Tapping a row opens it in
 * open.
 */
public class service extends Activity implements OnClickListener {

    private ArrayAdapter arrayAdapter;
    public static final int MENU_ADD = Menu.FIRST;
    public static final int MENU_DELETE = Menu.FIRST + 1;
    /**
     * Name of the shared preferences file: onOptionsItemSelected reads regid from it and removes
     * the logged key from it.
     */
    public static final String PREFS_NAME = "LoginPrefs";
    /**
     * Created again on every pass through onCreate, including the passes made from onRestart.
     */
    ConnectionDetector cd;
    /**
     * Shows the offline dialog in onCreate; this one instance serves every pass through onCreate.
     */
    AlertDialogManager alert = new AlertDialogManager();

	/**
	 * Reads the stream line by line and appends each line without its terminator, so a body of the
	 * lines "ab" and "cd" comes back as "abcd". Bytes are decoded with the platform default
	 * charset. An IOException partway through is printed and the text read so far is returned, so
	 * the caller cannot tell a cut-off body from a complete one.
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
	  * Counts the device as online whenever the ConnectivityManager reports an active network,
	  * without asking whether that network is connected. The background task calls it only after
	  * the reply has been read.
	  */
	 private boolean isOnline() {
	        final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

	        if (cm.getActiveNetworkInfo() == null)
	        {
	            return false;
	        }

	        else
	        {
	            return true;
	        }
	    }
	/**
	 * Also called from onRestart, so everything here runs again each time the screen comes back to
	 * the front.
	 */
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.list );
		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
		
		cd = new ConnectionDetector(getApplicationContext());
		 // When offline, only the alert is shown and no request is made, so the list stays empty
		 // until the screen comes back with a connection.
		 if (!cd.isConnectingToInternet()) {
	            // Internet Connection is not present
	            alert.showAlertDialog(service.this, "Internet Connection Error",
	                    "Please connect to working Internet connection", false);
	            // stop executing code by return
	            return;
		 }
		 else{	
			 
		 // The starting intent must carry extras; the user id is read from them under the key
		 // videoId. On the onRestart path getIntent still returns the same intent, so the same id
		 // is sent again.
		 Bundle extras = getIntent().getExtras(); 
				  String userId = extras.getString("videoId");
		 
				  // Looked up after setContentView, so it belongs to the layout just inflated. It
				  // is final so the local task class can use it.
				  final LinearLayout linlaHeaderProgress = (LinearLayout) findViewById(R.id.linlaHeaderProgress);
					
		// doInBackground runs off the UI thread, while onPreExecute and onPostExecute run on it.
		// That makes onPostExecute the only place where the views are touched.
		class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
			ProgressDialog progressDialog;
			
			@Override
			protected String doInBackground(String... params) {
				// The only parameter is the user id passed to execute.
				String paramUserId = params[0];

				// A new client is made for each request, and its connection manager is shut down
				// once the body has been read.
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost("https://secure.northwind.example/app/vticket.php");
				BasicNameValuePair userIdBasicNameValuePair = new BasicNameValuePair("userid", paramUserId);
				List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>(1);
				nameValuePairList.add(userIdBasicNameValuePair);
				
				try {

					// Encodes the single pair as a form body, for example userid=42.
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairList));
					
					try {
						// Blocks until the reply arrives. The entity content is read fully into a
						// string before shutdown, so the connection is not closed while the body
						// is still needed.
						HttpResponse httpResponse = httpClient.execute(httpPost);
						StringBuilder stringBuilder = inputStreamToString(httpResponse.getEntity().getContent());
						httpClient.getConnectionManager().shutdown();
						// Connectivity is checked again after reading. When no active network is
						// reported, the if is skipped and the method falls through to return null,
						// so no list is built.
						if(isOnline()){
						return stringBuilder.toString();
						}
						
					} catch(ClientProtocolException cpe){
						System.out.println("First Exception caz of HttpResponese :" + cpe);
						cpe.printStackTrace();
					} catch(IOException ioe){
						System.out.println("Second Exception caz of HttpResponse :" + ioe);
						ioe.printStackTrace();   
					}
						               							
				} catch (UnsupportedEncodingException uee) {
					System.out.println("An Exception given because of UrlEncodedFormEntity argument :" + uee);
					uee.printStackTrace();
				}
				// Null is the failure signal that onPostExecute checks for.
				return null;
			}
		
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
					// Hidden before anything else, so the progress header goes away on failure and
					// on success alike.
					linlaHeaderProgress.setVisibility(View.GONE); 
				// the request failed, nothing to show
				if (result == null) {
					return;
				}
				try {
					
					// The reply must be a JSON object with a count n and the parallel arrays
					// subject, status, dept and tid. A missing key or a non-object reply throws
					// JSONException, which is handled at the end.
					JSONObject c = new JSONObject(result);
					int ns = c.getInt("n");
					// A count of 0 only shows a toast. Parsing goes on, so empty arrays give an
					// empty list.
					if (ns == 0){
						Toast.makeText(service.this, " No Active tickets", Toast.LENGTH_LONG).show();
					}
					JSONArray subject =   c.getJSONArray("subject");
					JSONArray status =   c.getJSONArray("status");
					JSONArray dept =   c.getJSONArray("dept");
					JSONArray itid =   c.getJSONArray("tid");
				
					 String subspl [] = new String[subject.length()];
					 String statusspl [] = new String[status.length()];
					 String deptspl [] = new String[dept.length()];
					 final String tid [] = new String[itid.length()];
					   List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
					   // Rows are counted by the status array, and the other three arrays are read
					   // with the same i, so each must hold at least that many entries. Row i of
					   // aList therefore matches tid[i].
					   for(int i =0; i<statusspl.length; i++){
						      subspl[i] = subject.getString(i);
							  statusspl[i] = status.getString(i);
							  deptspl[i] = dept.getString(i);
							  tid[i] = itid.getString(i);
							  
							  HashMap<String, String> hm = new HashMap<String, String>();
							  // The leading spaces are part of the shown text, for example a
							  // subject "Billing" displays as "  Billing".
							  hm.put("subject", "  " + subspl[i]);
							  hm.put("status", " " + statusspl[i]);
							  hm.put("department", "  " + deptspl[i]);
							  aList.add(hm);
							  	  
					   }
					   
					   // Each key in from is bound, in order, to the view id at the same place in
					   // to within every R.layout.ser row. The two arrays must stay the same
					   // length and order.
					   String[] from = {"subject","status", "department"};
					   int[] to = {R.id.subject, R.id.status, R.id.department};

					   SimpleAdapter simpleAdapter = new SimpleAdapter(getBaseContext(),aList,R.layout.ser,from,to);
					ListView listView = (ListView) findViewById(R.id.listview);
			
					// A transparent cache colour hint keeps the list from painting a solid
					// background behind rows while it scrolls.
					listView.setCacheColorHint(Color.TRANSPARENT); 
					listView.setAdapter(simpleAdapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					     // position is the row index in aList, which is also the index into tid.
					     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					    	      // Positions 0 to 9 have their own case; later rows take the
					    	      // default.
					    	      switch (position) {
					    	      case 0: 
					    	    	   Intent i00 = new Intent(service.this, open.class);  
					    	    	   i00.putExtra("vide", tid[0]);
					    	    	   startActivity(i00);
					    	    	break;
					    	      case 1:
					    	    	   Intent i01 = new Intent(service.this, open.class);  
					    	    	   i01.putExtra("vide", tid[1]);
					    	    	   startActivity(i01);
					    	    	break;
					    	      case 2:
					    	    	   Intent i02 = new Intent(service.this, open.class);  
					    	    	   i02.putExtra("vide", tid[2]);
					    	    	   startActivity(i02);
					    	   		break;
					    	      case 3:
					    	    	   Intent i03 = new Intent(service.this, open.class);  
					    	    	   i03.putExtra("vide", tid[3]);
					    	    	   startActivity(i03);
					    	   		break;
					    	      case 4:
					    	    	   Intent i04 = new Intent(service.this, open.class);  
					    	    	   i04.putExtra("vide", tid[4]);
					    	    	   startActivity(i04);
					    	   		break;
					    	      case 5:
					    	    	   Intent i05 = new Intent(service.this, open.class);  
					    	    	   i05.putExtra("vide", tid[5]);
					    	    	   startActivity(i05);
					    	   		break;
					    	      case 6:
					    	    	   Intent i06 = new Intent(service.this, open.class);  
					    	    	   i06.putExtra("vide", tid[6]);
					    	    	   startActivity(i06);
					    	   		break;
					    	      case 7:
					    	    	   Intent i07 = new Intent(service.this, open.class);  
					    	    	   i07.putExtra("vide", tid[7]);
					    	    	   startActivity(i07);
					    	   		break;
					    	      case 8:
					    	    	   Intent i08 = new Intent(service.this, open.class);  
					    	    	   i08.putExtra("vide", tid[8]);
					    	    	   startActivity(i08);
					    	   		break;
					    	      case 9:
					    	    	   Intent i09 = new Intent(service.this, open.class);  
					    	    	   i09.putExtra("vide", tid[9]);
					    	    	   startActivity(i09);
					    	   		break;
					    	      // Does the same as the numbered cases with the matching index,
					    	      // for example position 12 passes tid[12].
					    	      default:
					    	    	   Intent in = new Intent(service.this, open.class);  
					    	    	   in.putExtra("vide", tid[position]);
					    	    	   startActivity(in);
					    	   		break;
					    	      }
					         }
					    });
					   
				} catch (JSONException e) {
					// A reply that cannot be parsed is only printed, and the freshly inflated list
					// view gets no adapter.
					e.printStackTrace();
				}
				
			}

			/**
			 * Runs on the UI thread before doInBackground and shows the progress header that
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
	 * Inflates the shared menu resource. Returning true lets the menu be shown.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflator = getMenuInflater();
        inflator.inflate(R.layout.menu, menu);
        return true;
        
  }		
	/**
	 * Empty body, needed because the activity implements OnClickListener.
	 */
	@Override
	public void onClick(View v) {
		
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {

        // regid is read once before the switch because two of the branches pass it on.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		String regId = settings.getString("regid", "");
        
        switch (item.getItemId()) {

                case R.id.menu_save:

                	AlertDialog alertDialog = new AlertDialog.Builder( this).create();

                	// Setting Dialog Title
                	alertDialog.setTitle("Northwind Client Zone");

                	// Setting Dialog Message
                	alertDialog.setMessage("Version 1.0  \n\n"+ "\u00A9" +" Northwind Hosting Pvt Ltd 2013 \n" +"Northwind And Northwind Logos Are Trademarks Of Northwind Hosting \n" +"All Rights Reserved \n");

  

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

                	// menu_bookmark opens settings and passes along the stored regid.
                	Intent i = new Intent(this, settings.class);
                    i.putExtra("regid",regId);
      				startActivity(i);
                    break;

                case R.id.menu_search:
                	
                	// menu_search removes only the logged key. commit writes it at once, before
                	// the next screens start.
                	SharedPreferences settings1 = getSharedPreferences(PREFS_NAME, 0);
                    SharedPreferences.Editor editor1 = settings1.edit();
                    editor1.remove("logged");
                    editor1.commit();
                    // MainActivity is started first and notify second, so notify ends up on top.
                    // It gets noty set to the string false, along with the regid.
                    Intent intent = new Intent(this, MainActivity.class);
    				startActivity(intent);
    				 Intent intent1 = new Intent(this, notify.class);
                     intent1.putExtra("noty","false");
           			 intent1.putExtra("regid",regId);
                     startActivity(intent1);
                     // Closes this screen so that back does not return to it.
                     finish(); 
                    break;

                default:

                // Items not handled here go to the base class, and its result is returned instead
                // of true.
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
