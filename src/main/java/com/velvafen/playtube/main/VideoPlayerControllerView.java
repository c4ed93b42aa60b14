/*
 * Overlay of playback controls bound to a VideoPlayerView, covering play/pause, seek bar, rewind,
 * forward, previous, next, shuffle, repeat and rotation lock. setAnchorView inflates and wires the
 * layout, setMediaPlayer binds the player, and show attaches the overlay to the anchor, so
 * setAnchorView must run before show. A one-second Timer started by the constructor refreshes the
 * seek bar and times on the UI thread. It also hides the overlay once five seconds pass after show
 * with no drag in progress. Each button handler acts on the player, then redraws the icon for the
 * new state.
 */
package com.velvafen.playtube.main;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.app.AlertController;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;

import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.RepeatType;
import unnamed.ShuffleType;

public class VideoPlayerControllerView extends FrameLayout {
	private static final String TAG = "VideoControllerView";

	private VideoPlayerView mPlayer;
	private Activity mContext;
	private ViewGroup mAnchor;
	private View mRoot;
	private ProgressBar mProgress;
	private TextView mEndTime, mCurrentTime, textViewTitle;
	/**
	 * mShowing tracks whether the overlay is attached. mDragging is true while the user holds the
	 * seek bar, which suspends both progress updates and auto-hide.
	 */
	private boolean mShowing, mDragging;
	private RelativeLayout layoutNetworkError;
	/**
	 * Milliseconds after the last show call before a timer tick hides the overlay.
	 */
	private static final int sDefaultTimeout = 5000;
	private Button buttonPlay, buttonPrevious, buttonRewind, buttonForward,
			buttonNext, buttonLockRotation, buttonShuffle, buttonRepeat;
	private ViewGroup layoutBody;
	
	/**
	 * Clock time in milliseconds of the last show call, compared against the clock on each tick.
	 */
	long _startedTime;
	private Timer _timer;
	private TimerTask _task;
	
	StringBuilder mFormatBuilder;
	Formatter mFormatter;
	
	private View.OnClickListener mPauseListener = new View.OnClickListener() {
        @Override
		public void onClick(View v) {
        	doPauseResume();
        }
    };
    
	/**
	 * Asks the player to change its shuffle mode, then reads mShuffleType back to pick the icon.
	 */
	private View.OnClickListener mShuffleListener = new View.OnClickListener() {
        @Override
		public void onClick(View v) {
        	if (mPlayer != null) {
        		mPlayer.doShuffleAction();
        		bindShuffleType();
        	}
        }
    };
    
	private View.OnClickListener mRepeatListener = new View.OnClickListener() {
        @Override
		public void onClick(View v) {
        	if (mPlayer != null) {
        		mPlayer.doRepeatAction();
        		bindRepeatType();
        	}
        }
    };
	
	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			mDragging = true;
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress,
				boolean fromuser) {
		}

		// The bar counts seconds, because setProgress sets its max to the duration in seconds, so
		// the value is multiplied by 1000 for seekTo; progress 90 seeks to 90000 ms. The player is
		// paused for the seek and started afterwards, so playback runs after any drag.
		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			if (mPlayer == null) {
				return;
			}

			int progress = bar.getProgress();
			mPlayer.pause();
			mPlayer.seekTo(progress * 1000);
			mPlayer.start();

			if (mCurrentTime != null) {
				mCurrentTime.setText(AlertController.d(progress));
			}

			// Clearing the flag lets ticks move the bar again, and show restarts the hide
			// countdown.
			mDragging = false;
			show();
		}
	};

	/**
	 * Seeks back by the player's own step, refreshes the bar at once rather than waiting for the
	 * next tick, and restarts the hide countdown.
	 */
	private View.OnClickListener mRewListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mPlayer == null) {
				return;
			}

			mPlayer.seekBackward();
			setProgress();

			show();
		}
	};

	private View.OnClickListener mFfwdListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mPlayer == null) {
				return;
			}

			mPlayer.seekForward();
			setProgress();

			show();
		}
	};

	/**
	 * Flips the lock through the player. While locked, the button shows the unlock icon, and while
	 * unlocked it shows the lock icon, matching displayLockRotationButton.
	 */
	private View.OnClickListener mLockRotationListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mPlayer != null && buttonLockRotation != null) {
				if (mPlayer.mIsRotationLocked) {
					buttonLockRotation
							.setBackgroundResource(R.drawable.control_lock_rotation);
					mPlayer.unlockRotation();
				} else {
					buttonLockRotation
							.setBackgroundResource(R.drawable.control_unlock_rotation);

					mPlayer.lockRotation();
				}
			}
		}
	};

	/**
	 * The timer starts here, before any player or views exist; setProgress returns early until
	 * they are set.
	 */
	public VideoPlayerControllerView(Activity context) {
		super(context);
		mContext = context;

		Log.i(TAG, TAG);
		startProgress();
	}

	@Override
	public void onFinishInflate() {
		if (mRoot != null) {
			initControllerView(mRoot);
		}
	}

	public void setMediaPlayer(VideoPlayerView player) {
		mPlayer = player;

		// Only the play icon is redrawn here.
		updatePausePlay();
	}

	public void setAnchorView(ViewGroup view) {
		mAnchor = view;

		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// Any earlier controller layout is removed first, so repeated calls keep a single copy.
		removeAllViews();
		View v = makeControllerView();
		addView(v, frameParams);

		updatePausePlay();
	}

	protected View makeControllerView() {
		LayoutInflater inflate = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRoot = inflate.inflate(R.layout.music_player_control, null);

		initControllerView(mRoot);

		return mRoot;
	}

	/**
	 * Each view is looked up by id and wired only if the layout contains it, so a layout without
	 * some controls still works.
	 */
	private void initControllerView(View v) {
		buttonPlay = v.findViewById(R.id.play);
		if (buttonPlay != null) {
			buttonPlay.requestFocus();
			buttonPlay.setOnClickListener(mPauseListener);
		}

		buttonPrevious = v.findViewById(R.id.previous);
		buttonNext = v.findViewById(R.id.next);
		buttonForward = v.findViewById(R.id.forward);
		buttonRewind = v.findViewById(R.id.rewind);
		buttonLockRotation = v.findViewById(R.id.lockRotation);
		buttonRepeat = v.findViewById(R.id.repeat);
		buttonShuffle = v.findViewById(R.id.shuffle);
		textViewTitle = v.findViewById(R.id.textViewTitle);
		layoutNetworkError = v
				.findViewById(R.id.layoutNetworkError);
		layoutBody = v.findViewById(R.id.layoutBody);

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

		if (layoutBody != null) {
			layoutBody.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					hide();
				}
			});
		}

		mProgress = v.findViewById(R.id.mediacontroller_progress);
		if (mProgress != null) {
			if (mProgress instanceof SeekBar) {
				SeekBar seeker = (SeekBar) mProgress;
				seeker.setOnSeekBarChangeListener(mSeekListener);
			}
			// This max of 1000 holds until the first tick with a player replaces it with the
			// duration in seconds.
			mProgress.setMax(1000);
		}

		mEndTime = v.findViewById(R.id.time);
		mCurrentTime = v.findViewById(R.id.time_current);
		
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

		installPrevNextListeners();
		
		displayLockRotationButton();
		bindShuffleType();
		bindRepeatType();
	}

	private void bindShuffleType() {
		if (mPlayer != null && buttonShuffle != null) {
			int icon = mPlayer.mShuffleType == ShuffleType.Off ? R.drawable.control_shuffle_off
					: R.drawable.control_shuffle_on;
			buttonShuffle.setBackgroundDrawable(MainActivity.getInstance()
					.getResources().getDrawable(icon));
		}
	}

	private void bindRepeatType() {
		if (mPlayer != null && buttonRepeat != null) {
			// RepeatAll and RepeatOne each have their own icon, and any other value shows repeat
			// off.
			int icon = mPlayer.mRepeatType == RepeatType.RepeatAll ? R.drawable.control_repeat_on
					: mPlayer.mRepeatType == RepeatType.RepeatOne ? R.drawable.control_repeat_one
							: R.drawable.control_repeat_off;
			buttonRepeat.setBackgroundDrawable(MainActivity.getInstance()
					.getResources().getDrawable(icon));
		}
	}

	public void setSongTitle(String title) {
		if (textViewTitle != null) {
			textViewTitle.setText(title);
		}
	}

	public void show() {

		LayoutParams tlp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		// A view can have only one parent, so any current parent is left first. Stamping
		// _startedTime restarts the five-second countdown.
		if (getParent() != null) {
			((ViewGroup)getParent()).removeView(this);
		}
		
		mAnchor.addView(this, tlp);
		mShowing = true;
		
		_startedTime = new Date().getTime();
	}
	
	public void startProgress() {
		if (_timer == null) {
			_timer = new Timer();
		    _task = new TimerTask(){
		        public void run() {
		        	// Ticks run on the Timer's own thread, so the view work is posted to the UI
		        	// thread.
		        	mContext.runOnUiThread(new Runnable() {
		    			public void run() {
		    				try {
				        		// If shown at time t, a tick at t+6000 ms hides the overlay unless
				        		// the bar is held. Progress is refreshed on every tick, shown or
				        		// not.
				        		if (new Date().getTime() - _startedTime > sDefaultTimeout && !mDragging) {
				        			hide();
				        		}
		    					
		    					setProgress();
		    				} catch (Throwable e) {
		    					e.printStackTrace();
		    				}
		        		}
					});
		        }
		    };
		    
		    // First tick after one second, then one every second.
		    _timer.schedule(_task, 1000, 1000);
		}
	}

	/** Ends the ticks when the player goes; startProgress() starts them again. */
	public void stopProgress() {
		// Nulling the timer lets a later startProgress build a new one, since a cancelled Timer
		// cannot be scheduled again.
		if (_timer != null) {
			_timer.cancel();
			_timer = null;
		}
	}

	public boolean isShowing() {
		return mShowing;
	}

	public void hide() {
		if (mAnchor == null) {
			return;
		}

		// An IllegalArgumentException from the removal is only logged, and mShowing is cleared
		// either way.
		try {
			mAnchor.removeView(this);
		} catch (IllegalArgumentException ex) {
			Log.w("MediaController", "already removed");
		}

		mShowing = false;
	}
	
	public int getProgress() {
		return mProgress == null ? 0 : mProgress.getProgress();
	}

	private void setProgress() {
		// Skips while the player or views are missing, and while dragging so a tick does not move
		// the thumb under the user's finger.
		if (mPlayer == null || mEndTime == null || mProgress == null
				|| mDragging) {
			return;
		}

		// Milliseconds become whole seconds; for example, 125400 ms gives 125.
		int position = mPlayer.getCurrentPosition() / 1000;
		int duration = mPlayer.getDuration() / 1000;
		// A duration above 36000 seconds (ten hours) leaves the bar and times unchanged.
		if (duration > 36000) {
			return;
		}
		
		if (mProgress != null) {
			mProgress.setMax(duration);
			mProgress.setProgress(position);
		}
		
		mEndTime.setText(AlertController.d(duration));
		if (mCurrentTime != null) {
			mCurrentTime.setText(AlertController.d(position));
		}
	}

	public void updatePausePlay() {
		// Needs both the inflated layout and a player; otherwise the icon is left as it is.
		if (mRoot == null || buttonPlay == null || mPlayer == null) {
			return;
		}

		boolean isPlaying = mPlayer.isPlaying();
		updatePlayIcon(isPlaying);
	}
	
	private void updatePlayIcon(boolean isPlaying) {
		if (isPlaying) {
			buttonPlay.setBackgroundResource(R.drawable.control_pause);
		} else {
			buttonPlay.setBackgroundResource(R.drawable.control_play);
		}
	}

	public void hideNetworkError() {
		if (layoutNetworkError != null) {
			layoutNetworkError.setVisibility(View.GONE);
		}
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

		updatePausePlay();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only the play, forward, rewind, next and previous buttons and the seek bar follow this;
		// the shuffle, repeat and rotation buttons keep their state.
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

	private void installPrevNextListeners() {
		// Next and previous are made visible and call doNext(true) and doPrevious on the player.
		if (buttonNext != null) {
			buttonNext.setVisibility(View.VISIBLE);
			buttonNext.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mPlayer != null) {
						mPlayer.doNext(true);
					}
				}
			});
		}

		if (buttonPrevious != null) {
			buttonPrevious.setVisibility(View.VISIBLE);
			buttonPrevious.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mPlayer != null) {
						mPlayer.doPrevious();
					}
				}
			});
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updatePausePlay();
	}

	public void displayLockRotationButton() {
		// The icon shows the action a tap would take: unlock while locked, lock otherwise.
		if (mPlayer != null && buttonLockRotation != null) {
			int icon = mPlayer.mIsRotationLocked ? R.drawable.control_unlock_rotation
					: R.drawable.control_lock_rotation;
			buttonLockRotation.setBackgroundResource(icon);
		}
	}
}
