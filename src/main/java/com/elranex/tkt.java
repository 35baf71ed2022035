/*
 * Collects a new ticket and passes it on. onClick reads the current spinner choices and both text
 * fields, adds the client's userid from LoginPrefs, and starts send with them all as extras,
 * leaving the posting to that screen.
 */
package com.elranex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * The new-ticket form. Submit hands the department, priority, subject and message to send, which
 * posts the ticket.
 */
public class tkt extends Activity implements View.OnClickListener {
	public static final String PREFS_NAME = "LoginPrefs";

	private Spinner spinner1, spinner2;
	private EditText edit1, edit2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tkt);

		spinner1 = (Spinner) findViewById(R.id.spinner1);
		spinner2 = (Spinner) findViewById(R.id.spinner2);
		edit1 = (EditText) findViewById(R.id.edit1);
		edit2 = (EditText) findViewById(R.id.edit2);
		Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

		Intent i = new Intent(this, send.class);
		// An empty userid goes out when no login is stored, because "" is the default.
		i.putExtra("id", settings.getString("userid", ""));
		// String.valueOf turns a null selection into "null" instead of throwing.
		i.putExtra("s", String.valueOf(spinner1.getSelectedItem()));
		i.putExtra("s2", String.valueOf(spinner2.getSelectedItem()));
		i.putExtra("s3", edit1.getText().toString());
		i.putExtra("s4", edit2.getText().toString());
		startActivity(i);
	}
}
