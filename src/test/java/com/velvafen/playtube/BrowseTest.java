/*
 * Robolectric UI tests that drive the channel directory, channel pages and overflow menu. They
 * find views by type or by visible text, click them, and wait through AppHost.waitFor until the
 * expected texts are shown. Each test starts from startOnTheDirectory, which waits until the US
 * directory is both stored and displayed. The search helpers find, findText and texts look only at
 * shown views, so a hidden view and everything under it is never matched. Country, quality and
 * genre choices go through the app's AlertDialogs, reached as the latest shown dialog.
 */
package com.velvafen.playtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import unnamed.AboutFragment;
import unnamed.ChannelFragment;
import unnamed.ChannelInfo;
import unnamed.ChannelVideosFragment;
import unnamed.HomeFragment;
import unnamed.Language;
import unnamed.PlaylistTabFragment;
import unnamed.PlaylistVideosFragment;
import unnamed.SettingsFragment;
import unnamed.VideoItem;

/** The channel directory, channel pages, the overflow menu's screens and back navigation. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    static Fragment current(MainActivity activity) {
        // Null when no fragment is attached to R.id.fragment_container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The first shown view of the type under root (depth first), or null. */
    static <T extends View> T find(View root, Class<T> type) {
        // One test covers three cases: a null or hidden root ends this branch with null, and a
        // shown root of the type is returned. Otherwise the children are searched in order and the
        // first match wins.
        if (root == null || !root.isShown() || type.isInstance(root)) {
            return root == null || !root.isShown() ? null : type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static TextView findText(View root, String text) {
        // Needs an exact match of the whole text and returns the first shown TextView in
        // depth-first order; the children of a hidden group are not searched.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && root.isShown() && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static MainActivity startOnTheDirectory() {
        MainActivity activity = AppHost.start().get();
        // Both conditions must hold: US.txt stored in APP_FOLDER shows the directory was
        // downloaded, and a shown channel name shows it was displayed.
        AppHost.waitFor("the channel directory", () -> new File(MainActivity.APP_FOLDER, "US.txt").exists()
                && texts(activity).contains("Melody Harbor"));
        return activity;
    }

    static List<String> texts(MainActivity activity) {
        return AppHost.shownTexts(activity.getWindow().getDecorView());
    }

    private static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    /** Taps the directory row of the channel on the current category page. */
    private static void openChannel(MainActivity activity, String name) {
        ListView list = find(current(activity).getView(), ListView.class);
        // Clicks every row whose ChannelInfo title equals name, passing the child view at the same
        // index.
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((ChannelInfo) list.getAdapter().getItem(i)).title)) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        AppHost.waitFor("the channel page", () -> current(activity) instanceof ChannelFragment
                && texts(activity).contains("Newest uploads"));
    }

    private static void tap(MainActivity activity, String text) {
        // Throws NullPointerException if no shown TextView in the current fragment has exactly
        // this text.
        findText(current(activity).getView(), text).performClick();
    }

    private static void waitForText(MainActivity activity, String text) {
        AppHost.waitFor(text, () -> texts(activity).contains(text));
    }

    private static void menu(MainActivity activity, int item) {
        // Opens the overflow menu from rightClickView and calls the popup's listener directly with
        // the chosen item, then idles the looper once.
        activity.findViewById(R.id.rightClickView).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        AppHost.waitFor("idle", () -> true);
    }

    /** Picks the country in the open picker dialog and confirms. */
    private static void pickCountry(String code) {
        // Relies on the country picker being the latest shown dialog. It selects the row by
        // Language.code rather than by position, then confirms with the positive button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            if (((Language) list.getAdapter().getItem(i)).code.equals(code)) {
                list.performItemClick(null, i, i);
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theDirectoryPagesCategoriesReloadsForAnotherCountryAndOpensAChannel() {
        MainActivity activity = startOnTheDirectory();
        assertTrue(texts(activity).containsAll(List.of("POPULAR", "MUSIC", "FOOD", "SPORTS", "NEWS", "482K subscribers")));
        activity.findViewById(R.id.leftClickView).performClick();
        pickCountry("GB");
        // The GB directory has no POPULAR tab, so its disappearance marks the reload finished; it
        // has no FOOD tab either.
        AppHost.waitFor("the GB directory", () -> !texts(activity).contains("POPULAR"));
        assertTrue(texts(activity).containsAll(List.of("SPORTS", "MUSIC", "NEWS")));
        assertFalse(texts(activity).contains("FOOD"));
        // Each country's directory is stored in APP_FOLDER as its code plus ".txt", for example
        // GB.txt.
        assertTrue(new File(MainActivity.APP_FOLDER, "GB.txt").exists());
        // Back to US: its file is stored, so the directory comes back with the server out of reach.
        SearchTest.offline(() -> {
            activity.findViewById(R.id.leftClickView).performClick();
            pickCountry("US");
            waitForText(activity, "POPULAR");
        });
        assertTrue(texts(activity).contains("FOOD"));
        openChannel(activity, "Melody Harbor");
        assertEquals("Melody Harbor", title(activity));
    }

    @Test
    public void aChannelPageShowsItsVideosSectionsAndPlaylists() {
        MainActivity activity = startOnTheDirectory();
        openChannel(activity, "Melody Harbor");
        // The channel header combines the subscriber count with the video count, here 482K and 4.
        waitForText(activity, "482K subscribers · 4 videos");
        tap(activity, "VIDEOS");
        waitForText(activity, "Melody Harbor Radio - Live");
        tap(activity, "All playlists");
        AppHost.waitFor("all playlists", () -> current(activity) instanceof PlaylistTabFragment);
        assertTrue(AppHost.shownTexts(current(activity).getView()).contains("Harbor Favourites"));
        activity.onBackPressed();
        tap(activity, "PLAYLISTS");
        waitForText(activity, "3 videos");
        View row = findText(current(activity).getView(), "3 videos");
        // Walks up the parents from the "3 videos" text to the ListView that holds the playlist
        // rows; the first row is then clicked.
        while (!(row instanceof ListView)) {
            row = (View) row.getParent();
        }
        ((ListView) row).performItemClick(((ListView) row).getChildAt(0), 0, 0);
        AppHost.waitFor("the playlist's videos", () -> current(activity) instanceof PlaylistVideosFragment
                && AppHost.shownTexts(current(activity).getView()).contains("Drum Basics in Ten Minutes"));
        assertEquals("Harbor Favourites", title(activity));
        // A row tapped while a pull to refresh reloads the list plays its video.
        SwipeRefreshLayout pull = find(current(activity).getView(), SwipeRefreshLayout.class);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        ListView rows = find(pull, ListView.class);
        // The item is taken before the click, so assertSame can check that the player made this
        // exact object its current video.
        VideoItem first = (VideoItem) rows.getItemAtPosition(0);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertSame(first, unnamed.AppManager.mPlayingListInfo.currentVideoInfo);
    }

    private static List<String> videos(MainActivity activity) {
        // Titles are read from the adapter rather than from the views, so rows that are not laid
        // out still count.
        ListView list = find(current(activity).getView(), ListView.class);
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(((VideoItem) list.getAdapter().getItem(i)).title);
        }
        return titles;
    }

    @Test
    public void theSortOrderChoosesTheViewCountOrTheDateList() {
        MainActivity activity = startOnTheDirectory();
        openChannel(activity, "Melody Harbor");
        tap(activity, "Most popular");
        // Both lists hold the same four videos; only their order differs between Most popular and
        // Newest uploads.
        AppHost.waitFor("most popular", () -> current(activity) instanceof ChannelVideosFragment
                && find(current(activity).getView(), ListView.class).getCount() == 4);
        assertEquals(List.of("Acoustic Morning Session", "Piano in the Rain", "Drum Basics in Ten Minutes",
                "Melody Harbor Radio - Live"), videos(activity));
        activity.onBackPressed();
        tap(activity, "Newest uploads");
        AppHost.waitFor("newest uploads", () -> current(activity) instanceof ChannelVideosFragment
                && find(current(activity).getView(), ListView.class).getCount() == 4);
        assertEquals(List.of("Melody Harbor Radio - Live", "Acoustic Morning Session", "Piano in the Rain",
                "Drum Basics in Ten Minutes"), videos(activity));
        assertEquals("Newest uploads", title(activity));
    }

    @Test
    public void theOverflowMenuOpensAboutHelpReviewAndSettingsThatLastAcrossARestart() {
        MainActivity activity = startOnTheDirectory();
        // About opens in the app. Help and review each start an ACTION_VIEW intent for the app's
        // own store page.
        menu(activity, R.id.menu_about);
        assertTrue(current(activity) instanceof AboutFragment);
        assertTrue(texts(activity).containsAll(List.of("About", "PlayTube", "Version 1.0")));
        activity.onBackPressed();
        for (int item : new int[] {R.id.menu_help, R.id.menu_review}) {
            menu(activity, item);
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.velvafen.playtube", store.getDataString());
        }
        menu(activity, R.id.menu_settings);
        assertTrue(current(activity) instanceof SettingsFragment);
        // Quality is set by clicking row 1 of its list dialog. Genre needs row 2 clicked and then
        // the positive button. Country goes through pickCountry.
        activity.findViewById(R.id.settings_quality).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        activity.findViewById(R.id.settings_genre).performClick();
        AlertDialog genres = (AlertDialog) ShadowDialog.getLatestDialog();
        find(genres.getWindow().getDecorView(), ListView.class).performItemClick(null, 2, 2);
        genres.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity.findViewById(R.id.settings_country).performClick();
        pickCountry("VN");
        // Picking VN reloads the directory, which has no POPULAR tab either.
        AppHost.waitFor("the VN directory", () -> !texts(activity).contains("POPULAR"));
        List<String> chosen = List.of("Vietnam", "720p", "Gaming");
        assertTrue(AppHost.shownTexts(current(activity).getView()).containsAll(chosen));

        // The second start clears the statics but still shows FOOD and no POPULAR, and Settings
        // still lists Vietnam, 720p and Gaming. So these choices are read back from storage, not
        // from memory.
        MainActivity again = AppHost.start().get();
        waitForText(again, "FOOD");
        assertFalse(texts(again).contains("POPULAR"));
        menu(again, R.id.menu_settings);
        assertTrue(AppHost.shownTexts(current(again).getView()).containsAll(chosen));
    }

    @Test
    public void backStepsThroughScreensAndTheTitleBarThenAsksBeforeExit() {
        MainActivity activity = startOnTheDirectory();
        View back = activity.findViewById(R.id.backView);
        assertEquals("PlayTube", title(activity));
        assertFalse(back.isShown());
        openChannel(activity, "Melody Harbor");
        tap(activity, "Most popular");
        AppHost.waitFor("most popular", () -> current(activity) instanceof ChannelVideosFragment);
        assertEquals("Most popular", title(activity));
        assertTrue(back.isShown());
        // leftClickView works as the title bar's back: from the channel's video list it returns to
        // the channel page and its title.
        activity.findViewById(R.id.leftClickView).performClick();
        assertTrue(current(activity) instanceof ChannelFragment);
        assertEquals("Melody Harbor", title(activity));
        activity.onBackPressed();
        assertTrue(current(activity) instanceof HomeFragment);
        assertEquals("PlayTube", title(activity));
        assertFalse(back.isShown());
        // The first back on the home screen only shows a toast and keeps the activity open.
        activity.onBackPressed();
        assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

}
