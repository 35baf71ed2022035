/*
 * Shows the help layout and does nothing else. MenuTest expects a menu item to open it.
 */
package com.elranex;

import android.app.Activity;
import android.os.Bundle;

/**
 * A screen of help text.
 */
public class help extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
