package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvafen.playtube.main.VideoListView;

public final class VideoListFragment extends Fragment {
    private String _channelId;
    private VideoListView _videoListView;

    /**
     * The channel id is kept only in this field, not in the arguments Bundle.
     */
    public static VideoListFragment newInstance(String channelId) {
        VideoListFragment fragment = new VideoListFragment();
        fragment._channelId = channelId;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _videoListView = new VideoListView(getActivity(), _channelId);
        return _videoListView;
    }

    /**
     * Valid only after onCreateView has created the list view.
     */
    public void loadChannelVideos() {
        _videoListView.loadChannelVideos(true);
    }
}
