/*
 * Wraps an Android MediaPlayer in a FrameLayout that shows a video surface inflated from a layout,
 * drives a VideoPlayerControllerView and walks a PlayingQueue of VideoItems. Loading goes through
 * setDataSource, which rebuilds the player through resetMediaPlayer and calls prepareAsync. When
 * preparation finishes, onPrepared attaches the surface, seeks to mPosition, starts playback and
 * installs completion, info, buffering and touch listeners. Completion feeds doNext, which, like
 * doPrevious, picks an item from the queue by shuffle and repeat mode and hands it to
 * updateNewVideo, restarting that cycle. The _isReady flag is set in onPrepared and cleared on
 * reset, and it gates seeking and position reads.
 */
package com.velvafen.playtube.main;

import com.velvafen.playtube.R;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.app.AlertController;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.FileDescriptor;
import java.util.Random;
import java.util.Vector;

import unnamed.PlayingQueue;
import unnamed.RepeatType;
import unnamed.ShuffleType;
import unnamed.VideoItem;

public class VideoPlayerView extends FrameLayout implements MediaPlayer.OnPreparedListener {
    /**
     * True only between onPrepared and the next reset or clean, so position reads and 15-second
     * seeks are ignored while a source is still preparing.
     */
    private boolean _isReady = false;
    private boolean _isPlaying;

    public String mMediaUrl;
    /**
     * Position in milliseconds that onPrepared seeks to before starting; 0 means start from the
     * beginning, so every new video resets it.
     */
    public int mPosition;
    private Activity _context;
    private ViewGroup containerView;
    MediaPlayer player;
    public ShuffleType mShuffleType;
    public RepeatType mRepeatType = RepeatType.RepeatAll;
    private boolean isFullScreen;
    public VideoPlayerControllerView controller;
    public boolean mIsRotationLocked = false;
    /**
     * Duration captured in onPrepared, used by the completion listener to tell a real end of
     * playback from an early stop.
     */
    private long _currentDuration = 0;
    /**
     * Holds the list being played and its current item; doNext and doPrevious replace
     * currentVideoInfo here before loading it.
     */
    private PlayingQueue _playingInfo;
    private VideoItem _videoInfo;
    SurfaceView videoSurface;
    private LoadingView _busyView;

    public SurfaceView getVideoSurface() {
        return videoSurface;
    }


    /**
     * Builds the queue from the given list and current item, then inflates the view, creates the
     * controller and starts preparing the current item's file.
     */
    public VideoPlayerView(Activity context, Vector<VideoItem> playingVideoList, VideoItem currentVideoInfo){
        super(context);


        _context = context;
        PlayingQueue playingQueue = new PlayingQueue();
        playingQueue.currentVideoInfo = currentVideoInfo;
        playingQueue.playingVideoList = playingVideoList;

        this._videoInfo = currentVideoInfo;
        this._playingInfo = playingQueue;

        // containerView is still null at this point in the constructor, so this block runs on
        // every construction.
        if (this.containerView == null) {
            mShuffleType = ShuffleType.Off;
            mRepeatType = RepeatType.RepeatAll;
            this.containerView = (ViewGroup) _context.getLayoutInflater().inflate(R.layout.video_player, null);
            // The controller must exist before setPlayerController, which does nothing when
            // controller is null.
            this.controller = new VideoPlayerControllerView(_context);

            mPosition = 0;

            this.player = new MediaPlayer();
            // setDataSource first releases the player just created and makes a fresh one, then
            // prepares asynchronously; playback begins later in onPrepared.
            this.setDataSource(_videoInfo.filePath);
            this.setPlayerController();
            controller.hide();
            controller.setSongTitle(_videoInfo.title);
        }
        this.addView(containerView);
    }

    /**
     * Switches to another item: with mPosition at 0, onPrepared starts the new file from its
     * beginning rather than at the old position.
     */
    public void updateNewVideo(VideoItem videoInfo) {
        _videoInfo = videoInfo;

        mPosition = 0;
        controller.hideNetworkError();

        controller.setSongTitle(videoInfo.title);
        this.setDataSource(_videoInfo.filePath);


    }

    public MediaPlayer getMediaPlayer() {
        return player;
    }

    public SurfaceView getSurfaceView() {
        return videoSurface;
    }

    /**
     * Reloads from mMediaUrl through a Context and Uri, with an error listener that returns false;
     * onPrepared later clears that listener.
     */
    private void setDataSource() {
        try {

            resetMediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            player.setDataSource(containerView.getContext(), Uri.parse(mMediaUrl));
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });
            player.setOnPreparedListener(this);
            player.prepareAsync();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A FileDescriptor is passed through as is; any other source is turned into a path string with
     * toString.
     */
    private void setDataSource(Object source) {
        try {
            resetMediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (source instanceof FileDescriptor) {
                player.setDataSource((FileDescriptor) source);
            } else {
                player.setDataSource(source.toString());
            }
            player.setOnPreparedListener(this);
            player.prepareAsync();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        _isReady = true;
        hideBusyAnimation();
        _currentDuration = mp.getDuration();
        // resetMediaPlayer creates a new player with no display, so the surface has to be attached
        // again on each prepare before start.
        setDisplay();


        // A non-zero mPosition, such as one saved by resumeBackgroundPlaying, resumes from there
        // instead of from 0.
        if (mPosition != 0)
            player.seekTo(mPosition);
        player.start();
        player.setOnErrorListener(null);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Treats playback as finished when the position is 0 or within 500 ms of the
                // stored duration; for example duration 60000 and position 59700 leaves 300, so
                // doNext(false) runs.
                if (mp.getCurrentPosition() == 0 || (_currentDuration - mp.getCurrentPosition()) < 500)
                    doNext(false);
            }
        });

        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Buffering start shows the busy view and buffering end hides it and refreshes the
                // play/pause state; returning false leaves the info unhandled.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {

                    showBusyAnimation();
                } else
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {

                        hideBusyAnimation();
                        if (controller != null)
                            controller.updatePausePlay();
                    }
                return false;
            }
        });

        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // Any buffering update while playing hides the busy view, in case a buffering-end
                // event was not seen.
                if (mp.isPlaying())
                    hideBusyAnimation();
            }
        });
        // A touch on the video brings the controller back; returning false lets the touch go on to
        // other handlers.
        videoSurface.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                controller.show();
                return false;
            }
        });
        scalePlayer();
        controller.updatePausePlay();
    }


    /**
     * Looks up the surface from the inflated layout each time and stores it in videoSurface, which
     * scalePlayer and the touch listener use.
     */
    public void setDisplay() {
        videoSurface = containerView.findViewById(R.id.surface);

        setDisplay(videoSurface.getHolder());
    }

    /**
     * Sizes the surface so a video whose long side runs across the screen gets MATCH_PARENT and
     * the other case keeps its aspect ratio.
     */
    private void scalePlayer() {
        try {
            ViewGroup.LayoutParams lp = videoSurface.getLayoutParams();
            if (player.getVideoHeight() > player.getVideoWidth() ) {
                if (_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    lp.height = AlertController.a();
                    // Multiplying before dividing keeps integer precision; for a 720x1280 video
                    // the width becomes the result of AlertController.a() times 720 then divided
                    // by 1280.
                    lp.width = (AlertController.a() * player.getVideoWidth() / player.getVideoHeight());
                } else {

                    lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
                }

            } else {
                if (_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
                } else {
                    lp.width = AlertController.a();
                    // Same rule for a wide video shown in portrait, e.g. 1920x1080 gives a height
                    // of the AlertController.a() result times 1080 then divided by 1920.
                    lp.height = (AlertController.a() * player.getVideoHeight() / player.getVideoWidth());



                }
            }
            videoSurface.setLayoutParams(lp);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The last callback added to a holder, kept so a later setDisplay can remove it.
     */
    private SurfaceHolder.Callback _surfaceCallback;

    /**
     * A null holder detaches the player's display; otherwise the player follows the holder's
     * surface as it is created and destroyed.
     */
    public void setDisplay(SurfaceHolder sh) {
        if (this.player != null) {
            if (sh == null) {
                this.player.setDisplay(null);
            } else {

                sh.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                // The callback of an earlier call goes first, so only one stays on the holder.
                if (_surfaceCallback != null)
                    sh.removeCallback(_surfaceCallback);
                // The callback attaches the player when the surface is created and detaches it
                // when destroyed, so the player is not left drawing to a surface that is gone.
                sh.addCallback(_surfaceCallback = new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        try {
                            player.setDisplay(holder);
                        } catch (Throwable ex) {
                        }

                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {
                        try {

                            player.setDisplay(null);
                        } catch (Throwable ex) {
                        }
                    }
                });

                // When the surface already exists, surfaceCreated will not fire for the callback
                // just added, so the display is attached here.
                if (sh.getSurface() != null)
                    try {

                        this.player.setDisplay(sh);
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
            }
        }
    }

    /**
     * Stops and releases the player for good and leaves player null, so the null-checked methods
     * below become no-ops until a new player is made.
     */
    public void cleanMediaPlayer() {
        try {
            if (this.player != null) {

                if (this.player.isPlaying())
                    this.player.stop();

                // Listeners are cleared before reset and release so none of them runs against a
                // player being torn down.
                player.setOnCompletionListener(null);
                player.setOnErrorListener(null);
                player.setOnPreparedListener(null);

                this.player.reset();
                this.player.release();

                this.player = null;
                this.mMediaUrl = null;
                this.mPosition = 0;
                _isReady = false;

            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public void stopMedia() {
        if (this.player != null)
            this.player.stop();
    }

    /**
     * Unlike cleanMediaPlayer, ends with a fresh unprepared MediaPlayer in player, ready for a new
     * data source.
     */
    public void resetMediaPlayer() {
        try {

            _isReady = false;
            if (this.player != null) {

                if (this.player.isPlaying())
                    this.player.stop();

                this.player.setOnCompletionListener(null);
                this.player.setOnErrorListener(null);
                this.player.setOnPreparedListener(null);

                this.player.reset();
                this.player.release();
                this.player = null;

            }
            this.player = new MediaPlayer();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the view returned by AlertController.a in _busyView and makes a touch on it show the
     * controller, like a touch on the surface.
     */
    public void showBusyAnimation() {
        _busyView = AlertController.a(this, _busyView, new boolean[0]);
        _busyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                controller.show();
                return false;
            }
        });
    }

    public void hideBusyAnimation() {
        AlertController.a(this, this._busyView);
    }

    /**
     * Example: at 10000 ms, 10000 - 15000 = -5000, which is clamped to 0.
     */
    public void seekBackward() {
        if (player != null && _isReady) {
            int position = getCurrentPosition();
            //Rewind 15 seconds
            position -= 15000;
            if (position < 0)
                position = 0;
            player.seekTo(position);

        }
    }

    /**
     * Example: duration 60000 at 50000 gives 65000, which passes the duration, so the seek goes to
     * 59000.
     */
    public void seekForward() {
        if (player != null && _isReady) {
            int position = getCurrentPosition();
            //Fast forward by 15 seconds
            position += 15000;
            if (position > player.getDuration())
                position = player.getDuration() - 1000;
            player.seekTo(position);
        }
    }

    public int getCurrentPosition() {
        // Reports 0 while no prepared player exists rather than asking an unprepared player.
        return player != null && _isReady ? player.getCurrentPosition() : 0;
    }


    public int getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public boolean isPlaying() {
        return player == null ? false : player.isPlaying();
    }

    public void pause() {
        if (player != null)
            player.pause();
    }

    public void seekTo(int position) {
        if (player != null)
            player.seekTo(position);
    }

    public void start() {
        if (player != null)
            player.start();


    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    /**
     * After a rotation the controller is reattached and the surface resized for the new
     * orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setPlayerController();
        scalePlayer();
    }

    /**
     * Binds the controller to this view as both its media player and anchor, then shows it with
     * the current title.
     */
    public void setPlayerController() {
        if (controller != null) {
            this.controller.setMediaPlayer(this);
            this.controller.setAnchorView(this);
            this.controller.show();
            controller.setSongTitle(_videoInfo.title);
        }
    }

    public void visibleController(boolean isShow) {
        if (isShow)
            controller.show();
        else controller.hide();
    }


    /**
     * Does nothing on an empty list. With shuffle on, any index is picked at random, the current
     * one included; otherwise it steps back and wraps, so index 0 of 5 goes to 4.
     */
    public void doPrevious() {
        try {

            if (_playingInfo.playingVideoList.size() > 0) {
                int index = _playingInfo.getCurrentIndex();
                if (mShuffleType == ShuffleType.On) {
                    int indexRam = new Random().nextInt(_playingInfo.playingVideoList.size());
                    _playingInfo.currentVideoInfo = _playingInfo.playingVideoList.get(indexRam);
                    updateNewVideo(_playingInfo.currentVideoInfo);

                } else {
                    index = index > 0 ? index - 1 : _playingInfo.playingVideoList.size() - 1;
                    _playingInfo.currentVideoInfo = _playingInfo.playingVideoList.get(index);
                    updateNewVideo(_playingInfo.currentVideoInfo);

                }
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Toggles between pause and start, then refreshes the controller's play/pause state.
     */
    private void replay() {
        if (player != null) {
            if (player.isPlaying())
                player.pause();
            else
                player.start();

            controller.updatePausePlay();
        }
    }

    /**
     * In RepeatAll, index 4 of 5 wraps to 0. In RepeatOne a false isCompletion, as the completion
     * listener passes, restarts the same player through replay. In Off, false only refreshes the
     * controller, and true advances with the same wrap.
     */
    public void doNext(boolean isCompletion) {

        try {

            if (_playingInfo.playingVideoList.size() > 0) {
                int index = _playingInfo.getCurrentIndex();
                if (mShuffleType == ShuffleType.On) {
                    int indexRam = new Random().nextInt(_playingInfo.playingVideoList.size());
                    _playingInfo.currentVideoInfo = _playingInfo.playingVideoList.get(indexRam);
                    updateNewVideo(_playingInfo.currentVideoInfo);

                } else {
                    if (mRepeatType == RepeatType.RepeatAll) {

                        index = index < _playingInfo.playingVideoList.size() - 1 ? index + 1 : 0;
                        _playingInfo.currentVideoInfo = _playingInfo.playingVideoList.get(index);
                        updateNewVideo(_playingInfo.currentVideoInfo);


                    } else if (mRepeatType == RepeatType.RepeatOne) {
                        if (isCompletion == false)
                            replay();
                        else {
                            index = index < _playingInfo.playingVideoList.size() - 1 ? index + 1 : 0;
                            _playingInfo.currentVideoInfo = _playingInfo.playingVideoList.get(index);
                            updateNewVideo(_playingInfo.currentVideoInfo);

                        }
                    } else {
                        if (isCompletion) {
                            index = index < _playingInfo.playingVideoList.size() - 1 ? index + 1 : 0;
                            _playingInfo.currentVideoInfo = _playingInfo.playingVideoList.get(index);
                            updateNewVideo(_playingInfo.currentVideoInfo);

                        } else {
                            controller.updatePausePlay();
                        }
                    }
                }
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Steps forward without wrapping, so on the last item nothing is loaded.
     */
    public void doNext() {
        int index = _playingInfo.getCurrentIndex();

        if (index < (_playingInfo.playingVideoList.size() - 1)) {
            index++;
            _playingInfo.currentVideoInfo = _playingInfo.playingVideoList.get(index);
            updateNewVideo(_playingInfo.currentVideoInfo);
        }
    }


    /**
     * Cycles RepeatAll to RepeatOne to Off and back to RepeatAll.
     */
    public void doRepeatAction() {
        mRepeatType = mRepeatType == RepeatType.RepeatAll ? RepeatType.RepeatOne : mRepeatType == RepeatType.RepeatOne ? RepeatType.Off : RepeatType.RepeatAll;
    }

    public void doShuffleAction() {
        mShuffleType = mShuffleType == ShuffleType.On ? ShuffleType.Off : ShuffleType.On;

    }

    /**
     * Requests the sensor variant of the current orientation, so the screen can turn 180 degrees
     * but not switch between portrait and landscape.
     */
    public void lockRotation() {
        int requestedOrientation = _context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

        _context.setRequestedOrientation(requestedOrientation);
        mIsRotationLocked = true;
    }

    /**
     * Hands the orientation choice back to the system and clears the lock flag.
     */
    public void unlockRotation() {
        _context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        mIsRotationLocked = false;
    }

    /**
     * Only while playing: saves the current position and reloads through the no-argument
     * setDataSource, so onPrepared resumes at that position.
     */
    public void resumeBackgroundPlaying() {
        try {

            if (player != null && player.isPlaying() && AlertController.b(this.mMediaUrl) == false){
                this.mPosition = player.getCurrentPosition();
                setDataSource();
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }


    private void pauseForBuffing(int buffingPercentage) {
        try {
            if (player != null) {
                int duration = player.getDuration();
                int currentPosition = (duration * buffingPercentage) / 100;

                if (currentPosition < 10000 && buffingPercentage < 100) {
                    _isPlaying = player.isPlaying();
                    player.pause();
                } else if (_isPlaying) {
                    player.start();
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
