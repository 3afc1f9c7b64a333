package com.garrivan.localnews147;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import station.StationServer;

/**
 * Runs the stubs/ station server in-process and points the app's settings at it.
 */
public class Station {
	private static StationServer sServer;

	/** Starts the server once on a free port; answers its site domain. */
	public static String start() throws IOException {
		// One server serves every test in the JVM, so its short-link list keeps growing across
		// tests.
		if (sServer == null) {
			// Port 0 lets the system pick a free port; the folder is relative to the working
			// directory, which must hold stubs/.
			sServer = new StationServer(new File("stubs/site"), 0);
		}
		String siteDomain = "localhost:" + sServer.getPort();
		// Written on every call because Robolectric gives each test a fresh application; commit()
		// stores the values before any screen reads them.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("site_domain", siteDomain).putString("shortener_url", "http://" + siteDomain + "/shorten?url=")
				.commit();
		return siteDomain;
	}

	/** Starts the launcher and the list screen that it opens. */
	public static CategoryListActivity openRoot() {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		return Robolectric.buildActivity(CategoryListActivity.class, shadowOf(launch).getNextStartedActivity()).setup().get();
	}

	/** The titles of the list's rows, as they are drawn. */
	public static List<String> rowTitles(Activity inActivity) {
		ListView list = (ListView) inActivity.findViewById(R.id.categoryList);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// With no view to reuse, each row is built anew, including rows that would be off
			// screen.
			TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title);
			titles.add(title.getText().toString());
		}
		return titles;
	}

	/** Runs the main thread's tasks until the condition holds (work from background threads). */
	public static void await(BooleanSupplier inCondition) throws InterruptedException {
		// Stops silently after 250 rounds of 20 ms, about 5 s; callers assert the condition
		// afterwards.
		for (int i = 0; i < 250 && !inCondition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
