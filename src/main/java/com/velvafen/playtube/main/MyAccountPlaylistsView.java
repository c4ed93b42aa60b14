/*
 * Lists the account's playlists page by page, either for browsing, where a tap opens the
 * playlist's videos, or in add mode for adding AppManager.selectedVideoInfo to a playlist, with
 * row 0 opening the create dialog. loadData fetches through PlaylistService and merges each parsed
 * page into _playlists on the UI thread; a trailing null stands for the load-more row. Scrolling
 * to the end, tapping that row after an error, pull-to-refresh and the retry view all lead back to
 * loadData. Create, edit and delete run through dialogs and, on success, clear the list and load
 * page one again.
 */
package com.velvafen.playtube.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertController;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;

import java.util.Vector;

import unnamed.AppManager;
import unnamed.KeyValuePair;
import unnamed.PlaylistAdapterSet;
import unnamed.PlaylistListener;
import unnamed.PlaylistParser;
import unnamed.PlaylistService;
import unnamed.PlaylistVideosFragment;
import unnamed.ServiceCallback;
import unnamed.VideoListType;
import unnamed.YoutubeAccountManager;
import unnamed.YoutubePlaylist;

public class MyAccountPlaylistsView extends FrameLayout implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, PlaylistListener {
    /**
     * Root container. The list, the busy overlay and the retry view are added to and removed from
     * it.
     */
    private FrameLayout _contentView;
    View _viewNoItem;
    /**
     * Set when a page load fails while playlists are already shown. It blocks scroll-triggered
     * loads until the load-more row is tapped or resetDataSource runs.
     */
    private boolean _isNetworkError;
    private View _viewReload;
    private LoadingView _busyView;
    /**
     * Next-page token taken from the last parsed response and passed to loadMyPlaylists on
     * load-more.
     */
    private String _nextPageToken = "";
    /**
     * The rows shown. When more pages exist, the last element is null for the load-more row.
     * setDataSource and resetDataSource replace this vector, so don't hold references to an old
     * one.
     */
    private Vector<YoutubePlaylist> _playlists = new Vector<>();
    PlaylistAdapterSet _adapterSet;
    ListView _listView;
    String _query;
    /**
     * Set by the hosting popup. After a successful add it is dismissed; when it is null, the
     * activity's back action runs instead.
     */
    public Dialog mDialog;
    public boolean mIsSearched;
    /**
     * Add mode: taps are shifted by one to make room for the create row at position 0, and a
     * playlist tap inserts the selected video instead of opening the playlist.
     */
    private boolean _isAddToPlaylist;
    /**
     * Copy of the last loadData argument. The success callback reads this field, not the
     * parameter.
     */
    private boolean _isLoadMore;

    /**
     * createMainView must run before loadData, because loading adds the busy view to _contentView
     * and the callbacks use _adapterSet. _contentView is always null at this point.
     * _playlistsSearching and _isLoading, though declared below, are initialized before this body
     * runs.
     */
    public MyAccountPlaylistsView(Context context, boolean isAddToPlaylist) {
        super(context);
        _isAddToPlaylist = isAddToPlaylist;
        if (_contentView == null)
            createMainView();
        loadData(false);
        addView(_contentView);
    }

    /**
     * Most recently parsed page, which the success callback appends to _playlists.
     */
    private Vector<YoutubePlaylist> _playlistsSearching = new Vector<>();
    /**
     * Prevents overlapping requests. It is set when a request starts and cleared on the UI thread
     * in both callbacks.
     */
    private boolean _isLoading = false;

    /**
     * Requests the first page (isLoadMore false), or the next one using _nextPageToken. It returns
     * at once while a request is running, or, for load-more, when AlertController.b accepts the
     * stored token. Only first-page loads show the busy overlay; both outcomes hide it.
     */
    public void loadData(final boolean isLoadMore) {
        if (_isLoading || (isLoadMore && AlertController.b(_nextPageToken)))
            return;
        _isLoading = true;
        String nextPageToken = "";
        if (isLoadMore) {
            nextPageToken = _nextPageToken;
        }
        if (!isLoadMore)
            showBusyAnimation();

        _isLoadMore = isLoadMore;
        PlaylistService service = new PlaylistService(new ServiceCallback() {
            @Override
            public void onServiceDoneSuccess(Object sender, int requestCode, final Object data) {
                MainActivity.getInstance().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {

                            if (data != null) {
                                KeyValuePair<String, Vector<YoutubePlaylist>> result = PlaylistParser
                                        .parse(data.toString(), true, true);
                                _nextPageToken = result.getKey();
                                _playlistsSearching = result.getValue();
                            }
                            // Drops the old load-more null before merging. For example, [A, B,
                            // null] plus a page [C] becomes [A, B, C], and a null is appended
                            // again unless AlertController.b accepts the new token.
                            if (_playlists.size() > 0
                                    && _playlists.elementAt(_playlists.size() - 1) == null) {
                                _playlists.remove(_playlists.size() - 1);
                            }
                            // A first-page load discards the old rows, so a refresh replaces the
                            // list instead of appending to it.
                            if (!_isLoadMore) {
                                _playlists = new Vector<>();
                            }

                            _playlists.addAll(_playlistsSearching);
                            // a trailing null marks the "load more" row
                            if (!AlertController.b(_nextPageToken)) {
                                _playlists.add(null);
                            }

                            setDataSource(_playlists);
                        } catch (Throwable e) {
                            // Parse or merge failures are only logged; the lines below still hide
                            // the busy view and clear _isLoading.
                            e.printStackTrace();
                        }
                        hideBusyAnimation();
                        _isLoading = false;
                    }
                });

            }

            @Override
            public void onServiceDoneFailed(Object sender, int requestCode, final String messageContent) {
                MainActivity.getInstance().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Cleared on the UI thread, as on success, so no new load starts first.
                        _isLoading = false;
                        hideBusyAnimation();
                        AlertController.a(messageContent);
                        // With nothing loaded, the retry view covers the list. Otherwise the error
                        // flag is passed to the adapter, and the load-more row can then be tapped
                        // to retry.
                        if (_playlists.size() == 0)
                            initReloadEvent();
                        else {
                            _isNetworkError = true;
                            _adapterSet.mIsNetworkError = true;
                            _adapterSet.notifyDataSetChanged();
                        }
                    }
                });

            }

        });
        service.loadMyPlaylists(nextPageToken);
    }

    private void createMainView() {
        _contentView = new FrameLayout(MainActivity.getInstance());
        _contentView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        // add refresh listener
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) MainActivity.getInstance()
                .getLayoutInflater().inflate(R.layout.layout_video_search, null);
        _listView = swipeRefreshLayout.findViewById(R.id.lv_result);
        // The adapter is built over the current _playlists vector; setDataSource later swaps in
        // the new ones.
        _adapterSet = new PlaylistAdapterSet(_playlists, true, this, _isAddToPlaylist);

        _listView.setAdapter(_adapterSet);
        _listView.setOnItemClickListener(this);
        _listView.setOnScrollListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads page one and drops the swipe spinner at once. loadData shows the busy
                // overlay unless a request is already running.
                loadData(false);
                swipeRefreshLayout.setRefreshing(false);

            }
        });
        AlertController.a(swipeRefreshLayout);

        _contentView.addView(swipeRefreshLayout);
    }

    /**
     * Uses the given vector itself as the list, without copying it, then redraws. It also removes
     * _viewNoItem if one is attached.
     */
    public void setDataSource(Vector<YoutubePlaylist> playlists) {
        if (_viewNoItem != null)
            _contentView.removeView(_viewNoItem);
        _playlists = playlists;
        _adapterSet.setDataSource(_playlists);
        _adapterSet.notifyDataSetChanged();
    }

    /**
     * Empties the list, scrolls to the top, and clears the error flags and the page token, so the
     * next loadData(false) starts from page one. It creates the view first if needed.
     */
    private void resetDataSource() {
        if (_contentView == null)
            createMainView();
        _listView.setSelectionFromTop(0, 0);
        if (_viewNoItem != null)
            _contentView.removeView(_viewNoItem);
        _playlists = new Vector<>();
        _isNetworkError = false;
        _adapterSet.mIsNetworkError = false;
        _adapterSet.setDataSource(_playlists);
        _adapterSet.notifyDataSetChanged();
        _nextPageToken = "";
    }

    private void hideBusyAnimation() {
        AlertController.a(_contentView, _busyView);
    }

    /**
     * Keeps the view returned by AlertController.a so that hideBusyAnimation passes the same view
     * back.
     */
    private void showBusyAnimation() {
        _busyView = AlertController.a(_contentView, _busyView, new boolean[0]);
    }

    /**
     * Uses the row id as the index. An id equal to the list size, with a trailing null present, is
     * the load-more row: after an error the tap clears the flags and loads the next page,
     * otherwise it is ignored. In add mode, id 0 opens the create dialog and other ids shift down
     * by one, so id 3 picks _playlists[2].
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int pos = (int) id;
        if (pos == _playlists.size() && _playlists.size() > 0 && _playlists.lastElement() == null) {
            if (_isNetworkError) {
                _isNetworkError = false;
                _adapterSet.mIsNetworkError = false;
                _adapterSet.notifyDataSetChanged();
                loadData(true);
            }
            return;
        }

        if (_isAddToPlaylist) {
            if (pos == 0) {
                updatePlaylist(null);
                return;
            }
            pos--;
        }
        final YoutubePlaylist playlistInfo = _playlists.elementAt(pos);
        // A null entry is the load-more marker, not a playlist.
        if (playlistInfo == null)
            return;
        // In add mode the selected video is inserted into the tapped playlist; in browse mode the
        // playlist's videos are opened.
        if (_isAddToPlaylist) {
            PlaylistService service = new PlaylistService(new ServiceCallback() {
                @Override
                public void onServiceDoneSuccess(Object sender, int requestCode, Object data) {
                    MainActivity.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Sets the account manager's reload flag because a playlist's contents
                            // changed.
                            YoutubeAccountManager.getInstance().mIsReloadMyPlaylist = true;
                            hideBusyAnimation();
                            AlertController.a(AlertController.b(R.string.added_to_playlist));
                            if (mDialog != null)
                                mDialog.dismiss();
                            else
                                MainActivity.getInstance().onBackPressed();
                        }
                    });
                }

                @Override
                public void onServiceDoneFailed(Object sender, int requestCode, final String messageContent) {
                    MainActivity.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertController.a(messageContent);
                            hideBusyAnimation();
                        }
                    });
                }
            });
            service.insertPlaylistItem(playlistInfo.id, AppManager.selectedVideoInfo.id);
            // The busy overlay is shown after the request starts, and both callbacks hide it.
            showBusyAnimation();
        } else {
            PlaylistVideosFragment videosFragment = PlaylistVideosFragment.newInstance(playlistInfo,
                    VideoListType.AccountPlaylist);
            MainActivity.getInstance().launchFragment(videosFragment);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * When scrolling stops with the last adapter row visible, this asks for the next page.
     * loadData drops the call if a request is running or if AlertController.b accepts the token.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (_listView.getLastVisiblePosition() == _listView.getAdapter().getCount() - 1 && _playlists.size() > 0
                    && !_isNetworkError) {

                loadData(true);
            }

        }
    }

    /**
     * Opens a dialog for the title and privacy setting. With null it creates a playlist; otherwise
     * it edits the given one, with its title and isPrivate filled in. On success it cancels the
     * dialog, clears the list and reloads page one.
     */
    @Override
    public void updatePlaylist(final YoutubePlaylist playlistInfo) {
        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.getInstance());
        LayoutInflater inflater = MainActivity.getInstance().getLayoutInflater();
        View parent = inflater.inflate(R.layout.dialog_playlist_detail, null);
        alert.setView(parent);
        final EditText editTitle = parent.findViewById(R.id.edittext_title);
        final CheckBox cbxIsPrivate = parent.findViewById(R.id.cbx_private);
        if (playlistInfo == null) {
            alert.setTitle("Create new Playlist");
        } else {
            alert.setTitle("Edit Playlist");
            editTitle.setText(playlistInfo.title);
            cbxIsPrivate.setChecked(playlistInfo.isPrivate);
        }

        // the real handler is attached after show() so the dialog stays open on empty input
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        final AlertDialog dialog = alert.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Focuses the title field and asks for the soft keyboard once the dialog is on
                // screen.
                editTitle.requestFocus();
                InputMethodManager imm = (InputMethodManager) MainActivity.getInstance().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editTitle, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        dialog.show();

        // getButton returns the button only after show(), so this listener can only be set here.
        // It replaces the default one, which would close the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String title = editTitle.getText().toString();
                // A title that AlertController.b accepts is rejected with a message, and the
                // dialog stays open.
                if (AlertController.b(title)) {
                    AlertController.a(AlertController.b(R.string.pltitmsgtE00012));

                } else {

                    PlaylistService service = new PlaylistService(new ServiceCallback() {

                        @Override
                        public void onServiceDoneSuccess(Object sender, int requestCode, Object data) {
                            try {

                                // The success message depends on the mode: create shows the
                                // add_to_playlist string, edit shows playlist_updated.
                                if (playlistInfo == null)
                                    AlertController.a(AlertController.b(R.string.add_to_playlist));
                                else
                                    AlertController.a(AlertController.b(R.string.playlist_updated));

                                YoutubeAccountManager.getInstance().mIsReloadMyPlaylist = true;
                                // Dialog and list changes are posted to the UI thread, as in the
                                // other callbacks.
                                MainActivity.getInstance().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        dialog.cancel();
                                        resetDataSource();
                                        loadData(false);
                                    }
                                });

                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onServiceDoneFailed(Object sender, int requestCode, String messageContent) {
                            AlertController.a(messageContent);
                        }
                    });
                    if (playlistInfo == null)
                        service.insertPlaylist(title, cbxIsPrivate.isChecked());
                    else
                        service.updatePlaylist(playlistInfo.id, title, cbxIsPrivate.isChecked());

                }
            }

        });

    }

    /**
     * Asks for confirmation with the pltitmsgtE00017 text formatted with the playlist title. Only
     * OK calls deletePlaylist, and any exception it throws is passed to AlertController.a.
     */
    @Override
    public void DeletePlaylist(final YoutubePlaylist playlistInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance(), AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("Confirmation");

        String content = AlertController.b(R.string.pltitmsgtE00017);
        content = String.format(content, playlistInfo.title);
        builder.setMessage(content).setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    deletePlaylist(playlistInfo.id);
                } catch (Exception e) {
                    AlertController.a(e);
                }

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Deletes by id while the busy overlay is shown. On success it shows a message, clears the
     * list and loads page one; on failure it shows the service message.
     */
    private void deletePlaylist(String playlistId) {
        PlaylistService service = new PlaylistService(new ServiceCallback() {
            @Override
            public void onServiceDoneSuccess(Object sender, int requestCode, Object data) {
                MainActivity.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertController.a(AlertController.b(R.string.playlist_deleted));
                        hideBusyAnimation();
                        resetDataSource();
                        loadData(false);
                    }
                });
            }

            @Override
            public void onServiceDoneFailed(Object sender, int requestCode, final String messageContent) {
                MainActivity.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertController.a(messageContent);
                        hideBusyAnimation();
                    }
                });
            }
        });
        service.deletePlaylist(playlistId);
        showBusyAnimation();
    }

    /**
     * Inflates the retry view once and adds it over the list. Any touch removes it and loads page
     * one again. Returning false leaves the touch unconsumed.
     */
    private void initReloadEvent() {
        LayoutInflater inflater = MainActivity.getInstance().getLayoutInflater();
        if (_viewReload == null) {
            _viewReload = inflater.inflate(R.layout.layout_retry_loading, null);
            _contentView.addView(_viewReload);
        }
        _viewReload.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (_viewReload != null) {
                    _contentView.removeView(_viewReload);
                    _viewReload = null;
                }
                loadData(false);

                return false;
            }
        });
    }

}
