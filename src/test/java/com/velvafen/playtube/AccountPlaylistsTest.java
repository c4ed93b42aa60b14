/*
 * Robolectric tests of the signed-in account's playlists. One test drives the whole life of a
 * playlist through the UI: it is created from a playing video's menu, then listed, edited, emptied
 * and deleted. The other fills the account with twenty playlists to check that the list loads a
 * second page when scrolled to its end. Both build on AccountTest's helpers to start and sign in
 * the app and to find fragments and texts. They also use AccountTest's helpers for waiting on
 * toasts and confirming dialogs.
 */
package com.velvafen.playtube;

import static com.velvafen.playtube.AccountTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import com.velvafen.playtube.main.MyAccountPlaylistsView;
import unnamed.AddToAccountPlaylistFragment;
import unnamed.PlaylistVideosFragment;

@RunWith(RobolectricTestRunner.class)
public class AccountPlaylistsTest {
    /**
     * Clicks an item of the most recently shown popup menu by invoking its click listener with the
     * item of that id.
     */
    static void menu(int itemId) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        // An always-true condition, so this only hands control to AppHost.waitFor before the test
        // goes on.
        AppHost.waitFor("idle", () -> true);
    }

    /** The row that shows this text. */
    static int row(ListView list, String text) {
        // Scans only the child views on screen, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.shownTexts(list.getChildAt(i)).contains(text)) {
                // Turns the child index into an adapter position: with the first visible position
                // at 3, child 2 is row 5.
                return list.getFirstVisiblePosition() + i;
            }
        }
        // -1 when no shown row has the text; callers test for this with < 0 or >= 0.
        return -1;
    }

    /**
     * Fills and submits the playlist dialog that was shown last, the same dialog for a new
     * playlist and for an edit.
     */
    static void fillPlaylist(String title, boolean isPrivate) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edittext_title)).setText(title);
        ((CheckBox) dialog.findViewById(R.id.cbx_private)).setChecked(isPrivate);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Creates a private playlist from the video menu and checks it in My playlists. Then makes it
     * public, removes its one video and deletes it.
     */
    @Test
    public void aVideoGoesFromTheVideoMenuToANewPlaylistThatIsEditedAndDeleted() {
        MainActivity activity = startApp();
        play(activity, video("klSpicyRame", "Spicy Ramen at Home", "UCKitchenLabCooking00003", "Kitchen Lab"));
        activity.findViewById(R.id.rightClickView).performClick();
        menu(R.id.addToOnlineMenuItem);
        pickAccount(activity);
        AppHost.waitFor("add popup", () -> AppHost.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Weekend Picks"));
        Dialog popup = ShadowDialog.getLatestDialog();
        ListView list = popup.findViewById(R.id.lv_result);
        // Row 0 of the add popup opens the new-playlist dialog.
        shadowOf(list).performItemClick(0);
        // Submitting with an empty title must be refused with a toast, leaving the dialog ready
        // for fillPlaylist.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Please enter a playlist title.");
        fillPlaylist("Road Trip", true);
        // > 0 rather than >= 0, as position 0 is the new-playlist row.
        AppHost.waitFor("new playlist", () -> row(list, "Road Trip") > 0);
        shadowOf(list).performItemClick(row(list, "Road Trip"));
        waitForToast("Added to playlist");
        // Adding a video closes the popup.
        assertFalse(popup.isShowing());

        activity.findViewById(R.id.btnPlaylists).performClick();
        waitForText(activity, AddToAccountPlaylistFragment.class, "Road Trip");
        assertTrue(texts(activity, AddToAccountPlaylistFragment.class).contains("1 video"));
        ListView mine = newest(activity, AddToAccountPlaylistFragment.class).getView().findViewById(R.id.lv_result);
        // The playlist was made private, so its row shows the private marker.
        assertTrue(mine.getChildAt(row(mine, "Road Trip")).findViewById(R.id.playlist_row_private).isShown());
        mine.getChildAt(row(mine, "Road Trip")).findViewById(R.id.playlist_row_option).performClick();
        menu(R.id.playlist_popup_menu_edit);
        fillPlaylist("Road Trip West", false);
        waitForToast("Playlist updated.");
        AppHost.waitFor("edited", () -> row(mine, "Road Trip West") >= 0);
        // The edit cleared the private box, so the marker is now hidden.
        assertFalse(mine.getChildAt(row(mine, "Road Trip West")).findViewById(R.id.playlist_row_private).isShown());

        shadowOf(mine).performItemClick(row(mine, "Road Trip West"));
        waitForText(activity, PlaylistVideosFragment.class, "Spicy Ramen at Home");
        ListView videos = newest(activity, PlaylistVideosFragment.class).getView().findViewById(R.id.lstVideos);
        videos.getChildAt(row(videos, "Spicy Ramen at Home")).findViewById(R.id.video_row_option).performClick();
        menu(R.id.deleteMenuItem);
        // Removing a video from a playlist asks first, naming the video.
        confirm("Remove \"Spicy Ramen at Home\" from this playlist?");
        AppHost.waitFor("removed", () -> !texts(activity, PlaylistVideosFragment.class).contains("Spicy Ramen at Home"));

        // Back leaves the playlist's videos for My playlists, whose list view the test still
        // holds.
        activity.onBackPressed();
        AppHost.waitFor("my playlists", () -> row(mine, "Road Trip West") >= 0);
        mine.getChildAt(row(mine, "Road Trip West")).findViewById(R.id.playlist_row_option).performClick();
        menu(R.id.playlist_popup_menu_remove);
        confirm("Delete the playlist \"Road Trip West\"?");
        waitForToast("Playlist deleted.");
        // Waits for both parts at once: the deleted playlist's row is gone while Weekend Picks
        // still shows.
        AppHost.waitFor("deleted", () -> row(mine, "Weekend Picks") >= 0 && row(mine, "Road Trip West") < 0);
    }

    /**
     * Checks that scrolling to the end of My playlists loads one more page.
     */
    @Test
    public void myPlaylistsPageOnScroll() throws Exception {
        MainActivity activity = signedIn();
        List<String> added = new ArrayList<>();
        try {
            for (int i = 0; i < 20; i++) {
                // Titles run "Paging 0" to "Paging 19", as each is named by the count added before
                // it.
                added.add(new JSONObject(call(s -> s.insertPlaylist("Paging " + added.size(), false))).getString("id"));
            }
            activity.findViewById(R.id.btnPlaylists).performClick();
            AppHost.waitFor("my playlists", () -> newest(activity, AddToAccountPlaylistFragment.class) != null
                    && newest(activity, AddToAccountPlaylistFragment.class).getView() != null);
            MyAccountPlaylistsView view = (MyAccountPlaylistsView) newest(activity, AddToAccountPlaylistFragment.class).getView();
            ListView list = view.findViewById(R.id.lv_result);
            // The first page is complete when the adapter holds 21 rows.
            AppHost.waitFor("first page", () -> list.getAdapter().getCount() == 21);
            // Position 20 is the last of those 21 rows.
            list.setSelection(20);
            AppHost.waitFor("scrolled", () -> list.getLastVisiblePosition() == 20);
            // Passes the idle scroll state to the view's scroll listener by hand, which should
            // make it request the next page.
            view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // The second page adds one row, and that row is the existing Private Mix playlist.
            AppHost.waitFor("second page", () -> list.getAdapter().getCount() == 22 && row(list, "Private Mix") >= 0);
        } finally {
            // Deletes every inserted playlist even when the test fails, so later tests see the
            // account unchanged.
            for (String id : added) {
                call(s -> s.deletePlaylist(id));
            }
        }
    }
}
