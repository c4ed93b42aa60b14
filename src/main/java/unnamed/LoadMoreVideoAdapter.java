package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;

import java.util.Vector;

/**
 * A trailing null in the list is the "loading more" row, or the "network error, tap to retry" row
 * while mIsNetworkError is set.
 */
public final class LoadMoreVideoAdapter extends VideoListAdapter {
    public boolean mIsNetworkError = false;

    public LoadMoreVideoAdapter(Vector<VideoItem> videoList) {
        super(videoList, VideoListType.Normal);
    }

    public LoadMoreVideoAdapter(Vector<VideoItem> videoList, VideoListType videoListType, ItemEventListener listener) {
        super(videoList, videoListType, listener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == getCount() - 1 && _videoList.lastElement() == null) {
            return MainActivity.getInstance().getLayoutInflater().inflate(mIsNetworkError
                    ? R.layout.list_view_item_network_error : R.layout.list_view_item_loading_more, null);
        }
        return super.getView(position, convertView, parent);
    }
}
