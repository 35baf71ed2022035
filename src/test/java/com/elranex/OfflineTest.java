package com.elranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class OfflineTest extends AppTestBase {

	private static void assertConnectionError() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no alert shown", alert);
		assertEquals("Internet Connection Error", shadowOf(alert).getTitle().toString());
		ShadowAlertDialog.reset();
	}

	/** Lets a request that should not have been sent come back. */
	private static void pause() {
		final long end = System.currentTimeMillis() + 500;
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void screensWithAConnectionCheckSendNothingOffline() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);

		rep home = start(rep.class, tab("1", "Home"));
		assertConnectionError();
		services1 services = start(services1.class, tab("1", "Services"));
		assertConnectionError();
		billing unpaid = start(billing.class, tab("1", "Unpaid"));
		assertConnectionError();
		service tickets = start(service.class, tab("1", "Tickets"));
		assertConnectionError();

		pause();
		assertEquals("", text(home, R.id.textView));
		assertNull(((ListView) services.findViewById(R.id.listview1)).getAdapter());
		assertNull(((ListView) unpaid.findViewById(R.id.listview1)).getAdapter());
		assertNull(((ListView) tickets.findViewById(R.id.listview)).getAdapter());
	}
}
