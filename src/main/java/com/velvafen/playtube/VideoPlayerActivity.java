/*
 * Plays local videos full screen. onCreate reads the starting video and its list from the
 * launching intent and builds a VideoPlayerView over them. onPause pauses playback when the
 * activity leaves the foreground, and onDestroy releases the player's media player and progress
 * updates.
 */
package com.velvafen.playtube;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.velvafen.playtube.main.VideoPlayerView;

import java.util.Vector;

import unnamed.VideoItem;

/**
 * Full-screen player for downloaded and local files. MainActivity.play passes the local videos of
 * the list ("video_list_info") and the one to start with ("video_info").
 */
public class VideoPlayerActivity extends Activity {
    private VideoPlayerView _playerView;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle extras = getIntent().getExtras();
        // Without extras or a starting video there is nothing to play, so the activity closes
        // before any view is made and _playerView stays null, which onPause and onDestroy check
        // for.
        VideoItem video = extras == null ? null : (VideoItem) extras.getSerializable("video_info");
        if (video == null) {
            finish();
            return;
        }
        Vector<VideoItem> list = (Vector<VideoItem>) extras.getSerializable("video_list_info");
        // A missing or empty list falls back to a one-item list holding the starting video, so the
        // view is never given an empty list.
        if (list == null || list.isEmpty()) {
            list = new Vector<VideoItem>();
            list.add(video);
        }
        _playerView = new VideoPlayerView(this, list, video);
        setContentView(_playerView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (_playerView != null && _playerView.isPlaying()) {
            _playerView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate closed early without a video.
        if (_playerView != null) {
            _playerView.cleanMediaPlayer();
            _playerView.controller.stopProgress();
        }
        super.onDestroy();
    }
}
