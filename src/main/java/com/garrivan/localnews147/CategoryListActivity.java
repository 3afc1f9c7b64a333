package com.garrivan.localnews147;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvarix.apex.diagnostics.Assert;

/**
 * <pre>
 * Description:
 * An Activity which shows the content of a Category through a
 * CategoryListController and handles its callbacks.
 * </pre>
 */
public class CategoryListActivity extends LSNActivity
{
	@Override
	protected void onCreate(Bundle inSavedInstanceState)
	{
		super.onCreate(inSavedInstanceState);

		setTrackWhenViewAppears(false);
		final Category category = getCategoryParam();
		Assert.condition(category != null, "expected category param!");

		// Starts on the splash layout. categoryList may not exist until the controller has shown
		// content.
		setContentView(R.layout.splash, R.layout.leaf_titlebar);
		setTitle(category.getTitle());
		mCurrentController = new CategoryListController(this, category);

		mCurrentController.showContent();
	}

	/**
	 * Runs on every resume. If a list view is present, it gets the controller's current listener;
	 * with no list view or no listener, nothing is set.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		/* Attach the current controller's OnItemClickListener to the ListView. */
		final ListView listView = (ListView)findViewById(R.id.categoryList);
		if(listView != null){
			final AdapterView.OnItemClickListener listener = mCurrentController.getOnItemListener();
			if(listener != null){
				listView.setOnItemClickListener(listener);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem inItem)
	{
		boolean retVal = true;
		switch(inItem.getItemId()){
		// Id 2 must match the Refresh item added in onPrepareOptionsMenu.
		case 2:
			mCurrentController.refresh();
			break;
		default:
			retVal = super.onOptionsItemSelected(inItem);
		}
		return retVal;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu inMenu)
	{
		// Called before each display of the menu, so the Refresh item reflects hasRefresh at that
		// moment.
		boolean retVal = super.onPrepareOptionsMenu(inMenu);

		/* NOTE: We only want the "REFRESH" item if we currently have a refreshable controller. */
		inMenu.removeItem(2);
		if(mCurrentController.hasRefresh()){
			inMenu.add(Menu.NONE, 2, 2, R.string.refresh).setIcon(R.drawable.ic_menu_refresh);
		}

		return retVal;
	}

	private CategoryListController mCurrentController;
}
