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

import java.util.Vector;

import unnamed.AppManager;
import unnamed.KeyValuePair;
import unnamed.YoutubePlaylistAdapter;
import unnamed.PlaylistParser;
import unnamed.PlaylistVideosFragment;
import unnamed.ResultCallback;
import unnamed.VideoListType;
import unnamed.YoutubePlaylist;

/**
 * The playlists of a channel, page by page (a trailing null is the load-more row), or a given
 * list. A tap opens the playlist's videos.
 */
public class PlaylistListView extends FrameLayout implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
    private String _channelId, _nextPageToken;
    private Vector<YoutubePlaylist> _playlists = new Vector<YoutubePlaylist>();
    private YoutubePlaylistAdapter _adapter;
    private ListView _listView;
    private boolean _isLoading, _isNetworkError;
    private LoadingView _busyView;
    private View _viewNoItem, _viewReload;

    public PlaylistListView(Context context) {
        this(context, null);
    }

    public PlaylistListView(Context context, String channelId) {
        super(context);
        _channelId = channelId;
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        _listView = new ListView(context);
        _adapter = new YoutubePlaylistAdapter(_playlists, false, null, false);
        _listView.setAdapter(_adapter);
        _listView.setOnItemClickListener(this);
        _listView.setOnScrollListener(this);
        addView(_listView);
    }

    /**
     * With isRemovePrevious the list starts over and an empty list shows no "no item" view;
     * otherwise an empty list shows it.
     */
    @SuppressWarnings("unchecked")
    public void setDataSource(Vector playlists, boolean isRemovePrevious) {
        if (isRemovePrevious) {
            _listView.setSelectionFromTop(0, 0);
        }
        if (isRemovePrevious || playlists.size() > 0) {
            if (_viewNoItem != null) {
                removeView(_viewNoItem);
                _viewNoItem = null;
            }
        } else if (_viewNoItem == null) {
            _viewNoItem = AlertController.a(getContext(), AlertController.b(R.string.no_item));
            addView(_viewNoItem);
        }
        _playlists = playlists;
        _adapter.setDataSource(_playlists);
    }

    /** Loads the channel's first page. */
    public void loadData() {
        if (_isLoading || AlertController.b(_channelId)) {
            return;
        }
        if (_viewReload != null) {
            removeView(_viewReload);
            _viewReload = null;
        }
        setDataSource(new Vector<YoutubePlaylist>(), true);
        _nextPageToken = "";
        _isNetworkError = _adapter.mIsNetworkError = false;
        _isLoading = true;
        _busyView = AlertController.a(this, _busyView, new boolean[0]);
        loadPage();
    }

    private void loadMore() {
        if (_isLoading || AlertController.b(_nextPageToken)) {
            return;
        }
        _isLoading = true;
        loadPage();
    }

    private void loadPage() {
        String url = String.format(AppManager.getDevKeyInfo().getPlaylistsInChannelApiUrl, _channelId,
                _nextPageToken, 20);
        AlertController.a(url, new ResultCallback() {
            @Override
            public void returnResult(Object sender, final ResultType resultType, final byte[] data) {
                MainActivity.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertController.a(PlaylistListView.this, _busyView);
                        _isLoading = false;
                        if (resultType == ResultType.Success) {
                            try {
                                KeyValuePair<String, Vector<YoutubePlaylist>> page = PlaylistParser.parse(
                                        new String(data), false, false);
                                _nextPageToken = page.getKey();
                                if (_playlists.size() > 0 && _playlists.lastElement() == null) {
                                    _playlists.remove(_playlists.size() - 1);
                                }
                                _playlists.addAll(page.getValue());
                                if (!AlertController.b(_nextPageToken)) {
                                    _playlists.add(null);
                                }
                                setDataSource(_playlists, false);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        } else {
                            onFailed();
                        }
                    }
                });
            }
        });
    }

    private void onFailed() {
        AlertController.a(AlertController.b(R.string.network_failure));
        if (_playlists.size() == 0) {
            if (_viewReload == null) {
                _viewReload = MainActivity.getInstance().getLayoutInflater().inflate(R.layout.reload, null);
                addView(_viewReload);
            }
            _viewReload.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    loadData();
                    return false;
                }
            });
        } else {
            _isNetworkError = true;
            _adapter.mIsNetworkError = true;
            _adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        YoutubePlaylist playlist = (YoutubePlaylist) _adapter.getItem(position);
        if (playlist == null) {
            // The load-more row retries after a network error.
            if (_isNetworkError) {
                _isNetworkError = false;
                _adapter.mIsNetworkError = false;
                _adapter.notifyDataSetChanged();
                loadMore();
            }
            return;
        }
        MainActivity.getInstance().launchFragment(PlaylistVideosFragment.newInstance(playlist, VideoListType.Normal));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && _playlists.size() > 0 && _playlists.lastElement() == null
                && _listView.getLastVisiblePosition() == _adapter.getCount() - 1 && !_isNetworkError) {
            loadMore();
        }
    }
}
