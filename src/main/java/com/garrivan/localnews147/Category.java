package com.garrivan.localnews147;

import android.view.View;
import android.widget.ListView;

import org.dom4j.Node;

/**
 * One entry of a site feed: a category (a list with a feed of its own), a page (a link or an
 * HTML fragment) or an article. The element's name is its type.
 */
public class Category
{
	public Category(Node inNode, String inSiteDomain)
	{
		mNode = inNode;
		mSiteDomain = inSiteDomain;
	}

	public String getType()
	{
		// The element name decides what opens the entry. CategoryListController tests for "page"
		// and "article"; every other name is listed as a category.
		return mNode.getName();
	}

	public String getTitle()
	{
		// valueOf gives an empty string, not null, when the child element is missing. The other
		// text getters behave the same way.
		return mNode.valueOf("title");
	}

	public String getDesc()
	{
		return mNode.valueOf("desc");
	}

	public String getHeadline()
	{
		return mNode.valueOf("headline");
	}

	public String getIconURLStr()
	{
		return mNode.valueOf("icon");
	}

	public Node getShare()
	{
		// Answers null when the entry has no share element.
		return mNode.selectSingleNode("share");
	}

	public String getFeed()
	{
		return mNode.valueOf("feed");
	}

	public String getHierarchy()
	{
		return mNode.valueOf("hierarchy");
	}

	public String getSiteDomain()
	{
		return mSiteDomain;
	}

	public int getLayoutResource()
	{
		return R.layout.category_row;
	}

	public ItemWrapper newViewWrapperForRow(View inRow, ListView inListView)
	{
		return new ItemWrapper(this, inRow);
	}

	private final Node mNode;
	private final String mSiteDomain;
}
