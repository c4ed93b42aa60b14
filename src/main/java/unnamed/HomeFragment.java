/*
 * Builds the home screen's five-tab pager and keeps the title bar, the history, the playlists and
 * the channel directory in step with changes made elsewhere. onCreate makes the tab fragments
 * once, and onCreateView binds them to a ViewPager that keeps every tab alive offscreen. The title
 * bar is refreshed on page changes and when the current tab first gets its view, because a tab's
 * title is read from that view. The refresh methods post their work to the UI thread through
 * MainActivity, so they can be called from other threads. HistoryTab reloads the stored history
 * each time it is created, selected, or has an item removed.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertController;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.Vector;

/**
 * The root screen: tabs for the channel directory, the local playlists, the watch history, the
 * account and the local videos, with the banner under them. The title bar shows the current tab.
 */
public final class HomeFragment extends BaseTabFragment {
    /**
     * These are in pager order. Slot 0 is the directory, and refreshChannelData replaces it when
     * the country changes.
     */
    private Fragment[] _tabs;
    /**
     * Titles run parallel to _tabs, index for index.
     */
    private String[] _titles;
    private ChannelBrowserFragment _channelTab;
    private PlaylistsFragment _playlistsTab;
    private HistoryTab _historyTab;
    private AccountFragment _accountTab;
    private ViewPager _pager;
    /**
     * This is the banner container handed out by getLayoutBannerAds. It stays null until the view
     * is created, or for good when the app is closing.
     */
    private ViewGroup _bannerLayout;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tabs are made here rather than in onCreateView, so a rebuilt view reuses the same
        // fragments and the refresh methods always reach them.
        _channelTab = ChannelBrowserFragment.newInstance();
        _playlistsTab = PlaylistsFragment.newInstance();
        _historyTab = new HistoryTab();
        _accountTab = AccountFragment.newInstance();
        _tabs = new Fragment[] { _channelTab, _playlistsTab, _historyTab, _accountTab, LocalSongFragment.newInstance() };
        _titles = new String[] { getString(R.string.tab_channels), getString(R.string.tab_playlists),
                getString(R.string.tab_history), getString(R.string.tab_account), getString(R.string.tab_local) };
        // A tab's title needs its view, so the title bar is updated once the current tab has one.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                // Only the tab on show updates the title; tabs created offscreen are ignored.
                if (_pager != null && f == _tabs[_pager.getCurrentItem()]) {
                    MainActivity.getInstance().updateHomeTitle(null);
                }
            }
        }, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // While the app is closing, a blank view is returned and _pager stays null, so getTab
        // returns null and the callbacks above do nothing.
        if (MainActivity.getInstance().isAppTerminated()) {
            return new View(getActivity());
        }
        mTitle = getString(R.string.app_name);
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        _bannerLayout = view.findViewById(R.id.home_banner);
        _pager = view.findViewById(R.id.home_pager);
        // A limit equal to the tab count keeps all five pages alive, so switching tabs never
        // destroys their views.
        _pager.setOffscreenPageLimit(_tabs.length);
        _pager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), _tabs, _titles));
        TabPageIndicator indicator = view.findViewById(R.id.home_indicator);
        indicator.setViewPager(_pager);
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The stored history can change while this tab is offscreen, so it is reloaded on
                // each selection.
                if (_tabs[position] == _historyTab) {
                    _historyTab.rebindData();
                }
                MainActivity.getInstance().updateHomeTitle(null);
            }
        });
        return view;
    }

    /** The current tab, once its view exists. */
    @Override
    public ActionBarItem getTab() {
        // There is no current tab before onCreateView has set up the pager.
        if (_pager == null) {
            return null;
        }
        Fragment tab = _tabs[_pager.getCurrentItem()];
        // Returning null until the view exists is why the lifecycle callback repeats the title
        // update later. Every fragment in _tabs must implement ActionBarItem for this cast.
        return tab.getView() != null ? (ActionBarItem) tab : null;
    }

    public ViewGroup getLayoutBannerAds() {
        return _bannerLayout;
    }

    public void refreshPlaylists() {
        MainActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The playlist list is rebound only once the playlists tab has built it.
                if (_playlistsTab != null && _playlistsTab.mPlaylistView != null) {
                    _playlistsTab.mPlaylistView.rebindData();
                }
                if (_historyTab != null) {
                    _historyTab.rebindData();
                }
            }
        });
    }

    /**
     * New directory files reload the directory. A country changed elsewhere (settings) needs a new
     * directory tab, since the tab keeps the country it was opened with.
     */
    public void refreshChannelData() {
        MainActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is done while the directory tab has no view.
                if (_channelTab == null || _channelTab.getView() == null) {
                    return;
                }
                // The directory's left title is compared, ignoring case, with the current country
                // code. If they match, only the data is reloaded and the tab is kept.
                if (AppManager.getCountry().code.equalsIgnoreCase(_channelTab.getLeftTitle())) {
                    _channelTab.reloadData(false);
                    return;
                }
                // The pager lets go of its pages first, so the old tab is removed while detached.
                int current = _pager.getCurrentItem();
                _pager.setAdapter(null);
                // Removing the tab with commitNow happens at once, before the new adapter places a
                // fragment in slot 0. The state-loss variant lets this run even after state was
                // saved.
                getChildFragmentManager().beginTransaction().remove(_channelTab).commitNowAllowingStateLoss();
                _channelTab = ChannelBrowserFragment.newInstance();
                // The shared array is updated, which the new adapter, getTab and the page listener
                // all read.
                _tabs[0] = _channelTab;
                _pager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), _tabs, _titles));
                // setAdapter resets the pager's position, so the previously shown tab is restored
                // here.
                _pager.setCurrentItem(current);
                // As after the directory's own country picker: load the new country's channels.
                if (_channelTab.getView() != null) {
                    _channelTab.reloadData(true);
                }
            }
        });
    }

    public void refreshAccountData() {
        MainActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The account tab's bindData is called on the UI thread.
                if (_accountTab != null) {
                    _accountTab.bindData();
                }
            }
        });
    }

    /** The watch history, newest first; the menu's delete removes a video from it. */
    public static final class HistoryTab extends Fragment implements ActionBarItem, ItemEventListener,
            AdapterView.OnItemClickListener {
        /**
         * This frame holds the list, and the empty-history view on top of it when there is no
         * history.
         */
        private FrameLayout _view;
        /**
         * This is non-null exactly while the empty view is attached, so rebindData adds or removes
         * it only once.
         */
        private View _viewNoItem;
        private HistoryAdapter _adapter;
        /**
         * The vector is replaced on every rebind. onItemClick indexes it, so it is always the one
         * the adapter was given.
         */
        private Vector<VideoItem> _videos = new Vector<VideoItem>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            _view = new FrameLayout(getActivity());
            // Cleared because a new frame was just made and the old empty view belonged to the
            // previous one.
            _viewNoItem = null;
            ListView listView = new ListView(getActivity());
            _adapter = new HistoryAdapter(_videos, this);
            listView.setAdapter(_adapter);
            listView.setOnItemClickListener(this);
            _view.addView(listView);
            rebindData();
            return _view;
        }

        /**
         * This does nothing before onCreateView has made the adapter. Otherwise it reads the whole
         * history from storage each time.
         */
        void rebindData() {
            if (_adapter == null) {
                return;
            }
            _videos = AppDataManager.AppSettingStore.getAll();
            _adapter.setDataSource(_videos);
            // The empty view is added when the list becomes empty and removed when items return.
            // If neither state changed, it is left alone.
            if (_videos.size() == 0 && _viewNoItem == null) {
                _viewNoItem = AlertController.a(MainActivity.getInstance(), AlertController.b(R.string.history_empty));
                _view.addView(_viewNoItem);
            } else if (_videos.size() > 0 && _viewNoItem != null) {
                _view.removeView(_viewNoItem);
                _viewNoItem = null;
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Row 0 is the header (id -1).
            if (id >= 0) {
                // The row id indexes _videos, so header rows do not shift the index. The full
                // history is passed along with the chosen video.
                MainActivity.getInstance().play(_videos.elementAt((int) id), _videos, true);
            }
        }

        @Override
        public void onEvent(VideoItem item, ItemEventType eventType) {
            // Only REMOVE is handled; other item events are ignored.
            if (eventType == ItemEventType.REMOVE) {
                // The item is removed from storage before reloading, so the list shows exactly
                // what remains stored.
                AppDataManager.AppSettingStore.removeHistory(item);
                rebindData();
            }
        }

        @Override
        public String getTitle() {
            return MainActivity.getInstance().getString(R.string.tab_history);
        }

        @Override
        public String getLeftTitle() {
            // This tab has no left title, left-title type or click action.
            return null;
        }

        @Override
        public TitleType getLeftTitleType() {
            return TitleType.None;
        }

        @Override
        public View.OnClickListener getOnClickListener() {
            return null;
        }
    }
}
