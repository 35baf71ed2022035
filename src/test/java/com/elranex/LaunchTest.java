/*
 * Checks the launcher's two paths, showing the form or forwarding a stored login. Also checks that
 * each R constant the resource table knows resolves to its own type and name.
 */
package com.elranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;

public class LaunchTest extends AppTestBase {

	@Test
	public void launcherOpensTheLoginForm() {
		MainActivity main = start(MainActivity.class, new Intent(context(), MainActivity.class));
		assertNotNull(main.findViewById(R.id.login_username_editText));
		assertNotNull(main.findViewById(R.id.login_password_editText));
		assertNotNull(main.findViewById(R.id.login_sendPostReq_button));
		assertFalse(main.isFinishing());
	}

	@Test
	public void storedLoginGoesStraightToTheClientArea() {
		loggedIn("2", "Bob Stone", "bob@example.com");
		MainActivity main = start(MainActivity.class, new Intent(context(), MainActivity.class));
		Intent area = next(main);
		assertEquals(AndroidTabAndListView.class.getName(), area.getComponent().getClassName());
		assertEquals("2", area.getStringExtra("videoId"));
		// isFinishing shows that the launcher removed itself after forwarding.
		assertTrue(main.isFinishing());
	}

	/** Each R constant that the resource table holds names that same resource there. */
	@Test
	public void rConstantsMatchTheResourceTable() throws Exception {
		Resources res = context().getResources();
		int found = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field f : type.getFields()) {
				// Every field of R's nested classes is read as an int. Ids the table does not hold
				// are skipped rather than failed.
				int id = f.getInt(null);
				String name;
				try {
					name = res.getResourceName(id);
				} catch (Resources.NotFoundException e) {
					continue;
				}
				// The expected name is the package, the nested class name and the field name. For
				// example, R.id.bnpay must resolve to com.elranex:id/bnpay.
				assertEquals("com.elranex:" + type.getSimpleName() + "/" + f.getName(), name);
				found++;
			}
		}
		// The lower bound of 80 keeps the test from passing when almost nothing resolves.
		assertTrue("too few resources found: " + found, found > 80);
	}
}
