package com.elranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NotificationsTest extends AppTestBase {

	/** Opens settings from a screen's menu and flips the check box: the intent it starts notify with. */
	private Intent flip(boolean expectedBefore) {
		rep home = start(rep.class, tab("1", "Home"));
		shadowOf(home).clickMenuItem(R.id.menu_bookmark);
		settings screen = start(settings.class, next(home));
		CheckBox box = (CheckBox) screen.findViewById(R.id.checkBox1);
		assertEquals(expectedBefore, box.isChecked());
		box.performClick();
		Intent i = next(screen);
		assertEquals(notify.class.getName(), i.getComponent().getClassName());
		assertEquals("device-1", i.getStringExtra("regid"));
		return i;
	}

	private static void shown(final String message) {
		waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void notificationsTurnedOnAndOffReachThePushServer() {
		loggedIn("1", "Alice Walker", "alice@example.com");
		prefs().edit().putString("noty", "false").commit();

		Intent on = flip(false);
		assertEquals("true", on.getStringExtra("noty"));
		assertTrue(start(notify.class, on).isFinishing());
		shown("Notifications are on");
		assertEquals("true", prefs().getString("noty", null));

		Intent off = flip(true);
		assertEquals("false", off.getStringExtra("noty"));
		start(notify.class, off);
		shown("Notifications are off");
		assertEquals("false", prefs().getString("noty", null));

		// The push server no longer holds the device, so a second unregister is refused.
		start(notify.class, off);
		shown("Could not turn notifications off (Post failed with error code 404)");
		assertFalse(prefs().getString("noty", "").equals("true"));
	}
}
