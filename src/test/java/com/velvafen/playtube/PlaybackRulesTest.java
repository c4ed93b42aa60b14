/*
 * Checks how the player moves through a queue and handles the page's answers, using PlayerTest's
 * helpers to play a queue, answer the page's script and tap controls by name. The repeat and
 * shuffle tests end a video by driving the shadow MediaPlayer to completion. The others check the
 * quality fallback, the age and captcha pages opened in a dialog, and the network error raised
 * when the page never answers.
 */
package com.velvafen.playtube;

import static com.velvafen.playtube.PlayerTest.KITCHEN;
import static com.velvafen.playtube.PlayerTest.activity;
import static com.velvafen.playtube.PlayerTest.answer;
import static com.velvafen.playtube.PlayerTest.current;
import static com.velvafen.playtube.PlayerTest.page;
import static com.velvafen.playtube.PlayerTest.play;
import static com.velvafen.playtube.PlayerTest.playing;
import static com.velvafen.playtube.PlayerTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppManager;
import unnamed.VideoPlayerFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerTest.VideoSurface.class)
public class PlaybackRulesTest {
    /**
     * The first two KITCHEN videos, then svSourdough; play(QUEUE, 2) starts at svSourdough, the
     * last.
     */
    static final String[][] QUEUE = {KITCHEN[0], KITCHEN[1], {"svSourdough", "Sourdough Attempt No. 3"}};

    /** The host ends the video: the player completes at its duration. */
    static void end(VideoPlayerFragment player) {
        ShadowMediaPlayer media = shadowOf(player.getMediaPlayer());
        // The position and state are set before the completion listener runs, so the completion
        // handler sees a finished player.
        media.setCurrentPosition(120000);
        media.setState(ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
        media.invokeCompletionListener();
        AppHost.waitFor("the end", () -> true);
    }

    static String watched(VideoPlayerFragment player) {
        // The address last loaded into the player's page tells which video it fetches.
        return shadowOf(page(player)).getLastLoadedUrl();
    }

    @Test
    public void repeatAllWrapsAtBothEndsAndTheNotificationsNextStopsAtTheLast() throws Exception {
        VideoPlayerFragment player = play(QUEUE, 2);
        playing(player);
        end(player);
        // With no Repeat taps, the end of the last video wraps to the first and loads its watch
        // page.
        assertEquals("klBreadDay1", current());
        assertEquals("https://www.youtube.com/watch?v=klBreadDay1", watched(player));
        player.visibleController(true);
        // Prev on the first video wraps back to the last.
        tap("Prev");
        assertEquals("svSourdough", current());
        // The notification's next stays on the last video, while the controller's Next wraps to
        // the first.
        activity.onNotificationNext();
        assertEquals("svSourdough", current());
        tap("Next");
        assertEquals("klBreadDay1", current());
    }

    @Test
    public void repeatOneReplaysTheEndedVideoAndOffStopsAtTheLast() throws Exception {
        VideoPlayerFragment player = play(QUEUE, 2);
        playing(player);
        player.visibleController(true);
        // One tap of Repeat replays the ended video in the same page; a second tap makes the
        // player stop at the end of the last video.
        tap("Repeat");
        WebView loaded = page(player);
        end(player);
        assertEquals("svSourdough", current());
        assertTrue(player.isPlaying());
        assertEquals(loaded, page(player));
        tap("Repeat");
        end(player);
        assertEquals("svSourdough", current());
        assertFalse(player.isPlaying());
        // Next still wraps after playback has stopped.
        tap("Next");
        assertEquals("klBreadDay1", current());
    }

    @Test
    public void shuffleMovesOnAtTheEndWhateverTheRepeatAndPicksFromTheWholeQueue() throws Exception {
        VideoPlayerFragment player = play(QUEUE, 2);
        playing(player);
        player.visibleController(true);
        tap("Shuffle");
        tap("Repeat");
        // Two Repeat taps give the setting that stopped at the end in the test above; with shuffle
        // on, the end still loads a new page.
        tap("Repeat");
        WebView loaded = page(player);
        end(player);
        assertNotEquals(loaded, page(player));
        // Next and Prev pick at random from all three, the last one too.
        java.util.Set<String> picked = new java.util.HashSet<>();
        // Up to 40 taps, alternating Next and Prev, stop early once all three ids are seen; the
        // picks are random, so the bound only makes a miss unlikely.
        for (int i = 0; i < 40 && picked.size() < 3; i++) {
            tap(i % 2 == 0 ? "Next" : "Prev");
            picked.add(current());
        }
        assertEquals(3, picked.size());
    }

    @Test
    public void theChosenQualityFallsBackTo360WhenTheVideoHasNoHd() throws Exception {
        VideoPlayerFragment player = play(KITCHEN, 1);
        // 720 is chosen before the answer is handled; this video offers no 720, so it plays at
        // 360, its only quality.
        AppManager.setQuality("720");
        playing(player);
        assertEquals("http://media.example/videos/klSpicyRame/360.mp4", player.mMediaUrl);
        assertEquals("360p", player.getCurrentQuality());
        assertEquals(Arrays.asList("360p"), player.getQualityList());
        // The previous video, klBreadDay1, offers 720 and plays at it.
        player.doPrevious();
        playing(player);
        assertEquals("http://media.example/videos/klBreadDay1/720.mp4", player.mMediaUrl);
        assertEquals("720p", player.getCurrentQuality());
        // With 360 chosen, a video offering only 720 can not play: the player says so and moves on.
        AppManager.setQuality("360");
        player.doNext(true);
        answer(player, "[{\"quality\":\"720\",\"url\":\"http://media.example/videos/klSpicyRame/720.mp4\"}]");
        assertEquals("Can not play the video \"Spicy Ramen at Home\".", ShadowToast.getTextOfLatestToast());
        // After the toast the player has moved on to klChiliDare.
        assertEquals("klChiliDare", current());
    }

    @Test
    public void anAgeGateAsksFirstThenOpensTheAgePageAndLoadsTheVideoAgain() throws Exception {
        // A queue of KITCHEN[2] then KITCHEN[1], starting at KITCHEN[2].
        VideoPlayerFragment player = play(new String[][] {KITCHEN[2], KITCHEN[1]}, 0);
        // A null answer makes the player ask in an alert dialog, whose positive button opens the
        // age page.
        answer(player, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor("the age page", () -> true);
        Dialog agePage = ShadowDialog.getLatestDialog();
        WebView web = agePage.findViewById(R.id.wv_confirm_age);
        assertEquals("https://www.youtube.com/verify_age", shadowOf(web).getLastLoadedUrl());
        WebView first = page(player);
        // The app takes over loading the verified address: the dialog closes and a new page loads
        // the same watch address.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.youtube.com/verified"));
        assertFalse(agePage.isShowing());
        assertNotEquals(first, page(player));
        assertEquals("https://www.youtube.com/watch?v=klChiliDare", watched(player));
        answer(player, null);
        // The negative button on the second ask skips the video with a toast and plays the next
        // one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.waitFor("the next video", () -> current().equals("klSpicyRame"));
        assertEquals("Can not play the video \"The Ghost Chili Dare\".", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCaptchaOpensTheCaptchaPageAndLoadsTheVideoAgain() throws Exception {
        VideoPlayerFragment player = play(KITCHEN, 0);
        WebView first = page(player);
        // A require_captcha answer opens the dialog on the watch address itself.
        answer(player, "require_captcha");
        Dialog captcha = ShadowDialog.getLatestDialog();
        WebView web = captcha.findViewById(R.id.wv_confirm_age);
        assertEquals("https://www.youtube.com/watch?v=klBreadDay1", shadowOf(web).getLastLoadedUrl());
        // The captcha_done address closes it, and the video is loaded again in a new page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.youtube.com/captcha_done"));
        assertFalse(captcha.isShowing());
        assertNotEquals(first, page(player));
        assertEquals("https://www.youtube.com/watch?v=klBreadDay1", watched(player));
    }

    @Test
    public void aPageThatNeverAnswersReportsANetworkErrorAndPlayRetries() throws Exception {
        VideoPlayerFragment player = play(KITCHEN, 0);
        // A short timeout, so a page that finishes loading without raising an alert counts as not
        // answering.
        AppManager.getDevKeyInfo().playerTimeOut = 100;
        WebView first = page(player);
        // The page finishes loading but no alert follows.
        shadowOf(first).getWebViewClient().onPageFinished(first, watched(player));
        AppHost.waitFor("the network error", () -> player.mIsNetworkError);
        assertEquals("Network error.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.network_error_layout).getVisibility());
        // Play clears the error and loads the same video in a new page.
        tap("Play");
        assertFalse(player.mIsNetworkError);
        assertNotEquals(first, page(player));
        assertEquals("https://www.youtube.com/watch?v=klBreadDay1", watched(player));
    }
}
