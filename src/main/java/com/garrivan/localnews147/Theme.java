/*
 * Holds two cell colours and makes list-cell backgrounds from them.
 */
package com.garrivan.localnews147;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * The colours that the site's screens are drawn in.
 */
public class Theme
{
	public Theme(int inCellTopColor, int inCellBottomColor)
	{
		mCellTopColor = inCellTopColor;
		mCellBottomColor = inCellBottomColor;
	}

	/**
	 * Each call returns a new vertical gradient that fades from the top colour to the bottom
	 * colour, so cells don't share one drawable.
	 */
	public Drawable newTableCellBackground()
	{
		return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { mCellTopColor, mCellBottomColor });
	}

	private final int mCellTopColor;
	private final int mCellBottomColor;
}
