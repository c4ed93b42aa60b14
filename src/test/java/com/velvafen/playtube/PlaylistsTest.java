/*
 * Robolectric tests cover local playlists, favourites, history and the video popup menu, and check
 * both the shown lists and what PlaylistDao stores. startOnTab boots the app through AppHost,
 * waits for its version file and switches the home pager, setting the activity field the other
 * helpers use. Each test then acts through list rows, dialogs and menus, reaching them through the
 * latest AlertDialog, Dialog, PopupMenu and Toast that the shadows record. The helpers call idle()
 * after each action and populate shadow ListViews before reading child rows.
 */
package com.velvafen.playtube;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import unnamed.AddToPlaylistFragment;
import unnamed.AppDataManager.AppSettingStore;
import unnamed.AppManager;
import unnamed.Database.PlaylistDao;
import unnamed.DownloadStatus;
import unnamed.HomeFragment;
import unnamed.ItemEventListener;
import unnamed.PendingAccountAction;
import unnamed.Playlist;
import unnamed.PlaylistFragment;
import unnamed.PlaylistType;
import unnamed.PlaylistsFragment;
import unnamed.VideoItem;
import unnamed.VideoListType;

/** Local playlists, favourites, history and the video menu, from the home screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {
    /**
     * A second startOnTab replaces this with a new activity, as the favourites test does to check
     * that data survives a restart.
     */
    private MainActivity activity;

    private void startOnTab(int tab) {
        activity = AppHost.start().get();
        // The version file's presence is the sign the app has finished setting up before any tab
        // is chosen.
        AppHost.waitFor("version file", () -> new File(MainActivity.APP_FOLDER, "version_2.0.xml").exists());
        selectTab(tab);
    }

    private void selectTab(int tab) {
        ((ViewPager) activity.findViewById(R.id.home_pager)).setCurrentItem(tab);
        idle();
    }

    private static void idle() {
        AppHost.waitFor("idle", () -> true);
    }

    private static VideoItem video(String id, String title) {
        VideoItem video = new VideoItem();
        video.id = id;
        video.title = title;
        // The thumbnail address is built from the id. Tests clear it or keep it depending on which
        // thumbnail source they check.
        video.thumbnailUrl = "https://i.ytimg.example/vi/" + id + "/mqdefault.jpg";
        return video;
    }

    private static Playlist playlist(String id, PlaylistType type, VideoItem... videos) {
        Playlist playlist = new Playlist();
        // Id and name are the same, so tests can query PlaylistDao by the name they passed.
        playlist.id = playlist.name = id;
        playlist.type = type;
        // The playlist is saved before its videos, which are added under its id.
        PlaylistDao.savePlaylist(playlist);
        for (VideoItem video : videos) {
            PlaylistDao.addVideoToPlaylist(video, id);
        }
        return playlist;
    }

    private static <T> T find(View view, Class<T> type) {
        // The view itself is checked first, then its children depth first. Unlike PlayerTest's
        // search, hidden views match too.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Fragment top() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The most recently added fragment counts as the top. An empty list throws
        // IndexOutOfBoundsException.
        return fragments.get(fragments.size() - 1);
    }

    private ListView homeList(Class<?> tab) {
        // The home tabs are child fragments of the top fragment. If none is of the class asked
        // for, an AssertionError names it.
        for (Fragment fragment : top().getChildFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return find(fragment.getView(), ListView.class);
            }
        }
        throw new AssertionError(tab);
    }

    private static View row(ListView list, int position) {
        idle();
        // populateItems makes the shadow ListView build its child rows. The position is then used
        // directly as the child index, so rows are counted from the top of the list.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    private static void clickRow(ListView list, int position) {
        // The adapter's own id for the position is passed, as a real tap would.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        idle();
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (String text : texts(list)) {
            // "More" is the option button's text on each row, so dropping it leaves the header and
            // titles.
            if (!text.equals("More")) {
                titles.add(text);
            }
        }
        return titles;
    }

    private static List<String> texts(View view) {
        idle();
        if (view instanceof ListView) {
            shadowOf((ListView) view).populateItems();
        }
        return AppHost.shownTexts(view);
    }

    /** Fills the playlist dialog (create or edit) and saves it. */
    private static void save(String name, boolean offline) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edittext_playlist_name)).setText(name);
        // When offline is false the radio buttons stay as the dialog shows them. In the rename
        // test this keeps an Offline list Offline.
        if (offline) {
            ((RadioButton) dialog.findViewById(R.id.radio_offline)).setChecked(true);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is checked before the positive button confirms the deletion.
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The video menu of a row whose option button holds the video, as VideoListAdapter opens it. */
    private List<String> menu(VideoItem video, VideoListType type, ItemEventListener listener) {
        View option = new View(activity);
        // The menu finds its video through the option view's tag, so the tag has to be set before
        // showVideoMenu.
        option.setTag(video);
        AppManager.showVideoMenu(option, type, listener, false);
        return menuTitles();
    }

    private static List<String> menuTitles() {
        List<String> items = new ArrayList<>();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            items.add(menu.getMenu().getItem(i).getTitle().toString());
        }
        return items;
    }

    private static void pick(int item) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The click listener is called directly with the item found by id. An id missing from this
        // menu passes null.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        idle();
    }

    @Test
    public void playlistsTabCreatesRenamesAndDeletesAPlaylistWithItsVideos() throws Exception {
        startOnTab(1);
        ListView list = homeList(PlaylistsFragment.class);
        // Row 0 is "+ Create new playlist", which opens the dialog that save() fills.
        clickRow(list, 0);
        save("Road trip", true);
        // Each playlist shows its name, its count and a count label. The label is singular at zero
        // ("0 video") and plural at two ("2 videos").
        assertEquals(asList("+ Create new playlist", "Favourites", "0", "0 video", "Road trip", "0", "0 video"), texts(list));
        // Favourites comes first in getAllPlaylists, so the new list is at index 1.
        Playlist trip = PlaylistDao.getAllPlaylists().get(1);
        assertEquals("Road trip", ((Playlist) list.getItemAtPosition(2)).name);
        VideoItem clip = video("clip17", "Holiday clip");
        clip.thumbnailUrl = null;
        clip.resourceId = 17;
        // The empty video.tmp stands for a partial download of mhPianoRain. Deleting an Offline
        // playlist must remove it.
        File tmp = new File(MainActivity.APP_FOLDER, "video_data/mhPianoRain/video.tmp");
        tmp.getParentFile().mkdirs();
        tmp.createNewFile();
        PlaylistDao.addVideoToPlaylist(clip, trip.id);
        PlaylistDao.addVideoToPlaylist(video("mhPianoRain", "Piano in the Rain"), trip.id);
        activity.rebindPlaylists();
        assertTrue(texts(list).containsAll(asList("Road trip", "2", "2 videos")));
        // The first video gives the thumbnail: a device video's comes from PlaylistImageLoader.
        assertEquals("17", row(list, 2).findViewById(R.id.thumbnail).getTag());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.btnOfflineSong).getVisibility());

        row(list, 2).findViewById(R.id.old_video_counts).performClick();
        pick(R.id.playlist_popup_menu_edit);
        save("Long trip", false);
        assertTrue(texts(list).contains("Long trip"));
        assertEquals(PlaylistType.Offline, PlaylistDao.getAllPlaylists().get(1).type);

        row(list, 2).findViewById(R.id.old_video_counts).performClick();
        pick(R.id.playlist_popup_menu_remove);
        confirm("Delete the playlist \"Long trip\"?");
        assertEquals(asList("+ Create new playlist", "Favourites", "0", "0 video"), texts(list));
        // Its videos go with it, and an Offline list's download files too.
        assertEquals(0, PlaylistDao.getVideos(trip.id).size());
        assertFalse(tmp.exists());
    }

    @Test
    public void aPlaylistShowsItsVideosWithTheirDownloadStatePlaysAndRemovesOne() {
        startOnTab(1);
        // This is saved straight through PlaylistDao. rebindPlaylists puts it on the home list at
        // row 2, after the create row and Favourites.
        playlist("Saved", PlaylistType.Offline, video("mhAcoustic1", "Acoustic Morning Session"),
                video("mhPianoRain", "Piano in the Rain"), video("mhDrumBasic", "Drum Basics in Ten Minutes"));
        activity.rebindPlaylists();
        clickRow(homeList(PlaylistsFragment.class), 2);
        PlaylistFragment tab = (PlaylistFragment) top();
        ListView videos = find(tab.getView(), ListView.class);
        assertTrue(texts(videos).containsAll(asList("Acoustic Morning Session", "Piano in the Rain", "Queue")));
        // A progress update for one video shows its percentage in that video's row.
        tab.updateProgress("mhPianoRain", 42, DownloadStatus.Downloading);
        assertTrue(texts(videos).contains("42%"));

        row(videos, 0).findViewById(R.id.video_row_option).performClick();
        pick(R.id.deleteMenuItem);
        confirm("Remove \"Acoustic Morning Session\" from this playlist?");
        assertFalse(texts(videos).contains("Acoustic Morning Session"));
        assertEquals(2, PlaylistDao.getVideos("Saved").size());

        // After the removal, row 1 is the drum video. Playing it makes the list's two remaining
        // videos the queue.
        clickRow(videos, 1);
        assertEquals("mhDrumBasic", AppManager.mPlayingListInfo.currentVideoInfo.id);
        assertEquals(2, AppManager.mPlayingListInfo.playingVideoList.size());
    }

    @Test
    public void theMenuAddsAVideoToAPlaylistOnce() {
        startOnTab(1);
        VideoItem video = video("mhPianoRain", "Piano in the Rain");
        menu(video, VideoListType.Normal, null);
        pick(R.id.addToQueueMenuItem);
        ListView list = find(((AddToPlaylistFragment) top()).getView(), ListView.class);
        // Row 0 creates the list. The new list is then row 1, and tapping it adds the video and
        // closes the picker.
        clickRow(list, 0);
        save("Road trip", false);
        clickRow(list, 1);
        assertEquals("Video added to playlist.", ShadowToast.getTextOfLatestToast());
        assertFalse(top() instanceof AddToPlaylistFragment);
        assertTrue(texts(homeList(PlaylistsFragment.class)).containsAll(asList("Road trip", "1 video")));

        menu(video, VideoListType.Normal, null);
        pick(R.id.addToQueueMenuItem);
        clickRow(find(top().getView(), ListView.class), 1);
        assertEquals("This video is already in the playlist.", ShadowToast.getTextOfLatestToast());
        // save with false made this an Online list, and its count stays at one after the duplicate
        // add.
        assertEquals(1, PlaylistDao.getPlaylistsByType(PlaylistType.Online).firstElement().videoCount);
    }

    @Test
    public void thePlayersDownloadItemAddsToAnOfflinePlaylistInADialogAndStartsTheDownload() {
        startOnTab(1);
        VideoItem video = video("mhPianoRain", "Piano in the Rain");
        Vector<VideoItem> queue = new Vector<>(asList(video));
        activity.play(video, queue, true);
        idle();
        assertTrue(activity.isPlayerOpeningMax());
        activity.findViewById(R.id.rightClickView).performClick();
        pick(R.id.advancedDownloadMenuItem);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        clickRow(list, 0);
        save("Saved", false);
        // A list made from the download dialog is stored as Offline, even though save was called
        // with false, and the video is queued for download.
        clickRow(list, 1);
        assertEquals("Video added to playlist.", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals(PlaylistType.Offline, PlaylistDao.getAllPlaylists().get(1).type);
        assertEquals("mhPianoRain", PlaylistDao.getAllPlaylists().get(1).videoList.firstElement().id);
        assertEquals("mhPianoRain", AppManager.mDownloadSongList.firstElement().id);
        // Its download done, the video already in that list is not downloaded again.
        AppManager.removeDownloadingSong("mhPianoRain");
        activity.findViewById(R.id.rightClickView).performClick();
        pick(R.id.advancedDownloadMenuItem);
        // Once removeDownloadingSong ends the download, adding to the same list again shows the
        // toast and queues nothing.
        clickRow(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class), 1);
        assertEquals("This video is already in your downloads.", ShadowToast.getTextOfLatestToast());
        assertTrue(AppManager.mDownloadSongList.isEmpty());
    }

    @Test
    public void favouritesTakeAVideoOnceAndAreKeptOverARestart() {
        startOnTab(1);
        VideoItem video = video("mhPianoRain", "Piano in the Rain");
        int toasts = ShadowToast.shownToastCount();
        for (int i = 0; i < 2; i++) {
            menu(video, VideoListType.Normal, null);
            pick(R.id.addToFavoriteOnlineMenuItem);
        }
        // Two adds give only one new toast, so the duplicate add shows none.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Video added to Favourites.", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(homeList(PlaylistsFragment.class)).containsAll(asList("Favourites", "1 video")));
        startOnTab(1);
        // After the restart the list comes back from storage with one favourite.
        assertEquals(asList("+ Create new playlist", "Favourites", "1", "1 video"), texts(homeList(PlaylistsFragment.class)));
    }

    @Test
    public void historyKeepsAVideoPlayedTwiceOnceNewestFirstAndRemovesOne() {
        startOnTab(2);
        ListView list = homeList(HomeFragment.HistoryTab.class);
        // The empty-history text shows before anything is played.
        assertTrue(texts(top().getView()).contains("No videos watched yet."));
        VideoItem piano = video("mhPianoRain", "Piano in the Rain");
        VideoItem drums = video("mhDrumBasic", "Drum Basics in Ten Minutes");
        Vector<VideoItem> videos = new Vector<>(asList(piano, drums));
        for (VideoItem video : asList(piano, drums)) {
            activity.play(video, videos, true);
            idle();
        }
        // The open tab shows each play at once; played again from it, a video moves to the top and is listed once.
        assertEquals(asList("Recently played", "Drum Basics in Ten Minutes", "Piano in the Rain"), titles(list));
        clickRow(list, 2);
        // Replaying row 2 moves it to the top without adding a second entry.
        assertEquals(asList("Recently played", "Piano in the Rain", "Drum Basics in Ten Minutes"), titles(list));

        row(list, 2).findViewById(R.id.video_row_option).performClick();
        assertTrue(menuTitles().contains("Remove from history"));
        pick(R.id.deleteMenuItem);
        assertFalse(texts(list).contains("Drum Basics in Ten Minutes"));
        // One history record is left in AppSettingStore after the removal.
        assertEquals(1, AppSettingStore.getAll().size());
    }

    @Test
    public void theVideoMenuFitsEachListType() {
        startOnTab(1);
        VideoItem video = video("mhPianoRain", "Piano in the Rain");
        VideoItem local = video("clip17", "Holiday clip");
        // With a file path the video is treated as local. Its Normal menu drops the account and
        // delete-download items.
        local.filePath = "/sdcard/Movies/clip.mp4";
        String queue = "Add to playlist", download = "Download", account = "Add to YouTube playlist",
                favourite = "Add to favourites", removeDownload = "Delete download", remove = "Remove from playlist";
        assertEquals(asList(queue, download, account, favourite, removeDownload), menu(video, VideoListType.Normal, null));
        assertEquals(asList(queue, download, favourite), menu(local, VideoListType.Normal, null));
        assertEquals(asList(queue, download, account, favourite, "Remove from history", removeDownload),
                menu(video, VideoListType.History, null));
        assertEquals(asList(queue, account, favourite, download, remove), menu(video, VideoListType.Playlist_Online, null));
        assertEquals(menu(video, VideoListType.Playlist_Online, null), menu(video, VideoListType.Playlist_Offline, null));
        assertEquals(asList(queue, favourite, download, remove), menu(video, VideoListType.AccountPlaylist, null));
        // With ringtone ads on and advanced download off, Download leaves the Normal menu and "Set
        // as ringtone" takes its place.
        AppManager.getDevKeyInfo().ringtoneAds = true;
        AppManager.getAppInfo().enableDLAdvanced = false;
        assertEquals(asList(queue, account, favourite, "Set as ringtone", removeDownload), menu(video, VideoListType.Normal, null));
    }

    @Test
    public void theVideoMenuItemsReachTheirActions() throws Exception {
        startOnTab(1);
        VideoItem video = video("mhPianoRain", "Piano in the Rain");
        menu(video, VideoListType.Normal, null);
        pick(R.id.addToOnlineMenuItem);
        assertSame(video, AppManager.selectedVideoInfo);
        assertEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT", shadowOf(activity).getNextStartedActivity().getAction());
        // mPendingAccountAction is private, so it is read by reflection. It records what to do
        // once the account chooser returns.
        Field pending = MainActivity.class.getDeclaredField("mPendingAccountAction");
        pending.setAccessible(true);
        assertEquals(PendingAccountAction.AddVideoToPlaylist, pending.get(activity));

        AppManager.getDevKeyInfo().ringtoneAds = true;
        menu(video, VideoListType.Normal, null);
        pick(R.id.ringtoneMenuItem);
        // The ringtone item searches the market with the title's text.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://search?q=Piano"));

        File record = new File(MainActivity.APP_FOLDER, "video_data/mhPianoRain/download.xml");
        record.getParentFile().mkdirs();
        record.createNewFile();
        // The video is put in an Offline list so the check can show that removing the download
        // also takes it out of that list.
        playlist("Saved", PlaylistType.Offline, video);
        menu(video, VideoListType.Normal, null);
        pick(R.id.removeDownloadMenuItem);
        assertFalse(record.exists());
        assertEquals(0, PlaylistDao.getVideos("Saved").size());

        List<VideoItem> removed = new ArrayList<>();
        // In an account playlist the delete item goes to the listener passed in, not to
        // PlaylistDao.
        menu(video, VideoListType.AccountPlaylist, (item, type) -> removed.add(item));
        pick(R.id.deleteMenuItem);
        assertEquals(asList(video), removed);
    }
}
