/*
 * Holds the shared test plumbing: a backend process started once, helpers that start activities
 * with Robolectric and read the intents they start, and a wait loop that idles the main looper
 * while AsyncTasks run on real threads. A test starts a screen, waits until its reply has reached
 * the views, then follows the next started intent. @After drains the task pool so no request
 * spills into the next test.
 */
package com.elranex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the stand-in backend (stubs/backend) once per test JVM in its own plain JVM, and joins
 * the screens as the app does: tabs of the client area, rows, buttons and menus start the next one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	// Kept in System properties, since Robolectric may load this class more than once.
	private static final String STARTED = "elranex.backend.process";

	/**
	 * The lock and the stored process together keep repeated loadings of this class from starting
	 * a second backend.
	 */
	@BeforeClass
	public static void startBackend() throws Exception {
		synchronized (System.getProperties()) {
			if (System.getProperties().get(STARTED) != null) return;
			// Runs the backend with the same java binary as the tests, passing the source,
			// keystore and password that are given as system properties.
			String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
			ProcessBuilder pb = new ProcessBuilder(java, System.getProperty("backend.source"),
					System.getProperty("backend.keystore"), System.getProperty("backend.keystorePassword"));
			pb.redirectErrorStream(true);
			final Process p = pb.start();
			BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
			// Merged output is echoed line by line until the child prints exactly READY. End of
			// stream before that means the child exited, and waitFor then reports its exit code.
			String line;
			while ((line = r.readLine()) != null && !line.equals("READY")) System.out.println("[backend] " + line);
			if (line == null) throw new IllegalStateException("backend died, exit " + p.waitFor());
			// The hook destroys the child when the test JVM exits, since nothing else stops it.
			Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
			System.getProperties().put(STARTED, p);
		}
	}

	/** Lets the screens' requests finish here, not in the next test. */
	@After
	public void finishBackgroundWork() {
		final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// When the pool has no active threads and an empty queue, no request is left. Idling the
		// looper then runs any onPostExecute those requests posted.
		waitUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return context().getSharedPreferences("LoginPrefs", 0);
	}

	/** Stores a logged-in client as MainActivity does. */
	static void loggedIn(String userid, String name, String email) {
		// The regid is "device-" plus the userid, so tests can predict it. For example, userid "1"
		// gives "device-1".
		prefs().edit().putString("userid", userid).putString("name", name).putString("email", email)
				.putString("regid", "device-" + userid).putString("logged", "logged").commit();
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start and resume to visible, so onCreate's
		// work is done on return.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The intent the client area's tab starts for this client. */
	static Intent tab(String userid, String tag) {
		AndroidTabAndListView area = start(AndroidTabAndListView.class,
				new Intent(context(), AndroidTabAndListView.class).putExtra("videoId", userid));
		TabHost tabHost = area.getTabHost();
		return shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getContentAsIntent();
	}

	static Intent next(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", i);
		return i;
	}

	/** Runs the main looper until done holds, while the AsyncTasks work on their own threads. */
	static void waitUntil(BooleanSupplier done) {
		try {
			// 300 rounds of 50 ms bound the wait at about 15 seconds, plus the time spent idling.
			for (int i = 0; i < 300; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				if (done.getAsBoolean()) return;
				Thread.sleep(50);
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		fail("timed out waiting for the screen");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int color(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getCurrentTextColor();
	}

	/** The text a list row shows in one of its views. */
	static String cell(ListView list, int position, int id) {
		// Builds the row fresh from the adapter, so it works for positions that are not laid out
		// on screen.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static ListView filledList(Activity a, int id) {
		final ListView list = (ListView) a.findViewById(id);
		// The screen sets the adapter once its reply arrives, so a non-null adapter marks the list
		// as filled.
		waitUntil(() -> list.getAdapter() != null);
		return list;
	}
}
