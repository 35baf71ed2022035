/*
 * Exercises the options menu on one open1 screen, started with "vide" 101 after client 1 is
 * stored. Each menu item is clicked through Robolectric, and the test checks the dialog, the
 * stored state or the started intents.
 */
package com.elranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuTest extends AppTestBase {
	private open1 screen;

	@Before
	public void openAScreen() {
		loggedIn("1", "Alice Walker", "alice@example.com");
		screen = start(open1.class, new Intent(context(), open1.class).putExtra("vide", "101"));
	}

	@Test
	public void aboutShowsTheAboutDialog() {
		// menu_save is the item that shows the about dialog.
		shadowOf(screen).clickMenuItem(R.id.menu_save);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		assertEquals("Acmehost Client Zone", shadowOf(about).getTitle().toString());
	}

	@Test
	public void settingsOpensWithTheRegistrationId() {
		shadowOf(screen).clickMenuItem(R.id.menu_bookmark);
		Intent i = next(screen);
		assertEquals(settings.class.getName(), i.getComponent().getClassName());
		// The regid comes from LoginPrefs: "device-1", as loggedIn stored it.
		assertEquals("device-1", i.getStringExtra("regid"));
	}

	@Test
	public void helpOpensHelp() {
		shadowOf(screen).clickMenuItem(R.id.menu_help);
		assertEquals(help.class.getName(), next(screen).getComponent().getClassName());
	}

	@Test
	public void logoutForgetsTheLoginAndTurnsNotificationsOff() {
		shadowOf(screen).clickMenuItem(R.id.menu_search);
		// Logout removes the "logged" key rather than blanking it, so contains returns false.
		assertFalse(prefs().contains("logged"));
		assertTrue(screen.isFinishing());
		Intent noty = next(screen);
		assertEquals(notify.class.getName(), noty.getComponent().getClassName());
		assertEquals("false", noty.getStringExtra("noty"));
		assertEquals("device-1", noty.getStringExtra("regid"));
		// notify comes out before MainActivity because the launcher was started last.
		Intent launcher = next(screen);
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

		// Starting the launcher again shows the form, which proves the stored login is gone.
		MainActivity main = start(MainActivity.class, launcher);
		assertFalse(main.isFinishing());
		assertNotNull(main.findViewById(R.id.login_sendPostReq_button));
	}
}
