/*
 * Drives one list screen. showContent either hands a page category to a LinkViewController or
 * reads the category's feed. In the second case it turns each child element of /lsn/site into a
 * Category on the same site domain and sets the result as the ListView's adapter. The ListView is
 * built once and reused, so refresh only swaps the adapter. The click listener and hasRefresh both
 * depend on which branch showContent took.
 */
package com.garrivan.localnews147;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvarix.android.navigation.NavigationController;
import com.garrivan.localnews147.link.LinkViewController;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Node;

/**
 * Shows a category's feed as a list of its children, or hands a page category to a
 * LinkViewController.
 */
public class CategoryListController extends NavigationController
{
	public CategoryListController(LSNActivity inActivity, Category inCategory)
	{
		mActivity = inActivity;
		mCategory = inCategory;
	}

	/**
	 * Reads the category's feed and shows one row a child.
	 */
	@Override
	public void showContent()
	{
		if ("page".equals(mCategory.getType())) {
			// The first call only constructs the link controller; later calls, such as refresh,
			// ask the existing one to show its content again.
			if (mLinkViewController == null) {
				mLinkViewController = new LinkViewController(mActivity, mCategory);
			} else {
				mLinkViewController.showContent();
			}
			return;
		}

		final String siteDomain = mCategory.getSiteDomain();
		final List<Category> children = new ArrayList<Category>();
		final Document doc = LocalWireless.getInstance().readFeed(siteDomain, mCategory.getFeed(), null);
		// readFeed answers null when the feed can't be read; the list is then shown empty rather
		// than failing.
		if (doc != null) {
			for (Node node : doc.selectNodes("/lsn/site/*")) {
				children.add(new Category(node, siteDomain));
			}
		}

		// The layout is inflated on the first call only; a refresh reuses the same ListView and
		// just replaces its adapter.
		if (mListView == null) {
			mActivity.setContentView(R.layout.category_list, R.layout.leaf_titlebar);
			mListView = (ListView)mActivity.findViewById(R.id.categoryList);
		}
		mListView.setAdapter(new CategoriesAdapter(mActivity, children, mListView));
	}

	/**
	 * Opens the tapped child: an article in ArticleViewActivity, anything else in a new
	 * CategoryListActivity. Null while no list shows.
	 */
	public AdapterView.OnItemClickListener getOnItemListener()
	{
		if (mListView == null) {
			return null;
		}
		return new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> inParent, View inView, int inPosition, long inId)
			{
				final Category child = (Category)inParent.getItemAtPosition(inPosition);
				final Intent intent;
				if ("article".equals(child.getType())) {
					intent = Activities.createArticleViewActivityWithCategory(mActivity, child, child.getSiteDomain());
				} else {
					intent = Activities.createCategoryListActivityWithCategory(mActivity, child, child.getSiteDomain());
				}
				mActivity.startActivity(intent);
			}
		};
	}

	public void refresh()
	{
		showContent();
	}

	@Override
	public boolean hasRefresh()
	{
		// With no link controller this is a list screen and can always refresh; a page screen
		// defers to its link controller.
		return mLinkViewController == null || mLinkViewController.hasRefresh();
	}

	private final LSNActivity mActivity;
	private final Category mCategory;
	private LinkViewController mLinkViewController;
	private ListView mListView;
}
