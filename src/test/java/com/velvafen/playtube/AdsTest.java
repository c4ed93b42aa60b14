/*
 * Robolectric tests that start MainActivity on the data in stubs/data and check how the
 * interstitial, banner, house-ad and rate dialogs follow the version file's ad settings. Most
 * tests begin with startUpdated. It waits until the served version file is stored and AppManager
 * reports config version 2. The tests then call update, which feeds an edited copy of that file
 * straight into VersionUpdater.processUpdateVersion. Private activity fields are read by
 * reflection through field. assertSame or assertNotSame on those fields tells whether an update
 * rebuilt an ad object or kept it.
 */
package com.velvafen.playtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AboutFragment;
import unnamed.AppDataManager;
import unnamed.AppManager;
import unnamed.VersionUpdater;
import unnamed.VideoItem;

/** Interstitials, the banner, house ads and the rate prompt, with the version file's ad settings. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Looks the name up only among the fields the owner's own class declares, so a field inherited
     * from a superclass is not found. The checked lookup failure is turned into an AssertionError,
     * so the test fails at that point.
     */
    private static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app and waits until its update applied the served version file and re-registered the ads. */
    private static MainActivity startUpdated() {
        // The stored file's time is set to 0 before the start, so the lastModified() > 0 check
        // below passes only once the update has written the file again. If the file is not there
        // yet, File.setLastModified returns false and nothing changes.
        File version = new File(String.valueOf(MainActivity.APP_FOLDER), "version_2.0.xml");
        version.setLastModified(0);
        MainActivity activity = AppHost.start().get();
        File stored = new File(MainActivity.APP_FOLDER, "version_2.0.xml");
        // Both parts are needed: the file time shows the download was written, and configVersion
        // "2" shows that AppManager has parsed it.
        AppHost.waitFor("the update", () -> stored.lastModified() > 0 && "2".equals(AppManager.getAppInfo().configVersion));
        // A condition that is already true makes waitFor idle the main looper exactly once, so UI
        // work posted by the update runs before the test goes on.
        AppHost.waitFor("the update's UI part", () -> true);
        return activity;
    }

    /** A new version file: the served one with the given values changed, handed to the update as its download does. */
    private static void update(String... changes) throws Exception {
        String xml = new String(Files.readAllBytes(new File("stubs/data/version_2.0.xml").toPath()), "UTF-8");
        // changes holds name/value pairs, and each pair rewrites the value attribute of the first
        // element with that name. For example, ("repeatShowAdsTime", "4000") turns
        // <repeatShowAdsTime value="..." into <repeatShowAdsTime value="4000". A name that is not
        // in the file leaves the XML as it was, and an odd count throws on the missing last value.
        for (int i = 0; i < changes.length; i += 2) {
            xml = xml.replaceFirst("<" + changes[i] + " value=\"[^\"]*\"", "<" + changes[i] + " value=\"" + changes[i + 1] + "\"");
        }
        String version = xml;
        // The update is parsed on its own thread and joined, so parsing has finished before the
        // main looper is idled for the update's UI part.
        Thread download = new Thread(() -> VersionUpdater.processUpdateVersion(version));
        download.start();
        download.join();
        AppHost.waitFor("the update's UI part", () -> true);
    }

    /**
     * The view must have a View parent; a detached view has a null parent and this throws.
     */
    private static int parentId(View view) {
        return ((View) view.getParent()).getId();
    }

    @Test
    public void startRegistersTheNetworksAndShowsTheStartInterstitial() throws Exception {
        startUpdated();
        MainActivity activity = startUpdated();
        // After the start all three networks are ready: the AdMob InterstitialAd has loaded, the
        // _isSmaatoAdsReady flag is set and the StartAppAd reports ready.
        assertTrue(((InterstitialAd) field(activity, "interstitial")).isLoaded());
        assertTrue((Boolean) field(activity, "_isSmaatoAdsReady"));
        assertTrue(((StartAppAd) field(activity, "startAppAd")).isReady());
        Object smaato = field(activity, "_popupSmaatoAds");
        // Turning on the start interstitial with popupAdsType smaato makes the activity build a
        // new _popupSmaatoAds object. After that, _timerForAds ends up null.
        update("showIntersitialAdsWhenStart", "true", "popupAdsType", "smaato");
        AppHost.waitFor("the Smaato interstitial", () -> field(activity, "_popupSmaatoAds") != smaato);
        AppHost.waitFor("the start timer to stop", () -> field(activity, "_timerForAds") == null);
    }

    @Test
    public void anInterstitialWaitsForTheFirstIntervalThenTheRepeatInterval() throws Exception {
        MainActivity activity = startUpdated();
        Object admob = field(activity, "interstitial");
        // Passing true makes this the timed call. Right after the start the first interval has not
        // passed, so nothing shows and the AdMob object stays the same instance.
        assertFalse(activity.showIntersitialAdsOnUI(true));
        assertSame(admob, field(activity, "interstitial"));
        // Passing false skips the interval check. Showing the AdMob ad replaces interstitial with
        // a new object for the next show.
        assertTrue(activity.showIntersitialAdsOnUI(false));
        assertNotSame(admob, field(activity, "interstitial"));
        // 4000 is in milliseconds: the timed call still returns false at once and returns true
        // after the 4.1 s sleep.
        update("repeatShowAdsTime", "4000");
        AppHost.waitFor("the next AdMob interstitial", () -> ((InterstitialAd) field(activity, "interstitial")).isLoaded());
        assertFalse(activity.showIntersitialAdsOnUI(true));
        Thread.sleep(4100);
        assertTrue(activity.showIntersitialAdsOnUI(true));
    }

    @Test
    public void popupAdsTypePicksTheNetworkAndStartAppStandsInForSmaato() throws Exception {
        MainActivity activity = startUpdated();
        // With popupAdsType startapp a forced show goes to StartApp, so neither the AdMob object
        // nor the _popupSmaatoAds object is replaced.
        update("popupAdsType", "startapp");
        Object admob = field(activity, "interstitial");
        Object smaato = field(activity, "_popupSmaatoAds");
        assertTrue(activity.showIntersitialAdsOnUI(false));
        assertSame(admob, field(activity, "interstitial"));
        assertSame(smaato, field(activity, "_popupSmaatoAds"));
        // An interstitial id of 0 makes the update build a new _popupSmaatoAds that is not ready.
        // The forced show still returns true and leaves both that object and AdMob untouched,
        // because StartApp shows in its place.
        update("popupAdsType", "smaato", "adsSmaatoAdIDIntersitial", "0");
        Object unready = field(activity, "_popupSmaatoAds");
        assertNotSame(smaato, unready);
        assertTrue(activity.showIntersitialAdsOnUI(false));
        assertSame(unready, field(activity, "_popupSmaatoAds"));
        assertSame(admob, field(activity, "interstitial"));
    }

    @Test
    public void theBannerFollowsTheScreenAndHidesInThePlayerWithoutDLAdvanced() throws Exception {
        MainActivity activity = startUpdated();
        View banner = activity.getBannerAds();
        // One banner view is moved between parents: home_banner on the home screen, adsBottomBack
        // on the about screen and adsLayout in the opened player.
        assertEquals(R.id.home_banner, parentId(banner));
        // shownTexts reads only shown TextViews, so the home banner shows just its single "Ad
        // (admob)" label.
        assertEquals(Collections.singletonList("Ad (admob)"), AppHost.shownTexts(banner));
        activity.launchFragment(AboutFragment.newInstance());
        AppHost.waitFor("the about screen", () -> parentId(banner) == R.id.adsBottomBack);
        assertTrue(banner.isShown());
        activity.onBackPressed();
        assertEquals(R.id.home_banner, parentId(banner));
        VideoItem video = new VideoItem();
        video.id = "mhPianoRain";
        video.title = "Piano in the Rain";
        // The video is played with a one-item queue; the test then waits until isPlayerOpeningMax
        // reports the player open.
        activity.play(video, new Vector<>(Collections.singletonList(video)), true);
        AppHost.waitFor("the player", () -> activity.isPlayerOpeningMax());
        assertEquals(R.id.adsLayout, parentId(banner));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // enableDLAdvanced is switched off while the player is open. After back, the banner is
        // under home_banner again but its visibility is GONE.
        update("enableDLAdvanced", "false");
        activity.onBackPressed();
        assertEquals(R.id.home_banner, parentId(banner));
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void configChangesReRegisterWhatChanged() throws Exception {
        MainActivity activity = startUpdated();
        View banner = activity.getBannerAds();
        Object admob = field(activity, "interstitial");
        Object smaato = field(activity, "_popupSmaatoAds");
        Object startApp = field(activity, "startAppAd");
        // Only the AdMob interstitial unit changes, so only interstitial is rebuilt. The two other
        // ad objects and the banner view stay the same instances.
        update("admobIntersitialAdUnitId", "ca-app-pub-0000000000000000/1000000003");
        assertNotSame(admob, field(activity, "interstitial"));
        assertSame(smaato, field(activity, "_popupSmaatoAds"));
        assertSame(startApp, field(activity, "startAppAd"));
        assertSame(banner, activity.getBannerAds());
        // Changing popupAdsType, the interstitial id and adsStartupID together rebuilds both
        // _popupSmaatoAds and startAppAd. getBannerAds then returns a new ViewGroup whose first
        // child is a WebView loaded with the house-ad page.
        update("popupAdsType", "startapp", "adsSmaatoAdIDIntersitial", "130000003", "adsStartupID", "200000002");
        assertNotSame(smaato, field(activity, "_popupSmaatoAds"));
        assertNotSame(startApp, field(activity, "startAppAd"));
        ViewGroup custom = (ViewGroup) activity.getBannerAds();
        assertNotSame(banner, custom);
        assertEquals(R.id.home_banner, parentId(custom));
        String page = shadowOf((WebView) custom.getChildAt(0)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Puzzle Garden"));
        // update always starts from the served file, so the earlier changes are repeated here and
        // only enableCustomAds differs. Turning it off empties the same custom banner instead of
        // replacing it.
        update("popupAdsType", "startapp", "adsSmaatoAdIDIntersitial", "130000003", "adsStartupID", "200000002",
                "enableCustomAds", "false");
        assertSame(custom, activity.getBannerAds());
        assertEquals(0, custom.getChildCount());
    }

    @Test
    public void aHouseAdShowsAfterTheUpdateAndOpensItsApp() {
        MainActivity activity = AppHost.start().get();
        // No startUpdated here: the house-ad dialog appears on its own after the start's update.
        AppHost.waitFor("the house ad", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Puzzle Garden", shadowOf(dialog).getTitle());
        assertEquals("Grow a garden one puzzle at a time. Try it free.", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor("the store", () -> !dialog.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.puzzlegarden", intent.getDataString());
    }

    /** Moves the last house ad's time back by rotateTime (one minute) in the app's database. */
    private static void rotateTimePassed(MainActivity activity) {
        SQLiteDatabase db = activity.openOrCreateDatabase("app_data.db", 0, null);
        // The ? is bound to 60000, so the date of every row moves one minute into the past and the
        // next timer tick sees the rotate time as passed.
        db.execSQL("UPDATE ads_last_run SET date = date - ?", new Object[] {60000});
        db.close();
    }

    private static String nextHouseAd(Dialog previous) {
        // Cancels the shown house ad and waits until a different dialog is the latest one, then
        // returns its title. It times out after 20 s if no new ad appears.
        previous.cancel();
        AppHost.waitFor("the next house ad", () -> ShadowAlertDialog.getLatestAlertDialog() != previous);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void houseAdsRotateAfterRotateTimeSkippingAppsAtTheirLimit() throws Exception {
        MainActivity activity = AppHost.start().get();
        AppHost.waitFor("the house ad", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        first.cancel();
        // 2.5 s pass with the main looper run but the rotate time not yet passed, so the latest
        // dialog must still be the first one, now cancelled.
        Thread.sleep(2500);
        AppHost.waitFor("two timer ticks", () -> true);
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
        rotateTimePassed(activity);
        assertEquals("Note Pocket", nextHouseAd(first));
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // Both apps get a fresh last-run record before the dates move back a minute; the next ad
        // is again the first app's.
        AppDataManager.appSettingStore.updateLastRun("com.example.notepocket");
        AppDataManager.appSettingStore.updateLastRun("com.example.puzzlegarden");
        rotateTimePassed(activity);
        assertEquals("Puzzle Garden", nextHouseAd(second));
        AlertDialog third = ShadowAlertDialog.getLatestAlertDialog();
        third.cancel();
        // After the third ad, moving the time back shows no further dialog, so the latest stays
        // the third one.
        rotateTimePassed(activity);
        Thread.sleep(2500);
        AppHost.waitFor("two timer ticks", () -> true);
        assertSame(third, ShadowAlertDialog.getLatestAlertDialog());
    }

    private static List<Integer> rateDialogs() {
        // Collects the positions in ShadowDialog.getShownDialogs() of dialogs titled "Rate
        // PlayTube". Every shown dialog is cast to AlertDialog.
        List<Integer> shown = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = 0; i < dialogs.size(); i++) {
            if ("Rate PlayTube".equals(String.valueOf(shadowOf((AlertDialog) dialogs.get(i)).getTitle()))) {
                shown.add(i);
            }
        }
        return shown;
    }

    @Test
    public void theRateDialogShowsOnTheFourthAndSeventhStartOnly() {
        MainActivity activity = null;
        // Each pass is a full app start, and the count is checked before it. So no rate dialog
        // exists after the first three starts, and exactly one appears on the fourth.
        for (int start = 1; start <= 4; start++) {
            assertEquals(0, rateDialogs().size());
            activity = startUpdated();
        }
        assertEquals(1, rateDialogs().size());
        // A start that shows the rate dialog leaves _timerForAds null.
        assertNull(field(activity, "_timerForAds"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(rateDialogs().get(0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor("the store", () -> !dialog.isShowing());
        assertEquals("market://details?id=com.velvafen.playtube", shadowOf(activity).getNextStartedActivity().getDataString());
        List<Boolean> later = new ArrayList<>();
        // Uses five to nine are counted by calling showRateAndReview directly, not by starting the
        // app. Only the third of these calls, the seventh use, returns true and adds a second
        // dialog.
        for (int start = 5; start <= 9; start++) {
            later.add(AppManager.showRateAndReview());
        }
        assertEquals(Arrays.asList(false, false, true, false, false), later);
        assertEquals(2, rateDialogs().size());
        assertEquals(7, AppManager.getNumOfUses());
    }
}
