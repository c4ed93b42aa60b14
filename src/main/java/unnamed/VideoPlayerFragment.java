/*
 * Plays one video at a time from the shared queue in `AppManager.mPlayingListInfo` on a
 * `MediaPlayer` drawn into a `SurfaceView`, and serves the controller view's play, seek, quality,
 * repeat, shuffle and rotation requests. `onCreateView` loads the queue's current entry once.
 * `loadNewVideo` then either plays a local file or starts a `VideoMp4UrlLoader`, and both paths
 * end in a `setDataSource` overload that replaces the player and prepares it asynchronously.
 * `onPrepared` starts playback, resumes at `mPosition`, registers the player listeners and sizes
 * the surface. Because each source change swaps in a new `MediaPlayer`, `_isReady` stays false
 * until that prepare finishes, and the position and seek methods are gated on it. Later videos
 * arrive through `updateNewVideo`, and queue moves go through `MainActivity.play`.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertController;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import prefs.PreferenceSaver;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;
import com.velvafen.playtube.main.LoadingView;
import com.velvafen.playtube.main.PlayerYoutubeControllerView;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public final class VideoPlayerFragment extends Fragment implements MediaPlayer.OnPreparedListener {

    /**
     * The view, controller and player are built only while `containerView` is null, so later calls
     * return the kept view untouched. Shuffle and repeat are set to Off and RepeatAll here rather
     * than read from `PreferenceSaver`. Without a video from `newInstance`, the player is closed
     * instead of loaded.
     */
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        if (containerView == null) {
            mShuffleType = ShuffleType.Off;
            mRepeatType = RepeatType.RepeatAll;
            containerView = (ViewGroup) MainActivity.getInstance().getLayoutInflater()
                    .inflate(R.layout.fragment_video_player, null);
            controller = new PlayerYoutubeControllerView(containerView.getContext());
            mPosition = 0;
            if (playingVideo == null)
                MainActivity.getInstance().closePlayer();
            else {
                player = new MediaPlayer();
                mIsNetworkError = false;
                loadNewVideo();
                // The controller is bound in full-player mode and then hidden, so it only appears
                // after a touch on the player.
                setPlayerController(false);
                controller.hide();
                controller.setSongTitle(playingVideo.title);
            }
        }
        return containerView;
    }

    /**
     * What loads is decided by the queue's current index, not by `playingVideo`. Any earlier
     * `DownloadTask` is exited and dropped first. Errors, such as an index outside the list, are
     * printed and swallowed.
     */
    private void loadNewVideo() {
        try {
            VideoItem videoinfo = AppManager.mPlayingListInfo.playingVideoList.elementAt(AppManager.mPlayingListInfo.getCurrentIndex());
            if (_httpGetFile != null) {
                _httpGetFile.exit();
                _httpGetFile = null;
            }
            showBusyAnimation();
            playVideo(videoinfo.id);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void playVideo(String videoId) {
        try {
            String videoPath;
            // If `FileUtils.fileExists` reports the value from `AlertController.a` under
            // `MainActivity.APP_FOLDER`, the player is fed directly. Otherwise a loader is created
            // with this fragment passed in, and the stream path continues in
            // `onVideoMp4URLSuccess`.
            boolean isDownloaded = FileUtils.fileExists(MainActivity.APP_FOLDER, videoPath = AlertController.a("video_data", videoId, "video.mp4"));
            if (isDownloaded)
                setDataSource(AlertController.a(new String[]{
                        MainActivity.APP_FOLDER, videoPath
                }));
            else {
                mp4urlDetector = new VideoMp4UrlLoader(this);
                mp4urlDetector.loadVideoMp4URL(videoId);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public final SurfaceView getVideoSurface() {
        return videoSurface;
    }

    /**
     * Switches videos without rebuilding the fragment. It resets the per-video state so playback
     * starts at 0, the quality list is rebuilt on the next prepare, and the first-buffering ad
     * hook can fire again. Any loader still running is exited before the new load.
     */
    public final void updateNewVideo(VideoItem videoinfo) {
        playingVideo = videoinfo;
        mIsNetworkError = false;
        _isNeedReinit = false;
        mPosition = 0;
        _qualities = new ArrayList<String>();
        _isPlayerStarted = false;
        controller.hideNetworkError();
        controller.setSongTitle(videoinfo.title);
        if (mp4urlDetector != null)
            mp4urlDetector.exit();
        loadNewVideo();
    }

    public final MediaPlayer getMediaPlayer() {
        return player;
    }

    public final SurfaceView getSurfaceView() {
        return videoSurface;
    }

    /**
     * Reads `mMediaUrl` as it stands when called, so that field must be set first; `changeQuality`
     * picks a URL and then calls this.
     */
    public final void onVideoMp4URLSuccess()
            throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
        setDataSource();
    }

    /**
     * `resetMediaPlayer` runs first because it replaces `player`. Setting the source on the old
     * instance would fail once it has been released. Failures are printed, not rethrown, so
     * callers cannot tell the load failed.
     */
    private void setDataSource() {
        try {
            resetMediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(containerView.getContext(), Uri.parse(mMediaUrl));
            player.setOnPreparedListener(this);
            player.prepareAsync();
            initQualityList();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Fills the list only while it is empty, so it is built once per video until `updateNewVideo`
     * clears it. For example, `mIsHDExisted` true gives `["360p", "720p"]` and false gives
     * `["360p"]`. It runs right after `prepareAsync`, before `onPrepared`.
     */
    private void initQualityList() {
        if ((_qualities == null || _qualities.size() == 0)) {
            _qualities = new ArrayList<String>();
            _qualities.add(String.format("%sp", new Object[]{
                    "360"
            }));
            if (mIsHDExisted)
                _qualities.add(String.format("%sp", new Object[]{
                        "720"
                }));
        }
    }

    /**
     * A `FileDescriptor` goes to the descriptor overload; any other value is passed on as its
     * `toString()` path.
     */
    private void setDataSource(Object source) {
        try {
            resetMediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (source instanceof FileDescriptor)
                player.setDataSource((FileDescriptor) source);
            else
                player.setDataSource(source.toString());
            player.setOnPreparedListener(this);
            player.prepareAsync();
            initQualityList();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * The work is posted to the UI thread because it touches the controller and the busy view.
     * Only a `NetworkError` reason sets `mIsNetworkError` and shows the controller's error state;
     * the message and the busy-view removal happen for every reason.
     */
    public final void onVideoMp4URLFailed(String videoId, final String message, final ResultCallback.ResultType reason) {
        MainActivity.getInstance().runOnUiThread(new Runnable() {

            @Override
            public final void run() {
                if (reason == ResultCallback.ResultType.NetworkError) {
                    mIsNetworkError = true;
                    controller.updateNetworkError();
                }
                AlertController.a(message);
                hideBusyAnimation();
            }

        });
    }

    /**
     * Once `_isReady` is set, `getCurrentPosition` and the seek methods start using the player.
     * The duration is stored for the completion check below.
     */
    @Override
    public final void onPrepared(MediaPlayer mediaplayer) {
        _isReady = true;
        hideBusyAnimation();
        _currentDuration = mediaplayer.getDuration();
        setDisplay();
        // `mPosition` is non-zero after a quality change or a background resume; a fresh video has
        // 0 and plays from the start.
        if (mPosition != 0)
            player.seekTo(mPosition);
        player.start();
        // The listeners are registered on every prepare because `resetMediaPlayer` hands over a
        // new `MediaPlayer` that has none.
        player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {

            @Override
            public final void onCompletion(MediaPlayer medplayer) {
                // Only move on when playback actually reached the end
                if (medplayer.getCurrentPosition() == 0 || _currentDuration
                        - medplayer.getCurrentPosition() < 1500L)
                    doNext(false);
            }

        });
        player.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public final boolean onInfo(MediaPlayer medplayer, int what, int extra) {
                try {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
                        showBusyAnimation();
                    else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        hideBusyAnimation();
                        if (controller != null)
                            controller.updatePausePlay();
                        // `_isPlayerStarted` limits `processAudoShowAds` to once per video, and
                        // the buffering-update listener below shares the flag, so whichever fires
                        // first wins.
                        if (!_isPlayerStarted) {
                            _isPlayerStarted = true;
                            MainActivity.getInstance().processAudoShowAds();
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // Returning false reports the info as not handled.
                return false;
            }

        });
        player.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public final void onBufferingUpdate(MediaPlayer medplayer, int percent) {
                try {
                    // Runs only while actually playing, so busy-view removal, notification refresh
                    // and the ad hook wait for real playback, not for a buffering report.
                    if (medplayer.isPlaying()) {
                        hideBusyAnimation();
                        MainActivity.getInstance().refreshNotificationState();
                        if (!_isPlayerStarted) {
                            _isPlayerStarted = true;
                            MainActivity.getInstance().processAudoShowAds();
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

        });
        containerView.findViewById(R.id.player_touch_area).setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionevent) {
                controller.show();
                // False lets the touch go on to other handlers after the controller is shown.
                return false;
            }
        });
        controller.updatePausePlay();
    }


    /**
     * The surface is looked up again on each call. An invalid surface is not attached here, but
     * the layout weights are still applied.
     */
    public final void setDisplay() {
        videoSurface = containerView.findViewById(R.id.player_surface);
        SurfaceHolder surfaceholder = videoSurface.getHolder();
        if (videoSurface.getHolder().getSurface().isValid())
            setDisplay(surfaceholder);
        setVideoDisplay();
    }

    private SurfaceHolder.Callback _surfaceCallback;

    /**
     * Passing null only detaches the display, and no callback is registered then.
     */
    public final void setDisplay(SurfaceHolder surfaceholder) {
        if (player != null)
            if (surfaceholder == null)
                player.setDisplay(null);
            else {
                surfaceholder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                // Detach the player when the surface goes away and reattach it when a new one is
                // created, so the player does not draw to a destroyed surface.
                // The callback of an earlier call goes first, so only one stays on the holder.
                if (_surfaceCallback != null)
                    surfaceholder.removeCallback(_surfaceCallback);
                surfaceholder.addCallback(_surfaceCallback = new android.view.SurfaceHolder.Callback() {

                    @Override
                    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                        try {
                            player.setDisplay(null);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }

                    @Override
                    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
                        try {
                            player.setDisplay(surfaceHolder);
                        } catch (Throwable throwable) {
                        }
                    }

                    @Override
                    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                    }

                });
                // The current surface is attached at once if the holder has one, without waiting
                // for `surfaceCreated`.
                if (surfaceholder.getSurface() != null)
                    try {
                        player.setDisplay(surfaceholder);
                    } catch (Throwable throwable) {
                    }
            }
    }

    /**
     * Landscape or square video fills the row. Portrait video gets weight `width * 18 / (height *
     * 32)`, split evenly with two spacers. For example, 720x1280 gives surface weight 12960 /
     * 40960 = 0.316 and each spacer (1 - 0.316) / 2 = 0.342. With all listeners attached after
     * `start`, the video size is read here in `onPrepared`.
     */
    private void setVideoDisplay() {
        try {
            boolean isPortrait = false;
            if (player.getVideoHeight() > player.getVideoWidth()) {
                isPortrait = true;
            }
            View spacerStart = containerView.findViewById(R.id.player_spacer_start);
            View spacerEnd = containerView.findViewById(R.id.player_spacer_end);
            android.widget.LinearLayout.LayoutParams surfaceParams = (android.widget.LinearLayout.LayoutParams) videoSurface
                    .getLayoutParams();

            android.widget.LinearLayout.LayoutParams spacerStartParams = (android.widget.LinearLayout.LayoutParams) spacerStart
                    .getLayoutParams();
            android.widget.LinearLayout.LayoutParams spacerEndParams = (android.widget.LinearLayout.LayoutParams) spacerEnd
                    .getLayoutParams();
            if (isPortrait) {
                // Portrait video: give the surface its share of a 16:9 frame and pad both sides
                float surfaceWeight = player.getVideoWidth() * 18F
                        / (player.getVideoHeight() * 32);
                float spacerWeight = (1.0F - surfaceWeight) / 2.0F;
                surfaceParams.weight = surfaceWeight;
                spacerEndParams.weight = spacerWeight;
                spacerStartParams.weight = spacerWeight;
            } else {
                surfaceParams.weight = 1.0F;
                spacerEndParams.weight = 0.0F;
                spacerStartParams.weight = 0.0F;
            }
            videoSurface.setLayoutParams(surfaceParams);
            spacerStart.setLayoutParams(spacerStartParams);
            spacerEnd.setLayoutParams(spacerEndParams);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Unlike `resetMediaPlayer`, this leaves `player` null, so the null-guarded methods become
     * no-ops. It also clears the quality state, the URL map and the resume position, and exits any
     * pending loader.
     */
    public final void cleanMediaPlayer() {
        try {
            if (player != null) {
                if (player.isPlaying())
                    player.stop();
                player.setOnCompletionListener(null);
                player.setOnErrorListener(null);
                player.setOnPreparedListener(null);
                player.reset();
                player.release();
                player = null;
                mIsQualityHD = false;
                mQuality = null;
                mMediaUrl = null;
                mIsHDExisted = false;
                mQualityUrlMapping = new Hashtable<String, String>();
                mPosition = 0;
                _isReady = false;
            }
            if (mp4urlDetector != null)
                mp4urlDetector.exit();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public final void stopMedia() {
        if (player != null)
            player.stop();
    }

    /**
     * `_isReady` drops first so position reads return 0 and seeks are ignored until the next
     * `onPrepared`. The method always ends with a new, unprepared `MediaPlayer` unless that
     * constructor throws.
     */
    public final void resetMediaPlayer() {
        try {
            _isReady = false;
            if (player != null) {
                if (player.isPlaying())
                    player.stop();
                player.setOnCompletionListener(null);
                player.setOnErrorListener(null);
                player.setOnPreparedListener(null);
                player.reset();
                player.release();
                player = null;
            }
            player = new MediaPlayer();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public final void showBusyAnimation() {
        // `_busyView` is replaced by what `AlertController.a` returns for the player container and
        // the current busy view. A touch listener is attached each time so touches on it still
        // bring up the controller.
        _busyView = AlertController.a(containerView.findViewById(R.id.player_container), _busyView, false);
        _busyView.setOnTouchListener(new android.view.View.OnTouchListener() {

            @Override
            public final boolean onTouch(View view, MotionEvent motionevent) {
                controller.show();
                return false;
            }

        });
    }

    public final void hideBusyAnimation() {
        ViewGroup viewgroup = containerView.findViewById(R.id.player_container);
        AlertController.a(viewgroup, _busyView);
    }

    public final void seekBackward() {
        if (player != null && _isReady == true) {
            // Steps back 15 seconds, clamped at 0: at 10000 ms the target is -5000, so it seeks to
            // 0.
            int position = getCurrentPosition() - 15000;
            if (position < 0)
                position = 0;
            player.seekTo(position);
        }
    }

    public final void seekForward() {
        if (player != null && _isReady == true) {
            // Steps forward 15 seconds; past the end it lands 1 second before the end. With a
            // 100000 ms duration at 90000 ms, 105000 is too far, so it seeks to 99000.
            int position = getCurrentPosition() + 15000;
            if (position > player.getDuration())
                position = player.getDuration() - 1000;
            player.seekTo(position);
        }
    }

    public final int getBufferPercentage() {
        return 0;
    }

    /**
     * Returns 0 until the current player has prepared.
     */
    public final int getCurrentPosition() {
        int position;
        if (player != null && _isReady == true)
            position = player.getCurrentPosition();
        else
            position = 0;
        return position;
    }

    public final int getDuration() {
        int duration;
        if (player == null)
            duration = 0;
        else
            duration = player.getDuration();
        return duration;
    }

    public final boolean isPlaying() {
        boolean playing;
        if (player == null)
            playing = false;
        else
            playing = player.isPlaying();
        return playing;
    }

    /**
     * True only when it actually paused a playing player; a stopped or missing player returns
     * false.
     */
    public final boolean pause() {
        boolean paused;
        if (player == null || player.isPlaying() == false)
            paused = false;
        else {
            player.pause();
            paused = true;
        }
        return paused;
    }

    public final void seekTo(int position) {
        if (player != null)
            player.seekTo(position);
    }

    public final void start() {
        // Resumes the current player; `_isNeedReinit` additionally reloads the stream source and
        // then clears itself.
        if (player != null)
            player.start();
        if (_isNeedReinit == true) {
            setDataSource();
            _isNeedReinit = false;
        }
    }

    public final boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * Does nothing unless an HD stream exists. It picks the other quality's URL from
     * `mQualityUrlMapping`, stores it with `AppManager`, saves the position and reloads, so
     * `onPrepared` resumes at the same place. For example, at 360p and 42000 ms it loads the "720"
     * URL, resumes at 42000, and `mIsQualityHD` becomes true once the reload returns.
     */
    public final void changeQuality() {
        if (mIsHDExisted) {
            if (mIsQualityHD) {
                AppManager.setQuality("360");
                mMediaUrl = mQualityUrlMapping.get("360");
            } else {
                AppManager.setQuality("720");
                mMediaUrl = mQualityUrlMapping.get("720");
            }
            try {
                showBusyAnimation();
                mPosition = getCurrentPosition();
                onVideoMp4URLSuccess();
                mIsQualityHD = !mIsQualityHD;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public final void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    /**
     * Re-anchors the controller in the mode last passed to `setPlayerController`, so a rotation
     * keeps mini or full layout.
     */
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        setPlayerController(_isMiniPlayer);
    }

    /** The controller goes with the fragment (a new player replaces it, or the activity ends). */
    @Override
    public void onDestroy() {
        if (controller != null)
            controller.stopProgress();
        super.onDestroy();
    }

    /**
     * The mode is recorded for `onConfigurationChanged`. The controller is bound to this fragment
     * and anchored to the player container. `playingVideo` must be non-null here for the title.
     */
    public final void setPlayerController(boolean isMiniPlayer) {
        if (controller != null) {
            _isMiniPlayer = isMiniPlayer;
            controller.setMediaPlayer(this);
            controller.setAnchorView(containerView.findViewById(R.id.player_container), isMiniPlayer);
            controller.show();
            controller.setSongTitle(playingVideo.title);
        }
    }

    /**
     * In full screen, back is consumed and the activity returns to sensor portrait. Otherwise
     * false lets the caller handle back.
     */
    public final boolean onBackPressed() {
        boolean handled;
        if (isFullScreen) {
            MainActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            controller.show();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    public final void visibleController(boolean visible) {
        if (visible)
            controller.show();
        else
            controller.hide();
    }

    /**
     * With shuffle on, any queue entry may be picked, including the current one. Otherwise it
     * steps back with wrap: index 0 in a 5-item queue goes to 4. An empty queue does nothing.
     */
    public final void doPrevious() {
        try {
            if (AppManager.mPlayingListInfo.playingVideoList.size() > 0) {
                PlayingQueue playinglistinfo = AppManager.mPlayingListInfo;
                int currentIndex = playinglistinfo.getCurrentIndex();
                if (mShuffleType == ShuffleType.On) {
                    // Any video of the queue, the current one and the last included.
                    int randomIndex = (new Random())
                            .nextInt(AppManager.mPlayingListInfo.playingVideoList.size());
                    playinglistinfo.currentVideoInfo = AppManager.mPlayingListInfo.playingVideoList
                            .elementAt(randomIndex);
                    MainActivity.getInstance().play(AppManager.mPlayingListInfo.currentVideoInfo,
                            AppManager.mPlayingListInfo.playingVideoList, false);
                } else {
                    int previousIndex;
                    if (currentIndex > 0)
                        previousIndex = currentIndex - 1;
                    else
                        previousIndex = AppManager.mPlayingListInfo.playingVideoList.size() - 1;
                    playinglistinfo.currentVideoInfo = AppManager.mPlayingListInfo.playingVideoList
                            .elementAt(previousIndex);
                    MainActivity.getInstance().play(AppManager.mPlayingListInfo.currentVideoInfo,
                            AppManager.mPlayingListInfo.playingVideoList, false);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Toggles play and pause. After completion the player is not playing, so `start` begins the
     * same video again from the start, which is how RepeatOne replays.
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
     * isSkip is true for an explicit skip; completion passes false. Shuffle ignores the repeat mode.
     * RepeatAll wraps. RepeatOne replays on completion and advances on a skip. Off advances on a
     * skip, and on completion only refreshes the play button.
     */
    public final void doNext(boolean isSkip) {
        try {
            if (AppManager.mPlayingListInfo.playingVideoList.size() > 0) {
                PlayingQueue playinglistinfo = AppManager.mPlayingListInfo;
                int currentIndex = playinglistinfo.getCurrentIndex();
                if (mShuffleType == ShuffleType.On) {
                    int randomIndex = (new Random())
                            .nextInt(AppManager.mPlayingListInfo.playingVideoList.size());
                    playinglistinfo.currentVideoInfo = AppManager.mPlayingListInfo.playingVideoList
                            .elementAt(randomIndex);
                    MainActivity.getInstance().play(AppManager.mPlayingListInfo.currentVideoInfo,
                            AppManager.mPlayingListInfo.playingVideoList, false);
                } else {
                    int nextIndex;
                    if (mRepeatType == RepeatType.RepeatAll) {
                        // Wraps at the end; in a 5-item queue index 4 goes to 0, and index 2 goes
                        // to 3.
                        if (currentIndex < AppManager.mPlayingListInfo.playingVideoList.size() - 1)
                            nextIndex = currentIndex + 1;
                        else
                            nextIndex = 0;
                        playinglistinfo.currentVideoInfo = AppManager.mPlayingListInfo.playingVideoList
                                .elementAt(nextIndex);
                        MainActivity.getInstance().play(AppManager.mPlayingListInfo.currentVideoInfo,
                                AppManager.mPlayingListInfo.playingVideoList, false);
                    } else if (mRepeatType == RepeatType.RepeatOne) {
                        if (isSkip) {
                            if (currentIndex < AppManager.mPlayingListInfo.playingVideoList.size() - 1)
                                nextIndex = currentIndex + 1;
                            else
                                nextIndex = 0;
                            playinglistinfo.currentVideoInfo = AppManager.mPlayingListInfo.playingVideoList
                                    .elementAt(nextIndex);
                            MainActivity.getInstance().play(AppManager.mPlayingListInfo.currentVideoInfo,
                                    AppManager.mPlayingListInfo.playingVideoList, false);
                        } else {
                            replay();
                        }
                    } else if (isSkip) {
                        if (currentIndex < AppManager.mPlayingListInfo.playingVideoList.size() - 1)
                            nextIndex = currentIndex + 1;
                        else
                            nextIndex = 0;
                        playinglistinfo.currentVideoInfo = AppManager.mPlayingListInfo.playingVideoList
                                .elementAt(nextIndex);
                        MainActivity.getInstance().play(AppManager.mPlayingListInfo.currentVideoInfo,
                                AppManager.mPlayingListInfo.playingVideoList, false);
                    } else {
                        controller.updatePausePlay();
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Advances without shuffle, repeat or wrap: at the last index nothing happens.
     */
    public final void doNext() {
        int currentIndex = AppManager.mPlayingListInfo.getCurrentIndex();
        if (currentIndex < AppManager.mPlayingListInfo.playingVideoList.size() - 1) {
            int nextIndex = currentIndex + 1;
            PlayingQueue playinglistinfo = AppManager.mPlayingListInfo;
            playinglistinfo.currentVideoInfo = AppManager.mPlayingListInfo.playingVideoList
                    .elementAt(nextIndex);
            MainActivity.getInstance().play(AppManager.mPlayingListInfo.currentVideoInfo,
                    AppManager.mPlayingListInfo.playingVideoList, false);
        }
    }

    public final void collapse() {
        MainActivity.getInstance().collapsePlayer();
    }

    public final void close() {
        MainActivity.getInstance().closePlayer();
    }

    /**
     * Cycles RepeatAll to RepeatOne to Off and back to RepeatAll, saving each new mode.
     */
    public final void doRepeatAction() {
        RepeatType nextRepeatType;
        if (mRepeatType == RepeatType.RepeatAll) {
            nextRepeatType = RepeatType.RepeatOne;
        } else if (mRepeatType == RepeatType.RepeatOne) {
            nextRepeatType = RepeatType.Off;
        } else {
            nextRepeatType = RepeatType.RepeatAll;
        }
        mRepeatType = nextRepeatType;
        PreferenceSaver.saveRepeatType(mRepeatType);
    }

    /**
     * Flips shuffle and saves it.
     */
    public final void doShuffleAction() {
        ShuffleType nextShuffleType;
        if (mShuffleType == ShuffleType.On) {
            nextShuffleType = ShuffleType.Off;
        } else {
            nextShuffleType = ShuffleType.On;
        }
        mShuffleType = nextShuffleType;
        PreferenceSaver.saveShuffleType(mShuffleType);
    }

    /**
     * Forces sensor landscape; `doZoom` reads `mIsRotationLocked` to undo it.
     */
    public final void lockRotation() {
        MainActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        mIsRotationLocked = true;
    }

    /**
     * Returns the orientation to unspecified and clears the lock flag.
     */
    public final void unlockRotation() {
        MainActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        mIsRotationLocked = false;
    }

    /**
     * When locked, unlocks and may schedule a delayed collapse. Otherwise it collapses in
     * landscape or locks to landscape.
     */
    public final void doZoom() {
        if (mIsRotationLocked) {
            unlockRotation();
            // Clearing `mIsOrientationChanged` lets the scheduled task collapse unless the
            // orientation changes within its delay.
            MainActivity.getInstance().mIsOrientationChanged = false;
            if (isFullScreen && !isRotationChanged)
                scheduleCollapse();
        } else {
            boolean isLandscape;
            // Not locked: in landscape the player collapses, and in portrait it is forced to
            // landscape.
            if (MainActivity.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                isLandscape = true;
            else
                isLandscape = false;
            if (isLandscape)
                MainActivity.getInstance().collapsePlayer();
            else
                lockRotation();
        }
        isRotationChanged = false;
    }

    // Collapses the player shortly after unlocking unless the orientation has changed meanwhile
    private synchronized void scheduleCollapse() {
        // Any pending timer and task are cancelled first, so at most one collapse is pending and
        // the delay restarts from this call.
        if (_timerForOrientation != null) {
            _timerForOrientation.cancel();
            _timerForOrientation = null;
            _taskForOrientation.cancel();
            _taskForOrientation = null;
        }
        if (_timerForOrientation == null) {
            _timerForOrientation = new Timer();
            _taskForOrientation = new TimerTask() {
                @Override
                public final void run() {
                    // Runs on the timer thread, so the collapse is posted to the UI thread. The
                    // fields are shared with scheduleCollapse() on the UI thread.
                    synchronized (VideoPlayerFragment.this) {
                        if (_timerForOrientation != null) {
                            _timerForOrientation.cancel();
                            _timerForOrientation = null;
                            _taskForOrientation.cancel();
                            _taskForOrientation = null;
                        }
                    }
                    if (!MainActivity.getInstance().mIsOrientationChanged)
                        MainActivity.getInstance().runOnUiThread(new Runnable() {

                            @Override
                            public final void run() {
                                MainActivity.getInstance().collapsePlayer();
                            }

                        });
                }
            };
            // Fires once after 200 ms; the task clears the fields itself before checking whether
            // to collapse.
            _timerForOrientation.schedule(_taskForOrientation, 200L);
        }
    }

    /**
     * Only acts while playing and when `AlertController.b(mMediaUrl)` is not true. It saves the
     * position and reloads the stream source, so `onPrepared` re-attaches the surface and resumes
     * there.
     */
    public final void resumeBackgroundPlaying() {
        try {
            if (player != null && player.isPlaying()
                    && AlertController.b(mMediaUrl) != true) {
                mPosition = player.getCurrentPosition();
                setDataSource();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public final boolean isPlayingStarted() {
        return true;
    }

    public final ArrayList<String> getQualityList() {
        return _qualities;
    }

    /**
     * Labels match the quality list: "720p" when HD is active, otherwise "360p".
     */
    public final String getCurrentQuality() {
        String quality;
        if (mIsQualityHD)
            quality = "720";
        else
            quality = "360";
        return String.format("%sp", new Object[]{
                quality
        });
    }

    public final void setQuality(String quality) {
        boolean isHD;
        // Compares against "720p" case-insensitively; "720P" counts as HD and any other label as
        // 360p.
        if (String.format("%sp", new Object[]{
                "720"
        }).equalsIgnoreCase(quality))
            isHD = true;
        else
            isHD = false;
        // Toggles only when the request differs from the current state, so choosing the active
        // quality reloads nothing.
        if (isHD != mIsQualityHD)
            changeQuality();
    }

    /**
     * The video must be set here, before `onCreateView`, or the player is closed on creation.
     */
    public static VideoPlayerFragment newInstance(VideoItem videoinfo) {
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        fragment.playingVideo = videoinfo;
        return fragment;
    }

    /**
     * Built once in `onCreateView` and returned on every later call.
     */
    private ViewGroup containerView;
    MediaPlayer player;
    private Timer _timer;
    private TimerTask _task;
    /**
     * True only between `onPrepared` and the next reset of the player.
     */
    private boolean _isReady = false;
	private VideoMp4UrlLoader mp4urlDetector;
    private LoadingView _busyView;
    public String mMediaUrl;
    /**
     * Resume offset in milliseconds applied by `onPrepared`; 0 means play from the start.
     */
    public int mPosition;
    public boolean mIsHDExisted;
    public boolean mIsQualityHD;
    public String mQuality;
    public boolean mIsNetworkError;
    public ShuffleType mShuffleType;
    public RepeatType mRepeatType;
    private boolean isRotationChanged;
    public boolean mIsRotationLocked;
    TimerTask _taskForOrientation;
    Timer _timerForOrientation;
    /**
     * Quality key ("360" or "720") to stream URL, read by `changeQuality`.
     */
    public Dictionary<String, String> mQualityUrlMapping;
    private boolean _isPlayerStarted;
    private boolean _isMiniPlayer;
    private boolean _isNeedReinit;
    /**
     * Duration in milliseconds from `onPrepared`, used by the completion check for the 1500 ms end
     * margin.
     */
    private long _currentDuration;
    private boolean isFullScreen;
    /**
     * Quality labels shown to the user; an empty list tells `initQualityList` to rebuild it.
     */
    private ArrayList<String> _qualities;
    private DownloadTask _httpGetFile;
    /**
     * The video whose title the controller shows.
     */
    private VideoItem playingVideo;
    SurfaceView videoSurface;
    public PlayerYoutubeControllerView controller;

    {
        // Defaults that apply before `onCreateView`; that method sets repeat and shuffle again
        // when it first builds the view.
        _qualities = new ArrayList<String>();
        _currentDuration = 0L;
        isRotationChanged = false;
        mRepeatType = RepeatType.RepeatAll;
        mIsRotationLocked = false;
        _isNeedReinit = false;
    }

}
