/*
 * Fetches an account summary for one user id and shows it in eight text views on a portrait
 * screen. onCreate first checks connectivity; with no connection it only shows an error dialog and
 * sends nothing. Otherwise a local AsyncTask shows a progress header, posts the id from the
 * "videoid" extra as form field "userid" on a worker thread, and on the UI thread parses the JSON
 * reply into the views. The options menu opens an about dialog or the settings screen, or logs out
 * by removing the "logged" preference key and starting the login and notify screens.
 */
package com.elranex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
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

public class rep extends Activity implements View.OnClickListener
{
	/**
	 * Name of the shared preferences file read for "regid" and edited on logout; server.java uses
	 * the same name, so both screens read and write the same stored values.
	 */
	public static final String PREFS_NAME = "LoginPrefs";
	ConnectionDetector cd;
    AlertDialogManager alert = new AlertDialogManager();
    public static final int MENU_ADD = Menu.FIRST;
    public static final int MENU_DELETE = Menu.FIRST + 1;
	/**
	 * Reads the stream line by line and joins the lines with no separator, so line breaks in the
	 * reply are dropped; a JSON body still parses because newlines between tokens are only
	 * whitespace. On an IOException the text read so far is returned, which may be partial, and
	 * decoding uses InputStreamReader's platform default charset.
	 */
	private StringBuilder inputStreamToString(InputStream is) 
	    {
		 String rLine = "";
	     StringBuilder answer = new StringBuilder();
	     BufferedReader rd = new BufferedReader(new InputStreamReader(is));
	 
	     try { while ((rLine = rd.readLine()) != null)
	         {
	             answer.append(rLine);
	         }
	     }
	    catch (IOException e) {
	         e.printStackTrace();
	     }
	    return answer;
	}   

	/**
	 * Returns true whenever the system reports an active network, without checking that the server
	 * can be reached; the service is looked up again on every call.
	 */
	private boolean isOnline() {
	        ConnectivityManager cm =
	            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        return cm.getActiveNetworkInfo() != null;
	    }

	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main1);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        cd = new ConnectionDetector(getApplicationContext());
        
        // Check if Internet present
        if (!cd.isConnectingToInternet()) {
            // Internet Connection is not present
            alert.showAlertDialog(rep.this, "Internet Connection Error",
                    "Please connect to working Internet connection", false);

        } else {

        // The screen must be started with an extras bundle: without one getExtras returns null and
        // the next line throws.
        Bundle extras = getIntent().getExtras();
        final String userId = extras.getString("videoid");
        // Captured as a final local so the task's callbacks, which run later, can show and hide
        // the header.
        final LinearLayout linlaHeaderProgress = (LinearLayout) findViewById(R.id.linlaHeaderProgress);
         
        // Declared locally so it can read the final locals userId and linlaHeaderProgress and call
        // this activity's helpers; an AsyncTask instance runs only once, so every request needs a
        // new instance.
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> 
              {
            	            	
        	    @Override
        	    protected String doInBackground(String... params) 
        	    {
        	    // Only the first argument is used, and the execute call below passes exactly one
        	    // value, the user id.
        	    String paramUserId = params[0];               
        	    	
        	    HttpClient client = new DefaultHttpClient();
        	    HttpPost post = new HttpPost("https://portal.example/app/home.php");
        	
        	    BasicNameValuePair userIdBasicNameValuePair = new BasicNameValuePair("userid", paramUserId);         	    
        	    List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>(1);
        	    nameValuePairList.add(userIdBasicNameValuePair);
        	    
        	    try 
        	    {
        	    // Builds a form-encoded body from the single pair; an UnsupportedEncodingException
        	    // from this constructor is handled by the outer catch.
        	    post.setEntity(new UrlEncodedFormEntity(nameValuePairList));
        	    try 
        	    {
        	    HttpResponse response = client.execute(post);
        	    StringBuilder sb = inputStreamToString(response.getEntity().getContent());        	             	              	    
        	    // Shutdown happens only after the whole body is in sb, because releasing the
        	    // connection manager closes the stream that is being read.
        	    client.getConnectionManager().shutdown();
        	    // The reply is returned only if a network is still active after reading; otherwise
        	    // control falls through to return null, which onPostExecute treats the same as a
        	    // failed request.
        	    if(isOnline())
        	    {
        	      return sb.toString();
        	    }        	    	
        	    } 
        	    catch (ClientProtocolException e) 
        	    	{
        	    	// Log exception
        	    	System.out.println("First Exception caz of HttpResponese :" + e);
        	    	e.printStackTrace();

        	    	} 
        	    catch (IOException e) 
        	    	{
        	    	// Log exception
        	    	System.out.println("Second Exception caz of HttpResponse :" + e);
        	    	e.printStackTrace();
        	    	}
        	    	} 
        	    catch (UnsupportedEncodingException e) 
        	        {
        	        // Log exception
        	        System.out.println("An Exception given because of UrlEncodedFormEntity argument :" + e);
        	        e.printStackTrace();
        	        }
        	    return null;
        	    }
               
        	    @Override
        	    protected void onPostExecute(String result) 
        	    {
        	    super.onPostExecute(result);
        	    // Hidden before the null check, so the header disappears on failure as well as on
        	    // success.
        	    linlaHeaderProgress.setVisibility(View.GONE);      
        	    // the request failed, nothing to show
        	    if (result == null)
        	    {
        	    return;
        	    }
        	    final TextView tv1 = (TextView) findViewById(R.id.textView);
        	    final TextView tv2 = (TextView) findViewById(R.id.textView0);
        	    final TextView tv3 = (TextView) findViewById(R.id.textView1);
        	    final TextView tv4 = (TextView) findViewById(R.id.textView2);
        	    final TextView tv5 = (TextView) findViewById(R.id.textView3);
        	    final TextView tv6 = (TextView) findViewById(R.id.textView4);
        	    final TextView tv7 = (TextView) findViewById(R.id.textView5);
        	    final TextView tv8 = (TextView) findViewById(R.id.textView6);
        	    

        	    try
        	    {
        	    // All nine keys are read before any view is set, so a missing key throws
        	    // JSONException and leaves every view unchanged rather than half filled. getString
        	    // also turns numbers into text, so a credit of 12.5 is shown as "12.5  ".
        	    JSONObject js = new JSONObject(result);
        	    
        	    String firstname = js.getString("firstname");
        	    String lastname = js.getString("lastname");
        	    String mailid = js.getString("mailid");
        	    String tp = js.getString("tp");
        	    String tpa = js.getString("tpactive");
        	    String num_due_invoices = js.getString("numdueinvoices");
        	    String tickets = js.getString("tickets");
        	    String credit = js.getString("credit");
        	    String balance = js.getString("dbal");
       	    
        	    
        	    // First and last name are joined by two spaces; every other value gets two
        	    // trailing spaces. Note that textView0 receives the mail id and textView1 receives
        	    // tp.
        	    tv1.setText(firstname + "  "+  lastname);
        		tv3.setText(tp + "  ");
        		tv2.setText(mailid + "  ");
        		tv4.setText(tpa + "  ");
        		tv5.setText(num_due_invoices + "  ");
        		tv6.setText(tickets + "  ");
        		tv7.setText(credit + "  ");
        		tv8.setText(balance + "  ");
        	   
        	    }
        	    	catch (JSONException e) 
        	    	{
        	    	e.printStackTrace();

        	    	}      
        	    }

        	    @Override
        	    protected void onPreExecute() 
        	    {
        	    linlaHeaderProgress.setVisibility(View.VISIBLE);
        	    }
            }
    // The request starts as soon as onCreate has built the task; the reply reaches onPostExecute
    // on the UI thread.
    new SendPostReqAsyncTask().execute(userId);
       }
	}

	@Override
	public void onClick(View v)
	{

	}

	  @Override
      public boolean onCreateOptionsMenu(Menu menu) 
      {
          MenuInflater inflator = getMenuInflater();
          // The menu comes from R.layout.menu; its item ids are handled in onOptionsItemSelected.
          inflator.inflate(R.layout.menu, menu);		
  		return true;
      }

      @Override
      public boolean onOptionsItemSelected(MenuItem item) 
      {
  		// Mode 0 is MODE_PRIVATE; regid is read before the switch, so every branch sees the same
  		// value, though only the settings and logout branches use it.
  		SharedPreferences login = getSharedPreferences(PREFS_NAME, 0);
  	    String reg_id = login.getString("regid", "");

      switch (item.getItemId()) {

      	case R.id.menu_save: 
    		// About dialog; the OK listener adds nothing, so pressing OK only dismisses it.
    		AlertDialog ad = new AlertDialog.Builder(this).create();  
            ad.setTitle("Northwind Client Zone");  
            ad.setMessage("Version 1.0  \n"
            			+"\n"+
            			"© Northwind Hosting 2013 \n"
            			+"Northwind And Northwind Logos Are Trademarks Of Northwind Hosting \n"
            			+"All Rights Reserved \n");  
            ad.setButton("OK", new DialogInterface.OnClickListener() {  
  
                public void onClick(DialogInterface dialog, int which) {  
                   
                      
                    return;  
                }  
            });  
            ad.setIcon(R.drawable.logov);  
            ad.show();  
            return true;
		case R.id.menu_bookmark:
			
            // Hands the stored regid on to the settings screen.
            Intent in = new Intent(this, settings.class);
            in.putExtra("regid", reg_id);
    		startActivity(in);
			return true;
			
			case R.id.menu_search:
			
				// Logout: commit writes the removal of "logged" synchronously, so the preferences
				// no longer hold the key when the next screens start. Notify is started after the
				// login screen with "noty" set to "false", and finish takes this screen off the
				// back stack.
				SharedPreferences notif = getSharedPreferences(PREFS_NAME, 0);
				SharedPreferences.Editor clienteditor = notif.edit();
				clienteditor.remove("logged");
				
				clienteditor.commit();
				
				startActivity(new Intent(rep.this, MainActivity.class));
				Intent i2 = new Intent(this, notify.class);
	            i2.putExtra("noty", "false");
	            i2.putExtra("regid", reg_id);
			    startActivity(i2);
				
				finish();
				return true;
        }
		// Ids not matched above go to the default handler.
		return super.onOptionsItemSelected(item);
        
	    }
	  
	  @Override
	  protected void onRestart() 
		{
		    super.onRestart();
			// Runs onCreate again with no saved state, which resets the layout and sends a fresh
			// request, so returning to this screen always refreshes the summary.
			onCreate(null);
		}
}
