/*
 * Shows a paged list of videos, either those related to a video (Suggestion) or those of a channel
 * (Author). Each page takes two requests. The first returns the page's ids and a next-page token.
 * The second fetches details for those ids, and the filtered results are appended to _videoList.
 * Depending on the token, a null row is appended as a load-more placeholder. _isLoading keeps a
 * single request chain in flight, _httpGetFile lets callbacks drop stale answers, and
 * mIsDataLoaded keeps loadData from fetching twice. A failure on an empty list shows a reload
 * view; a failure with rows already shown flags the adapter and waits for a tap on the last row.
 */
package unnamed;

import com.velvafen.playtube.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertController;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.main.LoadingView;

import java.util.Vector;

public final class VideoListTabFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private LoadingView _busyView;
	ListView _listView;
	LoadMoreVideoAdapter _adaptervideoLoadMore;
	private String _videoId, _authorId;
	private TabType _tabType;
	private FrameLayout _contentView;
	private View _viewReload;
	private boolean _isNetworkError;
	/**
	 * Empty for the first page; each list response replaces it, and it is formatted into the next
	 * list URL.
	 */
	private String _nextPageToken = "";
	/**
	 * Set by loadDataMore and cleared when the chain ends with an empty page, details, or any
	 * failure; while it is set, loadDataMore returns at once.
	 */
	private boolean _isLoading = false;
	/** The request whose answer is awaited; answers of any other are dropped. */
	private DownloadTask _httpGetFile;
	/**
	 * The rows shown; the last element may be a null placeholder. resetData replaces this Vector
	 * and hands the new one to the adapter.
	 */
	Vector<VideoItem> _videoList = new Vector<VideoItem>();
	/**
	 * Holds the latest page from the list request until the details request fills it in.
	 */
	Vector<VideoItem> _videoListSearching = new Vector<VideoItem>();

	public VideoListTabFragment() {
		super();
	}

	public static VideoListTabFragment newInstance(String videoIdOrQuery, TabType type, String authorId) {
		VideoListTabFragment fragment = new VideoListTabFragment();
		fragment._videoId = videoIdOrQuery;
		fragment._authorId = authorId;
		fragment._tabType = type;
		return fragment;
	}

	/**
	 * The container is created before the Suggestion check below, because loadData does nothing
	 * while _contentView is null.
	 */
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_listView = new ListView(getActivity());
		_listView.setOnScrollListener(this);
		_listView.setOnItemClickListener(this);
		_adaptervideoLoadMore = new LoadMoreVideoAdapter(_videoList);
		_listView.setAdapter(_adaptervideoLoadMore);
		_contentView = (FrameLayout) inflater.inflate(R.layout.video_list_view, null);
		_contentView.addView(_listView);

		if (_tabType == TabType.Suggestion && AppManager.getAppInfo().enableSuggestionTabToDefault) {
			// Passing true fetches now, instead of waiting for the page to be selected.
			resetData(_videoId, TabType.Suggestion, "", true);
		}
		return _contentView;
	}

	public final void resetData(String videoIdOrQuery, TabType type, String newAuthorId, boolean fetchImmediately) {
		try {
			_videoId = videoIdOrQuery;
			_tabType = type;
			// An Author tab whose author is unchanged (ignoring case) returns before anything
			// resets, even when fetchImmediately is true.
			if (_tabType == TabType.Author && !AlertController.b(_authorId)
					&& _authorId.equalsIgnoreCase(newAuthorId)) {
				return;
			}
			if (_tabType == TabType.Author) {
				_authorId = newAuthorId;
			}
			// All paging state goes back to the start. Clearing _httpGetFile makes any reply still
			// in flight fail the sender check, so it is dropped.
			_videoList = new Vector<VideoItem>();
			_nextPageToken = "";
			_isLoading = false;
			_isNetworkError = false;
			_httpGetFile = null;
			mIsDataLoaded = false;
			// Before onCreateView there is no adapter, so only the fields change and the fetch
			// waits for a later loadData.
			if (_adaptervideoLoadMore != null) {
				_adaptervideoLoadMore.mIsNetworkError = false;
				_adaptervideoLoadMore.setDataSource(_videoList);
				if (fetchImmediately)
					loadData();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public boolean mIsDataLoaded = false;

	/**
	 * Does nothing before onCreateView. Otherwise it removes a reload view left by a failed first
	 * page, then fetches only if nothing has loaded since the last reset or failure.
	 */
	public final void loadData() {
		if (_contentView != null) {
			if (this._viewReload != null) {
				_contentView.removeView(this._viewReload);
				this._viewReload = null;
			}
			if (!mIsDataLoaded) {
				mIsDataLoaded = true;
				loadDataMore();
			}
		}
	}

	public final void loadDataMore() {
		if (_isLoading)
			return;
		// The busy animation appears only for the first page; later pages rely on the placeholder
		// row.
		if (_videoList.size() == 0)
			showBusyAnimation();
		_isLoading = true;
		String url = "";
		// The URL templates come from AppManager; the channel request also passes a page size of
		// 20.
		if (_tabType == TabType.Suggestion)
			url = String.format(AppManager.getDevKeyInfo().getRelatedOfVideoApiUrl, _videoId, _nextPageToken);
		else
			url = String.format(AppManager.getDevKeyInfo().getVideosInChannelApiUrl, _authorId, _nextPageToken, 20);
		// The callbacks compare their sender with this stored task.
		_httpGetFile = new DownloadTask(url, downloadCompleted);
		_httpGetFile.start();
	}

	private void hideBusyAnimation() {
		try {
			AlertController.a(_contentView, this._busyView);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void showBusyAnimation() {
		try {
			this._busyView = AlertController.a(_contentView, this._busyView, new boolean[0]);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	ResultCallback downloadCompleted = new ResultCallback() {
		public final void returnResult(Object sender, ResultType statusType, byte[] data) {
			MainActivity.getInstance().runOnUiThread(new Runnable() {
				public final void run() {
					// The answer of a request made before resetData is not for this list.
					if (sender != _httpGetFile)
						return;
					if (statusType == ResultType.Success) {
						try {
							if (_listView == null)
								return;
							// The key is the next-page token and the value is the page's videos.
							KeyValuePair<String, Vector<VideoItem>> pair = PlaylistParser.parseVideoList(new String(data));
							_videoListSearching = pair.getValue();
							_nextPageToken = pair.getKey();
							// An empty page ends the paging: the trailing placeholder is removed,
							// so scrolling to the end no longer triggers a load.
							if (_videoListSearching.size() == 0) {
								if (_videoList.size() > 0 && _videoList.get(_videoList.size() - 1) == null) {
									_videoList.remove(_videoList.size() - 1);
								}
								_adaptervideoLoadMore.setDataSource(_videoList);
								hideBusyAnimation();
								_isLoading = false;
							} else {
								// _isLoading stays set until the details request ends, so no
								// second page starts in between.
								loadVideosInfo();
							}
						} catch (Throwable e) {
							e.printStackTrace();
							hideBusyAnimation();
							_isLoading = false;
							// An unreadable first page offers the reload view, as a failed one does.
							if (_videoList.size() == 0) {
								mIsDataLoaded = false;
								initReloadEvent();
							}
						}
					}
					// Download Error
					if (statusType != ResultType.Success) {
						AlertController.a(MainActivity.getInstance().getString(R.string.msg_cannot_load_video));
						_isLoading = false;
						hideBusyAnimation();
						if (_videoList.size() == 0) {
							mIsDataLoaded = false;
							initReloadEvent();
						} else {
							_isNetworkError = true;
							_adaptervideoLoadMore.mIsNetworkError = true;
							_adaptervideoLoadMore.notifyDataSetChanged();
						}
					}
				}
			});
		}
	};

	private void loadVideosInfo() {
		// The ids are joined with commas; for example, ids a, b and c give "a,b,c".
		String newIds = "";
		for (VideoItem videoinfo : _videoListSearching) {
			if (newIds == "")
				newIds = videoinfo.id;
			else
				newIds += "," + videoinfo.id;
		}
		String url = String.format(AppManager.getDevKeyInfo().getVideosDetailApiUrl, newIds);
		// After this replacement, only the details reply is accepted.
		_httpGetFile = new DownloadTask(url, downloadVideoDetailsCompleted);
		_httpGetFile.start();
	}

	ResultCallback downloadVideoDetailsCompleted = new ResultCallback() {
		public final void returnResult(Object sender, ResultType statusType, byte[] data) {
			MainActivity.getInstance().runOnUiThread(new Runnable() {
				public final void run() {
					if (sender != _httpGetFile)
						return;
					if (statusType == ResultType.Success) {
						try {
							String xml = new String(data);
							PlaylistParser.parseVideoDetails(_videoListSearching, xml);
							// The old placeholder is removed first so that any new one stays last
							// after the page is appended.
							if (_videoList.size() > 0 && _videoList.elementAt(_videoList.size() - 1) == null) {
								_videoList.remove(_videoList.size() - 1);
							}
							_videoList.addAll(PlaylistParser.filterVideos(_videoListSearching));
							if (!AlertController.b(_nextPageToken))
								_videoList.add(null);
							_adaptervideoLoadMore.setDataSource(_videoList);
							mIsDataLoaded = true;
						} catch (Throwable e) {
							e.printStackTrace();
							// A parse error with rows already present leaves the list as it is and
							// sets no error flag.
							if (_videoList.size() == 0) {
								mIsDataLoaded = false;
								initReloadEvent();
							}
						}
						// _isLoading is cleared after either success or a parse error, so the next
						// page can start.
						hideBusyAnimation();
						_isLoading = false;
					}
					// Download Error
					if (statusType != ResultType.Success) {
						AlertController.a(MainActivity.getInstance().getString(R.string.msg_cannot_load_video));
						hideBusyAnimation();
						_isLoading = false;
						if (_videoList.size() == 0) {
							mIsDataLoaded = false;
							initReloadEvent();
						} else {
							_isNetworkError = true;
							_adaptervideoLoadMore.mIsNetworkError = true;
							_adaptervideoLoadMore.notifyDataSetChanged();
						}
					}
				}
			});
		}
	};

	private void initReloadEvent() {
		_viewReload = MainActivity.getInstance().getLayoutInflater()
				.inflate(R.layout.view_reload_content, null);
		_contentView.addView(_viewReload);
		// A touch calls loadData, which removes this view and refetches because mIsDataLoaded was
		// cleared; returning false lets the touch carry on.
		_viewReload.setOnTouchListener(new View.OnTouchListener() {
			public final boolean onTouch(View view, MotionEvent motionEvent) {
				loadData();
				return false;
			}
		});
	}

	public final void onItemClick(AdapterView<?> adapterView, View rowView, int index, long id) {
		try {
			final int itemIndex = (int) id;
			// A tap on the trailing null row retries only after an error, because otherwise the
			// scroll listener loads the next page. Any other row plays its video with the whole
			// list as the queue.
			if (itemIndex == _videoList.size() - 1 && _videoList.lastElement() == null) {
				if (_isNetworkError) {
					_isNetworkError = false;
					_adaptervideoLoadMore.mIsNetworkError = false;
					_adaptervideoLoadMore.notifyDataSetChanged();
					loadDataMore();
				}
			} else {
				MainActivity.getInstance().play(_videoList.elementAt(itemIndex), _videoList, true);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// At idle with the last row visible and equal to null, the next page is
		// fetched. After an error, a tap is needed instead.
		if (scrollState == SCROLL_STATE_IDLE && _listView.getLastVisiblePosition() == _listView.getAdapter().getCount() - 1
				&& _listView.getAdapter().getCount() > 0 && _listView.getAdapter().getItem(_listView.getAdapter().getCount() - 1) == null
				&& _isNetworkError == false) {
			loadDataMore();
		}
	}

	public final void notifyDataSetChanged() {
		// Skipped until onCreateView has created the adapter.
		if (this._adaptervideoLoadMore != null) {
			this._adaptervideoLoadMore.notifyDataSetChanged();
		}
	}
}
