/*
 * Binds one Category to its row view: populate writes the title as is and the headline after HTML
 * entity decoding, so a headline holding &quot;no&quot; shows as "no".
 */
package com.garrivan.localnews147;

import android.view.View;
import android.widget.TextView;

import com.telvarix.apex.util.StringUtils;

/**
 * Fills a row of a list from its Category.
 */
public class ItemWrapper
{
	public ItemWrapper(Category inCategory, View inRow)
	{
		mCategory = inCategory;
		mRow = inRow;
	}

	public void populate()
	{
		((TextView)mRow.findViewById(R.id.title)).setText(mCategory.getTitle());
		((TextView)mRow.findViewById(R.id.headline)).setText(StringUtils.unescapeForHTML(mCategory.getHeadline()));
	}

	private final Category mCategory;
	private final View mRow;
}
