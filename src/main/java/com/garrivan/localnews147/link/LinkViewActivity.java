/*
 * A screen holding one LinkView from its layout, which shows the feed given in the launching
 * intent either as a link or as an inline HTML string. Intent extras may set the title bar layout,
 * the analytics hierarchy and the tab name before the content is laid out. The refresh menu item
 * reruns the same load.
 */
package com.garrivan.localnews147.link;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.telvarix.apex.util.StringUtils;
import com.garrivan.localnews147.LSNActivity;
import com.garrivan.localnews147.LocalWireless;
import com.garrivan.localnews147.R;

/*
 * Generic purpose webview activity.
 */

public class LinkViewActivity extends LSNActivity {
	private LinkView mLinkView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tracking on appearance is off here; the LinkView's client tracks each newly finished
		// page instead.
		setTrackWhenViewAppears(false);

		Bundle extras = getIntent().getExtras();

		int titlebar = extras.getInt("titlebar");
		// getInt returns 0 when the extra is absent, which selects the default leaf title bar.
		if (titlebar == 0) {
			titlebar = R.layout.leaf_titlebar;
		}

		String hierarchy = extras.getString("hierarchy");
		if (StringUtils.isValidString(hierarchy)) {
			getAnalytics().setHierarchy(hierarchy);
		}

		String tabName = extras.getString("tabName");
		if (StringUtils.isValidString(tabName)) {
			getAnalytics().setTabName(tabName);
		}

		setContentView(R.layout.link_view, titlebar);

		mLinkView = (LinkView) findViewById(R.id.linkview);
		// setActivity must run after the view is found and before update, because it installs the
		// web client that the load depends on.
		mLinkView.setActivity(this);

		update();
	}

	private void update() {
		String feed = getFeedParam();
		LocalWireless lw = LocalWireless.getInstance();
		String siteDomain = getSiteDomain();
		// A link feed is read into the view and its analytics URL is recorded. Any other feed is
		// treated as HTML markup and loaded against the site's base URL, so that relative links
		// resolve.
		if (LocalWireless.isLink(feed)) {
			lw.readLink(siteDomain, feed, mLinkView);
			String pageURL = lw.getURLStringForAnalytics(siteDomain, feed);
			getAnalytics().setPageURL(pageURL);
		} else {
			mLinkView.loadDataWithBaseURL(lw.getBaseURL(siteDomain), feed, "text/html", "latin-1", null);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean retVal = super.onPrepareOptionsMenu(menu);
		// Item id 2 must match the case in onOptionsItemSelected; the one added before is replaced.
		menu.removeItem(2);
		menu.add(Menu.NONE, 2, 2, R.string.refresh).setIcon(R.drawable.ic_menu_refresh);
		return retVal;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;

		switch (item.getItemId()) {
		case 2:
			update();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}
}
