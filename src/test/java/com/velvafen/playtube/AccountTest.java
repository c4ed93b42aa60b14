/*
 * Robolectric tests of YouTube sign-in and of the features that need it. They cover sign-in
 * through the account picker or through a web login, and keeping the sign-in across a restart.
 * Further tests cover sign-out, the channel sign-up page and subscribing on a channel page or in
 * the player. One checks the account buttons; another that a pending action runs only once. Static
 * helpers here start the app, answer the account picker, find the newest fragment of a type and
 * its shown texts, and wait for toasts and dialogs. Other helpers make one PlaylistService call
 * and wait for its answer; AccountPlaylistsTest imports and reuses all of these.
 */
package com.velvafen.playtube;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Binder;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.Button;
import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import unnamed.AccountVideosFragment;
import unnamed.AddToAccountPlaylistFragment;
import unnamed.AppManager;
import unnamed.ChannelFragment;
import unnamed.ChannelInfo;
import unnamed.MySubscriptionsFragment;
import unnamed.PendingAccountAction;
import unnamed.PlaylistService;
import unnamed.ServiceCallback;
import unnamed.VideoItem;
import unnamed.YoutubeAccountManager;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    static final String EMAIL = "sam.viewer@example.com";

    /**
     * Starts the app and waits until its config.xml is written. Then it adds one Google account to
     * the shadowed AccountManager, so the account picker has an account to offer.
     */
    static MainActivity startApp() {
        MainActivity activity = AppHost.start().get();
        AppHost.waitFor("config", () -> new File(MainActivity.APP_FOLDER, "config.xml").exists());
        shadowOf(AccountManager.get(activity)).addAccount(new Account(EMAIL, "com.google"));
        return activity;
    }

    /** Answers the account picker the way the real one does. */
    static void pickAccount(MainActivity activity) {
        // Sign-in must have opened the account chooser for a result.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT", picker.getAction());
        // Answers the chooser as a picked account, with its name in KEY_ACCOUNT_NAME.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, EMAIL));
        // Returns only once the account manager reports a signed-in channel.
        AppHost.waitFor("signed in", () -> YoutubeAccountManager.getInstance().isYoutubeLoggedIn());
    }

    static MainActivity signedIn() {
        MainActivity activity = startApp();
        activity.findViewById(R.id.btnSignIn).performClick();
        pickAccount(activity);
        return activity;
    }

    /** The newest fragment of that type, or null. */
    static Fragment newest(MainActivity activity, Class<?> type) {
        // Keeps the last match in the fragment manager's list, so of two matching fragments the
        // later one is returned.
        Fragment found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            found = type.isInstance(f) ? f : found;
        }
        return found;
    }

    static List<String> texts(MainActivity activity, Class<?> type) {
        Fragment found = newest(activity, type);
        // An empty list when no such fragment exists or its view is not created yet, so waits on
        // texts just keep polling.
        return found == null || found.getView() == null ? List.of() : AppHost.shownTexts(found.getView());
    }

    /** One account call through the app's PlaylistService: its answer, or "failed" with the request and message. */
    static String call(Consumer<PlaylistService> request) {
        // A one-element array, so the anonymous callback can store the answer the test then waits
        // for.
        String[] answer = new String[1];
        request.accept(new PlaylistService(new ServiceCallback() {
            public void onServiceDoneSuccess(Object sender, int requestId, Object data) {
                answer[0] = data.toString();
            }

            public void onServiceDoneFailed(Object sender, int requestId, String error) {
                // The failure carries the request id, so a test can tell which call failed.
                answer[0] = "failed " + requestId + ": " + error;
            }
        }));
        AppHost.waitFor("answer", () -> answer[0] != null);
        return answer[0];
    }

    static void waitForText(MainActivity activity, Class<?> type, String text) {
        AppHost.waitFor(text, () -> texts(activity, type).contains(text));
    }

    static void waitForToast(String text) {
        AppHost.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Presses OK on the shown dialog that asks this. */
    static void confirm(String message) {
        // Waits until the latest alert dialog is showing and has exactly this message before
        // pressing its positive button.
        AppHost.waitFor("dialog " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitFor("idle", () -> true);
    }

    @Test
    public void signInFromTheAccountTabShowsTheAccountsChannel() {
        MainActivity activity = signedIn();
        // Waits for the channel's title to show anywhere in the window that holds the sign-out
        // button.
        AppHost.waitFor("account shown", () -> AppHost.shownTexts(activity.findViewById(R.id.btnLogoff).getRootView()).contains("Sam Viewer"));
        assertTrue(activity.findViewById(R.id.btnLogoff).isShown());
        assertFalse(activity.findViewById(R.id.btnSignIn).isShown());
    }

    @Test
    public void theSignInSurvivesARestartAndSignOutForgetsIt() {
        signedIn();
        // A second start must restore the sign-in from the saved preferences; its token arrives in
        // the background.
        MainActivity again = AppHost.start().get();
        assertTrue(YoutubeAccountManager.getInstance().isYoutubeLoggedIn());
        // getToken() called from the test thread may fetch the missing token itself, so this wait
        // ends once any token is held.
        AppHost.waitFor("token", () -> YoutubeAccountManager.getInstance().getToken() != null);
        assertTrue(AppHost.shownTexts(again.findViewById(R.id.btnLogoff).getRootView()).contains("Sam Viewer"));
        again.findViewById(R.id.btnLogoff).performClick();
        confirm("Do you want to sign out of YouTube?");
        assertFalse(YoutubeAccountManager.getInstance().isYoutubeLoggedIn());
        assertTrue(again.findViewById(R.id.btnSignIn).isShown());
        // The saved account was removed at sign-out, so a further start finds no sign-in.
        AppHost.start();
        assertFalse(YoutubeAccountManager.getInstance().isYoutubeLoggedIn());
    }

    @Test
    public void anAccountWithoutAChannelIsOfferedTheSignUpPage() {
        // The stand-in's account has a channel: this is what loadUserProfile does for one without.
        MainActivity activity = startApp();
        // Sets the email the activity holds for the sign-up flow, then calls the step taken for an
        // account without a channel.
        activity.mEmail = EMAIL;
        activity.confirmSignUpYoutube();
        confirm("You need a YouTube channel to do this. Create one now?");
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.wvSetting);
        assertEquals("https://www.youtube.com/create_channel", shadowOf(web).getLastLoadedUrl());
        // Reports the page's move to the channel_created address, which must sign the account in
        // and close the dialog.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.youtube.com/channel_created?x=1");
        AppHost.waitFor("signed in", () -> YoutubeAccountManager.getInstance().isYoutubeLoggedIn());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * When a browser offers Custom Tabs, sign-in must start AuthorizationManagementActivity
     * instead of the account chooser.
     */
    @Test
    public void withCustomTabsSignInGoesThroughTheWebLogin() {
        // A browser with the Custom Tabs service, bound as a device binds it.
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), browser);
        ComponentName service = new ComponentName("org.example.browser", "org.example.browser.Tabs");
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter("android.support.customtabs.action.CustomTabsService"));
        // Binding the tabs service then succeeds with this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new Binder());
        MainActivity activity = startApp();
        activity.findViewById(R.id.btnSignIn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthorizationManagementActivity.class.getName(), next.getComponent().getClassName());
        AuthorizationManagementActivity web = Robolectric.buildActivity(AuthorizationManagementActivity.class, next).setup().get();
        Intent tab = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        // That activity opens a Google accounts page in the browser and then finishes itself.
        assertTrue(tab.getDataString().startsWith("https://accounts.google.com/"));
        assertTrue(web.isFinishing());
    }

    @Test
    public void accountButtonsAskForSignInThenShowTheAccountsData() {
        MainActivity activity = startApp();
        // All five account buttons must ask for sign-in while signed out.
        int[] buttons = {R.id.btnPlaylists, R.id.btnSubscriptions, R.id.btnWhatToWatch, R.id.btnLikes, R.id.btnUploads};
        for (int id : buttons) {
            // Clears the toasts before each click, so each check sees the toast from this button.
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            waitForToast("Please sign in to YouTube first.");
        }
        activity.findViewById(R.id.btnSignIn).performClick();
        pickAccount(activity);
        activity.findViewById(R.id.btnPlaylists).performClick();
        waitForText(activity, AddToAccountPlaylistFragment.class, "Private Mix");
        activity.findViewById(R.id.btnSubscriptions).performClick();
        waitForText(activity, MySubscriptionsFragment.class, "Kitchen Lab");
        activity.findViewById(R.id.btnWhatToWatch).performClick();
        waitForText(activity, AccountVideosFragment.class, "Spicy Ramen at Home");
        activity.findViewById(R.id.btnLikes).performClick();
        waitForText(activity, AccountVideosFragment.class, "No-Knead Bread, Step by Step");
        activity.findViewById(R.id.btnUploads).performClick();
        waitForText(activity, AccountVideosFragment.class, "Sourdough Attempt No. 3");
    }

    /**
     * With no sign-in, the subscriptions call fails without a request and returns the sign-in
     * message.
     */
    @Test
    public void anAccountCallWithoutATokenFailsWithItsMessage() {
        startApp();
        assertEquals("failed " + PlaylistService.REQUEST_LOAD_SUBSCRIPTIONS + ": Please sign in to YouTube first.",
                call(s -> s.loadSubscriptions("")));
    }

    /**
     * Pressing Subscribe while signed out starts sign-in. The subscription then goes through,
     * shows in My subscriptions and can be undone.
     */
    @Test
    public void subscribeOnAChannelPageAfterSignInAndUnsubscribe() {
        MainActivity activity = startApp();
        ChannelInfo channel = new ChannelInfo();
        channel.id = "UCTrailRunnersSports0002";
        channel.title = "Trail Runners";
        activity.launchFragment(ChannelFragment.newInstance(channel));
        // The button must exist and be enabled before it is pressed.
        AppHost.waitFor("subscribe button", () -> activity.findViewById(R.id.channel_home_subscribe) != null
                && activity.findViewById(R.id.channel_home_subscribe).isEnabled());
        activity.findViewById(R.id.channel_home_subscribe).performClick();
        pickAccount(activity);
        Button button = activity.findViewById(R.id.channel_home_subscribe);
        AppHost.waitFor("subscribed", () -> "Unsubscribe".contentEquals(button.getText()) && button.isEnabled());
        activity.findViewById(R.id.btnSubscriptions).performClick();
        waitForText(activity, MySubscriptionsFragment.class, "Trail Runners");
        // Back returns to the channel page, whose button the test still holds.
        activity.onBackPressed();
        button.performClick();
        confirm("Unsubscribe from this channel?");
        AppHost.waitFor("unsubscribed", () -> "Subscribe".contentEquals(button.getText()) && button.isEnabled());
    }

    static VideoItem video(String id, String title, String channelId, String channel) {
        VideoItem video = new VideoItem();
        video.id = id;
        video.title = title;
        video.authorId = channelId;
        video.authorName = channel;
        return video;
    }

    /**
     * Plays the video as the only item of a new list and waits until the player is opening at full
     * size.
     */
    static void play(MainActivity activity, VideoItem video) {
        Vector<VideoItem> list = new Vector<>();
        list.add(video);
        activity.play(video, list, true);
        AppHost.waitFor("player", activity::isPlayerOpeningMax);
    }

    /**
     * Subscribes from the player after sign-in, checks My subscriptions and then unsubscribes,
     * checking each step's toast.
     */
    @Test
    public void subscribeInThePlayerAfterSignInAndUnsubscribe() {
        MainActivity activity = startApp();
        play(activity, video("dbCityParks", "How City Parks Are Changing", "UCDailyBriefNews00000004", "Daily Brief"));
        AppHost.waitFor("subscribe button", () -> activity.findViewById(R.id.button_subscription) != null
                && activity.findViewById(R.id.button_subscription).isShown());
        activity.findViewById(R.id.button_subscription).performClick();
        pickAccount(activity);
        waitForToast("Subscribed to Daily Brief.");
        activity.findViewById(R.id.btnSubscriptions).performClick();
        waitForText(activity, MySubscriptionsFragment.class, "Daily Brief");
        activity.findViewById(R.id.button_subscription).performClick();
        confirm("Unsubscribe from this channel?");
        waitForToast("Unsubscribed from Daily Brief.");
    }

    /**
     * A pending action runs once after sign-in and is cleared.
     */
    @Test
    public void thePendingActionRunsOnceAfterSignInAndIsCleared() {
        MainActivity activity = startApp();
        AppManager.selectedVideoInfo = video("klSpicyRame", "Spicy Ramen at Home", "UCKitchenLabCooking00003", "Kitchen Lab");
        // Sign-in with AddVideoToPlaylist pending must open the playlist picker for the selected
        // video once it succeeds.
        activity.signinYoutube(PendingAccountAction.AddVideoToPlaylist);
        pickAccount(activity);
        waitForText(activity, AddToAccountPlaylistFragment.class, "Weekend Picks");
        activity.onBackPressed();
        assertNull(newest(activity, AddToAccountPlaylistFragment.class));
        // Reporting the sign-in again must not reopen the picker, as the pending action was
        // cleared after its first run.
        activity.signedInYoutube();
        AppHost.waitFor("idle", () -> true);
        assertNull(newest(activity, AddToAccountPlaylistFragment.class));
    }
}
