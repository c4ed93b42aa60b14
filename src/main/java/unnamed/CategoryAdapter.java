/*
 * Binds a vector of selectable items to list rows that show each item's title and a check mark
 * when it is selected. Positions map straight to vector indices, and setDataSource swaps the
 * vector and asks the list to redraw.
 */
package unnamed;

import com.velvafen.playtube.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.playtube.MainActivity;

import java.util.Vector;

public final class CategoryAdapter extends BaseAdapter
{
	/**
	 * Held by reference and read again on every getCount and getView call, so it must not be null
	 * once the list asks for rows.
	 */
	public Vector<SelectableItem> _categoryList;

	public CategoryAdapter(Vector<SelectableItem> pCategoryList)
	{
		_categoryList = pCategoryList;
	}
	
	public final void setDataSource(Vector<SelectableItem> data)
	{
		_categoryList = data;
		// Makes the attached list view call getCount and getView again against the new vector.
		this.notifyDataSetChanged();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		
		// A recycled row is reused as is, so the title and check mark below must be set on every
		// call or the previous item's values would show.
		if (row == null)
		{
			LayoutInflater inflater = MainActivity.getInstance().getLayoutInflater();
			row = inflater.inflate(R.layout.list_view_item_category, null);
		}
		
		SelectableItem item = _categoryList.elementAt(position);

		TextView outText = row.findViewById(R.id.txtCategoryName);
		outText.setText(item.title);
		
		ImageView check = row.findViewById(R.id.imgCheckedCategory);
		// GONE rather than INVISIBLE, so an unselected row keeps no space for the check mark.
		check.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
		return (row);
	}

	@Override
	public final int getCount()
	{
		return _categoryList.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return _categoryList.elementAt(position);
	}

	@Override
	public final long getItemId(int position)
	{
		// The position doubles as the id, so an id follows the row and not the item when the
		// vector changes.
		return (position);
	}

	@Override
	final protected void finalize() throws Throwable
	{
		super.finalize();
	}
}
