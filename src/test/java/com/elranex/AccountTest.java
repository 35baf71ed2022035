/*
 * Drives login and the client area against the backend that AppTestBase starts. It fills the login
 * form and clicks, checks what MainActivity stored in LoginPrefs and which screens it started with
 * which extras, and then checks what the tabs and the home screen show for a given client id.
 */
package com.elranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

	/**
	 * Starts the launcher, types the credentials and clicks. The request is still running when
	 * this returns, so callers wait for its outcome.
	 */
	private MainActivity logIn(String username, String password) {
		MainActivity main = start(MainActivity.class, new Intent(context(), MainActivity.class));
		((EditText) main.findViewById(R.id.login_username_editText)).setText(username);
		((EditText) main.findViewById(R.id.login_password_editText)).setText(password);
		main.findViewById(R.id.login_sendPostReq_button).performClick();
		return main;
	}

	@Test
	public void logInStoresTheClientAndOpensTheClientArea() {
		final MainActivity main = logIn("alice", "alice123");
		// isFinishing becomes true only at the end of onPostExecute's success path, so waiting on
		// it waits for the whole login.
		waitUntil(main::isFinishing);

		String regid = GCMRegistrar.getRegistrationId(context());
		assertFalse(regid.isEmpty());
		assertEquals("1", prefs().getString("userid", null));
		assertEquals("alice@example.com", prefs().getString("email", null));
		assertEquals("Alice Walker", prefs().getString("name", null));
		assertEquals("logged", prefs().getString("logged", null));
		assertEquals(regid, prefs().getString("regid", null));

		// The latest started screen comes first.
		Intent area = next(main);
		assertEquals(AndroidTabAndListView.class.getName(), area.getComponent().getClassName());
		assertEquals("1", area.getStringExtra("videoId"));
		Intent noty = next(main);
		assertEquals(notify.class.getName(), noty.getComponent().getClassName());
		assertEquals("true", noty.getStringExtra("noty"));
		assertEquals(regid, noty.getStringExtra("regid"));
	}

	@Test
	public void wrongPasswordToastsTheBackendsMessage() {
		MainActivity main = logIn("alice", "wrong");
		// The wrong-password reply carries "msg", so the test waits for that toast. The login
		// screen then stays open, and "logged" is never stored.
		waitUntil(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(main.isFinishing());
		assertFalse(prefs().contains("logged"));
	}

	@Test
	public void clientAreaTabsStartEachScreenWithItsExtras() {
		// Each call builds a fresh client area for user "7" and reads the intent behind one tab,
		// so every screen is checked for its own extra key.
		Intent home = tab("7", "Home");
		assertEquals(rep.class.getName(), home.getComponent().getClassName());
		assertEquals("7", home.getStringExtra("videoid"));
		Intent services = tab("7", "Services");
		assertEquals(services1.class.getName(), services.getComponent().getClassName());
		assertEquals("7", services.getStringExtra("videoid2"));
		Intent unpaid = tab("7", "Unpaid");
		assertEquals(billing.class.getName(), unpaid.getComponent().getClassName());
		assertEquals("7", unpaid.getStringExtra("videoid3"));
		assertEquals("Unpaid", unpaid.getStringExtra("s1"));
		Intent paid = tab("7", "Paid");
		assertEquals(billing2.class.getName(), paid.getComponent().getClassName());
		assertEquals("7", paid.getStringExtra("videoid3"));
		assertEquals("Paid", paid.getStringExtra("s1"));
		Intent tickets = tab("7", "Tickets");
		assertEquals(service.class.getName(), tickets.getComponent().getClassName());
		assertEquals("7", tickets.getStringExtra("videoId"));
		assertEquals(tkt.class.getName(), tab("7", "New Ticket").getComponent().getClassName());
	}

	@Test
	public void homeShowsTheClientsFigures() {
		// Uses the Home tab's intent for user "1", so rep receives the id just as the tab would
		// pass it.
		final rep home = start(rep.class, tab("1", "Home"));
		// The first text view stays empty until the reply has been shown, so its text marks the
		// fetch as done.
		waitUntil(() -> text(home, R.id.textView).length() > 0);
		assertEquals("Alice  Walker", text(home, R.id.textView));
		assertEquals("alice@example.com  ", text(home, R.id.textView0));
		assertEquals("2  ", text(home, R.id.textView1));
		assertEquals("1  ", text(home, R.id.textView2));
		assertEquals("2  ", text(home, R.id.textView3));
		assertEquals("2  ", text(home, R.id.textView4));
		assertEquals("10.00  ", text(home, R.id.textView5));
		assertEquals("65.00  ", text(home, R.id.textView6));
	}
}
