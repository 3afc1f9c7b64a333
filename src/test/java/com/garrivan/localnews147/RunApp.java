package com.garrivan.localnews147;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user would: the stubs/ station server, then the launcher under Robolectric,
 * its host here, printing the first screen's title and rows. `mvn -q test -Dtest=RunApp` runs it;
 * the ordinary test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
	@Test
	public void run() throws Exception {
		// The server starts and the preferences are written before any screen is built.
		System.out.println("Site: " + Station.start());
		CategoryListActivity first = Station.openRoot();
		System.out.println(first.getTitle());
		for (String row : Station.rowTitles(first)) {
			System.out.println("  " + row);
		}
	}
}
