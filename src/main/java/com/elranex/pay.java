/*
 * Loads an invoice payment page in a WebView with JavaScript enabled. The page address is built
 * from the stored "email" and "regid" preferences and the "id" extra, and page-load progress is
 * shown in the window title bar.
 */
package com.elranex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class pay extends Activity {
	public static final String PREFS_NAME = "LoginPrefs";
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// requestFeature must come before setContentView, or the framework throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.web);
		
		 SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);  
		 String email = settings.getString("email","");
		 String regid  = settings.getString("regid","");
		 
		
		Bundle extras = getIntent().getExtras();
		final String id = extras.getString("id");  
		
		/* show the progress bar in the title */
		 getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

			final WebView browser = (WebView) findViewById(R.id.vie);
			WebSettings settings1 = browser.getSettings();
			settings1.setJavaScriptEnabled(true);
			settings1.setBuiltInZoomControls(true);
			browser.getSettings().setLoadWithOverviewMode(true);
			browser.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			browser.setScrollbarFadingEnabled(false);

			/* keep page navigation inside this WebView */
			browser.setWebViewClient(new WebViewClient());
		 

		 // Uri.encode keeps "@" in the email unescaped, while regid is fully escaped. The id is
		 // appended as given.
		 String url = "https://secure.acmehost.example/app/pay.php?email="+Uri.encode(email, "@")+"&invoiceid="+id+"&regid="+Uri.encode(regid);
			browser.loadUrl(url);
		        
		        

		 browser.setWebChromeClient(new WebChromeClient() {
		   public void onProgressChanged(WebView view, int progress)
		   {
		     /* show the progress at the title bar  */
		     pay.this.setTitle("Loading....");
		     // The window progress runs from 0 to 10000, so multiplying by 100 maps a page
		     // progress of 50 to 5000.
		     pay.this.setProgress(progress * 100);

		     // At 100 the title stops reading "Loading....".
		     if (progress == 100)
		     {
		         /* loading is complete, restore the app name as the title */
		         pay.this.setTitle(R.string.app_name);

		         }
		     }
		    });
		  }
		}
