/*
 * Shows channels in a ListView and pages through a channel search. search clears the list and
 * starts a query, and searchMore asks for the next page when scrolling reaches the trailing
 * placeholder row. Each search response that has channels is followed by a second request for
 * their details, and appendPage then adds the page. _isLoading stays set across both requests, so
 * only one page is fetched at a time. _channelsLoading holds the page between the two requests. A
 * failure shows a reload view over an empty list, or flags the adapter's load-more row for a tap
 * to retry.
 */
package com.velvafen.playtube.main;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertController;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;

import java.util.Hashtable;
import java.util.Vector;

import unnamed.AppManager;
import unnamed.ChannelFragment;
import unnamed.ChannelInfo;
import unnamed.KeyValuePair;
import unnamed.LoadMoreChannelAdapter;
import unnamed.PlaylistParser;
import unnamed.ResultCallback;

/**
 * A list of channels: a given one, or the pages of a channel search. While more pages remain the
 * list ends with a placeholder channel without title (the adapter's load-more row). A tap opens
 * the channel.
 */
public class UserListView extends FrameLayout implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
    private ListView _listView;
    private LoadMoreChannelAdapter _adapter;
    private Vector<ChannelInfo> _channels = new Vector<ChannelInfo>();
    /**
     * The page in flight: filled from the search response, updated by loadDetails, then appended
     * by appendPage.
     */
    private Vector<ChannelInfo> _channelsLoading;
    /**
     * _query is kept so that searchMore and the reload view repeat the same search; a null or
     * empty _nextPageToken stops paging.
     */
    private String _query, _nextPageToken;
    private boolean _isLoading, _isNetworkError;
    private LoadingView _busyView;
    private View _viewNoItem, _viewReload;

    public UserListView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        _listView = new ListView(context);
        _adapter = new LoadMoreChannelAdapter(_channels);
        _listView.setAdapter(_adapter);
        _listView.setOnItemClickListener(this);
        _listView.setOnScrollListener(this);
        addView(_listView);
    }

    /**
     * With isRemovePrevious the list starts over (paging of an earlier search stops and an empty
     * list shows no "no item" view); otherwise an empty list shows it.
     */
    @SuppressWarnings("unchecked")
    public void setDataSource(Vector channels, boolean isRemovePrevious) {
        if (isRemovePrevious) {
            // Clearing the token stops searchMore from continuing an earlier search once a new
            // list replaces it.
            _nextPageToken = null;
            _listView.setSelectionFromTop(0, 0);
        }
        if (isRemovePrevious || channels.size() > 0) {
            if (_viewNoItem != null) {
                removeView(_viewNoItem);
                _viewNoItem = null;
            }
        } else if (_viewNoItem == null) {
            _viewNoItem = AlertController.a(getContext(), AlertController.b(R.string.no_item));
            addView(_viewNoItem);
        }
        _channels = channels;
        _adapter.setDataSource(_channels);
    }

    public void search(String query) {
        // Empty queries are ignored. A search started while a page is loading is dropped, not
        // queued.
        if (AlertController.b(query) || _isLoading) {
            return;
        }
        _query = query;
        setDataSource(new Vector<ChannelInfo>(), true);
        // The token is set after setDataSource, which clears it to null when starting over; ""
        // asks for the first page.
        _nextPageToken = "";
        _isNetworkError = _adapter.mIsNetworkError = false;
        removeReloadView();
        _isLoading = true;
        searchData();
    }

    public void searchMore() {
        if (_isLoading || AlertController.b(_nextPageToken) || AlertController.b(_query)) {
            return;
        }
        _isLoading = true;
        searchData();
    }

    private void searchData() {
        // The query is URL-encoded as UTF-8 before it goes into the address; for example, "lo fi"
        // becomes "lo+fi".
        String url = String.format(AppManager.getDevKeyInfo().searchChannelApiUrl, AlertController.e(_query),
                _nextPageToken);
        AlertController.a(url, _searchCompleted);
        // The busy overlay appears only for the first page; later pages load beneath the rows
        // already shown.
        if (_channels.size() == 0) {
            _busyView = AlertController.a(this, _busyView, new boolean[0]);
        }
    }

    /**
     * A null entry or a channel with an empty title counts as the load-more row.
     */
    private static boolean isPlaceholder(ChannelInfo channel) {
        return channel == null || AlertController.b(channel.title);
    }

    private final ResultCallback _searchCompleted = new ResultCallback() {
        @Override
        public void returnResult(Object sender, final ResultType resultType, final byte[] data) {
            MainActivity.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // onFailed clears _isLoading, since appendPage is not reached on this path.
                    if (resultType != ResultType.Success) {
                        onFailed();
                        return;
                    }
                    try {
                        KeyValuePair<String, Vector<ChannelInfo>> page = PlaylistParser.parseChannels(new String(data));
                        _channelsLoading = page.getValue();
                        _nextPageToken = page.getKey();
                        // A non-empty page goes on to the detail request, which calls appendPage
                        // itself. An empty page is appended at once. A page that fails to parse is
                        // appended as an empty page with a null token, which ends paging.
                        if (_channelsLoading.size() > 0) {
                            loadDetails();
                            return;
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                        _channelsLoading = new Vector<ChannelInfo>();
                        _nextPageToken = null;
                    }
                    appendPage();
                }
            });
        }
    };

    /** Search results carry no statistics: one channels call adds subscribers, videos and uploads. */
    private void loadDetails() {
        // The ids are joined with commas, so channels a, b and c give "a,b,c" for the detail
        // address.
        StringBuilder ids = new StringBuilder();
        for (ChannelInfo channel : _channelsLoading) {
            ids.append(ids.length() > 0 ? "," : "").append(channel.id);
        }
        AlertController.a(String.format(AppManager.getDevKeyInfo().getChannelDetailApiUrl, ids), new ResultCallback() {
            @Override
            public void returnResult(Object sender, final ResultType resultType, final byte[] data) {
                MainActivity.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Without details the channels are still listed.
                        if (resultType == ResultType.Success) {
                            try {
                                // The details are indexed by id, so each search result finds its
                                // match whatever order the response uses. Channels missing from
                                // the response keep their search values.
                                Hashtable<String, ChannelInfo> details = new Hashtable<String, ChannelInfo>();
                                for (ChannelInfo d : PlaylistParser.parseChannels(new String(data)).getValue()) {
                                    details.put(d.id, d);
                                }
                                for (ChannelInfo channel : _channelsLoading) {
                                    ChannelInfo d = details.get(channel.id);
                                    if (d != null) {
                                        channel.numSubscribers = d.numSubscribers;
                                        channel.numVideos = d.numVideos;
                                        channel.uploadPlaylistId = d.uploadPlaylistId;
                                        // The search thumbnail is kept when present; the detail
                                        // thumbnail only fills an empty one.
                                        if (AlertController.b(channel.thumbUrl)) {
                                            channel.thumbUrl = d.thumbUrl;
                                        }
                                    }
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                        appendPage();
                    }
                });
            }
        });
    }

    private void appendPage() {
        // Replaces the old trailing placeholder: [A, placeholder] plus page [B, C] with a further
        // token gives [A, B, C, placeholder]; with no token it gives [A, B, C].
        if (_channels.size() > 0 && isPlaceholder(_channels.lastElement())) {
            _channels.remove(_channels.size() - 1);
        }
        _channels.addAll(_channelsLoading);
        if (!AlertController.b(_nextPageToken)) {
            _channels.add(new ChannelInfo());
        }
        setDataSource(_channels, false);
        // The overlay is hidden and _isLoading cleared only here, after the list is updated, so
        // the flag covers both requests.
        AlertController.a(this, _busyView);
        _isLoading = false;
    }

    private void onFailed() {
        AlertController.a(AlertController.b(R.string.network_failure));
        AlertController.a(this, _busyView);
        _isLoading = false;
        // With nothing listed, the reload view covers the area; a touch on it reruns the saved
        // query from its first page through search.
        if (_channels.size() == 0) {
            if (_viewReload == null) {
                _viewReload = MainActivity.getInstance().getLayoutInflater().inflate(R.layout.reload, null);
                addView(_viewReload);
            }
            _viewReload.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    search(_query);
                    return false;
                }
            });
        } else {
            // When rows are already shown, the load-more row is flagged instead, and
            // scroll-triggered loading pauses until a tap on that row retries.
            _isNetworkError = true;
            _adapter.mIsNetworkError = true;
            _adapter.notifyDataSetChanged();
        }
    }

    private void removeReloadView() {
        if (_viewReload != null) {
            removeView(_viewReload);
            _viewReload = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the same vector the adapter holds, so tap positions line up with the rows.
        ChannelInfo channel = _channels.elementAt(position);
        if (isPlaceholder(channel)) {
            // The load-more row retries after a network error.
            if (_isNetworkError) {
                _isNetworkError = false;
                _adapter.mIsNetworkError = false;
                _adapter.notifyDataSetChanged();
                searchMore();
            }
            return;
        }
        MainActivity.getInstance().launchFragment(ChannelFragment.newInstance(channel));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next page is requested only when scrolling stops with the trailing placeholder as
        // the last visible row and no error pending.
        if (scrollState == SCROLL_STATE_IDLE && _channels.size() > 0 && isPlaceholder(_channels.lastElement())
                && _listView.getLastVisiblePosition() == _adapter.getCount() - 1 && !_isNetworkError) {
            searchMore();
        }
    }
}
