/*
 * Creates a support ticket from values passed in the starting intent and posts them to the server.
 * onCreate reads the user id and four ticket fields from the extras, shows a confirmation toast
 * when the text extra is not empty, and runs a local AsyncTask whose worker posts the five values
 * as form fields. Before the post, the worker starts the service screen with the user id,
 * dismisses the progress dialog and finishes this activity; onPostExecute only shows a toast when
 * no reply came back. No content view is set.
 */
package com.elranex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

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

public class send extends Activity 
{
	public static final String PREFS_NAME = "LoginPrefs";
	
	/**
	 * Joins all lines of the reply with no separator and returns whatever was read if an
	 * IOException stops it.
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

	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	            
        Bundle extras = getIntent().getExtras();
        // Extras "s" to "s4" hold department, priority, subject and text in that order; they
        // travel to doInBackground as varargs in the same order.
        final String userId = extras.getString("id");
        String dept = extras.getString("s");
		String prio = extras.getString("s2");
		String sub = extras.getString("s3");
		String text = extras.getString("s4");	
		
		// The "s4" extra must be present, since equals is called on it directly.
		if(!text.equals(""))
			Toast.makeText(send.this, "Ticket has been created ", Toast.LENGTH_LONG).show();
		
		class SendPostReqAsyncTask extends AsyncTask<String, Void, String> 
		{	    	
			/**
			 * Set in onPreExecute on the UI thread before doInBackground starts, so the worker
			 * finds it already assigned.
			 */
			ProgressDialog progressDialog;
        	@Override
        	protected String doInBackground(String... params) 
        	{
        	// Positions 0 to 4 are fixed by the execute call at the end of onCreate; reordering
        	// either side swaps form fields.
        	String userId = params[0];
        	String dept = params[1];
        	String prio = params[2];
        	String sub = params[3];
        	String text =params[4];

        	HttpClient client = new DefaultHttpClient();
        	HttpPost post = new HttpPost("https://portal.example/app/cticket.php");

        	BasicNameValuePair userIdPair = new BasicNameValuePair("userid", userId);
        	BasicNameValuePair deptPair = new BasicNameValuePair("dept", dept);
        	BasicNameValuePair prioPair = new BasicNameValuePair("prio", prio);
        	BasicNameValuePair subPair = new BasicNameValuePair("sub", sub);
        	BasicNameValuePair textPair = new BasicNameValuePair("text", text);
        		  	    
        	// Five pairs, one per posted form field: userid, dept, prio, sub and text.
        	List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>(5);
        	nameValuePairList.add(userIdPair);
        	nameValuePairList.add(deptPair);
        	nameValuePairList.add(prioPair);
        	nameValuePairList.add(subPair);
        	nameValuePairList.add(textPair);
        			
			try {
			post.setEntity(new UrlEncodedFormEntity(nameValuePairList));
			try 
				{
					    		  
					Intent iq = new Intent(send.this, service.class);
				    // The service screen receives the id under "videoId", not under the "id" key
				    // this screen was given.
				    iq.putExtra("videoId",userId);
					startActivity(iq);
					progressDialog.dismiss();
					finish();	
									
				    // The whole reply is read into a string; a ClientProtocolException or
				    // IOException here falls through to return null.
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
			} catch (UnsupportedEncodingException e) 
			{
			    System.out.println("An Exception given because of UrlEncodedFormEntity argument :" + e);
			    e.printStackTrace();
			}	
	        return null;
	      }           

		  @Override
	      protected void onPostExecute(String result) 
	      {
		// this screen has finished by now, so a lost ticket is told in a toast
		if (result == null)
			Toast.makeText(send.this, "Ticket could not be sent", Toast.LENGTH_LONG).show();
	      }

		  @Override
	      protected void onPreExecute() 
	      {
		// Indeterminate, so the dialog shows a spinner rather than a progress value.
		progressDialog = ProgressDialog.show(send.this, " Sendding...", " Ticket", true);
	      }
		}
		// The argument order must match the indices read in doInBackground.
		new SendPostReqAsyncTask().execute(userId,dept,prio,sub,text);
}
}
