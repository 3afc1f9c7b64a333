/*
 * Drives an article screen's Share menu, whose four choices are text message, Twitter, Facebook
 * and email, and then a Facebook sign-in, publish and sign-out. Articles come from the station
 * server's news.xml. open wraps one article in a Category and starts its screen, and share picks a
 * menu choice and answers the Intent it started. The Facebook classes keep the session in
 * preferences and posts in a static list, so a second screen can restore a login and the post
 * count must be read before publishing.
 */
package com.garrivan.localnews147;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.garrivan.localnews147.link.LinkViewActivity;
import com.garrivan.localnews147.news.ArticleShareFBActivity;
import com.garrivan.localnews147.news.ArticleShareTwitterActivity;
import com.garrivan.localnews147.news.ArticleViewActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.dom4j.Node;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private String mSiteDomain;
	private String mBase;
	/**
	 * The children of /lsn/site in news.xml, in file order; open(0), open(1) and open(2) give the
	 * storm, council and tax stories.
	 */
	private List<Node> mArticles;

	@Before
	public void setUp() throws Exception {
		mSiteDomain = Station.start();
		mBase = "http://" + mSiteDomain + "/";
		mArticles = LocalWireless.getInstance().readFeed(mSiteDomain, "/news.xml", null).selectNodes("/lsn/site/*");
	}

	@Test
	public void shareMenuOffersFourWays() throws Exception {
		ArticleViewActivity storm = open(0);
		assertEquals("Storm closes roads", storm.getTitle().toString());

		String body = share(storm, 0).getStringExtra("sms_body");
		assertTrue(body, body.startsWith("Storm closes roads http://" + mSiteDomain + "/s/"));
		// The short link is the body's last word. Turning off redirects lets the test see the
		// server's 302 and its Location, which must be the article link that the app shortened.
		HttpURLConnection shortLink = (HttpURLConnection) new URL(body.substring(body.lastIndexOf(' ') + 1)).openConnection();
		shortLink.setInstanceFollowRedirects(false);
		assertEquals(302, shortLink.getResponseCode());
		assertEquals(mBase + "stories/storm.html", shortLink.getHeaderField("Location"));

		Intent twitter = share(storm, 1);
		assertEquals(ArticleShareTwitterActivity.class.getName(), twitter.getComponent().getClassName());
		assertEquals("Storm closes roads", Activities.getActivityParam(twitter.getExtras()).getCategory().getTitle());
		Intent facebook = share(storm, 2);
		assertEquals(ArticleShareFBActivity.class.getName(), facebook.getComponent().getClassName());
		assertEquals("Storm closes roads", Activities.getActivityParam(facebook.getExtras()).getCategory().getTitle());

		// Choice 3 starts a chooser, and the email Intent itself travels inside it as
		// EXTRA_INTENT.
		Intent email = share(storm, 3).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Storm closes roads", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Heavy rain & wind close Route 9.\n\n" + mBase + "stories/storm.html", email.getStringExtra(Intent.EXTRA_TEXT));
		// An empty headline gives the breaking-news text; an HTML description no link.
		ArticleViewActivity council = open(1);
		email = share(council, 3).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(council.getString(R.string.breaking_news) + "\n\n", email.getStringExtra(Intent.EXTRA_TEXT));

		// With no messaging app, the share feed opens in a LinkViewActivity titled Share.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent fallback = share(storm, 0);
		assertEquals(mBase + "share.html?story=storm", Activities.getActivityParam(fallback.getExtras()).getFeed());
		Activity shareScreen = Robolectric.buildActivity(LinkViewActivity.class, fallback).setup().get();
		assertEquals(storm.getString(R.string.share), shareScreen.getTitle().toString());
	}

	@Test
	public void facebookLogInPublishAndLogOut() throws Exception {
		ActivityController<ArticleShareFBActivity> controller = Robolectric.buildActivity(ArticleShareFBActivity.class,
				share(open(2), 2)).setup();
		ArticleShareFBActivity screen = controller.get();
		final TextView label = (TextView) screen.findViewById(R.id.label);
		View publish = screen.findViewById(R.id.publishButton);
		TextView login = (TextView) screen.findViewById(R.id.login);
		assertEquals(screen.getString(R.string.disconnected), label.getText().toString());
		assertEquals(View.INVISIBLE, publish.getVisibility());

		login.performClick();
		// The account name appears only after later work, so await runs main-thread tasks until
		// the label shows it.
		Station.await(() -> label.getText().toString().equals("Logged in as Local Reader"));
		assertEquals("Logged in as Local Reader", label.getText().toString());
		assertEquals(View.VISIBLE, publish.getVisibility());
		assertEquals("Log out", login.getText().toString());

		// The stream is static and keeps posts from earlier tests in the same run, so the count is
		// taken first and the new post is read at that index.
		int posts = Facebook.getStream().size();
		publish.performClick();
		assertEquals(posts + 1, Facebook.getStream().size());
		JSONObject post = Facebook.getStream().get(posts);
		assertEquals("Mayor says \"no\" to new tax", post.getString("name"));
		assertEquals("\"We can't afford it,\"\nshe said.", post.getString("description"));
		assertEquals(mBase + "stories/tax.html", post.getString("href"));

		AlertDialog published = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.story_published), shadowOf(published).getMessage().toString());
		// Choosing OK on the published notice finishes the screen; idling the main looper runs
		// whatever the click posted before isFinishing is checked.
		published.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		// The first screen is destroyed while its label still reads logged in, which sets up the
		// last check.
		controller.pause().stop().destroy();

		// Another share screen restores the session and logs out; the closed one hears nothing.
		ArticleShareFBActivity again = Robolectric.buildActivity(ArticleShareFBActivity.class, share(open(2), 2)).setup().get();
		final TextView againLabel = (TextView) again.findViewById(R.id.label);
		// The session saved in preferences at login lets this new screen show the account again
		// without a click.
		Station.await(() -> againLabel.getText().toString().equals("Logged in as Local Reader"));
		// Logging out fires its events at once on this thread, so the label is checked without
		// waiting.
		again.findViewById(R.id.login).performClick();
		assertEquals(screen.getString(R.string.disconnected), againLabel.getText().toString());
		assertEquals(View.INVISIBLE, again.findViewById(R.id.publishButton).getVisibility());
		// The destroyed screen's label keeps its old text, so that screen must not have reacted to
		// the logout events.
		assertEquals("Logged in as Local Reader", label.getText().toString());
	}

	private ArticleViewActivity open(int inArticle) {
		Activity parent = Robolectric.buildActivity(Activity.class).create().get();
		Category article = new Category(mArticles.get(inArticle), mSiteDomain);
		return Robolectric.buildActivity(ArticleViewActivity.class,
				Activities.createArticleViewActivityWithCategory(parent, article, mSiteDomain)).setup().get();
	}

	/** Picks the choice in the article's Share menu; answers the Intent that it started. */
	private static Intent share(ArticleViewActivity inScreen, int inChoice) {
		// assertTrue fails if the screen did not handle menu item 1, its Share item.
		assertTrue(shadowOf(inScreen).clickMenuItem(1));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(inChoice);
		// getNextStartedActivity takes the oldest Intent not yet read, so each call sees the
		// Intent that its own choice started.
		return shadowOf(inScreen).getNextStartedActivity();
	}
}
