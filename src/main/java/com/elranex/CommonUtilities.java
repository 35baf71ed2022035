/*
 * Holds the push sender id and a helper that shows a toast from any thread by posting it to the
 * main looper.
 */
package com.elranex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class CommonUtilities {

	/** The push project's sender id that MainActivity registers the device with. */
	static final String SENDER_ID = "000000000000";

	/**
	 * Shows a message to the user. ServerUtilities calls this from a background thread, so the
	 * toast is posted to the main thread.
	 */
	static void displayMessage(final Context context, final String message) {
		// Toast creation needs a Looper thread. Posting also lets the call return at once, before
		// the toast appears.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}
}
