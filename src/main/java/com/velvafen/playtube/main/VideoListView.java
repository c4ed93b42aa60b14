/*
 * Shows a scrollable list of videos that fills either from a search query or from one channel's
 * uploads, fetched page by page over HTTP. Each page takes two requests: the first returns video
 * ids and a next-page token, and the second returns details for those ids, which are then appended
 * to the shared list. Both callbacks switch to the UI thread before touching views. The _isLoading
 * flag keeps page requests from overlapping. An empty first page shows a no-item view, and a
 * failed first page shows a tap-to-reload view.
 */
package com.velvafen.playtube.main;

import android.content.Context;
import android.support.v7.app.AlertController;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;

import java.util.Vector;

import unnamed.DownloadTask;
import unnamed.KeyValuePair;
import unnamed.LoadMoreVideoAdapter;
import unnamed.PlaylistParser;
import unnamed.ResultCallback;
import unnamed.ResultCallback.ResultType;
import unnamed.AppManager;
import unnamed.SortOrder;
import unnamed.VideoItem;

public class VideoListView extends FrameLayout implements AbsListView.OnScrollListener {

	private DownloadTask _httpGetFile;
	private ViewGroup _contentView;
	private Vector<VideoItem> _videoList = new Vector<VideoItem>();
	private LoadMoreVideoAdapter _adapter;
	/**
	 * _nextPageToken starts empty so the first request carries no token, and it is set to null
	 * once a page comes back with fewer than 20 items.
	 */
	private String _query, _nextPageToken = "", _channelId;
	/**
	 * Set before each page request and cleared by the callbacks once the page finishes or fails,
	 * so searchMore and loadChannelVideos return early while a page is in flight.
	 */
	private boolean _isLoading = false;
	public boolean mIsSearched = false;
	private ListView _listView;
	private LoadingView _busyView;
	private View _viewReload, _viewNoItem;
	/**
	 * Mirrors _adapter.mIsNetworkError; while it is set, scrolling does not fetch and only a tap
	 * on the last row retries.
	 */
	private boolean _isNetworkError;
	/**
	 * Holds the page just parsed between the id request and the details request.
	 */
	private Vector<VideoItem> _videoListLoading;
	private SortOrder _sortBy;

	public VideoListView(Context context) {
		super(context);

		View view = createView();
		addView(view);
	}
	
	/**
	 * The stored channel id steers the retry paths, which test it with AlertController.b to choose
	 * between search and channel loading.
	 */
	public VideoListView(Context context, String channelId) {
		super(context);

		View view = createView();
		this._channelId = channelId;
		addView(view);
	}

	private View createView() {
		_contentView = (ViewGroup) MainActivity.getInstance()
				.getLayoutInflater().inflate(R.layout.video_list_view, null);

		_listView = new ListView(MainActivity.getInstance());
		_adapter = new LoadMoreVideoAdapter(_videoList);
		_listView.setAdapter(_adapter);
		_listView.setOnScrollListener(this);

		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row is the placeholder when its id is the last index and the last element is
				// null. For example, with 21 entries and a null at index 20, a tap on row 20
				// retries instead of playing.
				if (id == _videoList.size() - 1
						&& _videoList.lastElement() == null) {
					// A tap on the placeholder only acts after a network error. It clears the flag
					// on both this view and the adapter and redraws before requesting the same
					// page again.
					if (_isNetworkError) {
						_isNetworkError = false;

						_adapter.mIsNetworkError = false;
						_adapter.notifyDataSetChanged();

						if (AlertController.b(_channelId)) {
							searchMore();
						} else {
							loadChannelVideos(false);
						}
					}
				} else {
					VideoItem track = _videoList.elementAt((int) id);
					// The tapped item is played with the current list handed over alongside it.
					MainActivity.getInstance().play(track, _videoList, true);
				}
			}
		});

		_contentView.addView(_listView);

		return _contentView;
	}

	private void setDataSource(Vector<VideoItem> videoList, boolean isRemovePrevious) {
		// The no-item view is removed when the caller asks for a reset or the list has entries. It
		// is added only when an empty list arrives without a reset and no such view is shown yet.
		if (isRemovePrevious || videoList.size() > 0) {
			if (_viewNoItem != null) {
				_contentView.removeView(_viewNoItem);
				_viewNoItem = null;
			}
		} else if (_viewNoItem == null) {
			_viewNoItem = AlertController.a(
					MainActivity.getInstance(), MainActivity.getInstance()
							.getString(R.string.no_item));
			_contentView.addView(_viewNoItem);
		}
		
		// The adapter is given this same Vector, so later in-place changes reach it once it is
		// notified.
		_videoList = videoList;
		_adapter.setDataSource(_videoList);
	}

	private void resetDataSource() {
		// Scrolls back to the top and clears the list, error flags and token so the next request
		// starts from the first page.
		_listView.setSelectionFromTop(0, 0);

		if (_viewNoItem != null) {
			_contentView.removeView(_viewNoItem);
			_viewNoItem = null;
		}

		_videoList = new Vector<VideoItem>();
		_isNetworkError = false;
		_adapter.mIsNetworkError = false;
		_adapter.setDataSource(_videoList);

		_nextPageToken = "";
	}

	public void search(String query) {
		// A query for which AlertController.b is true, or any call while a page is loading, is
		// ignored.
		if (AlertController.b(query) || _isLoading) {
			return;
		}

		// The list, token and error flags are all reset before the new request, so results of the
		// previous query are dropped.
		_query = query;
		_videoList = new Vector<VideoItem>();
		setDataSource(_videoList, true);
		_nextPageToken = "";
		_isNetworkError = false;
		_adapter.mIsNetworkError = false;

		cancelAllRequests();

		_isLoading = true;

		searchData();
	}

	private void search() {
		search(_query);
	}

	public void searchMore() {
		// Nothing happens while a page loads or when AlertController.b is true for the token.
		if (_isLoading || AlertController.b(_nextPageToken)) {
			return;
		}

		_isLoading = true;

		searchData();
	}

	private void searchData() {
		// The search URL template takes the query, passed through AlertController.e, followed by
		// the current page token.
		String apiUrl = String.format(AppManager.getDevKeyInfo().searchApiUrl,
				AlertController.e(_query), _nextPageToken);

		_httpGetFile = new DownloadTask(apiUrl, downloadCompleted);
		_httpGetFile.start();

		// The busy animation appears only for a first page; later pages show the placeholder row
		// instead.
		if (_videoList.size() == 0) {
			showBusyAnimation();
		}
	}

	/**
	 * Handles the id page for both search and channel loading. An empty page drops any trailing
	 * placeholder and ends loading. Otherwise the details request follows, and _isLoading stays
	 * set until that request finishes.
	 */
	ResultCallback downloadCompleted = new ResultCallback() {
		@Override
		public void returnResult(Object sender, final ResultType resultCode,
				final byte[] datas) {
			MainActivity.getInstance().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (resultCode == ResultType.Success) {
						try {
							String result = new String(datas);

							KeyValuePair<String, Vector<VideoItem>> videoObject = PlaylistParser
									.parseVideoList(result);
							_videoListLoading = videoObject.getValue();
							_nextPageToken = videoObject.getKey();
							// A page of 20 items keeps its token, while a page of 19 means there
							// is no further page, so no placeholder will be added.
							if (_videoListLoading.size() < 20) {
								_nextPageToken = null;
							}

							if (_videoListLoading.size() == 0) {
								if (_videoList.size() > 0
										&& _videoList.elementAt(_videoList
												.size() - 1) == null) {
									_videoList.remove(_videoList.size() - 1);
								}

								setDataSource(_videoList, false);
								hideBusyAnimation();
								_isLoading = false;
							} else {
								loadVideosInfo();
							}
						} catch (Throwable e) {
							e.printStackTrace();

							hideBusyAnimation();
							_isLoading = false;
							// An unreadable first page offers the reload view, as a failed one does.
							if (_videoList.size() == 0) {
								initReloadEvent();
							}
						}
					}

					// A network error on the first page shows the reload view. With items already
					// shown, it flags the adapter instead so the last row can offer a retry.
					if (resultCode == ResultType.NetworkError) {
						AlertController.a(MainActivity.getInstance()
								.getString(R.string.network_failure));

						hideBusyAnimation();
						_isLoading = false;
						if (_videoList.size() == 0) {
							initReloadEvent();
						} else {
							_isNetworkError = true;

							_adapter.mIsNetworkError = true;
							_adapter.notifyDataSetChanged();
						}
					}
				}
			});
		}
	};

	/**
	 * Joins the ids of the page just parsed with commas, so ids x, y and z give "x,y,z", for one
	 * details request.
	 */
	private void loadVideosInfo() {
		String videoIds = "";
		for (VideoItem item : _videoListLoading) {
			if (videoIds == "") {
				videoIds = item.id;
			} else {
				videoIds += "," + item.id;
			}
		}

		String apiUrl = String.format(
				AppManager.getDevKeyInfo().getVideosDetailApiUrl, videoIds);

		_httpGetFile = new DownloadTask(apiUrl,
				eventListenerDownloadVideosInfoCompleted);
		_httpGetFile.start();
	}

	/**
	 * Finishes a page: details are parsed into the loading items, the old placeholder is removed,
	 * and the items kept by filterVideos are appended. A new placeholder is added while a token
	 * remains.
	 */
	ResultCallback eventListenerDownloadVideosInfoCompleted = new ResultCallback() {
		@Override
		public void returnResult(Object sender, final ResultType resultCode,
				final byte[] datas) {
			MainActivity.getInstance().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (resultCode == ResultType.Success) {
						try {
							String result = new String(datas);

							PlaylistParser.parseVideoDetails(_videoListLoading, result);
							if (_videoList.size() > 0
									&& _videoList
											.elementAt(_videoList.size() - 1) == null) {
								// The old placeholder must go before appending, or it would end up
								// in the middle of the list.
								_videoList.remove(_videoList.size() - 1);
							}
							_videoList.addAll(PlaylistParser
									.filterVideos(_videoListLoading));

							// a trailing null entry stands for the "load more" row
							if (!AlertController.b(_nextPageToken)) {
								_videoList.add(null);
							}
							setDataSource(_videoList, false);
						} catch (Throwable e) {
							e.printStackTrace();
						}

						// Loading ends here even when parsing threw, so paging does not stay
						// blocked.
						hideBusyAnimation();
						_isLoading = false;
					}

					if (resultCode == ResultType.NetworkError) {
						AlertController.a(MainActivity.getInstance()
								.getString(R.string.network_failure));

						hideBusyAnimation();
						_isLoading = false;
						if (_videoList.size() == 0) {
							initReloadEvent();
						} else {
							_isNetworkError = true;

							_adapter.mIsNetworkError = true;
							_adapter.notifyDataSetChanged();
						}
					}
				}
			});
		}
	};

	private void cancelAllRequests() {
		if (_httpGetFile != null) {
			_httpGetFile.exit();
		}
	}

	/**
	 * Stores the channel and sort order, then loads that channel's first page from scratch.
	 */
	public void loadChannelVideos(String channelId, SortOrder sortBy) {
		this._sortBy = sortBy;
		this._channelId = channelId;
		
		loadChannelVideos(true);
	}

	public void loadChannelVideos(boolean reset) {
		if (_isLoading) {
			return;
		}

		_isLoading = true;

		if (reset) {
			resetDataSource();
			showBusyAnimation();
		}

		String url = null;
		// SortOrder.None uses the plain channel URL, MostViewed sorts by viewCount, and any other
		// value sorts by date. Each request asks for 20 items, which matches the full-page check
		// in downloadCompleted.
		if (_sortBy == SortOrder.None) {
			url = String.format(
					AppManager.getDevKeyInfo().getVideosInChannelApiUrl,
					_channelId, _nextPageToken, 20);
		} else if (_sortBy == SortOrder.MostViewed) {
			url = String.format(
					AppManager.getDevKeyInfo().getVideosInChannelSortByApiUrl,
					_channelId, _nextPageToken, 20, "viewCount");
		}else {
			url = String.format(
					AppManager.getDevKeyInfo().getVideosInChannelSortByApiUrl,
					_channelId, _nextPageToken, 20, "date");
		}

		// Results go to downloadCompleted, the same callback search uses, so channel pages follow
		// the same two-step path.
		AlertController.a(url, downloadCompleted);
	}

	/**
	 * Adds the reload view. The first touch removes it and restarts from the first page, through
	 * search when AlertController.b is true for the channel id and through channel loading
	 * otherwise.
	 */
	private void initReloadEvent() {
		_viewReload = MainActivity.getInstance()
				.getLayoutInflater().inflate(R.layout.reload, null);
		_contentView.addView(_viewReload);

		_viewReload.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (_viewReload != null) {
					_contentView.removeView(_viewReload);
					_viewReload = null;
				}

				if (AlertController.b(_channelId)) {
					search();
				} else {
					loadChannelVideos(true);
				}
				return false;
			}
		});

	}

	private void hideBusyAnimation() {
		AlertController.a(_contentView, _busyView);
	}

	private void showBusyAnimation() {
		// The returned view is kept so hideBusyAnimation passes that same view back.
		_busyView = AlertController.a(_contentView, _busyView, new boolean[0]);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page loads only once scrolling stops on the last row
		// and that row is the placeholder. After a network error, the retry waits for a tap
		// instead.
		if (scrollState == SCROLL_STATE_IDLE
				&& _listView.getLastVisiblePosition() == _listView.getAdapter()
						.getCount() - 1) {
			if (_videoList.size() > 0
					&& _videoList.elementAt(_videoList.size() - 1) == null) {
				if (!_isNetworkError) {
					if (AlertController.b(_channelId)) {
						searchMore();
					} else {
						loadChannelVideos(false);
					}
				}
			}
		}
	}
}
