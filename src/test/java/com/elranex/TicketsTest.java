package com.elranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TicketsTest extends AppTestBase {

	@Test
	public void activeTicketsAreListedAndARowOpensTheTicket() {
		service list = start(service.class, tab("1", "Tickets"));
		ListView lv = filledList(list, R.id.listview);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("  Cannot reach my VPS", cell(lv, 0, R.id.subject));
		assertEquals(" Open", cell(lv, 0, R.id.status));
		assertEquals("  Support", cell(lv, 0, R.id.department));

		lv.performItemClick(null, 0, 0);
		Intent i = next(list);
		assertEquals("7001", i.getStringExtra("vide"));
		final open ticket = start(open.class, i);
		waitUntil(() -> text(ticket, R.id.subject).length() > 0);
		assertEquals("Cannot reach my VPS  ", text(ticket, R.id.subject));
		assertEquals("Open  ", text(ticket, R.id.status));
		assertEquals("Support  ", text(ticket, R.id.department));
		assertEquals("2026-12-01 10:15  ", text(ticket, R.id.date));
		assertEquals("My VPS stopped answering on port 22 this morning.", text(ticket, R.id.text));
	}

	@Test
	public void everyRowOfALongListOpensItsTicket() {
		service list = start(service.class, tab("4", "Tickets"));
		filledList(list, R.id.listview).performItemClick(null, 29, 0);
		assertEquals("7130", next(list).getStringExtra("vide"));
	}

	@Test
	public void clientWithNoActiveTicketsIsToldSo() {
		service list = start(service.class, tab("2", "Tickets"));
		assertEquals(0, filledList(list, R.id.listview).getAdapter().getCount());
		assertEquals(" No Active tickets", ShadowToast.getTextOfLatestToast());
	}

	/** Fills the new-ticket form and submits it: the intent it starts send with. */
	private Intent submit(String subject, String message) {
		tkt form = start(tkt.class, tab("3", "New Ticket"));
		((Spinner) form.findViewById(R.id.spinner1)).setSelection(1);
		((Spinner) form.findViewById(R.id.spinner2)).setSelection(2);
		((EditText) form.findViewById(R.id.edit1)).setText(subject);
		((EditText) form.findViewById(R.id.edit2)).setText(message);
		form.findViewById(R.id.btnSubmit).performClick();
		return next(form);
	}

	@Test
	public void newTicketIsSentAndThenListed() {
		loggedIn("3", "Carol Diaz", "carol@example.com");
		String subject = "Refund " + System.nanoTime();
		Intent sending = submit(subject, "Please refund invoice 3001.");
		assertEquals("3", sending.getStringExtra("id"));
		assertEquals("Billing", sending.getStringExtra("s"));
		assertEquals("High", sending.getStringExtra("s2"));

		final send sender = start(send.class, sending);
		assertEquals("Ticket has been created ", ShadowToast.getTextOfLatestToast());
		waitUntil(sender::isFinishing);
		Intent tickets = next(sender);
		assertEquals(service.class.getName(), tickets.getComponent().getClassName());
		assertEquals("3", tickets.getStringExtra("videoId"));

		// send opens the list while its post may still be on the way; the list reloads each time it shows.
		for (int tries = 0; tries < 20; tries++) {
			ListView lv = filledList(start(service.class, tickets), R.id.listview);
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				if (cell(lv, i, R.id.subject).equals("  " + subject)) {
					assertEquals("  Billing", cell(lv, i, R.id.department));
					return;
				}
			}
		}
		fail("the new ticket is not listed");
	}

	@Test
	public void ticketWithNoMessageIsNotReportedCreated() {
		loggedIn("3", "Carol Diaz", "carol@example.com");
		final send sender = start(send.class, submit("No message", ""));
		waitUntil(sender::isFinishing);
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
