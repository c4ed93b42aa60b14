package unnamed;

import com.velvafen.playtube.R;
import android.support.v7.app.AlertController;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.playtube.MainActivity;

import java.util.Locale;
import java.util.Vector;

/**
 * Binds a vector of languages to list rows that show the name, a flag icon and a check mark for
 * selected entries. Each bind first sets a default icon and then passes the lowercased language
 * code and the icon view to a helper. setDataSource swaps the vector and notifies the list.
 */
public final class CountryAdapter extends BaseAdapter
{
	public Vector<Language> _items;

	public CountryAdapter(Vector<Language> items)
	{
		_items = items;
	}
	
	public final void setDataSource(Vector<Language> data)
	{
		_items = data;
		this.notifyDataSetChanged();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		
		// A position at or past the end of the vector returns null instead of throwing.
		if (position < _items.size())
		{
			Language item = _items.elementAt(position);
			LayoutInflater inflater = MainActivity.getInstance().getLayoutInflater();
	
			if (row == null)
			{
				row = inflater.inflate(R.layout.list_view_item_country, null);
			}
					
	
			TextView lblLang = row.findViewById(R.id.txtCategoryName);
			lblLang.setText(item.name);
			
			ImageView imgLangIcon = row.findViewById(R.id.imgCountryIcon);
			// The placeholder is set first, so a recycled row does not keep the icon of the
			// language it showed before.
			imgLangIcon.setImageResource(R.drawable.temp_small_nation);
			// code must not be null; lowercased in Locale.US, as the icon names are (a Turkish
			// default locale would give a dotless "ı").
			String code = item.code.toLowerCase(Locale.US);
			AlertController.a(code, imgLangIcon);
			
			ImageView check = row.findViewById(R.id.imgCheckedCategory);
			// This is set on every bind, because a recycled row carries over the previous item's
			// visibility.
			check.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
			return (row);
		}
		
		return null;
	}

	@Override
	public final int getCount()
	{
		return _items.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return _items.elementAt(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return (position);
	}

	@Override
	final protected void finalize() throws Throwable
	{
		super.finalize();
	}
}
