/*
 * Backs the player's info list: row 0 is a header rebuilt on each request and bound from the
 * current video, channel and subscription fields, row 1 is a comment label, and rows from 2 show
 * mCommentList entries. A null last entry in mCommentList stands for a load-more row. The
 * setDataSource overloads and setDataSourceSubscription update those fields and, except the
 * two-argument overload, redraw; subscribe and unsubscribe actions go to the owning
 * InfoTabFragment.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvafen.playtube.R;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertController;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.playtube.MainActivity;

import java.util.Vector;

public final class VideoInfoAdapter extends BaseAdapter {
    private static final String TAG = "AdapterVideoInfo";
    private InfoTabFragment _playerBottomInfoTab;
    public Vector<SavedNote> mCommentList;
    private VideoItem _videoInfo;
    private ChannelInfo _channelInfo;
    private ChannelInfo _subscriptionInfo;
    /**
     * True once subscription state is known; until then a logged-in user's subscribe button is
     * left as inflated.
     */
    private boolean _isSubscriptionLoaded = false;
    /**
     * The header last built by getView(0); the bind methods and resetVideoInfo work on it, and it
     * stays null until the header row is first drawn.
     */
    private View _view;

    public VideoInfoAdapter(InfoTabFragment playerBottomInfoTab, Vector<SavedNote> comments, VideoItem videoInfo) {
        super();
        mCommentList = comments;
        _videoInfo = videoInfo;
        _playerBottomInfoTab = playerBottomInfoTab;
    }

    /**
     * Clears channel and subscription state for a new video but does not call
     * notifyDataSetChanged, so the caller must trigger the redraw.
     */
    public final void setDataSource(Vector<SavedNote> comments, VideoItem videoInfo) {
        _videoInfo = videoInfo;
        _channelInfo = null;
        _subscriptionInfo = null;
        _isSubscriptionLoaded = false;

        mCommentList = comments;
    }

    public final void setDataSource(ChannelInfo channelInfo) {
        _channelInfo = channelInfo;
        notifyDataSetChanged();
    }

    public final void setDataSource(VideoItem videoInfo) {
        _videoInfo = videoInfo;
        notifyDataSetChanged();
    }

    /**
     * Marks subscription state as loaded; a null argument means not subscribed.
     */
    public final void setDataSourceSubscription(ChannelInfo subscriptionInfo) {
        _subscriptionInfo = subscriptionInfo;
        _isSubscriptionLoaded = true;
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = MainActivity.getInstance().getLayoutInflater();

        View currentView;
        if (position == 0) {
            // The header is inflated anew each time and replaces _view, so its bindings reflect
            // the fields at draw time.
            _view = createInfoView();

            bindVideoInfo();
            bindChannelInfo();
            bindSubscriptionInfo();

            currentView = _view;
        } else if (position == 1) {
            currentView = mInflater.inflate(R.layout.player_label_comment_row, null);
        } else if (position - 1 == mCommentList.size() && mCommentList.lastElement() == null) {
            currentView = mInflater.inflate(R.layout.player_loadmore_row, null);
        } else {

            // Comments start at position 2, so position 2 shows element 0.
            final SavedNote comment = mCommentList.get(position - 2);
            currentView = mInflater.inflate(R.layout.player_comment_row, null);
            TextView authorTextView = currentView.findViewById(R.id.video_description);
            authorTextView.setText(comment.userName);
            TextView posted_date = currentView.findViewById(R.id.posted_date);
            posted_date.setText(comment.modifiedDate);
            TextView content = currentView.findViewById(R.id.content);
            content.setText(comment.content);
        }

        return currentView;
    }

    @Override
    public final int getCount() {
        return mCommentList.size() + 2;
    }

    @Override
    public final Object getItem(int pos) {
        // Returns null for the header, the label and any position past the list; the load-more
        // entry also gives null because that element is null.
        return pos - 2 >= 0 && mCommentList.size() > pos - 2 ? mCommentList.elementAt(pos - 2) : null;
    }

    @Override
    public final long getItemId(int pos) {
        return pos;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    private View createInfoView() {
        return MainActivity.getInstance().getLayoutInflater().inflate(R.layout.player_info_header, null);
    }

    /**
     * Each count is hidden when its value is 0; the info container is shown only when a video is
     * set, otherwise the layout defaults stay.
     */
    private void bindVideoInfo() {
        if (_view != null) {
            TextView videoTitle = _view.findViewById(R.id.video_description);
            ViewGroup infoContainer = _view.findViewById(R.id.video_info_container);

            if (_videoInfo != null) {
                videoTitle.setText(_videoInfo.title);
                TextView txtLikes = _view.findViewById(R.id.video_likes);
                txtLikes.setText(AlertController.b(_videoInfo.numLikes, false));
                txtLikes.setVisibility(_videoInfo.numLikes == 0 ? View.GONE : View.VISIBLE);

                TextView txtDisLikes = _view.findViewById(R.id.video_dislikes);
                txtDisLikes.setText(AlertController.c(_videoInfo.numDislikes, false));
                txtDisLikes.setVisibility(_videoInfo.numDislikes == 0 ? View.GONE : View.VISIBLE);

                TextView txtViews = _view.findViewById(R.id.video_views);
                txtViews.setText(AlertController.a(_videoInfo.totalView, false));
                txtViews.setVisibility(_videoInfo.totalView == 0 ? View.GONE : View.VISIBLE);

                ((TextView) _view.findViewById(R.id.video_full_description)).setText(_videoInfo.description);
                ((TextView) _view.findViewById(R.id.video_publishedDate)).setText(_videoInfo.publishedDate);
                ((TextView) _view.findViewById(R.id.channel_name)).setText(_videoInfo.authorName);
                infoContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindChannelInfo() {
        if (_view != null && _channelInfo != null) {
            TextView textView = _view.findViewById(R.id.channel_subscribers_count);
            // Any count above 1 takes the plural, so 0 and 1 both read subscriber.
            String unit = _channelInfo.numSubscribers > 1 ? " subscribers" : " subscriber";
            textView.setText(AlertController.d(_channelInfo.numSubscribers, false) + unit);
            final ImageView channelImageView = _view.findViewById(R.id.channel_thumbnail);
            ImageLoader.getInstance().displayImage(_channelInfo.thumbUrl, channelImageView);
            ViewGroup mContentInfoContainer = _view.findViewById(R.id.channelInfoContainer);
            // The listener reads _channelInfo when tapped, not when bound, and collapses the
            // player before opening the channel page.
            mContentInfoContainer.setOnClickListener(new View.OnClickListener() {

                public final void onClick(View v) {
                    MainActivity.getInstance().collapsePlayer();
                    ChannelFragment fragment = ChannelFragment.newInstance(_channelInfo);
                    MainActivity.getInstance().launchFragment(fragment);
                }
            });
        }
    }

    private void bindSubscriptionInfo() {
        if (_view != null) {
            View.OnClickListener subscriptionClicked = new View.OnClickListener() {
                public final void onClick(final View v) {
                    // An existing subscription asks for confirmation before unsubscribing; without
                    // one the click subscribes at once.
                    if (_subscriptionInfo != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance(), AlertDialog.THEME_HOLO_LIGHT);
                        builder.setTitle("Confirmation");
                        builder.setMessage(AlertController.b(R.string.unsubscirbe_confirmation));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                try {
                                    _playerBottomInfoTab.unsubscribeChannel(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    } else {
                        _playerBottomInfoTab.subscribeChannel(true);
                    }
                }
            };

            View subscriptionButton = _view.findViewById(R.id.button_subscription);
            // When not logged in the button is always shown in subscribe style and the state
            // counts as loaded. When logged in it is set up only after setDataSourceSubscription;
            // before that it keeps its layout defaults.
            if (!YoutubeAccountManager.getInstance().isYoutubeLoggedIn()) {
                _isSubscriptionLoaded = true;
                subscriptionButton.setBackgroundResource(R.drawable.ic_player_subscribe_bg);
                subscriptionButton.setVisibility(View.VISIBLE);
                subscriptionButton.setOnClickListener(subscriptionClicked);
            } else if (_isSubscriptionLoaded) {
                subscriptionButton.setBackgroundResource(_subscriptionInfo != null ? R.drawable.ic_player_subscribed_bg : R.drawable.ic_player_subscribe_bg);
                subscriptionButton.setVisibility(View.VISIBLE);
                subscriptionButton.setOnClickListener(subscriptionClicked);
            }
        }
    }

    /**
     * Hides the info container, sets only the title on the existing header and clears channel and
     * subscription state; it does nothing before the header exists and does not itself redraw.
     */
    public final void resetVideoInfo() {
        if (_view != null) {
            ViewGroup infoContainer = _view.findViewById(R.id.video_info_container);

            infoContainer.setVisibility(View.GONE);
            ((TextView) _view.findViewById(R.id.video_description)).setText(_videoInfo.title);
            _channelInfo = null;
            _subscriptionInfo = null;
            _isSubscriptionLoaded = false;
        }
    }
}
