/*
 * Tests the billing screens against the backend. Client "1" is stored as logged in before each
 * test. List screens start from the client area's tab intents, rows are tapped to get the invoice
 * intent, and open2 is started from that intent to check the texts, colours, pay button and the
 * page pay loads.
 */
package com.elranex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InvoicesTest extends AppTestBase {

	@Before
	public void logIn() {
		loggedIn("1", "Alice Walker", "alice@example.com");
	}

	private open2 invoice(Intent intent) {
		final open2 details = start(open2.class, intent);
		// open2's first text view fills only after its reply is shown, so this returns a loaded
		// screen.
		waitUntil(() -> text(details, R.id.textView).length() > 0);
		return details;
	}

	/** The unpaid tab's row, tapped: the invoice it opens. */
	private open2 openUnpaidInvoice(int row) {
		billing list = start(billing.class, tab("1", "Unpaid"));
		// Taps the given position once the adapter exists, then starts open2 from the intent that
		// the tap started.
		filledList(list, R.id.listview1).performItemClick(null, row, 0);
		return invoice(next(list));
	}

	@Test
	public void unpaidInvoicesAreListedAndARowOpensIt() {
		billing list = start(billing.class, tab("1", "Unpaid"));
		ListView lv = filledList(list, R.id.listview1);
		assertEquals(2, lv.getAdapter().getCount());
		// The expected cells include their leading spaces. For example, invoice 1001 shows as "
		// 1001".
		assertEquals(" 1001", cell(lv, 0, R.id.pgroup1));
		assertEquals("  Unpaid", cell(lv, 0, R.id.pname1));
		assertEquals("  60.00", cell(lv, 0, R.id.status1));
		assertEquals("  2026-12-01", cell(lv, 0, R.id.status2));

		lv.performItemClick(null, 1, 0);
		Intent details = next(list);
		assertEquals(open2.class.getName(), details.getComponent().getClassName());
		// Position 1 opens the second invoice, 1002, passed as "vide".
		assertEquals("1002", details.getStringExtra("vide"));
	}

	@Test
	public void everyRowOfALongListOpensItsInvoice() {
		billing list = start(billing.class, tab("4", "Unpaid"));
		// Position 29 of client 4's list must open invoice 4030, so rows far down the list map to
		// their own ids.
		filledList(list, R.id.listview1).performItemClick(null, 29, 0);
		assertEquals("4030", next(list).getStringExtra("vide"));
	}

	@Test
	public void clientWithNoUnpaidInvoicesIsToldSo() {
		billing list = start(billing.class, tab("2", "Unpaid"));
		assertEquals(0, filledList(list, R.id.listview1).getAdapter().getCount());
		// An empty reply still sets an adapter, with zero rows, and a toast tells the client.
		assertEquals(" No Invoices", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paidInvoicesAreListed() {
		billing2 list = start(billing2.class, tab("2", "Paid"));
		ListView lv = filledList(list, R.id.listview1);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals(" 2001", cell(lv, 0, R.id.pgroup1));
		assertEquals("  Paid", cell(lv, 0, R.id.pname1));
		assertEquals("  6.00", cell(lv, 0, R.id.status1));
	}

	@Test
	public void unpaidInvoiceShowsThePayButton() {
		open2 details = openUnpaidInvoice(0);
		assertEquals("1001  ", text(details, R.id.textView));
		assertEquals("60.00  ", text(details, R.id.textView5));
		assertEquals("Unpaid  ", text(details, R.id.textView6));
		// Unpaid status is drawn in #E80000 and paid status in #0A8E0A, as the next test checks.
		assertEquals(Color.parseColor("#E80000"), color(details, R.id.textView6));
		View bnpay = details.findViewById(R.id.bnpay);
		assertEquals(View.VISIBLE, bnpay.getVisibility());
		bnpay.performClick();
		Intent pay = next(details);
		assertEquals(pay.class.getName(), pay.getComponent().getClassName());
		// The pay button passes the invoice id as "id", which is 1001 for position 0.
		assertEquals("1001", pay.getStringExtra("id"));
	}

	@Test
	public void paidInvoiceShowsNoPayButton() {
		// No list opens a paid invoice (billing2 has no row taps), so it is opened by its id.
		open2 details = invoice(new Intent(context(), open2.class).putExtra("vide", "2001"));
		assertEquals("6.00  ", text(details, R.id.textView5));
		assertEquals("Paid  ", text(details, R.id.textView6));
		assertEquals(Color.parseColor("#0A8E0A"), color(details, R.id.textView6));
		assertEquals(View.GONE, details.findViewById(R.id.bnpay).getVisibility());
	}

	@Test
	public void payLoadsThePaymentPageForTheInvoice() {
		open2 details = openUnpaidInvoice(1);
		details.findViewById(R.id.bnpay).performClick();
		Intent payment = next(details);
		// Starting pay from the intent open2 started lets the test read the URL its WebView loaded
		// last.
		WebView web = (WebView) start(pay.class, payment).findViewById(R.id.vie);
		assertEquals("https://secure.acmehost.example/app/pay.php?email=alice@example.com&invoiceid=1002&regid=device-1",
				shadowOf(web).getLastLoadedUrl());

		// a plus sign and an ampersand reach the page as part of the email
		prefs().edit().putString("email", "alice+bills&co@example.com").commit();
		// The second start reads the changed email from LoginPrefs. The expected URL
		// percent-encodes + and & inside the email value.
		web = (WebView) start(pay.class, payment).findViewById(R.id.vie);
		assertEquals("https://secure.acmehost.example/app/pay.php?email=alice%2Bbills%26co@example.com&invoiceid=1002&regid=device-1",
				shadowOf(web).getLastLoadedUrl());
	}
}
