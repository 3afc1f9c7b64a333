package com.garrivan.localnews147;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of every screen: reads the screen's ActivityParam, keeps its analytics and shows a title
 * bar above the content.
 */
public class LSNActivity extends Activity
{
	//
	// ===[ Public Methods ]============================================================
	//
	public Category getCategoryParam()
	{
		// mParam is null when neither saved state nor the Intent carried a param. The three
		// getters then answer null.
		return mParam != null ? mParam.getCategory() : null;
	}

	public String getFeedParam()
	{
		return mParam != null ? mParam.getFeed() : null;
	}

	public String getSiteDomain()
	{
		return mParam != null ? mParam.getSiteDomain() : null;
	}

	public Analytics getAnalytics()
	{
		return mAnalytics;
	}

	/**
	 * Records a page view under the impression title, unless tracking was turned off.
	 */
	public void viewDidAppear()
	{
		// Tracking can be turned off by a screen that tracks on its own, as ArticleViewActivity
		// does.
		if (mTrackWhenViewAppears) {
			mAnalytics.setPageName(getImpressionTitle());
			mAnalytics.track();
		}
	}

	public void setTrackWhenViewAppears(boolean inTrack)
	{
		mTrackWhenViewAppears = inTrack;
	}

	public String getImpressionTitle()
	{
		return mImpressionTitle;
	}

	public void setImpressionTitle(String inImpressionTitle)
	{
		mImpressionTitle = inImpressionTitle;
	}

	/**
	 * Back goes back in this view's history before it leaves the screen.
	 */
	public void setCurrentWebView(WebView inWebView)
	{
		mCurrentWebView = inWebView;
	}

	/**
	 * Shows the layout under the title bar layout, whose root TextView shows the screen's title.
	 */
	public void setContentView(int inLayoutResID, int inTitlebarResID)
	{
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = getLayoutInflater();
		// Passing false makes inflate return the title view itself, so the title bar layout's root
		// must be a TextView.
		mTitleView = (TextView)inflater.inflate(inTitlebarResID, content, false);
		// Later title changes reach the bar through onTitleChanged.
		mTitleView.setText(getTitle());
		content.addView(mTitleView);
		// Passing true attaches the content below the title inside the vertical layout.
		inflater.inflate(inLayoutResID, content, true);
		setContentView(content);
	}

	@Override
	public void onBackPressed()
	{
		if (mCurrentWebView != null && mCurrentWebView.canGoBack()) {
			mCurrentWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	//
	// ===[ Protected Methods ]=========================================================
	//
	/**
	 * The param comes from saved state when there is one, else from the Intent's extras. An
	 * Intent extra "title" becomes the screen's title.
	 */
	@Override
	protected void onCreate(Bundle inSavedInstanceState)
	{
		super.onCreate(inSavedInstanceState);
		// Every screen hands over the application context before anything reads settings through
		// LocalWireless.
		LocalWireless.getInstance().setContext(getApplicationContext());

		// Saved state wins, so a re-created screen uses the param key that onSaveInstanceState
		// stored.
		Bundle paramBundle = inSavedInstanceState != null ? inSavedInstanceState : getIntent().getExtras();
		mParamKey = Activities.getActivityParamKey(paramBundle);
		mParam = Activities.getActivityParam(paramBundle);

		// The title always comes from the Intent, even when the param comes from saved state.
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			setTitle(title);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// A screen that was opened without a param saves nothing.
		if (mParamKey != null) {
			Activities.putActivityParam(outState, mParamKey);
		}
	}

	/**
	 * Releases the param; a re-created screen reads it again before it is removed.
	 */
	@Override
	protected void onDestroy()
	{
		Activities.removeActivityParam(mParamKey);
		super.onDestroy();
	}

	@Override
	protected void onTitleChanged(CharSequence inTitle, int inColor)
	{
		super.onTitleChanged(inTitle, inColor);
		// mTitleView stays null until the two-argument setContentView has run.
		if (mTitleView != null) {
			mTitleView.setText(inTitle);
		}
	}

	//
	// ===[ Private Fields ]============================================================
	//
	private final Analytics mAnalytics = new Analytics();
	private ActivityParam mParam;
	private Integer mParamKey;
	private boolean mTrackWhenViewAppears = true;
	private String mImpressionTitle;
	private WebView mCurrentWebView;
	private TextView mTitleView;
}
