/*
 * Shows the videos of one playlist, or of a channel's uploads playlist, as a paged list with
 * pull-to-refresh, load-more and removal. A request fetches one page of playlist items, either
 * through PlaylistService when credentials exist or by a plain download. processData then sends
 * that page's ids to a second download for video details. The detail callback merges the page into
 * _videoList, which ends in a null sentinel row while more pages remain. _isLoading keeps requests
 * from overlapping. Every callback moves to the UI thread before it touches the views or the
 * shared fields.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertController;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;
import com.velvafen.playtube.main.LoadingView;

import java.util.Vector;

public final class PlaylistVideosFragment extends BaseTabFragment implements
        AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener,
        ItemEventListener {
    View _viewNoItem;
    ListView _listView;
    ChannelInfo _channelInfo;
    YoutubePlaylist _youtubePlaylistInfo;
    LoadMoreVideoAdapter _adapter;
    String _playlistId;
    String _title;
    private ViewGroup _contentView;
    private VideoListType _videoListType;
    /**
     * An empty string requests the first page. After each page it holds the token the parser
     * returned, and searchMore stops paging once AlertController.b(_nextPageToken) is true.
     */
    private String _nextPageToken = "";
    /**
     * Rows gathered so far. When another page is expected, its last element is a null sentinel for
     * the load-more row: after one page of v1, v2, v3 with more to come, it holds [v1, v2, v3,
     * null].
     */
    private Vector<VideoItem> _videoList = new Vector<VideoItem>();
    /**
     * Holds only the latest page from processData, until its details are fetched and merged into
     * _videoList.
     */
    private Vector<VideoItem> _videoListSearching = new Vector<VideoItem>();
    public boolean mIsTracksSearched = false;
    /**
     * Set by loadData and searchMore, and cleared by the callbacks when a page is merged, comes
     * back empty, fails to parse, or meets a network error.
     */
    private boolean _isLoading = false;
    private LoadingView _busyView;
    private View _viewReload;
    /**
     * Set when a later page fails while rows are already shown. It blocks auto paging in
     * onScrollStateChanged until a tap on the last row clears it.
     */
    private boolean _isNetworkError;

    /**
     * Used for a playlist, with the playlist id as FragmentId. _channelInfo stays null, which
     * onCreateView uses to pick the playlist branch.
     */
    public static PlaylistVideosFragment newInstance(
            YoutubePlaylist youtubePlaylistInfo, VideoListType videoListType) {
        PlaylistVideosFragment fragment = new PlaylistVideosFragment();
        Bundle args = new Bundle();
        args.putString("FragmentId", youtubePlaylistInfo.id);
        fragment.setArguments(args);
        fragment._youtubePlaylistInfo = youtubePlaylistInfo;
        fragment._videoListType = videoListType;
        return fragment;
    }

    /**
     * Used for a channel's uploads. _youtubePlaylistInfo stays null, so getTab gives a null title.
     */
    public static PlaylistVideosFragment newInstance(ChannelInfo channelInfo) {
        PlaylistVideosFragment fragment = new PlaylistVideosFragment();
        Bundle args = new Bundle();
        args.putString("FragmentId", channelInfo.id);
        fragment.setArguments(args);
        fragment._channelInfo = channelInfo;
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        // Returns a blank View when the app is terminated, skipping list setup and loading.
        if (MainActivity.getInstance().isAppTerminated()) {
            return new View(getActivity());
        }

        LayoutInflater li = MainActivity.getInstance().getLayoutInflater();
        _contentView = (ViewGroup) li.inflate(R.layout.general_empty, null);

        // A channel supplies its uploadPlaylistId and title; otherwise the playlist's own id and
        // title are used.
        if (getArguments() != null) {
            if (_channelInfo == null) {
                _playlistId = _youtubePlaylistInfo.id;
                _title = _youtubePlaylistInfo.title;
            } else {
                _playlistId = _channelInfo.uploadPlaylistId;
                _title = _channelInfo.title;
            }
        }

        // createView must run before loadData, because loadData writes to _adapter, which
        // createView creates.
        _contentView.addView(createView());

        loadData();

        setTitle(this._title);

        return _contentView;
    }

    /**
     * Builds the swipe-refresh list bound to a LoadMoreVideoAdapter over _videoList. This fragment
     * acts as its click, scroll and item-event listener.
     */
    public final View createView() {

        LayoutInflater li = MainActivity.getInstance().getLayoutInflater();
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) li.inflate(
                R.layout.video_list,
                null);

        _listView = swipeRefreshLayout.findViewById(R.id.lstVideos);

        // Load du lieu
        _adapter = new LoadMoreVideoAdapter(_videoList,
                this._videoListType,
                this);

        _listView.setAdapter(_adapter);

        _listView.setOnItemClickListener(this);
        _listView.setOnScrollListener(this);

        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        loadData();
                        // The swipe indicator is dropped at once; loadData itself does nothing
                        // while a load is already running.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

        AlertController.a(swipeRefreshLayout);

        return swipeRefreshLayout;
    }

    // Set du lieu
    public final void setDataSource(Vector<VideoItem> videoList) {

        // On an empty list, the no-result view is created once and added only when it has no
        // parent, since adding a view that already has a parent throws. A non-empty list removes
        // it again. Either way the given list becomes _videoList and the adapter is refreshed.
        if (videoList.size() == 0) {
            {
                if (_viewNoItem == null) {
                    String msg = MainActivity.getInstance().getString(R.string.noResult);
                    _viewNoItem = AlertController.a(getActivity(),
                            msg);
                }

                if (_viewNoItem.getParent() == null) {
                    _contentView.addView(_viewNoItem);
                }
            }
        } else if (_viewNoItem != null) {
            _contentView.removeView(_viewNoItem);
        }

        _videoList = videoList;

        _adapter.setDataSource(_videoList);

        _adapter.notifyDataSetChanged();

    }

    /**
     * Restarts from the first page: it clears the token, starts a fresh _videoList and clears both
     * error flags before requesting. Nothing happens while _isLoading is set.
     */
    private void loadData() {
        if (!_isLoading) {
            _isLoading = true;
            this._nextPageToken = "";
            _videoList = new Vector<VideoItem>();
            _isNetworkError = false;
            _adapter.mIsNetworkError = false;
            loadVideoData();
            showBusyAnimation();
        }
    }

    /**
     * Requests the next page with the current token and keeps _videoList, so the page is appended
     * rather than replacing the rows.
     */
    public final void searchMore() {
        if (_isLoading || AlertController.b(_nextPageToken)) {
            return;
        }
        _isLoading = true;
        loadVideoData();
    }

    /**
     * With stored credentials the PlaylistService call is used. Otherwise the public URL template
     * is formatted with the playlist id, the page token and 20, and downloaded. Both paths feed
     * processData on the UI thread.
     */
    public final void loadVideoData() {
        // Kiem tra xem co xac thuc hay khong?
        if (CredentialStore.cridentialExists()) {
            // Tao doi tuong Playlist service va goi ham lay danh sach video
            ServiceCallback serviceCallback = new ServiceCallback() {
                @Override
                public void onServiceDoneSuccess(final Object sender,
                        final int requestCode,
                        final Object data) {
                    MainActivity.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Any throw from parsing lands in the catch, which still ends the
                                // load so _isLoading does not stay set.
                                final String datastr = data.toString();
                                processData(datastr);
                            } catch (Throwable e) {
                                e.printStackTrace();
                                hideBusyAnimation();
                                _isLoading = false;
                            }
                        }
                    });
                }

                @Override
                public final void onServiceDoneFailed(Object sender,
                        int requestCode, final String error) {
                    MainActivity.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reset on the UI thread, as on success, so no new load starts first.
                            _isLoading = false;
                            hideBusyAnimation();
                            AlertController.a(error);
                            // An empty _videoList means nothing has loaded since the last
                            // loadData, so the full-screen reload view is offered. Otherwise the
                            // rows stay and only the adapter's error flag is raised.
                            if (_videoList.size() == 0) {
                                initReloadEvent();
                            } else {
                                _isNetworkError = true;
                                _adapter.mIsNetworkError = true;
                                _adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            };
            PlaylistService service = new PlaylistService(
                    serviceCallback);
            service.loadMyPlaylistVideos(this._playlistId, _nextPageToken);
        } else {
            // Tao doi tuong tai xuong, set callback va bat dau tai
            String strGet = String.format(
                    AppManager.getDevKeyInfo().getVideosInPlaylistApiUrl,
                    this._playlistId, this._nextPageToken, 20);
            // downloadCompleted is a field initialized when the fragment is constructed, so it is
            // already set here although it is declared below.
            DownloadTask task = new DownloadTask(strGet, downloadCompleted);
            task.start();
        }
    }

    /**
     * Only Success and NetworkError results are acted on, and both are handled on the UI thread.
     */
    ResultCallback downloadCompleted = new ResultCallback() {

        @Override
        public final void returnResult(Object sender,
                final ResultType resultType, final byte[] data) {
            MainActivity.getInstance().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (resultType == ResultType.Success) {
                        try {
                            // new String(data) decodes with the platform default charset.
                            String strData = new String(data);
                            processData(strData);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            hideBusyAnimation();
                            _isLoading = false;
                        }
                    }
                    if (resultType == ResultType.NetworkError) {
                        AlertController.a(MainActivity.getInstance()
                                .getString(R.string.networkError));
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
     * The parsed pair's key is the next page token and its value the page's items. A non-empty
     * page goes on to loadVideosInfo with _isLoading still set. An empty page ends paging: the
     * trailing null sentinel is dropped and the list as it stands is shown.
     */
    private void processData(String strData) {
        KeyValuePair<String, Vector<VideoItem>> responseContent = PlaylistParser.parsePlaylistItems(
                strData, 0);
        this._videoListSearching = responseContent.getValue();
        _nextPageToken = responseContent.getKey();
        if (_videoListSearching.size() == 0) // Da het ket qua tim kiem
        {
            if (_videoList.size() > 0) {
                // Cap nhat lai
                VideoItem lastItem = _videoList.elementAt(_videoList.size() - 1);
                if (lastItem == null) {
                    _videoList.remove(_videoList.size() - 1);
                }
            }

            setDataSource(_videoList);
            hideBusyAnimation();
            _isLoading = false;

        } else {
            loadVideosInfo();
        }
    }

    /**
     * Joins the page's ids with commas, so ids a, b, c give "a,b,c", and fetches all their details
     * in one download.
     */
    private void loadVideosInfo() {
        String videoIDList = "";
        for (VideoItem track : _videoListSearching) {
            if (videoIDList == "") {
                videoIDList = track.id;
            } else {
                videoIDList = videoIDList + "," + track.id;
            }
        }

        String strGet = String.format(
                AppManager.getDevKeyInfo().getVideosDetailApiUrl,
                videoIDList);

        DownloadTask task = new DownloadTask(
                strGet, downloadVideoDetailsCompleted);
        task.start();
    }

    private void hideBusyAnimation() {
        AlertController.a(_contentView, _busyView);
    }

    private void showBusyAnimation() {
        // _busyView is replaced with the returned view, so hideBusyAnimation later passes that
        // same view.
        _busyView = AlertController.a(_contentView, this._busyView, new boolean[0]);
    }

    /**
     * Merges a page: details are parsed into _videoListSearching, the old sentinel is removed, the
     * filtered items are appended, and a new null is added unless
     * AlertController.b(_nextPageToken) is true. Example: [v1, v2, null] plus page [v3, v4] with a
     * token left becomes [v1, v2, v3, v4, null].
     */
    ResultCallback downloadVideoDetailsCompleted = new ResultCallback() {

        @Override
        public final void returnResult(Object sender,
                final ResultType resultType, final byte[] data) {
            MainActivity.getInstance().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (resultType == ResultType.Success) {
                        try {
                            String strData = new String(data);
                            PlaylistParser.parseVideoDetails(
                                    _videoListSearching, strData);
                            if (_videoList.size() > 0) {
                                // Cap nhat lai
                                VideoItem lastItem = _videoList.elementAt(_videoList.size() - 1);
                                if (lastItem == null) {
                                    _videoList.remove(_videoList.size() - 1);
                                }
                            }
                            _videoList.addAll(PlaylistParser.filterVideos(
                                    _videoListSearching));

                            if (!AlertController.b(_nextPageToken)) {
                                // Add null
                                _videoList.add(null);
                            }

                            setDataSource(_videoList);

                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        // Runs after a merge or a parse error alike, so a bad page still ends the
                        // load.
                        hideBusyAnimation();
                        _isLoading = false;
                    }

                    if (resultType == ResultType.NetworkError) {
                        AlertController.a(MainActivity.getInstance()
                                .getString(R.string.networkError));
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

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View v,
            final int position, long id) {
        // The row is looked up in the list the adapter shows: a reload starts a new _videoList
        // before its first page arrives. A tap on the trailing null row only acts after a network
        // error: it clears the flag and requests the next page.
        Vector<VideoItem> shown = _adapter._videoList;
        if (id == shown.size() - 1 && shown.lastElement() == null) {
            if (_isNetworkError) {
                _isNetworkError = false;
                _adapter.mIsNetworkError = false;
                _adapter.notifyDataSetChanged();
                this.searchMore();
            }
            return;
        }
        // The whole shown list is passed along with the chosen item, so it may still end with the
        // null sentinel.
        MainActivity.getInstance().play(
                shown.elementAt((int) id),
                shown,
                true);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging starts only once scrolling stops with the last adapter row visible and _videoList
        // ending in the null sentinel. After a network error, a tap on that row is needed instead.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (_listView.getLastVisiblePosition() == _listView.getAdapter()
                    .getCount() - 1
                    && _videoList.size() > 0
                    && _videoList.elementAt(_videoList.size() - 1) == null) {
                if (!_isNetworkError) {
                    this.searchMore();
                }
            }
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount,
            int totalItemCount) {
    }

    @Override
    public final void onEvent(final VideoItem videoInfo,
            ItemEventType itemEventType) {
        // Only REMOVE events are handled. The message has the video's title formatted in, and only
        // OK goes on to remove the item.
        if (itemEventType == ItemEventType.REMOVE) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    MainActivity.getInstance(),
                    AlertDialog.THEME_HOLO_LIGHT);

            // set title
            alertDialogBuilder.setTitle("Confirmation");

            // set dialog message
            alertDialogBuilder
                    .setMessage(String.format(AlertController.b(
                            R.string.msgRemoveTracksFromPlaylist),
                            videoInfo.title))
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int id) {
                                    removeVideoInPlaylist(videoInfo);
                                    return;
                                }
                            })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int id) {
                                    dialog.cancel();
                                    return;
                                }
                            });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }
    }

    /**
     * Deletes by the entry's playlistItemId, not its video id, and shows the busy view until the
     * service calls back.
     */
    private void removeVideoInPlaylist(VideoItem videoInfo) {
        ServiceCallback serviceCallback = new ServiceCallback() {

            @Override
            public void onServiceDoneSuccess(Object sender, int requestCode,
                    final Object result) {
                // Blocks the callback thread for 2000 ms before the reload is posted. loadData
                // then rebuilds the list from a fresh first page.
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                MainActivity.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                });
            }

            @Override
            public void onServiceDoneFailed(Object sender, int requestCode,
                    String error_message) {
                // The error text is passed to AlertController.a on the callback thread, while the
                // busy view is hidden on the UI thread.
                AlertController.a(error_message);
                MainActivity.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideBusyAnimation();
                    }
                });
            }
        };

        PlaylistService playlistService = new PlaylistService(serviceCallback);
        playlistService.removePlaylistItem(_playlistId,
                videoInfo.playlistItemId);

        showBusyAnimation();
    }

    /**
     * The reload view is inflated and added only once; later failures just attach a new touch
     * listener. A touch removes the view and restarts with loadData, and returning false leaves
     * the event unconsumed.
     */
    private void initReloadEvent() {
        LayoutInflater li = MainActivity.getInstance().getLayoutInflater();
        if (_viewReload == null) {
            _viewReload = li.inflate(
                    R.layout.general_tracks_no_items, null);
            _contentView.addView(_viewReload);
        }
        _viewReload.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (_viewReload != null) {
                    _contentView.removeView(_viewReload);
                    _viewReload = null;
                }
                loadData();
                return false;
            }
        });
    }

    @Override
    public final ActionBarItem getTab() {
        return new ActionBarItem() {

            @Override
            public String getTitle() {
                return _youtubePlaylistInfo != null ? _youtubePlaylistInfo.title
                        : null;
            }

            @Override
            public View.OnClickListener getOnClickListener() {
                return null;
            }

            @Override
            public String getLeftTitle() {
                return null;
            }

            @Override
            public TitleType getLeftTitleType() {
                return TitleType.Back;
            }
        };
    }
}
