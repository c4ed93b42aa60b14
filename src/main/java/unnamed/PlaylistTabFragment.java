/*
 * Lists playlists in a tab, in one of two modes picked by the section's activityType. For
 * MultiplePlaylists the section already holds the playlists, and they are handed straight to a
 * PlaylistListView. Otherwise the section holds a channel, and the view is built for that
 * channel's id and told to load. getTab titles the tab from the section or from a fixed
 * all-playlists string, and shows a back entry.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.app.AlertController;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;
import com.velvafen.playtube.main.PlaylistListView;

import java.util.Vector;

public final class PlaylistTabFragment extends BaseTabFragment {
    public PlaylistListView mPlaylistListView;
    private BrowseSection _section;

    /**
     * Only FragmentId is saved in the arguments; the section is held in a field.
     */
    public static PlaylistTabFragment newInstance(String fragmentId, BrowseSection section) {
        PlaylistTabFragment fragment = new PlaylistTabFragment();
        fragment._section = section;
        Bundle args = new Bundle();
        args.putString("FragmentId", fragmentId);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // When MainActivity reports the app terminated, a blank placeholder View is returned and
        // mPlaylistListView stays null, so loadData does nothing.
        if (MainActivity.getInstance().isAppTerminated()) {
            return new View(getActivity());
        }

        if (_section.activityType == ActivityType.MultiplePlaylists) {
            mPlaylistListView = new PlaylistListView(getActivity());
            // In this mode dataInfo must be a Vector; nothing is loaded because the playlists come
            // with the section.
            Vector dataSource = (Vector) _section.dataInfo;
            mPlaylistListView.setDataSource(dataSource, true);
        } else {
            // Any other activity type expects dataInfo to be a ChannelInfo, or the cast throws.
            String channelId = ((ChannelInfo) _section.dataInfo).id;

            mPlaylistListView = new PlaylistListView(getActivity(),
                    channelId);

            loadData();
        }

        return mPlaylistListView;
    }

    /**
     * Does nothing before onCreateView has built the list, or after it returned the placeholder.
     */
    public final void loadData() {
        if (mPlaylistListView == null) {
            return;
        }
        mPlaylistListView.loadData();
    }

    @Override
    public final ActionBarItem getTab() {
        return new ActionBarItem() {

            @Override
            public String getTitle() {
                return _section.activityType == ActivityType.MultiplePlaylists ? _section.title : AlertController.b(
                        R.string.allPlaylists);
            }

            @Override
            public View.OnClickListener getOnClickListener() {
                return null;
            }

            @Override
            public TitleType getLeftTitleType() {
                return TitleType.Back;
            }

            @Override
            public String getLeftTitle() {
                return null;
            }
        };
    }
}
