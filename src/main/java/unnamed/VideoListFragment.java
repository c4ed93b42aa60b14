/*
 * Hosts a VideoListView for one channel, with the channel id carried through the fragment
 * arguments from newInstance into onCreateView. loadChannelVideos forwards to the view with true,
 * so it needs onCreateView to have run first.
 */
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
     * The channel id also goes into the arguments Bundle, so a fragment the system makes again
     * reads it back.
     */
    public static VideoListFragment newInstance(String channelId) {
        VideoListFragment fragment = new VideoListFragment();
        fragment._channelId = channelId;
        Bundle args = new Bundle();
        args.putString("channelId", channelId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the arguments so a recreated fragment gets its id back. This needs the
        // fragment to have been made by newInstance, since otherwise getArguments is null.
        _channelId = getArguments().getString("channelId");
        _videoListView = new VideoListView(getActivity(), _channelId);
        return _videoListView;
    }

    public void loadChannelVideos() {
        _videoListView.loadChannelVideos(true);
    }
}
