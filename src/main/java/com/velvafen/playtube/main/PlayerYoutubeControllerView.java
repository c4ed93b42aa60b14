/*
 * Builds and drives an on-screen overlay of playback controls for a VideoPlayerFragment.
 * setMediaPlayer stores the player, setAnchorView inflates the full or mini layout and wires each
 * button found in it, and show() attaches the overlay to the bottom of the anchor. Button
 * listeners forward to the player and then redraw their own icons from the player's shuffle,
 * repeat, rotation-lock and playing state. A Timer started in the constructor posts a tick to the
 * UI thread every second. Each tick refreshes the seek bar and time labels, and hides the overlay
 * five seconds after the last show or drag unless a drag or network error is active. The player
 * must be set before the anchor view, because wiring the layout reads the player's network-error
 * flag.
 */
package com.velvafen.playtube.main;

import android.content.Context;
import android.content.res.Configuration;
import com.velvafen.playtube.R;
import android.support.v7.app.AlertController;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvafen.playtube.MainActivity;
import android.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.RepeatType;
import unnamed.ShuffleType;
import unnamed.AppManager;
import unnamed.VideoPlayerFragment;
import unnamed.QualityAdapter;

public class PlayerYoutubeControllerView extends FrameLayout {
    private static final String TAG = "VideoControllerView";
    /**
     * Milliseconds of inactivity after which the timer tick hides the controller, measured from
     * _startedTime.
     */
    private static final int sDefaultTimeout = 5000;

    /**
     * Player that every control forwards to; most handlers skip their work while it is null, but
     * initControllerView, show and the body click read it directly.
     */
    private VideoPlayerFragment mPlayer;

    /**
     * True between show() and hide(); read by isShowing().
     */
    private boolean mShowing;
    /**
     * Set while the user holds the seek bar or through setDragging; it blocks both auto-hide and
     * the progress refresh so the thumb is not moved under the finger.
     */
    private boolean mDragging;
    private ProgressBar mProgress;
    private TextView mEndTime, mCurrentTime;
    /**
     * Inflated layout; updatePausePlay(boolean) and updateNetworkError do nothing until it exists.
     */
    private View mRoot;
    /**
     * Parent that show() attaches this view to and hide() removes it from; hide() returns early
     * while it is null.
     */
    private ViewGroup mAnchor;

    private Button buttonPlay;
    private Button buttonShuffle;
    private Button buttonRepeat;
    private Button buttonRewind;
    private Button buttonForward;
    private Button buttonNext;
    private Button buttonPrevious;
    private Button buttonSettings;
    private Button buttonZoom;
    private Button buttonLockRotation;
    private Button buttonClose;
    private TextView textViewTitle;
    private RelativeLayout layoutNetworkError;
    private ViewGroup layoutBody;

    private Context mContext;
    private Timer _timer;
    private TimerTask _task;
    /**
     * Wall-clock milliseconds of the last show() or setDragging call; it starts at 0, so any tick
     * before the first show() counts as timed out.
     */
    long _startedTime;

    /**
     * Selects the mini layout and keeps the play icon in its portrait variant even in landscape.
     */
    private boolean _isMiniPlayer;

    /**
     * Default handler of the play button; updateNetworkError swaps it for a retry handler, and
     * that retry handler restores it.
     */
    private OnClickListener mPauseListener = new OnClickListener() {
        public void onClick(View v) {
            doPauseResume();
        }
    };

    private OnClickListener mShuffleListener = new OnClickListener() {
        public void onClick(View v) {
            if (mPlayer != null) {
                mPlayer.doShuffleAction();
                // Redrawn after the player has changed its shuffle mode, so the icon shows the new
                // state.
                bindShuffleType();
            }
        }
    };

    private OnClickListener mRepeatListener = new OnClickListener() {
        public void onClick(View v) {
            if (mPlayer != null) {
                mPlayer.doRepeatAction();
                bindRepeatType();
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            mDragging = true;
        }

        // Position changes during a drag are not applied here; the seek happens only on release in
        // onStopTrackingTouch.
        public void onProgressChanged(SeekBar bar, int progress,
                                      boolean fromuser) {

        }

        public void onStopTrackingTouch(SeekBar bar) {
            if (mPlayer != null) {
                // After setProgress has set the bar's max to the duration, progress is in seconds,
                // so multiplying by 1000 gives the player's milliseconds; a thumb released at 90
                // seeks to 90000.
                int newposition = bar.getProgress() * 1000;

                // The seek is wrapped in pause and start, so playback runs after release even if
                // it was paused before the drag.
                mPlayer.pause();
                mPlayer.seekTo(newposition);
                mPlayer.start();

                if (mCurrentTime != null)
                    mCurrentTime.setText(AlertController.d(bar.getProgress()));
                // Clearing the flag lets the timer refresh progress again, and show() restarts the
                // five-second hide countdown.
                mDragging = false;
                show();
            }
        }
    };

    private OnClickListener mRewListener = new OnClickListener() {
        public void onClick(View v) {
            if (null != mPlayer) {
                mPlayer.seekBackward();
                show();
            }
        }
    };

    private OnClickListener mFfwdListener = new OnClickListener() {
        public void onClick(View v) {
            if (null != mPlayer) {
                mPlayer.seekForward();
                show();
            }
        }
    };

    private OnClickListener mSettingsListener = new OnClickListener() {
        public void onClick(View v) {
            try {
                // The whole handler is inside a try, so any failure, including a null player, is
                // printed and no popup appears.
                final ArrayList<String> items = mPlayer.getQualityList();

                // An empty quality list means no popup is built.
                if (items.size() == 0) {
                    return;
                }

                _popupQuality = new ListPopupWindow(getContext());
                _popupQuality.setAdapter(new QualityAdapter(getContext(), items, mPlayer.getCurrentQuality()));
                _popupQuality.setAnchorView(v);
                _popupQuality.setBackgroundDrawable(MainActivity.getInstance().getResources().getDrawable(R.color.quality_popup_background));
                _popupQuality.setWidth(AlertController.a(60.0F));
                _popupQuality.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

                if (MainActivity.getInstance().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    // In portrait the popup is lifted above its anchor by one a(30.0F) step per
                    // item plus one; with 4 items the offset is -5 times a(30.0F). In landscape it
                    // keeps the default placement.
                    _popupQuality.setVerticalOffset(0 - ((items.size() + 1) * AlertController.a(30.0F)));
                }

                _popupQuality.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mPlayer.setQuality(items.get(position));
                        _popupQuality.dismiss();
                        // Clearing the field lets hide() and hideQualityOptions() tell that no
                        // popup is open.
                        _popupQuality = null;
                    }
                });

                _popupQuality.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The field is also cleared when the popup closes by an outside touch or
                        // by a dismiss() call from hide().
                        _popupQuality = null;
                    }
                });

                _popupQuality.show();
            }
            catch (Throwable exc) {
                exc.printStackTrace();
            }
        }
    };

    private OnClickListener mCollapseListener = new OnClickListener() {
        public void onClick(View v) {
            if (null != mPlayer) {
                mPlayer.collapse();
            }
        }
    };

    private OnClickListener mZoomListener = new OnClickListener() {
        public void onClick(View v) {
            if (null != mPlayer) {
                mPlayer.doZoom();
            }
        }
    };

    private OnClickListener mCloseListener = new OnClickListener() {
        public void onClick(View v) {
            if (null != mPlayer) {
                mPlayer.close();
            }
        }
    };

    private OnClickListener mLockRotationListener = new OnClickListener() {
        public void onClick(View v) {
            if (null != mPlayer && buttonLockRotation != null) {
                if (mPlayer.mIsRotationLocked) {
                    buttonLockRotation.setBackgroundResource(R.drawable.player_btn_rotation_unlocked);
                    mPlayer.unlockRotation();
                }
                else {
                    buttonLockRotation.setBackgroundResource(R.drawable.player_btn_rotation_locked);
                    mPlayer.lockRotation();
                }
            }
        }
    };

    public PlayerYoutubeControllerView(Context context) {
        super(context);
        mContext = context;
        Log.i(TAG, "VideoControllerView");

        // The once-per-second timer starts here, before any player or anchor exists, and keeps
        // running until stopProgress().
        startProgress();
    }

    /**
     * Call this before setAnchorView, because initControllerView reads the player's network-error
     * flag.
     */
    public void setMediaPlayer(VideoPlayerFragment player) {
        mPlayer = player;
        updatePausePlay();
    }

    /**
     * Set the view that acts as the anchor for the control view. This can for
     * example be a VideoView, or your Activity's main view.
     *
     * @param view The view to which to anchor the controller when it is
     *             visible.
     */
    public void setAnchorView(ViewGroup view, boolean isMiniPlayer) {
        _isMiniPlayer = isMiniPlayer;
        mAnchor = view;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        // The previous controller layout is dropped, so switching between the mini and full
        // layouts leaves only one inflated copy in this frame.
        removeAllViews();
        View v = makeControllerView(isMiniPlayer);
        addView(v, frameParams);
    }

    /**
     * Create the view that holds the widgets that control playback. Derived
     * classes can override this to create their own.
     *
     * @return The controller view.
     */
    protected View makeControllerView(boolean miniPlayer) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is inflated without a parent; setAnchorView adds it with match-parent params.
        mRoot = inflater.inflate(miniPlayer ? R.layout.player_controller_mini : R.layout.player_controller, null);
        initControllerView(mRoot);

        return mRoot;
    }

    /**
     * Each widget lookup may return null because the mini and full layouts need not contain the
     * same controls, so listeners are attached only to the widgets that were found.
     */
    private void initControllerView(View v) {
        // Button
        buttonPlay = v.findViewById(R.id.play);
        if (buttonPlay != null) {
            buttonPlay.requestFocus();
            buttonPlay.setOnClickListener(mPauseListener);
        }
        buttonPrevious = v.findViewById(R.id.prev);
        buttonNext = v.findViewById(R.id.next);
        buttonForward = v.findViewById(R.id.ffwd);
        buttonRewind = v.findViewById(R.id.rew);
        buttonLockRotation = v.findViewById(R.id.lock_rotation);
        buttonRepeat = v.findViewById(R.id.repeat);
        buttonShuffle = v.findViewById(R.id.shuffle);
        buttonSettings = v.findViewById(R.id.settings);
        buttonZoom = v.findViewById(R.id.zoom);
        buttonClose = v.findViewById(R.id.close);
        textViewTitle = v.findViewById(R.id.title);
        layoutNetworkError = v.findViewById(R.id.network_error_layout);
        layoutBody = v.findViewById(R.id.mediacontroller_body);

        if (buttonSettings != null) {
            buttonSettings.setOnClickListener(mSettingsListener);
        }

        if (buttonForward != null) {
            buttonForward.setOnClickListener(mFfwdListener);
        }

        if (buttonRewind != null) {
            buttonRewind.setOnClickListener(mRewListener);
        }

        if (buttonShuffle != null) {
            buttonShuffle.setOnClickListener(mShuffleListener);
        }

        if (buttonRepeat != null) {
            buttonRepeat.setOnClickListener(mRepeatListener);
        }

        if (buttonLockRotation != null) {
            buttonLockRotation.setOnClickListener(mLockRotationListener);
        }

        if (buttonZoom != null) {
            buttonZoom.setOnClickListener(mZoomListener);
        }

        if (buttonClose != null) {
            buttonClose.setOnClickListener(mCloseListener);
        }

        if (layoutBody != null) {
            layoutBody.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the body area hides the controller, but not while the player reports
                    // a network error, so the error panel stays up.
                    if (mPlayer.mIsNetworkError == false) {
                        hide();
                    }
                }
            });
        }

        // Seekbar
        mProgress = v.findViewById(R.id.mediacontroller_progress);
        if (mProgress != null) {
            if (mProgress instanceof SeekBar) {
                SeekBar seeker = (SeekBar) mProgress;
                seeker.setOnSeekBarChangeListener(mSeekListener);
            }
            // The initial max of 1000 is replaced by the duration in seconds on the first
            // setProgress tick.
            mProgress.setMax(1000);
        }

        // Times
        mEndTime = v.findViewById(R.id.time);
        mCurrentTime = v.findViewById(R.id.time_current);

        // These run after all widgets are found, so a freshly inflated layout shows the player's
        // current next/prev, rotation, shuffle and repeat state.
        installPrevNextListeners();
        displayLockRotationButton();
        bindShuffleType();
        bindRepeatType();

        // A layout built while the player is in error shows the error panel and the retry button
        // again.
        if (mPlayer.mIsNetworkError == true) {
            updateNetworkError();
        }
    }

    private void bindShuffleType() {
        if (mPlayer != null && buttonShuffle != null) {
            int resId = mPlayer.mShuffleType == ShuffleType.Off ? R.drawable.player_btn_shuffle_off : R.drawable.player_btn_shuffle_on;
            buttonShuffle.setBackgroundDrawable(MainActivity.getInstance().getResources().getDrawable(resId));
        }
    }

    private void bindRepeatType() {
        if (mPlayer != null && buttonRepeat != null) {
            // RepeatAll and RepeatOne get their own icons, and any other value shows the off icon.
            int resId = mPlayer.mRepeatType == RepeatType.RepeatAll ? R.drawable.player_btn_repeat_all :
                    mPlayer.mRepeatType == RepeatType.RepeatOne ? R.drawable.player_btn_repeat_one : R.drawable.player_btn_repeat_off;
            buttonRepeat.setBackgroundDrawable(MainActivity.getInstance().getResources().getDrawable(resId));
        }
    }

    public void setSongTitle(String title) {
        if (textViewTitle != null) {
            textViewTitle.setText(title);
        }
    }

    /**
     * Show the controller on screen once playback has started. The progress
     * timer hides it again after a few seconds of inactivity.
     */
    public void show() {

        // Nothing happens until the player reports that playback has started, so neither the
        // anchor nor the hide countdown is touched before that.
        if (mPlayer.isPlayingStarted()) {
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            // A view can have only one parent, so it is detached from wherever it sits before
            // being added to the anchor.
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }

            mAnchor.addView(this, frameParams);
            mShowing = true;
            // Restarts the auto-hide countdown that the timer tick measures.
            _startedTime = new Date().getTime();
        }
    }

    public void startProgress() {

        // create the timer only once
        if (_timer == null) {
            _timer = new Timer();
            // The TimerTask runs on the Timer's background thread and only posts work through
            // runOnUiThread, so views and fields are accessed on the UI thread.
            _task = new TimerTask() {
                public void run() {
                    MainActivity.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Hide after the timeout unless dragging or showing a network error
                                if (new Date().getTime() - _startedTime > sDefaultTimeout) {
                                    if (mDragging == false && mPlayer.mIsNetworkError == false) {
                                        hide();
                                    }
                                }

                                // Progress is refreshed on every tick, whether or not the
                                // controller was just hidden.
                                setProgress();
                            }
                            catch (Throwable exc) {
                                exc.printStackTrace();
                            }
                        }
                    });
                }
            };
            // Ticks start one second after creation and repeat every second until stopProgress().
            _timer.schedule(_task, 1000, 1000);
        }
    }

    /** Ends the ticks when the player goes; startProgress() starts them again. */
    public void stopProgress() {
        if (_timer != null) {
            _timer.cancel();
            _timer = null;
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Remove the controller from the screen.
     */
    public void hide() {
        // Before setAnchorView there is no parent to remove this view from.
        if (mAnchor == null) {
            return;
        }

        try {
            mAnchor.removeView(this);

            if (_popupQuality != null) {
                _popupQuality.dismiss();
            }
        } catch (IllegalArgumentException ex) {
            // If removeView throws because the view is not attached, the controller is treated as
            // already hidden, and mShowing is still cleared below.
            Log.w("MediaController", "already removed");
        }
        mShowing = false;
    }

    public void hideQualityOptions() {
        if (_popupQuality != null) {
            _popupQuality.dismiss();
        }
    }

    /**
     * Returns the bar's value, which is in seconds after the first refresh, or 0 when the layout
     * has no progress bar.
     */
    public int getProgress() {
        return mProgress == null ? 0 : mProgress.getProgress();
    }

    private void setProgress() {
        // The refresh is skipped during a drag so the timer does not fight the user's thumb
        // position.
        if (mPlayer == null || mEndTime == null || mProgress == null || mDragging) {
            return;
        }

        // Both values are converted from milliseconds to whole seconds; for example, 125400 ms
        // becomes 125, and the bar's max becomes the duration in seconds.
        int position = mPlayer.getCurrentPosition() / 1000;
        int duration = mPlayer.getDuration() / 1000;

        // For durations over 36000 seconds, the bar and labels are left unchanged on this tick.
        if (duration > 3600 * 10) // 10 hours
            return;

        if (mProgress != null) {
            mProgress.setMax(duration);
            mProgress.setProgress(position);
        }

        mEndTime.setText(AlertController.d(duration));
        if (mCurrentTime != null)
            mCurrentTime.setText(AlertController.d(position));
    }

    /**
     * This overload reads the live playing state from the player; the overload below takes the
     * state from the caller and also needs an inflated layout.
     */
    public void updatePausePlay() {
        if (buttonPlay == null || mPlayer == null) {
            return;
        }

        updatePlayIcon(mPlayer.isPlaying());
    }

    public void updatePausePlay(boolean isPlaying) {
        if (mRoot == null || buttonPlay == null || mPlayer == null) {
            return;
        }

        updatePlayIcon(isPlaying);
    }

    private void updatePlayIcon(boolean isPlaying) {
        if (isPlaying) {
            // The landscape icon variant is used only for the full player in landscape; the mini
            // player always gets the portrait icon.
            int resId = _isMiniPlayer == false && MainActivity.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                    R.drawable.player_btn_pause_land : R.drawable.player_btn_pause;
            buttonPlay.setBackgroundResource(resId);
        } else {
            int resId = _isMiniPlayer == false && MainActivity.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                    R.drawable.player_btn_play_land : R.drawable.player_btn_play;
            buttonPlay.setBackgroundResource(resId);
        }
    }

    public void hideNetworkError() {
        if (layoutNetworkError != null) {
            layoutNetworkError.setVisibility(View.GONE);
        }
    }

    public void updateNetworkError() {
        if (mRoot == null || buttonPlay == null || mPlayer == null || layoutNetworkError == null) {
            return;
        }

        // show() does nothing before playback has started, so the panel can become visible without
        // the controller being attached.
        show();

        layoutNetworkError.setVisibility(View.VISIBLE);
        updatePlayIcon(false);

        // The play button temporarily becomes a retry: it hides the panel, asks MainActivity to
        // play the current video from the playing list again, then restores the normal
        // pause/resume handler.
        buttonPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutNetworkError.setVisibility(View.GONE);
                MainActivity.getInstance().play(AppManager.mPlayingListInfo.currentVideoInfo, AppManager.mPlayingListInfo.playingVideoList, false);
                buttonPlay.setOnClickListener(mPauseListener);
            }
        });
    }

    private void doPauseResume() {
        if (mPlayer == null) {
            return;
        }

        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }

        // The icon follows the player's state after the call rather than the branch that was
        // taken.
        updatePausePlay(mPlayer.isPlaying());
    }

    /**
     * Enables or disables the transport buttons and seek bar; the shuffle, repeat, settings, zoom,
     * lock and close buttons keep their current state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (buttonPlay != null) {
            buttonPlay.setEnabled(enabled);
        }
        if (buttonForward != null) {
            buttonForward.setEnabled(enabled);
        }
        if (buttonRewind != null) {
            buttonRewind.setEnabled(enabled);
        }
        if (buttonNext != null) {
            buttonNext.setEnabled(enabled);
        }
        if (buttonPrevious != null) {
            buttonPrevious.setEnabled(enabled);
        }
        if (mProgress != null) {
            mProgress.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    /**
     * The next and previous buttons are made visible whenever the layout contains them.
     */
    private void installPrevNextListeners() {
        if (buttonNext != null) {
            buttonNext.setVisibility(View.VISIBLE);
            buttonNext.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (mPlayer != null) {
                        mPlayer.doNext(true);
                    }
                }
            });
        }

        if (buttonPrevious != null) {
            buttonPrevious.setVisibility(View.VISIBLE);
            buttonPrevious.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (mPlayer != null) {
                        mPlayer.doPrevious();
                    }
                }
            });
        }
    }

    /**
     * Orientation from the latest configuration change.
     */
    public int mOrientation;

    /**
     * The open quality popup, or null when none is showing; the settings handler sets it, and its
     * item and dismiss listeners clear it.
     */
    private ListPopupWindow _popupQuality;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        mOrientation = newConfig.orientation;
        // The play icon depends on orientation, so it is recomputed after a rotation.
        updatePausePlay();
    }

    public void displayLockRotationButton() {
        // Any error while setting the icon is printed and otherwise ignored.
        try {
            if (null != mPlayer && buttonLockRotation != null) {
                int resId = mPlayer.mIsRotationLocked ? R.drawable.player_btn_rotation_locked : R.drawable.player_btn_rotation_unlocked;
                buttonLockRotation.setBackgroundResource(resId);
            }
        }
        catch (Throwable exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Lets outside code mark a drag as in progress; it also restarts the hide countdown, so the
     * controller stays up for five seconds afterwards.
     */
    public void setDragging(boolean dragging) {
        mDragging = dragging;
        _startedTime = new Date().getTime();
    }
}
