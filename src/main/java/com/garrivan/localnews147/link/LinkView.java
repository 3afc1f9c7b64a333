/*
 * A WebView that turns certain link taps into other app screens and tracks page loads. setActivity
 * must run before any load. It registers the view with its activity, turns on JavaScript and
 * installs the inner client, which owns the loading dialog. The client shows that dialog when a
 * page starts and hides it when the page finishes. It also fills an empty activity title and
 * impression title from the page title, sends analytics once per newly finished URL, and clears
 * history after the next finished load once setWantsClearHistory has been called.
 */
package com.garrivan.localnews147.link;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.telvarix.apex.diagnostics.Log;
import com.telvarix.apex.util.StringUtils;
import com.garrivan.localnews147.Activities;
import com.garrivan.localnews147.LSNActivity;
import com.garrivan.localnews147.LSNWebViewClient;
import com.garrivan.localnews147.LocalWireless;
import com.garrivan.localnews147.R;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.Node;

/*
 * LSN's custom WebView class. It sets up some default configuration on the
 * webview and provides better control over the state of a page load.
 * 
 */

public class LinkView extends WebView {
	protected LSNActivity mActivity;

	/**
	 * URL of the last finished page, so that a repeat finish for the same URL is not tracked a
	 * second time.
	 */
	private String mLastPageLoaded;
	private LinkViewWebClient mWebViewClient;
	/**
	 * Set by setWantsClearHistory and reset by the next onPageFinished, so each request clears
	 * history only once.
	 */
	private boolean mWantsClearHistory;

	public LinkView(LSNActivity inActivity) {
		super(inActivity);
		setActivity(inActivity);
	}

	/**
	 * This is the inflation path, which sets no activity and no client, so the owner must call
	 * setActivity before loading anything.
	 */
	public LinkView(Context inContext, AttributeSet inAttrs) {
		super(inContext, inAttrs);
	}

	public void setActivity(LSNActivity inActivity) {
		mActivity = inActivity;
		mActivity.setCurrentWebView(this);
		getSettings().setJavaScriptEnabled(true);

		mWebViewClient = new LinkViewWebClient(mActivity);
		setWebViewClient(mWebViewClient);
	}

	public void setWantsClearHistory() {
		mWantsClearHistory = true;
	}

	/**
	 * The view leaves its window when the activity goes away, perhaps while a page still loads; the
	 * loading dialog goes with it.
	 */
	@Override
	protected void onDetachedFromWindow() {
		// mWebViewClient is still null when the view was inflated and setActivity never ran.
		if (mWebViewClient != null && mWebViewClient.mDialog.isShowing()) {
			mWebViewClient.mDialog.dismiss();
		}
		super.onDetachedFromWindow();
	}

	private void trackOmniture() {
		mActivity.getAnalytics().setPageName(mActivity.getImpressionTitle());
		mActivity.getAnalytics().track();
	}

	private class LinkViewWebClient extends LSNWebViewClient {

		private final ProgressDialog mDialog;

		public LinkViewWebClient(LSNActivity inActivity) {
			super(inActivity);
			mDialog = new ProgressDialog(mActivity);
			mDialog.setMessage(mActivity.getString(R.string.loading));
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// The checks run in this order and the first match wins: for example, a site-domain
			// URL ending in .3gp opens the movie screen, not a new link view. Returning true stops
			// the WebView from loading the URL itself.
			if (url.endsWith(".3gp")) {
				Log.debug("LSN-WebViewClient", "Launching Movie Activity with URL %s", url);
				Intent intent = Activities.createMovieViewActivityWithFeed(mActivity, url, mActivity.getSiteDomain());
				mActivity.startActivity(intent);
				return true;
			}

			if (url.contains("slideshow.jsp")) {
				Log.debug("LSN-WebViewClient", "Launching Slideshow Activity with URL %s", url);

				LocalWireless lw = LocalWireless.getInstance();
				Document doc = lw.readFeed(mActivity.getSiteDomain(), url, null);
				// If the feed can't be read, nothing opens, but true is still returned, so the
				// current page stays as it is.
				if (doc != null) {
					List<Node> nodes = doc.selectNodes("/lsn/site/*");
					Intent intent = Activities.createSlideshowActivityWithNodes(mActivity, nodes,
							mActivity.getSiteDomain());
					intent.putExtra("feed", url);
					mActivity.startActivity(intent);
				}
				return true;
			}

			if (url.contains("feed=share")) {
				Log.debug("LSN-WebViewClient", "Launching Photoshare Activity with URL %s", url);
				Intent intent = Activities.createPhotoShareActivityWithFeed(mActivity, url, mActivity.getSiteDomain());
				mActivity.startActivity(intent);
				return true;
			}

			// Any remaining URL on the site's domain opens in a new link view screen that carries
			// over the analytics hierarchy; every other URL goes to the base client.
			if (url.contains(mActivity.getSiteDomain())) {
				Log.debug("LSN-WebViewClient", "Launching INTERNAL URL %s", url);
				Intent intent = Activities.createLinkViewActivityWithFeed(mActivity, url, mActivity.getSiteDomain());
				intent.putExtra("hierarchy", mActivity.getAnalytics().getHierarchy());
				getActivity().startActivity(intent);
				return true;
			}

			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.debug("LSN-WebViewClient", "onPageStarted: %s", url);

			mDialog.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.debug("LSN-WebViewClient", "onPageFinished: %s", url);

			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}

			String title = view.getTitle();
			if (StringUtils.isValidString(title)) {
				// The first valid page title wins: a title or impression title that is already set
				// is left alone.
				if (!StringUtils.isValidString((String) mActivity.getTitle())) {
					mActivity.setTitle(title);
				}
				if (!StringUtils.isValidString(mActivity.getImpressionTitle())) {
					mActivity.setImpressionTitle(title);
				}
			}

			// Repeat finish events for the same URL send only one analytics hit.
			if (mLastPageLoaded == null || !mLastPageLoaded.equals(url)) {
				mLastPageLoaded = url;
				trackOmniture();
			}

			// Clearing here, after the new page has finished, drops the earlier pages from back
			// history.
			if (mWantsClearHistory) {
				clearHistory();
				mWantsClearHistory = false;
			}
		}
	}
}
