/*
 * Puts a header row at position 0 of the history video list and shifts every video down by one.
 * getCount adds the header only when there are videos. getView and getItemId subtract one to map a
 * position back to a vector index.
 */
package unnamed;

import com.velvafen.playtube.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvafen.playtube.MainActivity;

import java.util.Vector;

public final class HistoryAdapter extends VideoListAdapter
{
	private static final String TAG = "AdapterHistory";
	public HistoryAdapter(Vector<VideoItem> videoList, ItemEventListener pItemEventListener)
	{
		super(videoList, VideoListType.History, pItemEventListener);
	}


	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		Log.i(TAG, "AdapterHistory Adapter History");
		LayoutInflater inflater = MainActivity.getInstance().getLayoutInflater();
		if (position == 0)
		{
			return inflater.inflate(R.layout.list_view_item_history, null);
		}
		
		return super.getView(position - 1, convertView, parent);
	}

	@Override
	public final int getCount()
	{
		int headerCount = hasVideos() ? 1 : 0;
		return _videoList.size() + headerCount;
	}
	
	@Override
	public final long getItemId(int position)
	{
		// Position 0, the header, gets id -1, and position 3 maps to video index 2.
		return (position - 1);
	}

	private boolean hasVideos()
	{
		return _videoList.size() > 0;
	}
}
