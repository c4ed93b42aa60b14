/*
 * Builds the panel shown under a playing video: a three-page tab pager (info, suggested videos,
 * the author's videos) and a list of the current playing queue. Both are added to one container,
 * and only one of them is visible at a time. The tabs are built once from the video given to
 * newInstance. Each tab fetches its data when its page is selected. resetData later points all
 * three tabs at a new video and asks only the visible tab to fetch at once. Without a video,
 * onCreateView returns an empty view and builds nothing.
 */
package unnamed;

import com.velvafen.playtube.R;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvafen.playtube.MainActivity;
import com.viewpagerindicator.TabPageIndicator;

public final class VideoDetailTabsFragment extends Fragment {
	/**
	 * Set by newInstance and replaced by resetData; when null, onCreateView skips building the
	 * tabs.
	 */
	public VideoItem _videoInfo;
	ViewPager _pager;
	private View _vMain;
	private ViewGroup _contentView;
	private ListView _listView;
	private VideoListAdapter _adapter;
	/**
	 * Titles for the pager adapter, in the same order as the fragments built in createView. Index
	 * 0 is About, 1 is Suggestion and 2 is Author, and both onPageSelected and resetData depend on
	 * this order.
	 */
	private final String[] TABS = { "About", "Suggestion", "Author" };
	VideoListTabFragment _playerBottomMoreTab;
	VideoListTabFragment _playerBottomRelatedTab;
	InfoTabFragment _playerBottomInfoTab;

	public static VideoDetailTabsFragment newInstance(VideoItem videoInfo) {
		VideoDetailTabsFragment videoDetailTabsFragment = new VideoDetailTabsFragment();
		videoDetailTabsFragment._videoInfo = videoInfo;
		return videoDetailTabsFragment;
	}

	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = null;
		// With no video, the requested orientation is reset to unspecified and a bare view is
		// returned, so the tab fields stay null.
		if (this._videoInfo == null) {
			try {
				MainActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			rootView = new View(this.getActivity());
		} else {
			rootView = this.createView();
		}
		return rootView;
	}

	private View createView() {
		LayoutInflater inflater = MainActivity.getInstance().getLayoutInflater();
		// The container is inflated from the same layout that VideoListTabFragment uses; the tab
		// view and the queue list are both added to it, and it is what onCreateView returns.
		this._contentView = (ViewGroup) MainActivity.getInstance().getLayoutInflater()
				.inflate(R.layout.video_list_view, null);
		this._vMain = inflater.inflate(R.layout.video_detail_tabs, null);
		this._playerBottomInfoTab = InfoTabFragment.newInstance(_videoInfo);
		// The Suggestion tab is keyed only by the video id, while the Author tab also gets the
		// video's authorId.
		this._playerBottomRelatedTab = VideoListTabFragment.newInstance(_videoInfo.id, TabType.Suggestion, "");
		this._playerBottomMoreTab = VideoListTabFragment.newInstance(_videoInfo.id, TabType.Author, _videoInfo.authorId);
		Fragment[] allFragments = { _playerBottomInfoTab, _playerBottomRelatedTab, _playerBottomMoreTab };
		// The tabs are nested in this fragment, so they are managed by its child fragment manager.
		TabPagerAdapter tabPageradapter = new TabPagerAdapter(getChildFragmentManager(), allFragments, TABS);
		final ViewPager pager = _vMain.findViewById(R.id.vPager);
		pager.setAdapter(tabPageradapter);
		// A limit of 4 exceeds the three pages, so every tab's view stays alive once created and
		// keeps its loaded list when the user swipes away.
		pager.setOffscreenPageLimit(4);
		TabPageIndicator tabPageIndicator = _vMain.findViewById(R.id.indicator);
		tabPageIndicator.setViewPager(pager);

		// Data loads lazily: selecting a page calls that tab's loadData. For the list tabs this
		// fetches only once until the next reset, so returning to a tab does not refetch.
		tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int index) {
				if (index == 0) {
					_playerBottomInfoTab.loadData();
				}
				if (index == 1) {
					_playerBottomRelatedTab.loadData();
				}
				if (index == 2) {
					_playerBottomMoreTab.loadData();
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		_pager = pager;
		// With this flag the pager opens on Suggestion, and the Suggestion tab also fetches by
		// itself in its onCreateView under the same flag.
		if (AppManager.getAppInfo().enableSuggestionTabToDefault)
			_pager.setCurrentItem(1);

		this._contentView.addView(_vMain);

		// The queue list is added after the tabs; visibleControl(false) then shows the tabs and
		// hides the list.
		createPlayingVideoListView();
		visibleControl(false);
		return _contentView;
	}

	/**
	 * true shows the queue list and hides the tabs; false does the reverse.
	 */
	private void visibleControl(boolean swapViews) {
		_vMain.setVisibility(swapViews ? View.GONE : View.VISIBLE);
		_listView.setVisibility(swapViews ? View.VISIBLE : View.GONE);
	}

	public final void changeVisibleControl() {
		// The toggle looks only at the tab view's state and sets the list to the opposite.
		boolean isShowList = _vMain.getVisibility() == View.VISIBLE;
		_vMain.setVisibility(isShowList ? View.GONE : View.VISIBLE);
		_listView.setVisibility(isShowList ? View.VISIBLE : View.GONE);
	}

	private void createPlayingVideoListView() {
		_listView = new ListView(MainActivity.getInstance());
		// The adapter reads the shared playing list held in AppManager; resetPlayingVideoListData
		// gives it that list again when the video changes.
		_adapter = new VideoListAdapter(AppManager.mPlayingListInfo.playingVideoList, VideoListType.Normal);
		_listView.setAdapter(_adapter);
		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public final void onItemClick(AdapterView<?> adapterView, View rowView, int index, long id) {
				try {
					// The row id, not the position, serves as the index into the playing list, and
					// the whole list is passed on as the queue.
					final int itemIndex = (int) id;
					VideoItem videoinfo = AppManager.mPlayingListInfo.playingVideoList.elementAt(itemIndex);
					MainActivity.getInstance().play(videoinfo, AppManager.mPlayingListInfo.playingVideoList, true);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});

		_contentView.addView(_listView);
	}

	private void resetPlayingVideoListData() {
		try {
			if (_adapter != null)
				_adapter.setDataSource(AppManager.mPlayingListInfo.playingVideoList);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public final void doPendingAction() {
		_playerBottomInfoTab.doPendingAction();
	}

	public final void resetData(VideoItem videoInfo, boolean isSupportingMode) {
		// The same video id returns early, so replaying a video keeps the tabs and their loaded
		// pages.
		if (_videoInfo != null && _videoInfo.id.equals(videoInfo.id))
			return;
		_videoInfo = videoInfo;
		if (_playerBottomInfoTab != null)
			_playerBottomInfoTab.resetData(_videoInfo, _pager.getCurrentItem() == 0);
		if (_playerBottomRelatedTab != null)
			_playerBottomRelatedTab.resetData(_videoInfo.id, TabType.Suggestion, "", _pager.getCurrentItem() == 1);
		if (_playerBottomMoreTab != null)
			_playerBottomMoreTab.resetData(_videoInfo.id, TabType.Author, _videoInfo.authorId,
					_pager.getCurrentItem() == 2);
		// In supporting mode the queue list is left unchanged.
		if (!isSupportingMode)
			resetPlayingVideoListData();
	}

}
