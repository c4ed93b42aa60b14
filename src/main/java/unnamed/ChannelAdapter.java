/*
 * Shows a vector of channels in a list view, using each position as both the index and the id.
 * Building each row is handed to a helper that receives the recycled view and the channel at that
 * position. setDataSource replaces the vector and notifies the view.
 */
package unnamed;

import android.support.v7.app.AlertController;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Vector;

public class ChannelAdapter extends BaseAdapter 
{
	public Vector<ChannelInfo> _channelList;
	
	public ChannelAdapter(Vector<ChannelInfo> channelList)
	{
		_channelList = channelList;
	}
	
	public void setDataSource(Vector<ChannelInfo> data)
	{
		_channelList = data;
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		return AlertController.a(convertView, _channelList.elementAt(position));
	}

	@Override
	public int getCount()
	{
		return _channelList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return _channelList.elementAt(position);
	}

	@Override
	public long getItemId(int position)
	{
		return (position);
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}
}
