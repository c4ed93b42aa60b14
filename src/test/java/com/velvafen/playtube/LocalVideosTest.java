/*
 * Checks searching the device's videos and playing one. A fake MediaStore provider supplies four
 * rows and ShadowMediaPlayer gets media info for the three that can play. The test searches, opens
 * a result in VideoPlayerActivity and drives the player's controls. It then plays a one-video
 * result with shuffle on and checks that the controller's Timer is cancelled when that activity is
 * destroyed.
 */
package com.velvafen.playtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.velvafen.playtube.main.VideoPlayerView;
import java.io.File;
import java.util.Timer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocalVideosTest {
    private static final String DIR = "/storage/emulated/0/Movies/";

    /** The device's videos, as MediaStore lists them (by display name). */
    private static class Media extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the selection, arguments and order and returns the same four rows under the
         * caller's columns, so the values sit by position and must follow the order of the app's
         * projection.
         */
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // The fourth value, 125400, matches the 2:05 the list shows: 125400 ms is 2 min 5.4 s.
            cursor.addRow(new Object[] {DIR + "beach.mp4", 11, 900, 125400, "Beach Trip.mp4", "Sam"});
            cursor.addRow(new Object[] {DIR + "cake.mp4", 13, 800, 61000, "Cake.mp4", "Sam"});
            cursor.addRow(new Object[] {DIR + "hike.mp4", 14, 700, 30000, "Hike trip.mp4", null});
            cursor.addRow(new Object[] {DIR + "broken.mp4", 12, 10, 0, "Trip Broken.mp4", "Sam"});
            return cursor;
        }

        /**
         * The remaining methods exist because ContentProvider requires them; the test only
         * queries.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static DataSource source(VideoPlayerView view) {
        // The data source the shadow player was given, that is, the file being played.
        return shadowOf(view.getMediaPlayer()).getDataSource();
    }

    @Test
    public void aSearchedDeviceVideoPlaysInThePlayerWithItsControls() {
        // Registered under MediaStore's authority before the app starts, so the app's queries
        // reach it.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Media());
        for (String name : new String[] {"beach", "hike", "cake"}) {
            // Each gets a 60000 ms duration and a 10 ms preparation delay; broken.mp4 gets no
            // entry.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(DIR + name + ".mp4"), new ShadowMediaPlayer.MediaInfo(60000, 10));
        }
        MainActivity activity = AppHost.start().get();
        AppHost.waitFor("update done", () -> new File(MainActivity.APP_FOLDER, "version_2.0.xml").exists());
        TextView search = activity.findViewById(R.id.edtSearch);
        ListView list = activity.findViewById(R.id.mListView);
        // Nothing is listed before a search.
        assertEquals(0, list.getAdapter().getCount());
        search.setText("trip");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Three names contain "trip" when case is ignored, "Trip Broken.mp4" among them, yet only
        // two rows are listed.
        assertEquals(2, list.getAdapter().getCount());
        AppHost.waitFor("videos listed", () -> AppHost.shownTexts(list).contains("Hike trip.mp4"));
        assertTrue(AppHost.shownTexts(list).contains("2:05"));

        // Position 1 opens hike.mp4, as the data source check below shows.
        list.performItemClick(null, 1, list.getAdapter().getItemId(1));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        VideoPlayerActivity playerActivity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        VideoPlayerView player = (VideoPlayerView) ((ViewGroup) playerActivity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(DataSource.toDataSource(DIR + "hike.mp4"), source(player));
        AppHost.waitFor("playing", player::isPlaying);
        // The controls are not in the view until the video surface is touched, and the touch also
        // shows the title.
        assertNull(player.findViewById(R.id.play));
        player.getVideoSurface().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(AppHost.shownTexts(player).contains("Hike trip.mp4"));

        player.findViewById(R.id.play).performClick();
        assertFalse(player.isPlaying());
        player.findViewById(R.id.play).performClick();
        assertTrue(player.isPlaying());
        player.findViewById(R.id.forward).performClick();
        // Forward moves the position by 15 s; the range allows for playback time between the click
        // and the check.
        AppHost.waitFor("15 s on", () -> player.getCurrentPosition() >= 15000 && player.getCurrentPosition() < 16000);
        player.findViewById(R.id.next).performClick();
        // Next from hike plays beach, and Previous returns to hike.
        assertEquals(DataSource.toDataSource(DIR + "beach.mp4"), source(player));
        AppHost.waitFor("next playing", player::isPlaying);
        player.findViewById(R.id.previous).performClick();
        assertEquals(DataSource.toDataSource(DIR + "hike.mp4"), source(player));

        // Shuffle in a list of one video plays it again; the controller's ticks end with the player.
        search.setText("cake");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        list.performItemClick(null, 0, list.getAdapter().getItemId(0));
        ActivityController<VideoPlayerActivity> one = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        VideoPlayerView alone = (VideoPlayerView) ((ViewGroup) one.get().findViewById(android.R.id.content)).getChildAt(0);
        AppHost.waitFor("playing", alone::isPlaying);
        alone.getVideoSurface().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        alone.findViewById(R.id.shuffle).performClick();
        MediaPlayer before = alone.getMediaPlayer();
        alone.findViewById(R.id.next).performClick();
        // With one video, Next builds a new MediaPlayer for that same file.
        assertNotSame(before, alone.getMediaPlayer());
        assertEquals(DataSource.toDataSource(DIR + "cake.mp4"), source(alone));
        // The controller's private _timer is read before the activity ends, then checked as
        // cancelled after destroy.
        Timer ticks = ReflectionHelpers.getField(alone.controller, "_timer");
        one.pause().stop().destroy();
        assertTrue(PlayerTest.cancelled(ticks));
    }
}
