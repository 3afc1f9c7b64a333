/*
 * Builds a LinkView in code for a category, setting the activity's title and its analytics
 * hierarchy and type from the category, then installs the view as the activity's content.
 * showContent loads the category's feed the same way LinkViewActivity.update does and then calls
 * viewDidAppear. The constructor calls it once, after the view is in place.
 */
package com.garrivan.localnews147.link;

import android.util.Log;

import com.telvarix.android.navigation.NavigationController;
import com.garrivan.localnews147.Category;
import com.garrivan.localnews147.LSNActivity;
import com.garrivan.localnews147.LocalWireless;

public class LinkViewController extends NavigationController {
	private final LSNActivity mActivity;
	private final Category mCategory;
	private final LinkView mLinkView;

	public LinkViewController(LSNActivity inActivity, Category inCategory) {
		mActivity = inActivity;
		mCategory = inCategory;

		mActivity.setTitle(inCategory.getTitle());
		mActivity.getAnalytics().setHierarchy(inCategory.getHierarchy());
		mActivity.getAnalytics().setTypeFromHierarchy(inCategory.getHierarchy());

		mLinkView = new LinkView(mActivity);
		mLinkView.setActivity(mActivity);

		mActivity.setContentView(mLinkView);
		// Turned off before showContent, which reports the appearance itself through viewDidAppear
		// after starting the load.
		mActivity.setTrackWhenViewAppears(false);

		showContent();
	}

	@Override
	public void showContent() {
		Log.d("LinkViewController", "showContent()");
		LocalWireless lw = LocalWireless.getInstance();
		String feed = mCategory.getFeed();
		String siteDomain = mCategory.getSiteDomain();
		if (LocalWireless.isLink(feed)) {
			lw.readLink(siteDomain, feed, mLinkView);
			String pageURL = lw.getURLStringForAnalytics(siteDomain, feed);
			mActivity.getAnalytics().setPageURL(pageURL);
		} else {
			mLinkView.loadDataWithBaseURL(lw.getBaseURL(siteDomain), feed, "text/html", "latin-1", null);
		}

		mActivity.viewDidAppear();
	}

	@Override
	public boolean hasRefresh() {
		return true;
	}
}
