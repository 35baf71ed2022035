/*
 * Takes the registration id from its starting intent, not from LoginPrefs, and passes it unchanged
 * to notify on every toggle.
 */
package com.elranex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Notification settings. The check box shows whether notifications are on (LoginPrefs "noty"
 * other than "false"); changing it starts notify, which turns them on or off.
 */
public class settings extends Activity {
	public static final String PREFS_NAME = "LoginPrefs";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, 0);
		final String regid = getIntent().getStringExtra("regid");

		CheckBox noty = (CheckBox) findViewById(R.id.checkBox1);
		// A missing "noty" reads as "", so a client who never toggled sees the box checked. Only
		// the exact string "false" unchecks it.
		noty.setChecked(!prefs.getString("noty", "").equals("false"));
		// The listener is attached after setChecked, so showing the stored state does not start
		// notify.
		noty.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Intent i = new Intent(settings.this, notify.class);
				// String.valueOf gives "true" or "false", the two cases notify tells apart.
				i.putExtra("noty", String.valueOf(isChecked));
				i.putExtra("regid", regid);
				startActivity(i);
			}
		});
	}
}
