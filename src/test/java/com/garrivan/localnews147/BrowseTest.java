/*
 * Robolectric tests that walk the app's screens against the site whose domain Station.start()
 * returns: the root list, a section list, an article, a page section, and LinkViewActivity with
 * its web client. Helpers tap list rows, start the Intent that a tap fires, and read the
 * ActivityParam back out of an Intent's extras. Nothing is started for real: each tap's Intent is
 * taken from the opening activity's shadow and built into the next screen by hand.
 */
package com.garrivan.localnews147;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.ListView;

import com.garrivan.localnews147.link.LinkView;
import com.garrivan.localnews147.link.LinkViewActivity;
import com.garrivan.localnews147.news.ArticleViewActivity;
import com.garrivan.localnews147.news.MovieViewActivity;
import com.garrivan.localnews147.photoshare.PhotoShareActivity;
import com.garrivan.localnews147.slideshow.SlideshowActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	private String mSiteDomain;
	private String mBase;

	@Before
	public void setUp() throws Exception {
		mSiteDomain = Station.start();
		mBase = "http://" + mSiteDomain + "/";
	}

	@Test
	public void launcherOpensTheSiteRootList() {
		CategoryListActivity root = Station.openRoot();
		// Row 0 is a section list and row 1 a page section, as the next test relies on.
		assertEquals("Local News", root.getTitle().toString());
		assertEquals(Arrays.asList("Top Stories", "Traffic"), Station.rowTitles(root));
	}

	@Test
	public void tappedRowsOpenTheirScreensAndRefreshRereads() {
		CategoryListActivity root = Station.openRoot();
		CategoryListActivity section = (CategoryListActivity) start(tap(root, 0), CategoryListActivity.class);
		assertEquals("Top Stories", section.getTitle().toString());
		assertEquals(Arrays.asList("Storm closes roads", "Council meets tonight", "Mayor says \"no\" to new tax"),
				Station.rowTitles(section));

		// Row 2 is an article, so the tap targets ArticleViewActivity and passes the child
		// category and the site domain.
		Intent article = tap(section, 2);
		assertEquals(ArticleViewActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("Mayor says \"no\" to new tax", param(article).getCategory().getTitle());
		assertEquals(mSiteDomain, param(article).getSiteDomain());

		// A page section is shown in a LinkView instead of a list.
		CategoryListActivity page = (CategoryListActivity) start(tap(root, 1), CategoryListActivity.class);
		assertNull(page.findViewById(R.id.categoryList));
		LinkView linkView = (LinkView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(mBase + "traffic.html", shadowOf(linkView).getLastLoadedUrl());

		// Preparing the menu twice must still leave one item, so the item is added only once.
		assertEquals(1, menuSizeWhenOpenedTwice(root));
		ListView list = (ListView) root.findViewById(R.id.categoryList);
		Adapter before = list.getAdapter();
		// Item 2 refreshes: the list gets a new adapter, re-read from the feed, still with the
		// root's two rows.
		assertTrue(shadowOf(root).clickMenuItem(2));
		assertNotSame(before, list.getAdapter());
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void linkViewActivityShowsALinkOrHtmlAndReloads() {
		LinkViewActivity link = open("/stories/storm.html");
		ShadowWebView linkView = shadowOf((LinkView) link.findViewById(R.id.linkview));
		assertEquals(mBase + "stories/storm.html", linkView.getLastLoadedUrl());
		((LinkView) link.findViewById(R.id.linkview)).loadUrl("about:blank");
		assertTrue(shadowOf(link).clickMenuItem(2));
		assertEquals(1, menuSizeWhenOpenedTwice(link));
		assertEquals(mBase + "stories/storm.html", linkView.getLastLoadedUrl());

		LinkViewActivity html = open("<p>Sunny all week.</p>");
		ShadowWebView.LoadDataWithBaseURL data = shadowOf((LinkView) html.findViewById(R.id.linkview))
				.getLastLoadDataWithBaseURL();
		// An HTML feed is passed through unchanged, with the site root as its base URL.
		assertEquals(mBase, data.baseUrl);
		assertEquals("<p>Sunny all week.</p>", data.data);
	}

	@Test
	public void linkClientRoutesLinksAndTracksFinishedPages() {
		LinkViewActivity screen = open("/traffic.html");
		LinkView view = (LinkView) screen.findViewById(R.id.linkview);
		WebViewClient client = shadowOf(view).getWebViewClient();

		// A true result means the client handled the URL itself by starting a screen; each branch
		// is checked through the Intent it started.
		assertTrue(client.shouldOverrideUrlLoading(view, mBase + "clips/route9.3gp"));
		Intent movie = shadowOf(screen).getNextStartedActivity();
		assertEquals(MovieViewActivity.class.getName(), movie.getComponent().getClassName());
		assertEquals(mBase + "clips/route9.3gp", param(movie).getFeed());

		assertTrue(client.shouldOverrideUrlLoading(view, mBase + "slideshow.jsp?id=1"));
		Intent slideshow = shadowOf(screen).getNextStartedActivity();
		assertEquals(SlideshowActivity.class.getName(), slideshow.getComponent().getClassName());
		// The slideshow gets two nodes as its param and also the page URL as a plain "feed" extra.
		assertEquals(2, param(slideshow).getNodes().size());
		assertEquals(mBase + "slideshow.jsp?id=1", slideshow.getStringExtra("feed"));

		assertTrue(client.shouldOverrideUrlLoading(view, mBase + "share.html?feed=share"));
		Intent photoShare = shadowOf(screen).getNextStartedActivity();
		assertEquals(PhotoShareActivity.class.getName(), photoShare.getComponent().getClassName());
		assertEquals(mBase + "share.html?feed=share", param(photoShare).getFeed());

		assertTrue(client.shouldOverrideUrlLoading(view, mBase + "stories/storm.html"));
		Intent internal = shadowOf(screen).getNextStartedActivity();
		assertEquals(LinkViewActivity.class.getName(), internal.getComponent().getClassName());
		assertEquals(mBase + "stories/storm.html", param(internal).getFeed());
		// An in-site page opens a new LinkViewActivity that carries on the opener's hierarchy
		// extra.
		assertEquals("Traffic", internal.getStringExtra("hierarchy"));

		// An off-site URL is left to the WebView: false is returned and nothing starts.
		assertFalse(client.shouldOverrideUrlLoading(view, "http://example.org/"));
		assertNull(shadowOf(screen).getNextStartedActivity());

		// The page title (the shadow's is the loaded URL) fills an empty title only.
		screen.setTitle("");
		client.onPageFinished(view, mBase + "traffic.html");
		assertEquals(mBase + "traffic.html", screen.getTitle().toString());
		assertEquals(mBase + "traffic.html", screen.getImpressionTitle());
		screen.setTitle("Traffic");
		client.onPageFinished(view, mBase + "traffic.html");
		assertEquals("Traffic", screen.getTitle().toString());
		// Finishes on traffic.html, on traffic.html again and on stories/storm.html give two
		// entries, because the repeat adds none.
		client.onPageFinished(view, mBase + "stories/storm.html");
		// One page view per change of URL.
		assertEquals(2, ShadowLog.getLogsForTag("Analytics").size());
	}

	private LinkViewActivity open(String inFeed) {
		// A plain Activity serves only as the Context for building the Intent; setup() then runs
		// the new screen through create, start and resume.
		Activity parent = Robolectric.buildActivity(Activity.class).create().get();
		Intent intent = Activities.createLinkViewActivityWithFeed(parent, inFeed, mSiteDomain);
		intent.putExtra("hierarchy", "Traffic");
		return Robolectric.buildActivity(LinkViewActivity.class, intent).setup().get();
	}

	private static int menuSizeWhenOpenedTwice(Activity inScreen) {
		Menu menu = new RoboMenu(inScreen);
		// Calling it twice catches a screen that adds its items on every prepare.
		inScreen.onPrepareOptionsMenu(menu);
		inScreen.onPrepareOptionsMenu(menu);
		return menu.size();
	}

	private static Intent tap(Activity inList, int inPosition) {
		ListView list = (ListView) inList.findViewById(R.id.categoryList);
		// getView with a null convertView builds a fresh row; performItemClick then fires the
		// list's item listener, and the Intent it started is read back from the shadow.
		list.performItemClick(list.getAdapter().getView(inPosition, null, list), inPosition, inPosition);
		return shadowOf(inList).getNextStartedActivity();
	}

	private static Activity start(Intent inIntent, Class<? extends Activity> inClass) {
		// Checks the target class before building the screen, so a wrong route fails here with a
		// clear message.
		assertEquals(inClass.getName(), inIntent.getComponent().getClassName());
		return Robolectric.buildActivity(inClass, inIntent).setup().get();
	}

	private static ActivityParam param(Intent inIntent) {
		return Activities.getActivityParam(inIntent.getExtras());
	}
}
