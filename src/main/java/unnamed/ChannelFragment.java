/*
 * Shows one channel as a three-page pager (Videos, Home, Playlists) that opens on Home and loads
 * the Videos and Playlists pages only the first time each becomes current. The view is built once
 * in createMainView and cached, so later onCreateView calls return the same tree. Instances must
 * come from newInstance, because mChannel is set there and every tab is built from it. The channel
 * id also goes into the arguments under "FragmentId".
 */
package unnamed;

import com.velvafen.playtube.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvafen.playtube.MainActivity;
import com.viewpagerindicator.TabPageIndicator;

public final class ChannelFragment extends BaseTabFragment {
	/**
	 * Titles are paired with fragments by index, so the order in TABS must match the viewList
	 * order in initView.
	 */
	final String TAB_VIDEOS = "Videos";
	final String TAB_HOME = "Home";
	final String TAB_PLAYLISTS = "Playlists";
	private final String[] TABS = new String[] { TAB_VIDEOS, TAB_HOME,
			TAB_PLAYLISTS };

	private ViewGroup _contentView;
	ViewPager _pager;

	ChannelInfo mChannel;
	ChannelHomeTab _channelHomeTab;
	VideoListFragment _channelVideosTab;
	PlaylistListFragment _channelPlaylistsTab;

	/**
	 * These flags keep each lazy tab's load to at most one call per fragment instance.
	 */
	private boolean _isPlaylistsTabLoaded = false;
	private boolean _isVideosTabLoaded = false;

	/**
	 * The ChannelInfo is held only in a field. Just its id string goes into the arguments bundle.
	 */
	public static ChannelFragment newInstance(ChannelInfo channelInfo) {
		ChannelFragment fragment = new ChannelFragment();
		fragment.mChannel = channelInfo;
		Bundle args = new Bundle();
		args.putString("FragmentId", channelInfo.id.toString());
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When the app is marked terminated, an empty placeholder view is returned and no tabs are
		// built.
		if (MainActivity.getInstance().isAppTerminated() == true) {
			return new View(getActivity());
		}

		// Reusing the cached view keeps the pager and its child fragments from being recreated
		// each time the view is requested.
		if (_contentView == null)
			createMainView();

		return _contentView;
	}

	private void createMainView() {
		_contentView = (ViewGroup) getActivity().getLayoutInflater().inflate(
				R.layout.abs_layout, null);
		_contentView.addView(initView());
	}

	private View initView() {
		ViewGroup view = (ViewGroup) MainActivity.getInstance()
				.getLayoutInflater().inflate(R.layout.home_layout, null);

		_channelVideosTab = VideoListFragment.newInstance(mChannel.id);

		_channelPlaylistsTab = PlaylistListFragment.newInstance(mChannel.id);

		_channelHomeTab = ChannelHomeTab.newInstance(mChannel);

		Fragment[] viewList = new Fragment[] { _channelVideosTab,
				_channelHomeTab, _channelPlaylistsTab };
		TabPagerAdapter mTabsAdapter = new TabPagerAdapter(
				getChildFragmentManager(), viewList, TABS);
		ViewPager pager = view.findViewById(R.id.vpPages);
		pager.setAdapter(mTabsAdapter);

		// A limit of 4 is more than the other two pages need, so all three pages stay alive once
		// created.
		pager.setOffscreenPageLimit(4);
		TabPageIndicator tabIndicator = view
				.findViewById(R.id.indicator);
		// Starting at index 1 (Home) means neither lazy tab loads until the user moves to it.
		tabIndicator.setViewPager(pager, 1);
		tabIndicator
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
						// This callback fires many times during a swipe, so loadData depends on
						// its flags to stay cheap.
						loadData();
					}

					public void onPageScrollStateChanged(int state) {
					}

					@Override
					public void onPageSelected(int position) {
						loadData();
					}
				});
		_pager = pager;
		return view;
	}

	/**
	 * Index 2 is Playlists and 0 is Videos, per the viewList order. Index 1 has no case here.
	 */
	private void loadData() {
		if (_pager.getCurrentItem() == 2) {
			if (_isPlaylistsTabLoaded == false) {
				_isPlaylistsTabLoaded = true;
				_channelPlaylistsTab.loadData();
			}
		}

		if (_pager.getCurrentItem() == 0) {
			if (_isVideosTabLoaded == false) {
				_isVideosTabLoaded = true;
				_channelVideosTab.loadChannelVideos();
			}
		}
	}

	/**
	 * Any Throwable from the home tab is printed and swallowed, so callers never see a failure.
	 */
	public void doPendingAction() {
		try {
			_channelHomeTab.doPendingAction();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	@Override
	public ActionBarItem getTab() {
		return new ActionBarItem() {
			@Override
			public String getTitle() {
				return mChannel.title;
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
