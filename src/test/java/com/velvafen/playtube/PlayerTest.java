/*
 * Robolectric tests drive MainActivity's video player from a tapped row to playback, the mini
 * player, the controls, the detail tabs, the notification and phone calls. play() starts the app
 * through AppHost, builds a VideoItem queue and waits for the player fragment. It also sets the
 * static controller, activity and screen that every later helper reads, so each test calls it
 * first. answer() plays the hidden WebView's part: it finishes the watch page and the injected
 * parser, then raises the page's alert, whose text becomes the player's stream list before
 * playing() waits for MediaPlayer playback.
 */
package com.velvafen.playtube;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.app.AlertController;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.velvafen.playtube.services.NotificationSystem;
import com.velvafen.playtube.services.ServiceForNotificationPlay;
import java.io.File;
import java.net.URL;
import java.util.Vector;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import unnamed.AppManager;
import unnamed.VideoItem;
import unnamed.VideoPlayerFragment;

/**
 * The Config swaps in VideoSurface for every SurfaceView these tests build, so the player's
 * surface view has a holder with a Surface.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerTest.VideoSurface.class)
@SuppressWarnings("unchecked")
public class PlayerTest {
    /**
     * Each row is {video id, title}, and queue order matters: Next from klBreadDay1 must reach
     * klSpicyRame, and index 1 is the video the first test opens. The "kl" prefix picks the
     * kitchen channel as author in play().
     */
    static final String[][] KITCHEN = {{"klBreadDay1", "No-Knead Bread, Step by Step"}, {"klSpicyRame", "Spicy Ramen at Home"},
            {"klChiliDare", "The Ghost Chili Dare"}};
    /**
     * Its id lacks the "kl" prefix, so play() gives it the music channel as author.
     */
    static final String[][] MELODY = {{"mhAcoustic1", "Acoustic Morning Session"}};
    /**
     * These are static and set by each play() call. tap(), tab() and the lifecycle calls in the
     * tests read them, so calling a helper before play() finds them null or left over from an
     * earlier test.
     */
    static ActivityController<MainActivity> controller;
    static MainActivity activity;
    static View screen;

    /** A device's SurfaceView always has a Surface; Robolectric's stand-in holder has none. */
    @Implements(SurfaceView.class)
    public static class VideoSurface extends ShadowSurfaceView {
        /**
         * Each getSurface call hands out a new Surface, so the player never sees a holder without
         * one.
         */
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return new Surface();
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    /** Starts the app and plays the queue as a list row tap does (MainActivity.play with the list); the host's media plays two minutes (AppHost). */
    static VideoPlayerFragment play(String[][] queue, int index) {
        // The order matters: start the app, wait for the parser file, build the queue, then play.
        controller = AppHost.start();
        activity = controller.get();
        screen = activity.getWindow().getDecorView();
        // answer() and the parser test read parse_code.txt from APP_FOLDER, so playing before it
        // exists would leave nothing to inject into the watch page.
        AppHost.waitFor("the parse code", () -> new File(MainActivity.APP_FOLDER, "parse_code.txt").exists());
        Vector<VideoItem> list = new Vector<>();
        for (String[] row : queue) {
            VideoItem video = new VideoItem();
            video.id = row[0];
            video.title = row[1];
            // The author ids decide which channel the AUTHOR tab lists, which theDetailTabs test
            // checks.
            video.authorId = row[0].startsWith("kl") ? "UCKitchenLabCooking00003" : "UCMelodyHarborMusic00001";
            list.add(video);
        }
        // With KITCHEN and index 1, this plays klSpicyRame with all three rows as the queue.
        activity.play(list.get(index), list, true);
        // The fragment is not there when play returns, so the wait polls until mPlayerYoutubeView
        // is set.
        AppHost.waitFor("the player", () -> activity.mPlayerYoutubeView != null);
        return activity.mPlayerYoutubeView;
    }

    static WebView page(VideoPlayerFragment player) {
        // The WebView sits two private fields deep: the player's mp4urlDetector, then its
        // _webView.
        return field(player, "mp4urlDetector", "_webView");
    }

    /** What parse_code.txt answers on the stand-in's watch page: the age gate, or the page's stream list. */
    static String pageAnswer(String url) throws Exception {
        // This fetches the watch page from the host the app was started against, the same address
        // the WebView loaded.
        String html = new String(new URL(url).openStream().readAllBytes(), UTF_8);
        // The lazy group stops at the first closing script tag. Without DOTALL, "." does not cross
        // line ends, so the stream list must sit on one line.
        Matcher streams = Pattern.compile("id=\"video-streams\"[^>]*>(.*?)</script>").matcher(html);
        // The age gate wins even when a stream list is present. A page with neither answers the
        // empty string.
        return html.contains("id=\"age-gate\"") ? "inappropriate" : streams.find() ? streams.group(1) : "";
    }

    /** The host's part of the hidden WebView: the watch page and the injected parser finish, the page raises its alert. */
    static void answer(VideoPlayerFragment player, String alert) throws Exception {
        WebView web = page(player);
        ShadowWebView host = shadowOf(web);
        // The watch URL is saved now, because the loads below replace getLastLoadedUrl.
        String watch = host.getLastLoadedUrl();
        // Finishing the watch page makes the client load the parser as a javascript: URL, as the
        // parser test checks.
        host.getWebViewClient().onPageFinished(web, watch);
        // Finishing that javascript: load makes the client load alert(getVideoUrl()), the call
        // whose alert carries the answer.
        host.getWebViewClient().onPageFinished(web, host.getLastLoadedUrl());
        // A null alert means the page's own answer. A JsResult with an empty callback stands in
        // for the page's reply.
        host.getWebChromeClient().onJsAlert(web, watch, alert == null ? pageAnswer(watch) : alert, new JsResult(r -> { }));
        AppHost.waitFor("the alert handled", () -> true);
    }

    static MediaPlayer playing(VideoPlayerFragment player) throws Exception {
        answer(player, null);
        // A different answer, such as "inappropriate", may never play, so this wait is only for
        // pages with streams.
        AppHost.waitFor("playback", player::isPlaying);
        return player.getMediaPlayer();
    }

    static String current() {
        // This reads the app-wide playing info, not the player, so it also follows Next, Prev and
        // notification actions.
        return AppManager.mPlayingListInfo.currentVideoInfo.id;
    }

    /** The first shown view, depth first, that matches. */
    static View first(View view, Predicate<View> match) {
        // isShown needs the view and all its ancestors visible. Once a group is hidden, none of
        // its children match either, so the search is a pre-order walk over visible views.
        if (view.isShown() && match.test(view)) {
            return view;
        }
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View find(View in, String text) {
        // contentEquals compares the characters, so styled or spanned text matches its plain
        // string.
        return first(in, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    static AbsListView list(View in) {
        return (AbsListView) first(in, v -> v instanceof AbsListView);
    }

    static void tap(String text) {
        // A text that is not shown makes find return null, so the click fails with a
        // NullPointerException rather than being skipped.
        find(screen, text).performClick();
        AppHost.waitFor("the tap", () -> true);
    }

    /**
     * Each name is read from the object the previous name returned. An empty path returns the
     * owner itself, and a wrong target type fails only where the caller assigns the result.
     */
    static <T> T field(Object owner, String... path) {
        for (String name : path) {
            owner = ReflectionHelpers.getField(owner, name);
        }
        return (T) owner;
    }

    static View tab(String name) {
        // The detail tab fragments are private fields of the activity's _bottomPlayer.
        return ((android.support.v4.app.Fragment) field(activity, "_bottomPlayer", name)).getView();
    }

    static String text(Notification shown) {
        Context app = RuntimeEnvironment.getApplication();
        // The notification's RemoteViews are inflated into a throwaway FrameLayout, and only the
        // notification_text view is read.
        return ((TextView) shown.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.notification_text)).getText().toString();
    }

    static int rowOf(AbsListView list, String title) {
        for (int i = 0; i < list.getCount(); i++) {
            // Rows that hold something other than a VideoItem are skipped. The result is -1 when
            // no row has the title.
            if (list.getItemAtPosition(i) instanceof VideoItem && title.equals(((VideoItem) list.getItemAtPosition(i)).title)) {
                return i;
            }
        }
        return -1;
    }

    /** Scrolls the list to the video with the title and taps its row. */
    static void tapRow(View in, String title) {
        AbsListView list = list(in);
        // Rows arrive from a request, so this polls until the title shows up.
        AppHost.waitFor(title, () -> rowOf(list, title) >= 0);
        int position = rowOf(list, title);
        // setSelection scrolls the row into view, and frame() lets layout place it.
        list.setSelection(position);
        frame();
        // Children are indexed from the first visible row. For example, position 7 with first
        // visible position 5 is child 2.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        AppHost.waitFor("the tap", () -> true);
    }

    /** Whether the timer takes no more tasks: it was cancelled. */
    static boolean cancelled(java.util.Timer timer) {
        try {
            // The 60-second delay keeps the task from running during the test.
            // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled.
            timer.schedule(new java.util.TimerTask() {
                public void run() {
                }
            }, 60000);
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    /** Lets a frame pass: layout and the pager's scroll. */
    static void frame() {
        // Half a second of main-looper time runs layout passes and pending pager scroll callbacks.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    @Test
    public void aTappedVideoPlaysFullSizeWithTheDetailTabsUnderIt() throws Exception {
        VideoPlayerFragment player = play(KITCHEN, 1);
        // The watch URL is the tapped row's id, not the first queue entry's.
        assertEquals("https://www.youtube.com/watch?v=klSpicyRame", shadowOf(page(player)).getLastLoadedUrl());
        MediaPlayer media = playing(player);
        // No quality was chosen in this test, so the 360 source plays.
        assertEquals("http://media.example/videos/klSpicyRame/360.mp4", shadowOf(media).getSourceUri().toString());
        // The whole three-row queue is kept, not just the tapped video.
        assertEquals(3, AppManager.mPlayingListInfo.playingVideoList.size());
        assertTrue(activity.isPlayerOpeningMax());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_player_video).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playerMaxHeader).getVisibility());
        assertEquals("Spicy Ramen at Home", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        for (String name : new String[] {"ABOUT", "SUGGESTION", "AUTHOR"}) {
            assertNotNull(name, find(screen, name));
        }
    }

    @Test
    public void theMiniPlayerCollapsesMovesExpandsAndCloses() throws Exception {
        VideoPlayerFragment player = play(KITCHEN, 0);
        MediaPlayer media = playing(player);
        activity.onBackPressed();
        assertTrue(activity.isMiniPlayer());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panelMinClose).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.playerMaxHeader).getVisibility());
        frame();
        // With the controls hidden, the touches below reach the mini player's drag handling.
        player.visibleController(false);
        View mini = activity.findViewById(R.id.layout_player_video_content);
        AbsoluteLayout.LayoutParams at = (AbsoluteLayout.LayoutParams) mini.getLayoutParams();
        int x = at.x;
        int y = at.y;
        // The drag goes from (50,50) to (30,20), so x moves by -20 and y by -30, and the layout
        // params must move by the same amounts.
        mini.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        mini.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 30, 20, 0));
        at = (AbsoluteLayout.LayoutParams) mini.getLayoutParams();
        assertEquals(x - 20, at.x);
        assertEquals(y - 30, at.y);
        activity.findViewById(R.id.min_full_screen_button).performClick();
        assertTrue(activity.isPlayerOpeningMax());
        tap("Rotate");
        // 6 is SCREEN_ORIENTATION_SENSOR_LANDSCAPE. A second Rotate goes back to -1,
        // SCREEN_ORIENTATION_UNSPECIFIED.
        assertEquals(6, activity.getRequestedOrientation());
        tap("Rotate");
        assertEquals(-1, activity.getRequestedOrientation());
        // Zoom also asks for sensor landscape.
        tap("Zoom");
        assertEquals(6, activity.getRequestedOrientation());
        activity.onBackPressed();
        assertTrue(activity.isMiniPlayer());
        activity.findViewById(R.id.min_close_button).performClick();
        assertFalse(activity.mIsPlayerShowing);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_player_video).getVisibility());
        // Closing drops the player's MediaPlayer and releases it, which is why the shadow reports
        // END.
        assertNull(player.getMediaPlayer());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());
        // A new player replaces the closed one, whose controller ticks no more.
        java.util.Timer ticks = field(player.controller, "_timer");
        // This replays the current video with the same queue, as a new tap would.
        activity.play(AppManager.mPlayingListInfo.currentVideoInfo, AppManager.mPlayingListInfo.playingVideoList, true);
        AppHost.waitFor("the new player", () -> activity.mPlayerYoutubeView != null && activity.mPlayerYoutubeView != player);
        // cancelled() schedules on the old timer and treats IllegalStateException as proof that it
        // was stopped.
        assertTrue(cancelled(ticks));
    }

    @Test
    public void theControlsPauseSkipSeekRepeatShuffleAndChangeQuality() throws Exception {
        VideoPlayerFragment player = play(KITCHEN, 0);
        MediaPlayer media = playing(player);
        player.visibleController(true);
        // The host's media lasts two minutes, so "2:00" shows once the controller has read the
        // duration.
        AppHost.waitFor("the times", () -> find(screen, "2:00") != null);
        tap("Play");
        assertFalse(media.isPlaying());
        tap("Play");
        assertTrue(media.isPlaying());
        android.widget.SeekBar bar = (android.widget.SeekBar) screen.findViewById(R.id.mediacontroller_progress);
        // The listener acts only on onStopTrackingTouch. Progress 90 lands at 90 s, as the
        // assertion below shows, so the bar counts seconds here.
        bar.setProgress(90);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        AppHost.waitFor("the seek", () -> true);
        assertEquals(90, media.getCurrentPosition() / 1000);
        tap("Repeat");
        assertEquals(unnamed.RepeatType.RepeatOne.ordinal(), AlertController.a("repeat_type", -1));
        tap("Shuffle");
        assertEquals(unnamed.ShuffleType.On.ordinal(), AlertController.a("shuffle_type", -1));
        // A second tap comes before Next and Prev, whose checks below expect queue order.
        tap("Shuffle");
        tap("Quality");
        // The quality popup is a private ListPopupWindow of the controller. Its two rows are 360p
        // and 720p, in the order getQualityList gives.
        AbsListView qualities = ((android.widget.ListPopupWindow) field(player.controller, "_popupQuality")).getListView();
        assertEquals(2, qualities.getCount());
        // Row 1 is 720p. Switching builds a new MediaPlayer, so the wait compares instances.
        qualities.performItemClick(null, 1, 1);
        AppHost.waitFor("the HD source", () -> player.isPlaying() && player.getMediaPlayer() != media);
        assertEquals("720", AppManager.getQuality());
        assertEquals("http://media.example/videos/klBreadDay1/720.mp4", shadowOf(player.getMediaPlayer()).getSourceUri().toString());
        // The new source resumes at the 90 s reached before the switch.
        assertEquals(90, player.getCurrentPosition() / 1000);
        tap("Next");
        assertEquals("klSpicyRame", current());
        tap("Prev");
        assertEquals("klBreadDay1", current());
    }

    @Test
    public void aLiveVideoPlaysInTheWebPlayer() throws Exception {
        play(MELODY, 0);
        // The related tab's live video is tapped, and the player is expected to change kind.
        tapRow(tab("_playerBottomRelatedTab"), "Melody Harbor Radio - Live");
        // A live video does not use the MediaPlayer fragment. It goes to mYoutubePlayerApiView,
        // whose WebView loads the embed page below.
        assertNull(activity.mPlayerYoutubeView);
        WebView web = field(activity.mYoutubePlayerApiView, "_webView");
        // The page is loaded as data with the youtube.com base URL, and the video id is written
        // into the script.
        assertEquals("https://www.youtube.com", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("videoId:'mhLiveRadio'"));
        assertTrue(activity.isPlayerOpeningMax());
        assertEquals("Melody Harbor Radio - Live", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theDetailTabsShowAboutSuggestionsAuthorAndQueueAndPlayWhatIsTapped() throws Exception {
        play(KITCHEN, 0);
        View about = tab("_playerBottomInfoTab");
        View suggestion = tab("_playerBottomRelatedTab");
        View author = tab("_playerBottomMoreTab");
        AppHost.waitFor("the suggestions", () -> rowOf(list(suggestion), "Sourdough Attempt No. 3") >= 0);
        // The video that is playing is left out of its own suggestions.
        assertEquals(-1, rowOf(list(suggestion), "No-Knead Bread, Step by Step"));
        tap("ABOUT");
        frame();
        AppHost.waitFor("the channel card", () -> find(about, "215K subscribers") != null);
        // The about list holds four rows once the comments arrive, with the SavedNote at index 2.
        AppHost.waitFor("the comments", () -> list(about).getCount() == 4);
        assertTrue(list(about).getItemAtPosition(2) instanceof unnamed.SavedNote);
        // Row 3 is scrolled into view before its text is looked for, because find matches only
        // shown views.
        list(about).setSelection(3);
        frame();
        assertNotNull(find(about, "Works with half whole wheat too."));
        tap("AUTHOR");
        frame();
        AppHost.waitFor("the author's videos", () -> rowOf(list(author), "No-Knead Bread, Step by Step") >= 0);
        // The author tab lists only the playing video's channel, so the suggestion from another
        // channel is absent.
        assertEquals(-1, rowOf(list(author), "Sourdough Attempt No. 3"));
        tap("Queue");
        // The queue list is a private field of _bottomPlayer. Tapping a row both makes it current
        // and reloads the hidden WebView.
        tapRow(field(activity, "_bottomPlayer", "_listView"), "The Ghost Chili Dare");
        assertEquals("klChiliDare", current());
        assertEquals("https://www.youtube.com/watch?v=klChiliDare", shadowOf(page(activity.mPlayerYoutubeView)).getLastLoadedUrl());
        tap("Queue");
        tap("SUGGESTION");
        // After the chili video plays, its suggestions include the bread video that was playing
        // before.
        AppHost.waitFor("the new suggestions", () -> rowOf(list(suggestion), "No-Knead Bread, Step by Step") >= 0);
        tapRow(suggestion, "Sourdough Attempt No. 3");
        assertEquals("svSourdough", current());

        // Another author's video while the last author's request is still out: that answer is not for the new list.
        tap("AUTHOR");
        Vector<VideoItem> two = new Vector<>();
        for (String[] row : new String[][] {MELODY[0], KITCHEN[0]}) {
            VideoItem video = new VideoItem();
            video.id = row[0];
            video.title = row[1];
            video.authorId = row[0].startsWith("kl") ? "UCKitchenLabCooking00003" : "UCMelodyHarborMusic00001";
            two.add(video);
        }
        SearchTest.offline(() -> {
            activity.play(two.get(0), two, true);
            // Its request fails at once; the answer waits for the main thread.
            long end = System.currentTimeMillis() + 5000;
            // The loop gives up after five seconds. Otherwise it yields until no DownloadTask
            // thread is alive, so the failed request has ended before the kitchen video plays.
            while (System.currentTimeMillis() < end
                    && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof unnamed.DownloadTask)) {
                Thread.yield();
            }
        });
        activity.play(two.get(1), two, true);
        // The kitchen channel's list has to arrive even though the melody request failed just
        // before.
        AppHost.waitFor("the author's videos", () -> rowOf(list(author), "Spicy Ramen at Home") >= 0);
        // No reload prompt is left over from the failed request.
        assertNull(find(author, "Tap to reload"));
    }

    @Test
    public void theNotificationShowsTheTitleAndItsButtonsActOnThePlayer() throws Exception {
        VideoPlayerFragment player = play(KITCHEN, 0);
        playing(player);
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppHost.waitFor("the notification service", () -> shadowOf(app).peekNextStartedService() != null);
        // Started again while it runs (as by a new activity), the service keeps one set of receivers.
        ServiceForNotificationPlay service = Robolectric.buildService(ServiceForNotificationPlay.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).startCommand(0, 2).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("No-Knead Bread, Step by Step", text(shown));
        app.sendBroadcast(new Intent(NotificationSystem.NOTIFICATION_ACTION_PLAY));
        AppHost.waitFor("the pause", () -> !player.isPlaying());
        app.sendBroadcast(new Intent(NotificationSystem.NOTIFICATION_ACTION_NEXT));
        AppHost.waitFor("the next video", () -> current().equals("klSpicyRame"));
        // Each refresh posts a new Notification object, so a change of reference shows the
        // refresh.
        AppHost.waitFor("the notification refreshed", () -> shadowOf(service).getLastForegroundNotification() != shown);
        assertEquals("klSpicyRame", current());
        assertEquals("Spicy Ramen at Home", text(shadowOf(service).getLastForegroundNotification()));
        app.sendBroadcast(new Intent(NotificationSystem.NOTIFICATION_ACTION_PRE));
        AppHost.waitFor("the previous video", () -> current().equals("klBreadDay1"));
        // Prev reloads the watch page, so it has to be answered again before playback resumes.
        playing(player);
        // The first back goes to the mini player. The second raises the exit dialog, whose neutral
        // button sends the task back while playback continues.
        activity.onBackPressed();
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        AppHost.waitFor("the choice", () -> true);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertTrue(player.isPlaying());
        app.sendBroadcast(new Intent(NotificationSystem.NOTIFICATION_ACTION_CLOSE));
        AppHost.waitFor("the close", () -> activity.isFinishing());
        assertFalse(activity.mIsPlayerShowing);
        assertNull(player.getMediaPlayer());
        // Closing from the notification has to unregister every receiver the activity and player
        // added to LocalBroadcastManager. The check reads its private mReceivers map.
        assertTrue(((java.util.Map<?, ?>) field(android.support.v4.content.LocalBroadcastManager.getInstance(app), "mReceivers")).isEmpty());
    }

    @Test
    public void aPhoneCallPausesAndLeavingTheAppKeepsPlaying() throws Exception {
        VideoPlayerFragment player = play(KITCHEN, 0);
        MediaPlayer media = playing(player);
        TelephonyManager phone = activity.getSystemService(TelephonyManager.class);
        // Two rounds check that the call listener still pauses and resumes after the first call.
        for (int call = 0; call < 2; call++) {
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
            AppHost.waitFor("the call", () -> true);
            assertFalse(media.isPlaying());
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
            AppHost.waitFor("the hang-up", () -> true);
            assertTrue(media.isPlaying());
        }
        // The seek to 30 s comes before the lifecycle pause, which reloads the player with a new
        // MediaPlayer.
        media.seekTo(30000);
        AppHost.waitFor("the seek", () -> true);
        controller.pause();
        AppHost.waitFor("the reload", () -> player.getMediaPlayer() != media && player.isPlaying());
        // The reloaded player resumes at the 30 s mark with the same 360 source.
        assertEquals(30, player.getCurrentPosition() / 1000);
        assertEquals("http://media.example/videos/klBreadDay1/360.mp4", shadowOf(player.getMediaPlayer()).getSourceUri().toString());
    }

    @Test
    public void theWatchPageParserAnswerBecomesTheAddressList() throws Exception {
        VideoPlayerFragment player = play(KITCHEN, 0);
        // Setting 720 before the answer arrives makes the player choose that address while still
        // mapping 360.
        AppManager.setQuality("720");
        WebView web = page(player);
        ShadowWebView host = shadowOf(web);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        host.getWebViewClient().onPageFinished(web, host.getLastLoadedUrl());
        // The first finish injects the whole of parse_code.txt as one javascript: URL.
        assertEquals("javascript:" + unnamed.FileUtils.readFile(MainActivity.APP_FOLDER, "parse_code.txt"), host.getLastLoadedUrl());
        host.getWebViewClient().onPageFinished(web, host.getLastLoadedUrl());
        assertEquals("javascript:alert(getVideoUrl());", host.getLastLoadedUrl());
        host.getWebChromeClient().onJsAlert(web, "https://www.youtube.com/watch?v=klBreadDay1",
                pageAnswer("https://www.youtube.com/watch?v=klBreadDay1"), new JsResult(r -> { }));
        AppHost.waitFor("playback", player::isPlaying);
        assertEquals("http://media.example/videos/klBreadDay1/360.mp4", player.mQualityUrlMapping.get("360"));
        // mMediaUrl follows the chosen quality, and mQualityUrlMapping keeps each quality's
        // address. mIsHDExisted is set because a 720 entry exists.
        assertEquals("http://media.example/videos/klBreadDay1/720.mp4", player.mMediaUrl);
        assertTrue(player.mIsHDExisted);
        assertEquals(java.util.Arrays.asList("360p", "720p"), player.getQualityList());
    }
}
