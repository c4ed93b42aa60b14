/*
 * Subscriptions load one page at a time through PlaylistService and are parsed by
 * PlaylistParser.parseChannels. A second request for the page's channel ids fills in each entry's
 * details before the page joins _channels. _isLoading allows only one load at a time and is
 * cleared only in showPage or showError. Every callback switches to the UI thread through
 * runOnUiThread before it touches the lists or views. On each page _footer is taken out and put
 * back at the end. A failure after the first page sets _isNetworkError, which turns the footer row
 * into a tap-to-retry row.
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
 * The signed-in account's subscriptions, page by page; each page's channels get their details
 * (subscribers, videos, uploads playlist) from one channels request. While more pages remain, the
 * list ends with _footer, an untitled entry that LoadMoreChannelAdapter shows as its footer row.
 * A tap opens the channel.
 */
public final class MySubscriptionsFragment extends BaseTabFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
    private FrameLayout _contentView;
    private ListView _listView;
    private LoadMoreChannelAdapter _adapter;
    /**
     * Code finds this entry by reference, through remove and ==, so the same instance must be used
     * throughout.
     */
    private final ChannelInfo _footer = new ChannelInfo();
    private Vector<ChannelInfo> _channels = new Vector<ChannelInfo>();
    /**
     * Holds the page being fetched until loadDetails merges it into _channels.
     */
    private Vector<ChannelInfo> _page = new Vector<ChannelInfo>();
    /**
     * Sent as the page token of each subscriptions request. The parser sets it to null when the
     * answer has no next page.
     */
    private String _nextPageToken = "";
    private boolean _isLoading;
    private boolean _isNetworkError;
    private LoadingView _busyView;
    private View _messageView;

    public static MySubscriptionsFragment newInstance() {
        return new MySubscriptionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _contentView = new FrameLayout(getActivity());
        _listView = new ListView(getActivity());
        _adapter = new LoadMoreChannelAdapter(_channels);
        _listView.setAdapter(_adapter);
        _listView.setOnItemClickListener(this);
        _listView.setOnScrollListener(this);
        _contentView.addView(_listView);
        setTitle(AlertController.b(R.string.title_subscriptions));
        // Loads the first page as soon as the view is built.
        loadMore();
        return _contentView;
    }

    private void loadMore() {
        // A scroll or tap that arrives while a request is pending is dropped rather than queued.
        if (_isLoading)
            return;
        _isLoading = true;
        // The busy view is used only while nothing is listed. Later pages show their progress
        // through the footer row.
        if (_channels.isEmpty())
            _busyView = AlertController.a(_contentView, _busyView, new boolean[0]);
        // A parse failure here goes to showError, just like a request failure.
        new PlaylistService(new ServiceCallback() {
            public void onServiceDoneSuccess(Object sender, int requestId, final Object data) {
                MainActivity.getInstance().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            KeyValuePair<String, Vector<ChannelInfo>> page = PlaylistParser.parseChannels(data.toString());
                            _nextPageToken = page.getKey();
                            _page = page.getValue();
                            // An empty page skips the details request, which would have no ids to
                            // ask for.
                            if (_page.isEmpty())
                                showPage();
                            else
                                loadDetails();
                        } catch (Throwable e) {
                            e.printStackTrace();
                            showError(AlertController.b(R.string.networkError));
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
        }).loadSubscriptions(_nextPageToken);
    }

    /** Without details (request failed) the subscriptions are shown as they came. */
    private void loadDetails() {
        String ids = "";
        // Joins the ids with commas. For example, ids A, B and C become "A,B,C", which is
        // formatted into the detail URL.
        for (ChannelInfo channel : _page)
            ids += (ids.length() == 0 ? "" : ",") + channel.id;
        AlertController.a(String.format(AppManager.getDevKeyInfo().getChannelDetailApiUrl, ids), new ResultCallback() {
            public void returnResult(Object sender, final ResultType resultType, final byte[] data) {
                MainActivity.getInstance().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // A failed details request or a failed parse still shows the page,
                            // only without details.
                            if (resultType == ResultType.Success)
                                for (ChannelInfo detail : PlaylistParser.parseChannels(new String(data)).getValue())
                                    for (ChannelInfo channel : _page)
                                        if (channel.id.equals(detail.id)) {
                                            // Keeps the subscription's own thumbnail when the
                                            // details answer gives none. The counts and the
                                            // uploads id are taken from the details.
                                            channel.thumbUrl = detail.thumbUrl != null ? detail.thumbUrl : channel.thumbUrl;
                                            channel.uploadPlaylistId = detail.uploadPlaylistId;
                                            channel.numSubscribers = detail.numSubscribers;
                                            channel.numVideos = detail.numVideos;
                                        }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // The footer comes off before the page is appended, so new channels follow
                        // the old ones. showPage then puts the footer back last.
                        _channels.remove(_footer);
                        _channels.addAll(_page);
                        showPage();
                    }
                });
            }
        });
    }

    private void showPage() {
        _isLoading = false;
        AlertController.a(_contentView, _busyView);
        // Removed here too because the empty-page path reaches showPage without going through
        // loadDetails.
        _channels.remove(_footer);
        if (!AlertController.b(_nextPageToken))
            _channels.add(_footer);
        _adapter.setDataSource(_channels);
        // An empty result shows a message with no retry.
        if (_channels.isEmpty())
            showMessage(AlertController.b(R.string.noResult), false);
    }

    /** With nothing shown, the message view takes a tap to retry; otherwise the footer row does. */
    private void showError(String message) {
        _isLoading = false;
        AlertController.a(_contentView, _busyView);
        AlertController.a(message);
        // The message view takes a tap to retry only on the first page. Later failures flag the
        // fragment and the adapter together so the footer row turns into a retry row.
        if (_channels.isEmpty()) {
            showMessage(message, true);
        } else {
            _isNetworkError = true;
            _adapter.mIsNetworkError = true;
            _adapter.notifyDataSetChanged();
        }
    }

    private void showMessage(String message, boolean retry) {
        // Only one message view is kept, so a new message replaces the old one.
        if (_messageView != null)
            _contentView.removeView(_messageView);
        _messageView = AlertController.a(getActivity(), message);
        _contentView.addView(_messageView);
        if (retry) {
            _messageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // _nextPageToken has not moved, so the same page is requested again.
                    _contentView.removeView(_messageView);
                    _messageView = null;
                    loadMore();
                }
            });
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions past the end of _channels.
        if (position >= _channels.size())
            return;
        ChannelInfo channel = _channels.elementAt(position);
        if (channel != _footer) {
            MainActivity.getInstance().launchFragment(ChannelFragment.newInstance(channel));
        } else if (_isNetworkError) {
            _isNetworkError = false;
            _adapter.mIsNetworkError = false;
            _adapter.notifyDataSetChanged();
            loadMore();
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when scrolling stops, no error is pending, the footer is last and the
        // last adapter row is visible. After a failure, scrolling alone never retries.
        if (scrollState == SCROLL_STATE_IDLE && !_isNetworkError && !_channels.isEmpty()
                && _channels.lastElement() == _footer && _listView.getLastVisiblePosition() == _adapter.getCount() - 1)
            loadMore();
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public ActionBarItem getTab() {
        // Gives the tab the subscriptions title, a back type, and no left title or click listener.
        return new ActionBarItem() {
            public String getTitle() {
                return AlertController.b(R.string.title_subscriptions);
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
