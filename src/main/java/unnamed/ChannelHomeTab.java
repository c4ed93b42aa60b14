/*
 * Shows a channel's home page and keeps it current as four independent requests return: channel
 * details, its playlists, the channels it subscribes to, and whether the signed-in account
 * subscribes to it. Each response moves to the UI thread, stores its result in a field and rebinds
 * either the header (bindChannel) or the section rows (bindSections), so responses may arrive in
 * any order. The loaded flags live on the fragment instance, so a view rebuilt on the same
 * instance fetches again only what did not load. A successful subscribe or unsubscribe through
 * PlaylistService is followed by reading the subscription state back. A subscribe asked for before
 * sign-in waits in _isPendingSubscribe until that read finishes.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertController;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;

import java.util.Vector;

/**
 * "Home" page of a channel: its picture, statistics and subscribe button, and its sections
 * (newest uploads, most popular, its playlists), each opened as a screen of its own.
 */
public final class ChannelHomeTab extends Fragment {
    /**
     * Shared by reference with the caller and with both Uploads sections, so the counts and
     * uploadPlaylistId that loadDetails copies in reach them too.
     */
    private ChannelInfo _channel;
    /**
     * Null until onCreateView inflates the layout; both bind methods do nothing while it is null.
     */
    private View _view;
    private Vector<YoutubePlaylist> _playlists;
    private Vector<ChannelInfo> _channels;
    /**
     * Each flag is set only after a successful response, and each load method returns early when
     * its flag is set, so a failed or unparsable request is tried again the next time this
     * instance builds its view.
     */
    private boolean _isDetailsLoaded, _isPlaylistsLoaded, _isChannelsLoaded;
    /**
     * The account's subscription to this channel, or null when there is none or no one is signed
     * in; it picks the button label and is the id that unsubscribe sends.
     */
    private String _subscriptionId;
    /**
     * The button is enabled only when the subscription state is known and no subscribe or
     * unsubscribe is in flight; _isPendingSubscribe is set by doPendingAction and cleared by the
     * next subscription result.
     */
    private boolean _isSubscriptionLoaded, _isSubscribing, _isPendingSubscribe;

    /**
     * The channel is kept in a field rather than in arguments, so a fragment the system rebuilds
     * with the empty constructor has no channel and onCreateView returns a blank view.
     */
    public static ChannelHomeTab newInstance(ChannelInfo channel) {
        ChannelHomeTab tab = new ChannelHomeTab();
        tab._channel = channel;
        return tab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A blank view stands in when isAppTerminated reports true or no channel was given.
        if (MainActivity.getInstance().isAppTerminated() || _channel == null) {
            return new View(getActivity());
        }
        _view = inflater.inflate(R.layout.fragment_channel_home, container, false);
        _view.findViewById(R.id.channel_home_subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubscribeClicked();
            }
        });
        // Binds whatever the passed channel already holds, then starts the requests; the first
        // three are skipped once loaded, while the subscription state is queried on every call.
        bindChannel();
        bindSections();
        loadDetails();
        loadPlaylists();
        loadChannels();
        loadSubscription();
        return _view;
    }

    private void bindChannel() {
        if (_view == null) {
            return;
        }
        // The unknown_user picture shows while loading, for an empty URL and on failure.
        ImageLoader.getInstance().displayImage(_channel.thumbUrl, (ImageView) _view.findViewById(R.id.channel_home_thumb),
                new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.unknown_user)
                        .showImageForEmptyUri(R.drawable.unknown_user).showImageOnFail(R.drawable.unknown_user)
                        .cacheInMemory(true).cacheOnDisk(true).build());
        ((TextView) _view.findViewById(R.id.channel_home_title)).setText(_channel.title);
        ((TextView) _view.findViewById(R.id.channel_home_stats)).setText(_isDetailsLoaded || _channel.numSubscribers > 0
                ? AlertController.d(_channel.numSubscribers, true) + " · " + _channel.getDisplayNumOfVideos() : "");
        // Disabled until the subscription state is known and while a request runs, which keeps a
        // second tap from sending a duplicate subscribe or unsubscribe.
        Button subscribe = _view.findViewById(R.id.channel_home_subscribe);
        subscribe.setEnabled(_isSubscriptionLoaded && !_isSubscribing);
        subscribe.setText(_subscriptionId != null ? R.string.unsubscribe : R.string.subscribe);
    }

    private void bindSections() {
        if (_view == null) {
            return;
        }
        ViewGroup sections = _view.findViewById(R.id.channel_home_sections);
        // Cleared first because this runs again after each list arrives; without it rows would be
        // added twice.
        sections.removeAllViews();
        addSection(sections, ActivityType.Uploads, _channel, SortOrder.MostRecent, R.string.newestUploads);
        addSection(sections, ActivityType.Uploads, _channel, SortOrder.MostViewed, R.string.most_popular);
        // The playlists and subscriptions rows appear only once their list has loaded with at
        // least one entry; the two Uploads rows are always present and differ only by sort order.
        if (_playlists != null && _playlists.size() > 0) {
            addSection(sections, ActivityType.MultiplePlaylists, _playlists, SortOrder.None, R.string.allPlaylists);
        }
        if (_channels != null && _channels.size() > 0) {
            addSection(sections, ActivityType.Channels, _channels, SortOrder.None, R.string.channel_subscriptions);
        }
    }

    private void addSection(ViewGroup sections, ActivityType type, Object data, SortOrder sortBy, int titleId) {
        final BrowseSection section = new BrowseSection();
        section.activityType = type;
        section.dataInfo = data;
        section.sortBy = sortBy;
        section.title = AlertController.b(titleId);
        TextView row = (TextView) MainActivity.getInstance().getLayoutInflater().inflate(R.layout.list_item_section, sections, false);
        row.setText(section.title);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment id keeps one screen per channel and section.
                String fragmentId = _channel.id + "_" + section.activityType + "_" + section.sortBy;
                // Playlist sections open a playlist tab, channel sections a channel list, and both
                // Uploads sections a video list of the channel.
                MainActivity.getInstance().launchFragment(section.activityType == ActivityType.MultiplePlaylists
                        ? PlaylistTabFragment.newInstance(fragmentId, section)
                        : section.activityType == ActivityType.Channels ? ChannelListFragment.newInstance(fragmentId, section)
                        : ChannelVideosFragment.newInstance(fragmentId, section));
            }
        });
        sections.addView(row);
    }

    /** Subscriber and video counts and the uploads playlist, which a search result lacks. */
    private void loadDetails() {
        if (_isDetailsLoaded) {
            return;
        }
        // Only the first parsed channel is used; a non-success result or an empty list leaves
        // _isDetailsLoaded false.
        AlertController.a(String.format(AppManager.getDevKeyInfo().getChannelDetailApiUrl, _channel.id), new ResultCallback() {
            @Override
            public void returnResult(Object sender, final ResultType resultType, final byte[] data) {
                MainActivity.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (resultType == ResultType.Success) {
                                Vector<ChannelInfo> list = PlaylistParser.parseChannels(new String(data)).getValue();
                                if (list.size() > 0) {
                                    ChannelInfo details = list.elementAt(0);
                                    _channel.numSubscribers = details.numSubscribers;
                                    _channel.numVideos = details.numVideos;
                                    _channel.uploadPlaylistId = details.uploadPlaylistId;
                                    if (AlertController.b(_channel.thumbUrl)) {
                                        _channel.thumbUrl = details.thumbUrl;
                                    }
                                    // From here the flag, not the count, decides that bindChannel
                                    // shows the stats line, so a count of zero is shown too; the
                                    // video part reads "1 video" for 1 and "2 videos" for 2.
                                    _isDetailsLoaded = true;
                                    bindChannel();
                                }
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    private void loadPlaylists() {
        if (_isPlaylistsLoaded) {
            return;
        }
        String url = String.format(AppManager.getDevKeyInfo().getPlaylistsInChannelApiUrl, _channel.id, "", 50);
        AlertController.a(url, new ResultCallback() {
            @Override
            public void returnResult(Object sender, final ResultType resultType, final byte[] data) {
                MainActivity.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (resultType == ResultType.Success) {
                                _playlists = PlaylistParser.parse(new String(data), false, false).getValue();
                                // An empty list still counts as loaded: no row appears and a
                                // rebuilt view does not fetch again.
                                _isPlaylistsLoaded = true;
                                bindSections();
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /** The channels it subscribes to, where it shows them (a public list). */
    private void loadChannels() {
        if (_isChannelsLoaded) {
            return;
        }
        AlertController.a(String.format(AppManager.getDevKeyInfo().getSubscriptionsOfChannelApiUrl, _channel.id), new ResultCallback() {
            @Override
            public void returnResult(Object sender, final ResultType resultType, final byte[] data) {
                MainActivity.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (resultType == ResultType.Success) {
                                _channels = PlaylistParser.parseChannels(new String(data)).getValue();
                                _isChannelsLoaded = true;
                                bindSections();
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /** Whether the signed-in account subscribes to the channel; then a pending subscribe runs. */
    private void loadSubscription() {
        // Signed out means no subscription; the state counts as known so the button stays usable
        // and leads to sign-in.
        if (!YoutubeAccountManager.getInstance().isYoutubeLoggedIn()) {
            _subscriptionId = null;
            _isSubscriptionLoaded = true;
            bindChannel();
            return;
        }
        // Disables the button while the query runs.
        _isSubscriptionLoaded = false;
        bindChannel();
        new PlaylistService(new ServiceCallback() {
            @Override
            public void onServiceDoneSuccess(Object sender, int requestId, final Object data) {
                MainActivity.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A parse failure is only printed and leaves _subscriptionId as it
                            // was; the state still counts as loaded below.
                            Vector<ChannelInfo> list = PlaylistParser.parseChannels(data.toString()).getValue();
                            _subscriptionId = list.size() > 0 ? list.elementAt(0).subscriptionId : null;
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        _isSubscriptionLoaded = true;
                        // A subscribe waiting on sign-in runs only when no subscription was found,
                        // so an account already subscribed sends none.
                        if (_isPendingSubscribe) {
                            _isPendingSubscribe = false;
                            if (_subscriptionId == null) {
                                subscribe();
                            }
                        }
                        bindChannel();
                    }
                });
            }

            @Override
            public void onServiceDoneFailed(Object sender, int requestId, final String error) {
                MainActivity.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The error is shown, the waiting subscribe is dropped and the button
                        // comes back with the previous _subscriptionId.
                        AlertController.a(error);
                        _isPendingSubscribe = false;
                        _isSubscriptionLoaded = true;
                        bindChannel();
                    }
                });
            }
        }).findSubscription(_channel.id);
    }

    private void onSubscribeClicked() {
        // Signed out: sign-in starts, tagged with SubscribeOnChannelDetails; not subscribed:
        // subscribe at once; subscribed: unsubscribe only after the user confirms, while Cancel
        // just closes the dialog.
        if (!YoutubeAccountManager.getInstance().isYoutubeLoggedIn()) {
            MainActivity.getInstance().signinYoutube(PendingAccountAction.SubscribeOnChannelDetails);
        } else if (_subscriptionId == null) {
            subscribe();
        } else {
            new AlertDialog.Builder(MainActivity.getInstance(), AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle("Confirmation")
                    .setMessage(AlertController.b(R.string.unsubscirbe_confirmation))
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            unsubscribe();
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
        }
    }

    /**
     * Subscribing is keyed by channel id and unsubscribing by the subscription id from the last
     * read, so unsubscribe needs a non-null _subscriptionId.
     */
    private void subscribe() {
        setSubscribing(true);
        new PlaylistService(new SubscriptionCallback()).subscribe(_channel.id);
    }

    private void unsubscribe() {
        setSubscribing(true);
        new PlaylistService(new SubscriptionCallback()).unsubscribe(_subscriptionId);
    }

    /**
     * Rebinds at once so the button's enabled state follows the flag.
     */
    private void setSubscribing(boolean subscribing) {
        _isSubscribing = subscribing;
        bindChannel();
    }

    /** After a subscribe or unsubscribe the state is read back from the account. */
    private final class SubscriptionCallback implements ServiceCallback {
        @Override
        public void onServiceDoneSuccess(Object sender, int requestId, Object data) {
            MainActivity.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // loadSubscription marks the state unknown again, so the button stays disabled
                    // until the new subscription id arrives.
                    setSubscribing(false);
                    loadSubscription();
                }
            });
        }

        @Override
        public void onServiceDoneFailed(Object sender, int requestId, final String error) {
            MainActivity.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // No read-back on failure, so the old _subscriptionId and label stay.
                    AlertController.a(error);
                    setSubscribing(false);
                }
            });
        }
    }

    /** Runs the subscribe that waited for sign-in. */
    public void doPendingAction() {
        // Set before loadSubscription so its result callback sees it.
        _isPendingSubscribe = true;
        loadSubscription();
    }
}
