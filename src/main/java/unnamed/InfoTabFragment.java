/*
 * Loads and shows the details of one video under the player: its channel card, the signed-in
 * account's subscription to that channel, and pages of comments. resetData switches to a new
 * video, increments _generation and clears the state; loadData then starts the three requests once
 * for that video. Each request captures the generation, and its answer, posted to the UI thread,
 * is dropped if a reset has happened since. Subscribing while signed out goes through
 * MainActivity's sign-in and returns via doPendingAction, which looks the subscription up and
 * subscribes only if none is found. Further comment pages load on a tap on the last row or when
 * scrolling stops there.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertController;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;

import org.json.JSONObject;

import java.util.Vector;

/**
 * The "About" tab under the player: the video's header, its channel card with the subscribe
 * button, and its comments page by page (VideoInfoAdapter). While more comments can be fetched,
 * _comments ends with a null, the load-more row.
 */
public final class InfoTabFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private VideoItem _videoInfo;
    private ListView _listView;
    private VideoInfoAdapter _adapter;
    /**
     * This list is shared with the adapter. A reset builds a new vector and hands it over with
     * setDataSource instead of clearing the old one.
     */
    private Vector<SavedNote> _comments = new Vector<SavedNote>();
    /**
     * The token is empty for the first page. After each page it holds that page's key, which is
     * inserted into the next request's URL.
     */
    private String _nextPageToken = "";
    /**
     * This blocks a second comments request while one is pending. It is cleared by a reset or by
     * the answer of the current generation.
     */
    private boolean _isLoading;
    /** The signed-in account's subscription to the video's channel, or null. */
    private ChannelInfo _subscription;
    /** Bumped on every reset, so answers for an older video are dropped. */
    private int _generation;
    /**
     * Set by loadData and cleared by resetData, so the three requests run only once per video.
     */
    public boolean mIsDataLoaded;

    public static InfoTabFragment newInstance(VideoItem videoInfo) {
        InfoTabFragment fragment = new InfoTabFragment();
        // Kept until onCreateView, which passes it to resetData once the adapter exists.
        fragment._videoInfo = videoInfo;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _listView = new ListView(getActivity());
        _adapter = new VideoInfoAdapter(this, _comments, _videoInfo);
        _listView.setAdapter(_adapter);
        _listView.setOnScrollListener(this);
        _listView.setOnItemClickListener(this);
        // This page shows first unless the Suggestion tab is the default, and then it fetches at once.
        resetData(_videoInfo, !AppManager.getAppInfo().enableSuggestionTabToDefault);
        return _listView;
    }

    /** Fetches the channel, the subscription and the first comments, once per reset. */
    public void loadData() {
        // Before onCreateView there is no adapter, so loading waits for the view.
        if (_adapter == null || _videoInfo == null || mIsDataLoaded)
            return;
        // The flag is set before the requests start, so repeated calls cannot duplicate them.
        mIsDataLoaded = true;
        loadChannel();
        loadSubscription(false);
        loadComments();
    }

    public void resetData(VideoItem videoInfo, boolean fetchNow) {
        _videoInfo = videoInfo;
        // Every pending callback captured the old value, so their answers are now ignored.
        _generation++;
        _comments = new Vector<SavedNote>();
        _nextPageToken = "";
        // Cleared here because the pending answer will be dropped and would never clear it itself.
        _isLoading = false;
        _subscription = null;
        mIsDataLoaded = false;
        // Before the view exists, only the fields change; onCreateView later calls resetData again
        // with the stored video.
        if (_adapter != null) {
            _adapter.setDataSource(_comments, videoInfo);
            _adapter.notifyDataSetChanged();
            // The list returns to the top for the new video.
            _listView.setSelection(0);
            if (fetchNow)
                loadData();
        }
    }

    private void loadChannel() {
        if (AlertController.b(_videoInfo.authorId))
            return;
        final int generation = _generation;
        // The author id fills the channel-detail URL template from the dev-key configuration.
        AlertController.a(String.format(AppManager.getDevKeyInfo().getChannelDetailApiUrl, _videoInfo.authorId), new ResultCallback() {
            public void returnResult(Object sender, final ResultType resultType, final byte[] data) {
                MainActivity.getInstance().runOnUiThread(new Runnable() {
                    public void run() {
                        // A failed or stale answer leaves the channel card as it was.
                        if (generation != _generation || resultType != ResultType.Success)
                            return;
                        try {
                            // Only the first channel of the answer is shown. A parse failure is
                            // printed and ignored.
                            Vector<ChannelInfo> channels = PlaylistParser.parseChannels(new String(data)).getValue();
                            if (channels.size() > 0)
                                _adapter.setDataSource(channels.firstElement());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /** Looks up the subscription when signed in; subscribeIfMissing then subscribes (a sign-in made for it). */
    private void loadSubscription(final boolean subscribeIfMissing) {
        // When signed out, no lookup is made and _subscription stays null.
        if (!YoutubeAccountManager.getInstance().isYoutubeLoggedIn() || AlertController.b(_videoInfo.authorId))
            return;
        final int generation = _generation;
        new PlaylistService(new ServiceCallback() {
            public void onServiceDoneSuccess(Object sender, int requestId, final Object data) {
                MainActivity.getInstance().runOnUiThread(new Runnable() {
                    public void run() {
                        if (generation != _generation)
                            return;
                        try {
                            Vector<ChannelInfo> found = PlaylistParser.parseChannels(data.toString()).getValue();
                            // An answer without a channel means no subscription exists.
                            _subscription = found.size() > 0 ? found.firstElement() : null;
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // After a sign-in made for subscribing, a missing subscription is created
                        // now. An existing one is only shown, so the channel is never subscribed
                        // to twice.
                        if (_subscription == null && subscribeIfMissing)
                            subscribeChannel(true);
                        else
                            _adapter.setDataSourceSubscription(_subscription);
                    }
                });
            }

            public void onServiceDoneFailed(Object sender, int requestId, String error) {
                // Errors are shown only for the lookup that follows a sign-in; a plain lookup
                // fails silently.
                if (subscribeIfMissing)
                    AlertController.a(error);
            }
        }).findSubscription(_videoInfo.authorId);
    }

    /** Signed out: signs in first and subscribes afterwards (doPendingAction). */
    public void subscribeChannel(final boolean showMessage) {
        if (!YoutubeAccountManager.getInstance().isYoutubeLoggedIn()) {
            MainActivity.getInstance().signinYoutube(PendingAccountAction.SubscribeOnPlayer);
            return;
        }
        if (_videoInfo == null || AlertController.b(_videoInfo.authorId))
            return;
        final int generation = _generation;
        // Built from the video's author, so the card can show the subscription at once; only
        // subscriptionId comes from the answer.
        final ChannelInfo subscription = new ChannelInfo();
        subscription.id = _videoInfo.authorId;
        subscription.title = _videoInfo.authorName;
        new PlaylistService(new ServiceCallback() {
            public void onServiceDoneSuccess(Object sender, int requestId, final Object data) {
                try {
                    // This id is what unsubscribeChannel later passes to the service. optString
                    // gives an empty string when the answer has none.
                    subscription.subscriptionId = new JSONObject(data.toString()).optString("id");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                MainActivity.getInstance().runOnUiThread(new Runnable() {
                    public void run() {
                        // A reset in between keeps the new video's state untouched, but the
                        // message is still shown because the subscribe did take place.
                        if (generation == _generation) {
                            _subscription = subscription;
                            _adapter.setDataSourceSubscription(subscription);
                        }
                        if (showMessage)
                            AlertController.a(String.format(AlertController.b(R.string.msg_subscribed), subscription.title));
                    }
                });
            }

            public void onServiceDoneFailed(Object sender, int requestId, String error) {
                if (showMessage)
                    AlertController.a(error);
            }
        }).subscribe(subscription.id);
    }

    public void unsubscribeChannel(final boolean showMessage) {
        // The subscription is copied once, so the request and the message use it even if
        // _subscription changes meanwhile.
        final ChannelInfo subscription = _subscription;
        if (subscription == null || !YoutubeAccountManager.getInstance().isYoutubeLoggedIn())
            return;
        final int generation = _generation;
        new PlaylistService(new ServiceCallback() {
            public void onServiceDoneSuccess(Object sender, int requestId, Object data) {
                MainActivity.getInstance().runOnUiThread(new Runnable() {
                    public void run() {
                        if (generation == _generation) {
                            _subscription = null;
                            _adapter.setDataSourceSubscription(null);
                        }
                        if (showMessage)
                            AlertController.a(String.format(AlertController.b(R.string.msg_unsubscribed), subscription.title));
                    }
                });
            }

            public void onServiceDoneFailed(Object sender, int requestId, String error) {
                if (showMessage)
                    AlertController.a(error);
            }
        }).unsubscribe(subscription.subscriptionId);
    }

    /** After the sign-in asked for by subscribeChannel. */
    public void doPendingAction() {
        // Nothing happens before the view exists, or when no video is set.
        if (_adapter != null && _videoInfo != null)
            loadSubscription(true);
    }

    private void loadComments() {
        if (_isLoading)
            return;
        _isLoading = true;
        // The null load-more row is added unless the list already ends with one, so a retry after
        // a network error does not add a second.
        if (_comments.isEmpty() || _comments.lastElement() != null) {
            _comments.add(null);
            _adapter.notifyDataSetChanged();
        }
        final int generation = _generation;
        // The URL template takes the video id and the page token, which is empty for the first
        // page.
        String url = String.format(AppManager.getDevKeyInfo().getCommentsOfVideoApiUrl, _videoInfo.id, _nextPageToken);
        AlertController.a(url, new ResultCallback() {
            public void returnResult(Object sender, final ResultType resultType, final byte[] data) {
                MainActivity.getInstance().runOnUiThread(new Runnable() {
                    public void run() {
                        // A stale answer returns before touching _isLoading; resetData has already
                        // cleared it.
                        if (generation != _generation)
                            return;
                        _isLoading = false;
                        // This removes the null row added before the request. It is added back
                        // below only when more can be fetched.
                        _comments.remove(_comments.size() - 1);
                        boolean more = false;
                        if (resultType == ResultType.Success) {
                            try {
                                KeyValuePair<String, Vector<SavedNote>> page = PlaylistParser.parseComments(new String(data));
                                // The page's key is the next token, and its value holds the
                                // comments.
                                _nextPageToken = page.getKey();
                                _comments.addAll(page.getValue());
                                more = !AlertController.b(_nextPageToken);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        } else if (resultType == ResultType.NetworkError) {
                            // The row stays, so a tap tries again.
                            AlertController.a(AlertController.b(R.string.networkError));
                            more = true;
                        }
                        // An Error answer or a parse failure leaves no null row, which ends
                        // paging, since taps and scrolling then find no load-more row.
                        if (more)
                            _comments.add(null);
                        _adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last row loads more only while _comments ends with null. loadComments itself ignores
        // this while a request is pending.
        if (position == _adapter.getCount() - 1 && !_comments.isEmpty() && _comments.lastElement() == null)
            loadComments();
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops with the last row in view, the next page loads just as it would
        // from a tap.
        if (scrollState == SCROLL_STATE_IDLE && _listView.getLastVisiblePosition() == _adapter.getCount() - 1
                && !_comments.isEmpty() && _comments.lastElement() == null)
            loadComments();
    }

    /**
     * Nothing is done during scrolling; loading waits for the idle state.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
