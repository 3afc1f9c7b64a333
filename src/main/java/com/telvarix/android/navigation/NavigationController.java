package com.telvarix.android.navigation;

/**
 * Base of the controllers that show a screen's content.
 */
public abstract class NavigationController
{
	/**
	 * May be called again to refresh, so implementations must cope with showing twice.
	 */
	public abstract void showContent();

	/**
	 * Whether a refresh action applies to the current content.
	 */
	public abstract boolean hasRefresh();
}
