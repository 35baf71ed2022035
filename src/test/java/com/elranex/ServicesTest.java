package com.elranex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ServicesTest extends AppTestBase {

	@Before
	public void logIn() {
		loggedIn("1", "Alice Walker", "alice@example.com");
	}

	/** The services tab's row, tapped: the service details it opens. */
	private open1 openService(int row) {
		services1 list = start(services1.class, tab("1", "Services"));
		filledList(list, R.id.listview1).performItemClick(null, row, 0);
		final open1 details = start(open1.class, next(list));
		waitUntil(() -> text(details, R.id.textView).length() > 0);
		return details;
	}

	@Test
	public void servicesListsTheClientsServicesAndARowOpensIt() {
		services1 list = start(services1.class, tab("1", "Services"));
		ListView lv = filledList(list, R.id.listview1);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("  VPS Starter", cell(lv, 0, R.id.pname));
		assertEquals("  Active", cell(lv, 0, R.id.status));
		assertEquals(" VPS Hosting", cell(lv, 0, R.id.pgroup));
		assertEquals(" 2027-01-10", cell(lv, 0, R.id.date));

		lv.performItemClick(null, 1, 0);
		Intent details = next(list);
		assertEquals(open1.class.getName(), details.getComponent().getClassName());
		assertEquals("102", details.getStringExtra("vide"));
	}

	@Test
	public void everyRowOfALongListOpensItsService() {
		services1 list = start(services1.class, tab("4", "Services"));
		filledList(list, R.id.listview1).performItemClick(null, 29, 0);
		assertEquals("430", next(list).getStringExtra("vide"));
	}

	@Test
	public void serviceWithVpsShowsTheVpsButton() {
		open1 details = openService(0);
		assertEquals("VPS Hosting  ", text(details, R.id.textView));
		assertEquals("VPS Starter  ", text(details, R.id.textView1));
		assertEquals("Active  ", text(details, R.id.textView2));
		assertEquals(Color.parseColor("#46A546"), color(details, R.id.textView2));
		assertEquals("vps.alice.example  ", text(details, R.id.textView3));
		assertEquals("60.00  ", text(details, R.id.textView8));

		View bnser = details.findViewById(R.id.bnser);
		assertEquals(View.VISIBLE, bnser.getVisibility());
		bnser.performClick();
		Intent vps = next(details);
		assertEquals(server.class.getName(), vps.getComponent().getClassName());
		assertEquals("501", vps.getStringExtra("vpsn"));
	}

	@Test
	public void serviceWithoutVpsShowsNoButton() {
		open1 details = openService(1);
		assertEquals("Suspended  ", text(details, R.id.textView2));
		assertEquals(Color.parseColor("#0768B8"), color(details, R.id.textView2));
		assertEquals(View.GONE, details.findViewById(R.id.bnser).getVisibility());
	}

	private server vpsScreen(Intent intent) {
		final server vps = start(server.class, intent);
		waitUntil(() -> text(vps, R.id.textView11).length() > 0);
		return vps;
	}

	/** Presses a VPS button; control posts the action and toasts the backend's answer. */
	private void press(server vps, int button, final String answer) {
		vps.findViewById(button).performClick();
		start(control.class, next(vps));
		waitUntil(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
	}

	private void assertState(server vps, String state, String color, String usedRam) {
		assertEquals(state + "  ", text(vps, R.id.textView11));
		assertEquals(Color.parseColor(color), color(vps, R.id.textView11));
		assertEquals(usedRam + "  ", text(vps, R.id.textView81));
	}

	@Test
	public void vpsStatusAndItsBootShutdownAndRebootButtons() {
		open1 details = openService(0);
		details.findViewById(R.id.bnser).performClick();
		Intent status = next(details);

		server vps = vpsScreen(status);
		assertState(vps, "online", "#0A8E0A", "768 MB");
		assertEquals("192.0.2.10  ", text(vps, R.id.textView92));
		assertEquals("40 GB  ", text(vps, R.id.textView111));
		assertEquals("30%  ", text(vps, R.id.textView31));

		press(vps, R.id.bshut, "VPS 501 shut down");
		vps = vpsScreen(status);
		assertState(vps, "offline", "#E80000", "0 MB");

		press(vps, R.id.bboot, "VPS 501 booted");
		vps = vpsScreen(status);
		assertState(vps, "online", "#0A8E0A", "768 MB");

		press(vps, R.id.bshut, "VPS 501 shut down");
		press(vpsScreen(status), R.id.breboot, "VPS 501 rebooted");
		assertState(vpsScreen(status), "online", "#0A8E0A", "768 MB");
	}
}
