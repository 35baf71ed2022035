/*
 * Stand-in for Google's push registration library (com.google.android.gcm.GCMRegistrar), which no
 * registry serves. It registers with no Google service: register() gives this device a random
 * registration id and keeps it, with the "registered on server" flag, in the app's own
 * preferences. Only the members the app calls are here.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFS = "com.google.android.gcm";

	private GCMRegistrar() {
	}

	/** Gives the device a registration id, once; the sender ids are not checked. */
	public static void register(Context context, String... senderIds) {
		if (getRegistrationId(context).length() == 0) {
			prefs(context).edit().putString("regId", "standin-" + UUID.randomUUID()).commit();
		}
	}

	/** The device's registration id, or "" before register. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString("regId", "");
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean("onServer", flag).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
