/*
 * Builds an in-memory root category for the configured site and opens it as the first list screen.
 */
package com.garrivan.localnews147;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * The app's start: opens the root category of the station's site (the site_domain setting).
 */
public class LaunchActivity extends Activity
{
	private static final String ROOT_FEED = "/index.xml";

	@Override
	protected void onCreate(Bundle inSavedInstanceState)
	{
		super.onCreate(inSavedInstanceState);

		final String siteDomain = PreferenceManager.getDefaultSharedPreferences(this).getString("site_domain",
				getString(R.string.default_site_domain));
		final Element root = DocumentHelper.createElement("category");
		root.addElement("title").setText(getString(R.string.app_name));
		root.addElement("feed").setText(ROOT_FEED);

		startActivity(Activities.createCategoryListActivityWithCategory(this, new Category(root, siteDomain), siteDomain));
		// Finishing takes the launcher off the back stack, so Back from the root list leaves the
		// app.
		finish();
	}
}
