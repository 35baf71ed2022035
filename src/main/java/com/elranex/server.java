/*
 * Shows the state and resource figures of one server, identified by the "vpsn" extra, and offers
 * boot, shutdown and reboot buttons. onCreate runs a local AsyncTask that shows a progress dialog,
 * posts the id as form field "vps", and on the UI thread parses the JSON reply into eleven text
 * views, colours the state, and wires the three buttons. Each button starts the control screen
 * with the id and an action word. The options menu adds a help entry to the about, settings and
 * logout entries that rep.java also has.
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

public class server extends Activity implements View.OnClickListener
{
	private ArrayAdapter arrayAdapter;
	
	public static final String PREFS_NAME = "LoginPrefs";
	/**
	 * Reads the reply line by line and joins the lines with no separator; after an IOException the
	 * partial text is returned.
	 */
	private StringBuilder inputStreamToString(InputStream is) 
	    {
		 String line = "";
	     StringBuilder total = new StringBuilder();
	      
	     BufferedReader rd = new BufferedReader(new InputStreamReader(is));
	 
	     try { while ((line = rd.readLine()) != null)
	         {
	             total.append(line);
	         }
	     }
	    catch (IOException e) {
	         e.printStackTrace();
	     }
	    return total;
	}   

	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        Bundle extras = getIntent().getExtras();
        // Kept final so the task and the button listeners can capture it; the starting intent must
        // carry extras with a "vpsn" entry.
        final String vps = extras.getString("vpsn");

        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> 
        {
        
        	ProgressDialog progressDialog;
    	    @Override
    	    protected String doInBackground(String... params) 
    	    {
    	    // Only the first argument is used; execute passes the server id alone.
    	    String paramVps = params[0];                  	    
    	    HttpClient client = new DefaultHttpClient();
    	    HttpPost post = new HttpPost("https://portal.example/app/vpsstatus.php");            
    	    BasicNameValuePair vpsPair = new BasicNameValuePair("vps", paramVps);          	    
    	    List<NameValuePair> paramList = new ArrayList<NameValuePair>(2);
    	    paramList.add(vpsPair);
    	    
    	    try 
    	    {
    	    post.setEntity(new UrlEncodedFormEntity(paramList));            
    	    try 
    	    {
    	    // The reply is read fully into sb before it is returned; any HTTP or I/O failure falls
    	    // through to return null.
    	    HttpResponse response = client.execute(post);
    	    StringBuilder sb = inputStreamToString(response.getEntity().getContent());        	    	    
    	    return sb.toString();            		
    	    } catch (ClientProtocolException e) 
    	    {
    	    System.out.println("First Exception caz of HttpResponese :" + e);
    	    e.printStackTrace();
    	    } 
    	    catch (IOException e) 
	    	{
	    	System.out.println("Second Exception caz of HttpResponse :" + e);
	    	e.printStackTrace();
	    	}
	    	} 
	    catch (UnsupportedEncodingException e) 
	        {
	        System.out.println("An Exception given because of UrlEncodedFormEntity argument :" + e);
	        e.printStackTrace();
	        }
	    return null;
	    }
       
	    @Override
	    protected void onPostExecute(String result) 
	    {
	    super.onPostExecute(result);

        // Dismissed before the null check so the dialog closes on failure too.
        progressDialog.dismiss();
	    // the request failed, nothing to show
	    if (result == null)
	    {
	    return;
	    }
	    final TextView tv1 = (TextView) findViewById(R.id.textView11);
	    final TextView tv2 = (TextView) findViewById(R.id.textView111);
	    final TextView tv3 = (TextView) findViewById(R.id.textView21);
	    final TextView tv4 = (TextView) findViewById(R.id.textView31);
	    final TextView tv5 = (TextView) findViewById(R.id.textView41);
	    final TextView tv6 = (TextView) findViewById(R.id.textView51);
	    final TextView tv7 = (TextView) findViewById(R.id.textView61);
	    final TextView tv8 = (TextView) findViewById(R.id.textView71);
	    final TextView tv9 = (TextView) findViewById(R.id.textView81);
	    final TextView tv10 = (TextView) findViewById(R.id.textView91);
	    final TextView tv11 = (TextView) findViewById(R.id.textView92);
	    

	    try
	    {
	    // All eleven keys are read before any view is set, so a missing key throws, leaves every
	    // view unchanged, and skips the button wiring below, leaving the buttons without
	    // listeners.
	    JSONObject js = new JSONObject(result);
	    
	    final String status = js.getString("state");
	    String ip = js.getString("ip");
	    String thdd = js.getString("thdd");
	    String uhdd = js.getString("uhdd");
	    String phdd = js.getString("phdd");
	    String tbw = js.getString("tbw");
	    String ubw = js.getString("ubw");
	    String pbw = js.getString("pbw");
	    String tram = js.getString("tram"); 
	    String uram = js.getString("uram"); 
	    String pram = js.getString("pram"); 
	    	
	    // View ids do not follow the field order: textView11 holds the state and textView92 holds
	    // the ip.
	    tv1.setText(status + "  ");
	    tv11.setText(ip + "  ");
		tv2.setText(thdd + "  ");
		tv3.setText(uhdd + "  ");
		tv4.setText(phdd + "  ");
		tv5.setText(tbw + "  ");
		tv6.setText(ubw + "  ");
		tv7.setText(pbw + "  ");
		tv8.setText(tram + "  ");
		tv9.setText(uram + "  ");
		tv10.setText(pram + "  ");

		// Only the exact, case-sensitive word "offline" turns the state red; any other value, such
		// as "Offline" or "suspended", is shown green.
		if (status.equals("offline")) {
            tv1.setTextColor(Color.parseColor("#E80000"));
		  }
		   else {
            tv1.setTextColor(Color.parseColor("#0A8E0A"));
		        }
		
		// Listeners are attached only here, after a successful parse, so before a good reply the
		// buttons do nothing.
		Button button1 = (Button) findViewById(R.id.bboot);
		button1.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// The control screen receives the server id under "id" and the action under
				// "status"; the three buttons differ only in the words "boot", "shutdown" and
				// "reboot".
				Intent i = new Intent(server.this, control.class);
				i.putExtra("id", vps);
				i.putExtra("status", "boot");
   			    startActivity(i);				
			}
		});
		
		Button button2 = (Button) findViewById(R.id.bshut);
		button2.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent j = new Intent(server.this, control.class);
				j.putExtra("id", vps);
				j.putExtra("status", "shutdown");
   			    startActivity(j);				
			}
		});
		
		Button button3 = (Button) findViewById(R.id.breboot);
		button3.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent k = new Intent(server.this, control.class);
				k.putExtra("status", "reboot");
				k.putExtra("id", vps);
   			    startActivity(k);				
			}
		});
		
	    }
	    	catch (JSONException e) 
	    	{
	    	e.printStackTrace();

	    	}
	    
	      
	    }

	    @Override
	    protected void onPreExecute() 
	    {
	    progressDialog = ProgressDialog.show(server.this, " Loading...", " Manage Server ", true);
	    }
        }
// Starts the request once onCreate has built the task; results arrive in onPostExecute on the UI
// thread.
new SendPostReqAsyncTask().execute(vps);
		
	}

	@Override
	public void onClick(View v)
	{
	}

	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) 
	 {
	     MenuInflater inflator = getMenuInflater();
	     inflator.inflate(R.layout.menu, menu);		
	     return true;
	 }
	 /**
	  * For the home item it reads the stored "userid", opens AndroidTabAndListView with it under
	  * "videoId" and finishes this screen; it returns true for every item, matched or not.
	  */
	 public boolean onMenuItemSelected1(int featureId, MenuItem item) {
	        switch (item.getItemId()) {
	        case android.R.id.home:
	            SharedPreferences login = getSharedPreferences(PREFS_NAME, 0);
	     	    String userid = login.getString("userid", "");
	     	   Intent in = new Intent(this, AndroidTabAndListView.class);
	     	   in.putExtra("videoId", userid);
	               startActivity(in);
	             finish();
	            break;
	        }
	        return true;
	    }

	  @Override
     public boolean onOptionsItemSelected(MenuItem item) 
     {
     
	  // Mode 0 is MODE_PRIVATE; regid is read once for the settings and logout branches.
	  SharedPreferences login = getSharedPreferences(
	    PREFS_NAME, 0);
	  String reg_id = login.getString("regid", "");
        
        switch (item.getItemId()) {

		// Help breaks out of the switch instead of returning, so its result comes from the default
		// handler call after the switch.
		case R.id.menu_help:
			
			startActivity(new Intent(server.this, help.class));
			break;
			
		case R.id.menu_save: 
    		// About dialog; its OK listener does nothing, so the dialog is simply dismissed.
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
			
            // Passes the stored regid to the settings screen.
            Intent in = new Intent(this, settings.class);
            in.putExtra("regid", reg_id);
		    startActivity(in);
			return true;
			
			case R.id.menu_search:
			
				// Logout: commit removes "logged" synchronously before the login and notify
				// screens start, and finish drops this screen from the back stack.
				SharedPreferences notif = getSharedPreferences(PREFS_NAME, 0);
				SharedPreferences.Editor clienteditor = notif.edit();
				clienteditor.remove("logged");
				
				clienteditor.commit();
				
				startActivity(new Intent(server.this, MainActivity.class));
				Intent i2 = new Intent(this, notify.class);
	            i2.putExtra("noty", "false");
	            i2.putExtra("regid", reg_id);
			    startActivity(i2);
				
				finish();
				return true;
        }
		return super.onOptionsItemSelected(item);
        
	    }
	  @Override
	  protected void onRestart() 
		{
		    super.onRestart();
			// Calls onCreate again with no saved state, so returning to this screen resets the
			// layout and fetches the server status afresh.
			onCreate(null);
		}
}
