/*
 * Adds a trailing status row to the channel list that uses either the loading layout or the
 * network-error layout, chosen by mIsNetworkError. When a helper check on the vector passes,
 * getCount counts the leading entries until a title check passes and adds one for the status row.
 * Otherwise it uses the parent's count.
 */
package unnamed;

import com.velvafen.playtube.R;
import android.support.v7.app.AlertController;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvafen.playtube.MainActivity;

import java.util.Iterator;
import java.util.Vector;

public final class LoadMoreChannelAdapter extends ChannelAdapter
{
	public LoadMoreChannelAdapter(Vector<ChannelInfo> channelList)
	{
		super(channelList);
	}

	public boolean mIsNetworkError = false;

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;

		LayoutInflater inflater = MainActivity.getInstance().getLayoutInflater();
		// The last position becomes the status row when the final element is null or the vector
		// check passes. Every other row uses the parent's channel row.
		if (position == getCount() - 1 && (_channelList.lastElement() == null || AlertController.c(_channelList)))
		{
			if (!mIsNetworkError)
			{
				row = inflater.inflate(R.layout.list_view_item_loading_more, null);
			}
			else
			{
				row = inflater.inflate(R.layout.list_view_item_network_error, null);
			}
		}
		else
		{
			return super.getView(position, convertView, parent);
		}

		return (row);
	}

	@Override
	public final int getCount()
	{
		int count = 0;
		
		if (AlertController.c(_channelList))
		{
			Iterator<ChannelInfo> iterator = _channelList.iterator();
			// If the fourth title passes the check, three entries are counted and 4 is returned.
			// If no title passes, the result is the size plus one.
			while (iterator.hasNext() && !AlertController.b(iterator.next().title))
			{
				count++;
			}
			return count + 1;
		}
		else
		{
			return super.getCount();
		}
	}
}
