/*
 * Backs a ListView with a list of categories, where each category chooses its own row layout and
 * row wrapper. getView inflates that layout, stores the wrapper in the row's tag, applies the
 * current theme's cell background and lets the wrapper fill the row.
 */
package com.garrivan.localnews147;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.telvarix.apex.diagnostics.Log;

import java.util.List;

public class CategoriesAdapter extends BaseAdapter
{
  private static final String TAG = "CategoriesAdapter";
  
  //
  // ===[ Public Methods ]============================================================
  //
  public CategoriesAdapter(Context inContext, List<Category> inImmutableCategories, ListView inListView)
  {
    mImuttableCategories = inImmutableCategories;
    mInflater            = LayoutInflater.from(inContext);
    mListView            = inListView;
  }

  @Override
  public int getCount()
  {
    // A null list counts as empty, so the ListView asks for no rows and getItem and getView never
    // touch the null list.
    return mImuttableCategories != null ? mImuttableCategories.size() : 0;
  }

  @Override
  public Category getItem(int inPosition)
  {
    return mImuttableCategories.get(inPosition);
  }

  @Override
  public long getItemId(int inPosition)
  {
    // The position doubles as the id, so ids are not stable if the list order changes.
    return inPosition;
  }

  @Override
  public View getView(int inPosition, View inConvertView, ViewGroup inParent)
  {
    final Category     category= mImuttableCategories.get(inPosition);
    ItemWrapper        vw   = null;
    View               row;

    // Rows are always inflated anew; the convert view is not reused.
    Log.info(TAG, "Creating new view wrapper!");
    // Inflating with a null parent means the layout's root layout parameters are not resolved
    // against the list.
    row  = mInflater.inflate(category.getLayoutResource(), null);
    vw   = category.newViewWrapperForRow(row, mListView);
    row.setTag(vw);

    final Theme theme = LocalWireless.getInstance().getContentProvider().getTheme();
    // A fresh drawable is created for every row, so rows do not share background state.
    row.setBackgroundDrawable(theme.newTableCellBackground());

    Log.info(TAG, "Populating wrapper!");
    vw.populate();

    return row;
  }
  
  //
  // ===[ Private Fields ]============================================================
  //
  private final List<Category> mImuttableCategories;
  private final LayoutInflater mInflater;
  private final ListView       mListView;
}
