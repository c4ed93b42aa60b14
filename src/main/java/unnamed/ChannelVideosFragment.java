/*
 * Shows one channel's videos in a tab, ordered by the sort order carried in the browse section.
 * newInstance copies the channel and sort order out of the section into fields. onCreateView
 * builds a VideoListView and asks it to load that channel's videos. getTab supplies a back-style
 * action bar entry titled with the channel name.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.app.AlertController;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvafen.playtube.R;
import com.velvafen.playtube.main.VideoListView;

public final class ChannelVideosFragment extends BaseTabFragment {
    public String _channelId;
    public VideoListView mVideoListView;
    private BrowseSection _section;
    private ChannelInfo _channelInfo;
    /**
     * Copied from section.sortBy at creation; loadData passes this copy, while the title in
     * onCreateView reads _section.sortBy directly.
     */
    private SortOrder _sortBy;

    /**
     * Throws ClassCastException unless section.dataInfo is a ChannelInfo. Only FragmentId goes
     * into the argument Bundle; the section, channel and sort order are held in fields.
     */
    public static ChannelVideosFragment newInstance(String fragmentId, BrowseSection section) {
        ChannelVideosFragment fragment = new ChannelVideosFragment();
        ChannelInfo channel = (ChannelInfo) section.dataInfo;
        fragment._section = section;
        fragment._channelId = channel.id;
        fragment._sortBy = section.sortBy;
        fragment._channelInfo = channel;
        Bundle args = new Bundle();
        args.putString("FragmentId", fragmentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view must exist before loadData, which returns early while mVideoListView is null.
        mVideoListView = new VideoListView(getActivity());

        loadData();

        // MostRecent picks the newest-uploads string; any other sort order, null included, falls
        // to the most-popular string.
        setTitle(_section.sortBy == SortOrder.MostRecent ? AlertController.b(R.string.newestUploads)
                : AlertController.b(R.string.most_popular));

        return mVideoListView;
    }

    /**
     * Can be called again later to reload with the same channel and sort order.
     */
    public final void loadData() {
        if (mVideoListView == null) {
            return;
        }
        mVideoListView.loadChannelVideos(_channelId, _sortBy);
    }

    @Override
    public final ActionBarItem getTab() {
        return new ActionBarItem() {

            @Override
            public String getTitle() {
                // Lay ten tieu de
                return _channelInfo != null ? _channelInfo.title : null;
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
