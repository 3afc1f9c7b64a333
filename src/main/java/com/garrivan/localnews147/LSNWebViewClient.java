package com.garrivan.localnews147;

import android.webkit.WebViewClient;

/**
 * The web client of a page shown in an LSNActivity.
 */
public class LSNWebViewClient extends WebViewClient
{
	public LSNWebViewClient(LSNActivity inActivity)
	{
		// Keeps the screen so that page events can reach its title and analytics.
		mActivity = inActivity;
	}

	public LSNActivity getActivity()
	{
		return mActivity;
	}

	private final LSNActivity mActivity;
}
