package com.garrivan.localnews147;

import com.telvarix.apex.diagnostics.Log;

/**
 * The page analytics of one screen. The measurement service is not rebuilt here: track() writes
 * each page view to the log.
 */
public class Analytics
{
	private static final String TAG = "Analytics";

	public void setPageName(String inPageName)
	{
		mPageName = inPageName;
	}

	public void setPageURL(String inPageURL)
	{
		mPageURL = inPageURL;
	}

	public String getHierarchy()
	{
		return mHierarchy;
	}

	public void setHierarchy(String inHierarchy)
	{
		mHierarchy = inHierarchy;
	}

	public void setTabName(String inTabName)
	{
		mTabName = inTabName;
	}

	/**
	 * The type is the hierarchy's first level, e.g. News for News:Local.
	 */
	public void setTypeFromHierarchy(String inHierarchy)
	{
		// Only the part before the first colon is kept, e.g. "News:Local:Weather" gives "News". A
		// hierarchy with no colon is kept whole.
		mType = inHierarchy != null ? inHierarchy.split(":")[0] : null;
	}

	/**
	 * Records one page view with the current values.
	 */
	public void track()
	{
		// String.format prints an unset field as "null", so a page view is logged even before
		// every setter has run.
		Log.info(TAG, String.format("page view: name=%s url=%s hierarchy=%s tab=%s type=%s", mPageName, mPageURL,
				mHierarchy, mTabName, mType));
	}

	private String mPageName;
	private String mPageURL;
	private String mHierarchy;
	private String mTabName;
	private String mType;
}
