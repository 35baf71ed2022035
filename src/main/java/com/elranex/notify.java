/*
 * Login, logout and the settings check box start this screen with a "noty" flag. It saves the
 * flag, reads name and email from LoginPrefs, and leaves the server call to ServerUtilities on a
 * background thread.
 */
package com.elranex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

/**
 * Turns notifications on ("noty" "true") or off for the device "regid": keeps "noty" in
 * LoginPrefs and, off the UI thread, registers the device with the push server or unregisters it.
 * It has no view and finishes at once.
 */
public class notify extends Activity {
	public static final String PREFS_NAME = "LoginPrefs";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		final String noty = extras.getString("noty");
		final String regid = extras.getString("regid");

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		// The flag is committed before the task starts, so settings shows the new state even if
		// the server call fails.
		settings.edit().putString("noty", noty).commit();
		final String name = settings.getString("name", "");
		final String email = settings.getString("email", "");
		// The task outlives this activity, so it works with the application context.
		final Context context = getApplicationContext();

		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// Any value other than "true" unregisters. "false" from settings or from logout
				// therefore turns notifications off.
				if (noty.equals("true")) {
					ServerUtilities.register(context, name, email, regid);
				} else {
					ServerUtilities.unregister(context, regid);
				}
				return null;
			}
		}.execute();
		finish();
	}
}
