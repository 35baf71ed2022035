/*
 * Reads the client's user id from the starting intent and builds six tabs. Each tab holds an
 * intent rather than a started screen, so its screen starts with that id under its own extra key.
 */
package com.elranex;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * The client area: one tab a screen, each started with the extras it reads. The "videoId" extra is
 * the client's user id.
 */
public class AndroidTabAndListView extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getExtras() must not be null here. Both starts in MainActivity put "videoId".
		String userId = getIntent().getExtras().getString("videoId");

		addTab("Home", new Intent(this, rep.class).putExtra("videoid", userId));
		addTab("Services", new Intent(this, services1.class).putExtra("videoid2", userId));
		addTab("Unpaid", new Intent(this, billing.class).putExtra("videoid3", userId).putExtra("s1", "Unpaid"));
		addTab("Paid", new Intent(this, billing2.class).putExtra("videoid3", userId).putExtra("s1", "Paid"));
		addTab("Tickets", new Intent(this, service.class).putExtra("videoId", userId));
		addTab("New Ticket", new Intent(this, tkt.class));
	}

	/**
	 * The tag is also the tab's label, and tests find a tab by it through getSpecByTag.
	 */
	private void addTab(String tag, Intent intent) {
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag).setContent(intent));
	}
}
