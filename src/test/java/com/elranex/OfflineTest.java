package com.elranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class OfflineTest extends AppTestBase {

	private static void assertConnectionError() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no alert shown", alert);
		assertEquals("Internet Connection Error", shadowOf(alert).getTitle().toString());
		assertEquals("alerts shown", 1, ShadowDialog.getShownDialogs().size());
		ShadowAlertDialog.reset();
		ShadowDialog.reset();
	}

	private static void offline() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Lets a request that should not have been sent come back. */
	private static void pause() {
		final long end = System.currentTimeMillis() + 500;
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void screensWithAConnectionCheckSendNothingOffline() {
		offline();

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

	@Test
	public void screenChecksTheConnectionOnceAndAgainWhenItComesBack() {
		offline();
		ActivityController<billing> unpaid = Robolectric.buildActivity(billing.class, tab("1", "Unpaid")).setup();
		assertConnectionError();
		unpaid.pause().stop().restart().start().resume();
		assertConnectionError();
	}

	@Test
	public void homeStaysEmptyWhenTheConnectionDropsDuringItsRequest() {
		// the request is held back until the connection has gone, then sent
		final List<Runnable> requests = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(requests::add);
		final rep home = start(rep.class, tab("1", "Home"));
		offline();
		for (Runnable request : requests) new Thread(request).start();
		waitUntil(() -> home.findViewById(R.id.linlaHeaderProgress).getVisibility() == View.GONE);
		assertEquals("", text(home, R.id.textView));
	}
}
