/*
 * Shows one article's description in a LinkView, either by loading it as a URL or by rendering it
 * as HTML, and adds a Share menu item.
 */
package com.garrivan.localnews147.news;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.telvarix.apex.diagnostics.Assert;
import com.garrivan.localnews147.Category;
import com.garrivan.localnews147.LSNActivity;
import com.garrivan.localnews147.LocalWireless;
import com.garrivan.localnews147.R;
import com.garrivan.localnews147.link.LinkView;

/**
 * Shows an article, its description as a page, and offers Share.
 */
public class ArticleViewActivity extends LSNActivity {
	private Category mArticle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turned off so viewDidAppear records no page view for this screen.
		setTrackWhenViewAppears(false);

		mArticle = getCategoryParam();
		// Without a category param the screen throws AssertionError here, before any view is
		// built.
		Assert.condition(mArticle != null, "expected category param!");

		// The title bar must exist before setTitle, so that onTitleChanged can copy the article
		// title into it.
		setContentView(R.layout.link_view, R.layout.leaf_titlebar);
		setTitle(mArticle.getTitle());

		LinkView linkView = (LinkView) findViewById(R.id.linkview);
		linkView.setActivity(this);

		// A link description is read from the site; HTML is loaded against the site's base URL.
		LocalWireless lw = LocalWireless.getInstance();
		String feed = mArticle.getDesc();
		// For example, "/stories/storm.html" goes to readLink, while "<p>Sunny</p>" fails isLink
		// and is rendered as data.
		if (LocalWireless.isLink(feed)) {
			lw.readLink(getSiteDomain(), feed, linkView);
		} else {
			linkView.loadDataWithBaseURL(lw.getBaseURL(getSiteDomain()), feed, "text/html", "latin-1", null);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 1, R.string.share);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Matches the id 1 given to Share in onCreateOptionsMenu; every other item goes to the
		// default handling.
		if (item.getItemId() == 1) {
			ArticleShareController.shareAction(this, mArticle);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
