/*
 * Hosts a PlaylistListView for one channel. newInstance stores the channel id in the arguments,
 * and onCreateView reads it back and builds the view. loadData forwards to that view, so it must
 * only be called after onCreateView, while _playlistListView is still null before then.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvafen.playtube.main.PlaylistListView;

public final class PlaylistListFragment extends Fragment {

    private String _channelId;
    private PlaylistListView _playlistListView;

    public PlaylistListFragment() {

    }

    public boolean mIsSearched;

    /**
     * The channel id also goes into the arguments, so an instance the system makes again with the
     * no-argument constructor reads it back.
     */
    public static PlaylistListFragment newInstance(String channelId) {
        PlaylistListFragment fragment = new PlaylistListFragment();
        fragment._channelId = channelId;
        Bundle args = new Bundle();
        args.putString("channelId", channelId);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reading from the arguments rather than the field covers fragments the system recreates,
        // whose _channelId starts null. The fragment must come from newInstance, because the bare
        // constructor leaves getArguments null.
        _channelId = getArguments().getString("channelId");
        _playlistListView = new PlaylistListView(getActivity(), _channelId);

        return _playlistListView;
    }

    /**
     * Needs onCreateView to have run first; before that the view field is null.
     */
    public void loadData() {
        _playlistListView.loadData();
    }
}
