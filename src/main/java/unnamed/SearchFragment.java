/*
 * Runs the search screen. A query submitted in the title bar's SearchView is trimmed and sent to a
 * VideoListView for videos and to a ChannelSearchFragment child for channels, and two tab buttons
 * show one or the other. The list view, child fragment and chosen tab are kept in fields, so they
 * outlast view recreation and are reattached in onCreateView. The edit-mode flag picks the title
 * bar's left control, and setIsInEditMode registers this fragment as the SearchView's listener
 * again.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.app.AlertController;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;
import com.velvafen.playtube.main.VideoListView;

/**
 * Search screen bound to the title bar's SearchView: a submitted query searches videos and
 * channels, shown under two tabs.
 */
public final class SearchFragment extends BaseTabFragment implements SearchView.OnQueryTextListener {
    /**
     * Set only by newInstance; every use except the submit callback checks it for null.
     */
    private SearchView _searchView;
    private String _query;
    private boolean _isInEditMode = true;
    private boolean _isChannelsShown;
    private VideoListView _videoListView;
    private ChannelSearchFragment _channelTab;
    private View _view;

    public static SearchFragment newInstance(SearchView searchView) {
        SearchFragment fragment = new SearchFragment();
        fragment._searchView = searchView;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Once the app is terminated a blank View is returned and nothing else is set up.
        if (MainActivity.getInstance().isAppTerminated()) {
            return new View(getActivity());
        }
        _view = inflater.inflate(R.layout.fragment_search, container, false);
        if (_videoListView == null) {
            // A View can have only one parent, so a list kept from an earlier view is detached
            // before being added to the new container.
            _videoListView = new VideoListView(getActivity());
        } else if (_videoListView.getParent() != null) {
            ((ViewGroup) _videoListView.getParent()).removeView(_videoListView);
        }
        ((ViewGroup) _view.findViewById(R.id.search_videos)).addView(_videoListView);
        if (_channelTab == null) {
            // The channel fragment is added only once; later view recreations keep the existing
            // child.
            _channelTab = ChannelSearchFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.search_channels, _channelTab).commit();
        }
        _view.findViewById(R.id.search_tab_videos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(false);
            }
        });
        _view.findViewById(R.id.search_tab_channels).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(true);
            }
        });
        // Restores whichever tab was shown before the view was recreated.
        showTab(_isChannelsShown);
        if (_searchView != null) {
            _searchView.setOnQueryTextListener(this);
        }
        return _view;
    }

    private void showTab(boolean channels) {
        _isChannelsShown = channels;
        // The unselected tab button is dimmed to half opacity.
        _view.findViewById(R.id.search_videos).setVisibility(channels ? View.GONE : View.VISIBLE);
        _view.findViewById(R.id.search_channels).setVisibility(channels ? View.VISIBLE : View.GONE);
        _view.findViewById(R.id.search_tab_videos).setAlpha(channels ? 0.5f : 1f);
        _view.findViewById(R.id.search_tab_channels).setAlpha(channels ? 1f : 0.5f);
    }

    public void search(String query) {
        // Nothing happens for a null query, when AlertController.b holds for the trimmed text, or
        // before the video list exists.
        if (query == null || AlertController.b(query.trim()) || _videoListView == null) {
            return;
        }
        _query = query.trim();
        _videoListView.search(_query);
        // The channel tab gets the query only once its content view exists.
        if (_channelTab != null && _channelTab.getContentView() != null) {
            _channelTab.search(_query);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        search(query);
        // Focus is cleared after a submit; returning true tells SearchView the submission was
        // handled.
        _searchView.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves text changes to SearchView's default handling; only a submit
        // searches.
        return false;
    }

    public String getQuery() {
        return _query;
    }

    /** Back from elsewhere with the search view open again: its queries come here. */
    public void setIsInEditMode() {
        _isInEditMode = true;
        if (_searchView != null) {
            _searchView.setOnQueryTextListener(this);
        }
    }

    public void setIsNotInEditMode() {
        // Leaving edit mode also drops the search view's focus.
        _isInEditMode = false;
        if (_searchView != null) {
            _searchView.clearFocus();
        }
    }

    @Override
    public ActionBarItem getTab() {
        return new ActionBarItem() {
            @Override
            public String getTitle() {
                // Shows the last searched query, or the title_search string when AlertController.b
                // holds for it.
                return AlertController.b(_query) ? AlertController.b(R.string.title_search) : _query;
            }

            @Override
            public String getLeftTitle() {
                return null;
            }

            // While the search view is open the title gives it the room.
            @Override
            public TitleType getLeftTitleType() {
                return _isInEditMode ? TitleType.Search : TitleType.Back;
            }

            @Override
            public View.OnClickListener getOnClickListener() {
                return null;
            }
        };
    }
}
