/*
 * Checks core paths against the in-process station server: a movie screen's param across
 * recreation, a null from readFeed for a missing feed, and the image loader's cache. setUp starts
 * the server once and writes its domain into the default preferences before each test.
 */
package com.garrivan.localnews147;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.garrivan.localnews147.news.MovieViewActivity;
import com.telvarix.android.ui.AsyncImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
	private String mSiteDomain;

	@Before
	public void setUp() throws Exception {
		mSiteDomain = Station.start();
	}

	@Test
	public void paramReachesScreenAndOutlivesItsRelease() {
		// This activity is only created, never started; it serves as the parent for building the
		// movie screen's intent.
		Activity parent = Robolectric.buildActivity(Activity.class).create().get();
		ActivityController<MovieViewActivity> controller = Robolectric.buildActivity(MovieViewActivity.class,
				Activities.createMovieViewActivityWithFeed(parent, "/clips/route9.3gp", mSiteDomain)).setup();
		assertEquals("/clips/route9.3gp", controller.get().getFeedParam());
		assertEquals(mSiteDomain, controller.get().getSiteDomain());
		// A getter of the wrong type answers null.
		assertNull(controller.get().getCategoryParam());

		// The old screen releases the param; the re-created one reads it from saved state in time.
		MovieViewActivity recreated = controller.recreate().get();
		assertEquals("/clips/route9.3gp", recreated.getFeedParam());
	}

	@Test
	public void readFeedAnswersNullForAFeedTheServerLacks() {
		// The server answers 404 for a path with no file under its folder, and readFeed answers
		// null then instead of a document.
		assertNotNull(LocalWireless.getInstance().readFeed(mSiteDomain, "/index.xml", null));
		assertNull(LocalWireless.getInstance().readFeed(mSiteDomain, "/missing.xml", null));
	}

	@Test
	public void imageLoaderAnswersALoadedIconFromItsCache() throws Exception {
		final String url = "http://" + mSiteDomain + "/icon.png?cache-test";
		final Drawable[] loaded = new Drawable[1];
		// Nothing is cached yet, so the first call answers null and hands the icon to the callback
		// later.
		assertNull(AsyncImageLoader.getInstance().loadDrawable(url, new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(Drawable inImageDrawable, String inImageURL) {
				loaded[0] = inImageDrawable;
			}
		}));
		// Polls up to 250 times, 20 ms apart, idling the main looper between checks (about 5 s);
		// it returns quietly on timeout, so the next line still asserts.
		Station.await(() -> loaded[0] != null);
		assertNotNull(loaded[0]);
		// With a null callback, the cached object itself must come back.
		assertSame(loaded[0], AsyncImageLoader.getInstance().loadDrawable(url, null));
	}
}
