/*
 * onCreateView builds a list inside a frame and starts loadMore, which asks PlaylistService for a
 * page of ids. loadDetails then fetches details for those ids and appends them, and showPage or
 * showError ends the load. Service and network callbacks post their work to the UI thread through
 * MainActivity, so _videoList, _page and the flags change only there. Scrolling to the trailing
 * null row while idle asks for the next page; after a later page fails, tapping that row retries.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.app.AlertController;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;
import com.velvafen.playtube.main.LoadingView;

import java.util.Vector;

/**
 * The signed-in account's videos (what to watch, likes or uploads), page by page: each page of ids
 * from PlaylistService.loadAccountVideos is completed with a details request. While more pages
 * remain, _videoList ends with a null, the load-more row.
 */
public final class AccountVideosFragment extends BaseTabFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
    private AccountVideoType _type;
    private FrameLayout _contentView;
    private ListView _listView;
    private LoadMoreVideoAdapter _adapter;
    private Vector<VideoItem> _videoList = new Vector<VideoItem>();
    /**
     * The page in flight: filled by the parse in loadMore, completed in place by loadDetails, then
     * appended.
     */
    private Vector<VideoItem> _page = new Vector<VideoItem>();
    /**
     * Empty for the first request; each parsed page replaces it with the token that page returned.
     */
    private String _nextPageToken = "";
    /**
     * True from loadMore until showPage or showError, so a second scroll or tap cannot start an
     * overlapping request.
     */
    private boolean _isLoading;
    /**
     * Set when a later page fails; it stops loads on scroll until the load-more row is tapped.
     */
    private boolean _isNetworkError;
    private LoadingView _busyView;
    private View _messageView;

    public static AccountVideosFragment newInstance(AccountVideoType type) {
        AccountVideosFragment fragment = new AccountVideosFragment();
        fragment._type = type;
        Bundle args = new Bundle();
        // The type's name is the fragment id, so the three lists stay distinct screens.
        args.putString("FragmentId", type.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _contentView = new FrameLayout(getActivity());
        _listView = new ListView(getActivity());
        _adapter = new LoadMoreVideoAdapter(_videoList);
        _listView.setAdapter(_adapter);
        _listView.setOnItemClickListener(this);
        _listView.setOnScrollListener(this);
        _contentView.addView(_listView);
        setTitle(getTitle());
        loadMore();
        return _contentView;
    }

    private String getTitle() {
        return AlertController.b(_type == AccountVideoType.WhatToWatch ? R.string.title_what_to_watch
                : _type == AccountVideoType.Likes ? R.string.title_likes : R.string.title_uploads);
    }

    private void loadMore() {
        if (_isLoading)
            return;
        _isLoading = true;
        // Only the first page, with the list still empty, passes _busyView along; later pages have
        // the load-more row at the end of the list.
        if (_videoList.isEmpty())
            _busyView = AlertController.a(_contentView, _busyView, new boolean[0]);
        new PlaylistService(new ServiceCallback() {
            public void onServiceDoneSuccess(Object sender, int requestId, final Object data) {
                MainActivity.getInstance().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            KeyValuePair<String, Vector<VideoItem>> page = PlaylistParser.parseVideoList(data.toString());
                            _nextPageToken = page.getKey();
                            _page = page.getValue();
                            // An empty page needs no details request and goes straight to
                            // showPage.
                            if (_page.isEmpty())
                                showPage();
                            else
                                loadDetails();
                        } catch (Throwable e) {
                            e.printStackTrace();
                            // A parse failure ends the load through showError.
                            showError(AlertController.b(R.string.msg_cannot_load_video));
                        }
                    }
                });
            }

            public void onServiceDoneFailed(Object sender, int requestId, final String error) {
                MainActivity.getInstance().runOnUiThread(new Runnable() {
                    public void run() {
                        showError(error);
                    }
                });
            }
        }).loadAccountVideos(_type, _nextPageToken);
    }

    private void loadDetails() {
        // Joins the page ids with commas and no leading comma: ids a, b and c give "a,b,c".
        String ids = "";
        for (VideoItem video : _page)
            ids += (ids.length() == 0 ? "" : ",") + video.id;
        AlertController.a(String.format(AppManager.getDevKeyInfo().getVideosDetailApiUrl, ids), new ResultCallback() {
            public void returnResult(Object sender, final ResultType resultType, final byte[] data) {
                MainActivity.getInstance().runOnUiThread(new Runnable() {
                    public void run() {
                        // Any result other than Success ends the load through showError and leaves
                        // the list as it was.
                        if (resultType != ResultType.Success) {
                            showError(AlertController.b(R.string.networkError));
                            return;
                        }
                        try {
                            PlaylistParser.parseVideoDetails(_page, new String(data));
                            // The trailing null row comes off before appending, so it never ends
                            // up between two pages.
                            if (!_videoList.isEmpty() && _videoList.lastElement() == null)
                                _videoList.remove(_videoList.size() - 1);
                            _videoList.addAll(PlaylistParser.filterVideos(_page));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        showPage();
                    }
                });
            }
        });
    }

    /** Ends a page: the load-more null stays last only while a next page exists. */
    private void showPage() {
        _isLoading = false;
        AlertController.a(_contentView, _busyView);
        // Any trailing null is dropped first, so the list holds at most one load-more row.
        if (!_videoList.isEmpty() && _videoList.lastElement() == null)
            _videoList.remove(_videoList.size() - 1);
        if (!AlertController.b(_nextPageToken))
            _videoList.add(null);
        _adapter.setDataSource(_videoList);
        // With nothing to show after the page, the message takes no retry tap.
        if (_videoList.isEmpty())
            showMessage(AlertController.b(R.string.noResult), false);
    }

    /** With nothing shown, the message view takes a tap to retry; otherwise the load-more row does. */
    private void showError(String message) {
        _isLoading = false;
        AlertController.a(_contentView, _busyView);
        AlertController.a(message);
        if (_videoList.isEmpty()) {
            showMessage(message, true);
        } else {
            // Both the fragment and its adapter get the flag; the fragment's copy stops loads on
            // scroll until onItemClick clears it.
            _isNetworkError = true;
            _adapter.mIsNetworkError = true;
            _adapter.notifyDataSetChanged();
        }
    }

    private void showMessage(String message, boolean retry) {
        // Only one message view is kept; a previous one is removed first.
        if (_messageView != null)
            _contentView.removeView(_messageView);
        _messageView = AlertController.a(getActivity(), message);
        _contentView.addView(_messageView);
        if (retry) {
            _messageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    _contentView.removeView(_messageView);
                    _messageView = null;
                    loadMore();
                }
            });
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= _videoList.size())
            return;
        VideoItem video = _videoList.elementAt(position);
        // A real video plays with the whole loaded list passed along. The null load-more row acts
        // only after an error, since loading otherwise follows scrolling.
        if (video != null) {
            MainActivity.getInstance().play(video, _videoList, true);
        } else if (_isNetworkError) {
            _isNetworkError = false;
            _adapter.mIsNetworkError = false;
            _adapter.notifyDataSetChanged();
            loadMore();
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads only when scrolling stops with the load-more row in view: if the adapter shows 20
        // videos and the null, getCount is 21 and the last visible position must be 20. The
        // _isLoading check in loadMore stops repeats.
        if (scrollState == SCROLL_STATE_IDLE && !_isNetworkError && !_videoList.isEmpty()
                && _videoList.lastElement() == null && _listView.getLastVisiblePosition() == _adapter.getCount() - 1)
            loadMore();
    }

    /**
     * Left empty: loading is decided only when the scroll state turns idle.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public ActionBarItem getTab() {
        return new ActionBarItem() {
            public String getTitle() {
                return AccountVideosFragment.this.getTitle();
            }

            public String getLeftTitle() {
                return null;
            }

            public TitleType getLeftTitleType() {
                return TitleType.Back;
            }

            public View.OnClickListener getOnClickListener() {
                return null;
            }
        };
    }
}
