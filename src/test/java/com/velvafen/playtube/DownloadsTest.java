/*
 * Drives the app's video download flow end to end under Robolectric. A video is queued from its
 * popup menu into an Offline playlist, and its watch page is made to finish loading and raise the
 * parse script's alert by calling the WebView's clients directly. The tests then check the files
 * under video_data/<id>, the playlist rows, the toasts and AppManager's static download lists,
 * reading each downloader's private fields by reflection. Unfinished downloads are written
 * straight to DownloadSongStore and a partial video.tmp, and a second start() makes the app pick
 * them up.
 */
package com.velvafen.playtube;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import unnamed.AddToPlaylistFragment;
import unnamed.AppManager;
import unnamed.Database;
import unnamed.DownloadItem;
import unnamed.DownloadSongStore;
import unnamed.DownloadStatus;
import unnamed.Playlist;
import unnamed.PlaylistFragment;
import unnamed.PlaylistType;
import unnamed.VideoDownloader;
import unnamed.VideoItem;
import unnamed.VideoListType;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * Address of a video's 360 file on the media host, with %s taking the video id; streams()
     * hands it to the app and media() reads the same bytes back for comparison.
     */
    private static final String MEDIA = "http://media.example/videos/%s/360.mp4";
    /**
     * Replaced by each start(); while it is null, the next start() is the test's first one.
     */
    private MainActivity activity;

    /**
     * A start of the app with its update done (a new version file: no update thread is left to write into a later start's
     * folder) and an Offline playlist to download into.
     */
    private void start() {
        // On a first start there is no earlier time, so 0 is used; File.lastModified also gives 0
        // for a missing file, so the wait below holds until the version file is written.
        long before = activity == null ? 0 : new File(MainActivity.APP_FOLDER, "version_2.0.xml").lastModified();
        activity = AppHost.start().get();
        // On a later start the wait needs a modification time other than the one read before, so
        // only a rewrite by this start counts, not the file left by the previous one.
        AppHost.waitFor("update done", () -> new File(MainActivity.APP_FOLDER, "version_2.0.xml").lastModified() != before);
        Playlist downloads = new Playlist();
        downloads.id = "dl";
        downloads.name = "Downloads";
        downloads.type = PlaylistType.Offline;
        // The id "dl" is the one leftUnfinished adds videos to and the assertions on getVideos
        // read.
        Database.PlaylistDao.savePlaylist(downloads);
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, so the field must be
            // declared there, not in a superclass.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // A reflection failure fails the test instead of being declared by every caller.
            throw new AssertionError(e);
        }
    }

    private Fragment top() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list is taken as the one on screen; an empty list
        // makes get(-1) throw IndexOutOfBoundsException.
        return fragments.get(fragments.size() - 1);
    }

    private static VideoItem video(String id) {
        VideoItem video = new VideoItem();
        video.id = id;
        // The title "Video <id>" is what shown() matches rows by and what the download toasts
        // quote.
        video.title = "Video " + id;
        return video;
    }

    private void menu(String id, int item) {
        // A bare View carrying the video as its tag stands for the row the menu is opened from.
        View row = new View(activity);
        row.setTag(video(id));
        PopupMenu menu = AppManager.showVideoMenu(row, VideoListType.Normal, null, false);
        // The click listener is called through the shadow with the item looked up by its id, so no
        // menu is drawn or tapped.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /** The video menu's Download item, then the Offline playlist in the list it opens. */
    private void downloadFromMenu(String id) {
        menu(id, R.id.advancedDownloadMenuItem);
        // Both checks are needed: the fragment can be on top before its view exists, and the list
        // is read from that view.
        AppHost.waitFor("playlists to add to", () -> top() instanceof AddToPlaylistFragment && top().getView() != null);
        ListView list = (ListView) ((ViewGroup) top().getView()).getChildAt(0);
        // Position 1 is clicked with its adapter id, so the Offline playlist is expected at that
        // position of the list.
        list.performItemClick(null, 1, list.getAdapter().getItemId(1));
        AppHost.waitFor("queued and stored", () -> file(id, "download.xml").exists());
    }

    private void showDownloads() {
        // Opens the first Offline playlist, which in these tests is the "dl" playlist saved by
        // start().
        activity.launchFragment(PlaylistFragment.newInstance(Database.PlaylistDao.getPlaylistsByType(PlaylistType.Offline).get(0)));
        AppHost.waitFor("playlist shown", () -> top() instanceof PlaylistFragment && top().getView() != null);
    }

    /** The download state shown in the playlist's row of the video. */
    private String shown(String id) {
        ViewGroup view = (ViewGroup) top().getView();
        // The video list is taken as the last child of the fragment's root view.
        ListView list = (ListView) view.getChildAt(view.getChildCount() - 1);
        // Only rows the ListView has laid out are its children, so a video outside them is
        // reported as null, like a missing one.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.video_row_title)).getText().equals("Video " + id)) {
                return ((TextView) list.getChildAt(i).findViewById(R.id.video_row_status)).getText().toString();
            }
        }
        return null;
    }

    private static File file(String id, String name) {
        // Each video has its own folder, for example video_data/mhPianoRain/video.mp4.
        return new File(MainActivity.APP_FOLDER, "video_data/" + id + "/" + name);
    }

    private static WebView page(String id) {
        for (VideoDownloader downloader : AppManager.mDownloadManagerList) {
            // Only a downloader for this id whose _webView is set counts; null therefore means no
            // watch page is loaded for the video.
            if (((DownloadItem) field(downloader, "_downloadItem")).id.equals(id) && field(downloader, "_webView") != null) {
                return (WebView) field(downloader, "_webView");
            }
        }
        return null;
    }

    private static DownloadItem item(String id) {
        // null means the item has left AppManager's download list, which is how finished and
        // removed downloads are checked.
        for (DownloadItem item : AppManager.mDownloadSongList) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** The watch page finishes loading and the parse script raises its alert, as the WebView would. */
    private static void pageAlerts(String id, String message) {
        WebView web = page(id);
        assertEquals("https://www.youtube.com/watch?v=" + id, shadowOf(web).getLastLoadedUrl());
        // The first finished load is answered by the app loading a javascript: URL that defines
        // getVideoUrl, as the next two assertions check.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("function getVideoUrl()"));
        // A second finished load of the watch address makes the app load the alert call; the
        // message is then passed to onJsAlert as if the script had raised it, with a JsResult
        // whose callback does nothing.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.youtube.com/watch?v=" + id);
        assertEquals("javascript:alert(getVideoUrl());", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onJsAlert(web, "", message, new JsResult(result -> { }));
    }

    /** What the parse script answers for the stand-in's watch page. */
    private static String streams(String id) {
        return "[{\"quality\":\"360\",\"url\":\"" + String.format(MEDIA, id) + "\"}]";
    }

    /** A download as the app leaves it when it stops mid-way: the record saved after HEAD, and the first chunk in video.tmp. */
    private static DownloadItem leftUnfinished(String id, String url, int percentage) throws Exception {
        DownloadItem item = new DownloadItem();
        item.id = id;
        item.title = "Video " + id;
        item.mp4Url = url;
        item.downloadStatus = DownloadStatus.Started;
        // 120000 is the length given by HEAD; against the 51201 bytes in video.tmp the shown
        // progress is 42.7%, which the failed-chunk test sees as 42%.
        item.fileSize = 120000;
        item.percentage = percentage;
        // At 100 the start range is the whole size, so nothing is left to fetch and no video.tmp
        // is written.
        item.startRange = percentage == 100 ? 120000 : 0;
        DownloadSongStore.save(item);
        if (percentage < 100) {
            Files.write(file(id, "video.tmp").toPath(), new byte[51201]);
        }
        // The video also goes into the "dl" playlist, so it gets a row there.
        Database.PlaylistDao.addVideoToPlaylist(video(id), "dl");
        return item;
    }

    /** The file fetched from its start when the app had the first 51201 bytes (zeros) before. */
    private static byte[] resumed(String id) throws Exception {
        byte[] bytes = media(id);
        // The end index is exclusive, so bytes 0 to 51200 are zeroed, matching what leftUnfinished
        // wrote; the rest is the host's file from offset 51201. A file shorter than 51201 bytes
        // would make fill throw.
        Arrays.fill(bytes, 0, 51201, (byte) 0);
        return bytes;
    }

    private static byte[] media(String id) throws Exception {
        // readAllBytes takes the whole response, and the stream is closed when the try block ends.
        try (InputStream in = new URL(String.format(MEDIA, id)).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aVideoDownloadsFromTheMenuIntoItsFile() throws Exception {
        start();
        downloadFromMenu("mhPianoRain");
        assertEquals("Video added to playlist.", ShadowToast.getTextOfLatestToast());
        AppHost.waitFor("watch page", () -> page("mhPianoRain") != null);
        // The item stays Started while its page waits for the alert.
        assertEquals(DownloadStatus.Started, item("mhPianoRain").downloadStatus);
        // The playlist is shown before the alert so the row's change to Cached can be seen.
        showDownloads();
        pageAlerts("mhPianoRain", streams("mhPianoRain"));
        AppHost.waitFor("Cached shown", () -> "Cached".equals(shown("mhPianoRain")));
        // The finished file is video.mp4, byte for byte what the host serves, and the temporary
        // file is gone.
        assertArrayEquals(media("mhPianoRain"), Files.readAllBytes(file("mhPianoRain", "video.mp4").toPath()));
        assertFalse(file("mhPianoRain", "video.tmp").exists());
        assertEquals("\"Video mhPianoRain\" has been downloaded.", ShadowToast.getTextOfLatestToast());
        // A finished download leaves both the in-memory list and the store.
        assertNull(item("mhPianoRain"));
        assertTrue(DownloadSongStore.loadAll().isEmpty());
    }

    @Test
    public void atMostTwoDownloadsRunAndTheRestWait() throws Exception {
        start();
        downloadFromMenu("mhPianoRain");
        downloadFromMenu("trShoeTest1");
        downloadFromMenu("dbMorning01");
        // Only the first two get watch pages; the third waits in Queue with none.
        AppHost.waitFor("two watch pages", () -> page("mhPianoRain") != null && page("trShoeTest1") != null);
        assertEquals(DownloadStatus.Queue, item("dbMorning01").downloadStatus);
        assertNull(page("dbMorning01"));
        showDownloads();
        AppHost.waitFor("Queue shown", () -> "Queue".equals(shown("dbMorning01")));
        pageAlerts("mhPianoRain", streams("mhPianoRain"));
        // Finishing the first frees a place: the waiting video turns Started while the first shows
        // Cached.
        AppHost.waitFor("the waiting one started", () -> "Started".equals(shown("dbMorning01")) && "Cached".equals(shown("mhPianoRain")));
        assertNotNull(page("dbMorning01"));
    }

    @Test
    public void aFailedChunkAsksThePageForTheAddressAgainAfterFifteenSeconds() throws Exception {
        start();
        // An address the media host refuses (404): mhPianoRain has no 720.
        leftUnfinished("mhPianoRain", "http://media.example/videos/mhPianoRain/720.mp4", 0);
        // The restart picks up the stored record; the refused chunk makes the app clear its
        // mp4Url.
        start();
        AppHost.waitFor("address dropped", () -> item("mhPianoRain").mp4Url.isEmpty());
        showDownloads();
        // Right after the address is dropped there is no page; it comes back with the row at 42%,
        // the 51201 bytes of video.tmp out of 120000 rounded down, not the stored percentage of 0.
        assertNull(page("mhPianoRain"));
        AppHost.waitFor("watch page again, 42% shown", () -> page("mhPianoRain") != null && "42%".equals(shown("mhPianoRain")));
        // An address list it can not read (no url) asks the page again after fifteen seconds too.
        pageAlerts("mhPianoRain", "[{\"quality\":\"360\"}]");
        // Waiting for the page to go and then to return makes sure a fresh page is loaded, not the
        // old one still open.
        AppHost.waitFor("no watch page", () -> page("mhPianoRain") == null);
        AppHost.waitFor("watch page again", () -> page("mhPianoRain") != null);
        pageAlerts("mhPianoRain", streams("mhPianoRain"));
        AppHost.waitFor("Cached shown", () -> "Cached".equals(shown("mhPianoRain")));
        // The resumed file keeps the bytes of video.tmp and adds the rest from the 360 address.
        assertArrayEquals(resumed("mhPianoRain"), Files.readAllBytes(file("mhPianoRain", "video.mp4").toPath()));
    }

    @Test
    public void anUnavailableVideoIsRemoved() {
        start();
        downloadFromMenu("mhLiveRadio");
        AppHost.waitFor("watch page", () -> page("mhLiveRadio") != null);
        // The parse script answers "" for a live video: it offers no stream.
        pageAlerts("mhLiveRadio", "");
        AppHost.waitFor("removed", () -> item("mhLiveRadio") == null);
        assertEquals("\"Video mhLiveRadio\" is not available for download and was removed.", ShadowToast.getTextOfLatestToast());
        // So is one that offers only 720 when 360 is chosen.
        downloadFromMenu("trShoeTest1");
        AppHost.waitFor("watch page", () -> page("trShoeTest1") != null);
        // Only a 720 entry is offered, none at 360.
        pageAlerts("trShoeTest1", "[{\"quality\":\"720\",\"url\":\"http://media.example/videos/trShoeTest1/720.mp4\"}]");
        AppHost.waitFor("removed", () -> item("trShoeTest1") == null);
        // A removed video also leaves the Offline playlist and the store.
        assertTrue(Database.PlaylistDao.getVideos("dl").isEmpty());
        assertTrue(DownloadSongStore.loadAll().isEmpty());
    }

    @Test
    public void unfinishedDownloadsResumeAtTheNextStartFromTheirBytes() throws Exception {
        start();
        leftUnfinished("mhPianoRain", String.format(MEDIA, "mhPianoRain"), 0);
        // At 100% with no video.tmp there is nothing to fetch: after the restart its entry is gone
        // and no video.tmp is made.
        leftUnfinished("trShoeTest1", String.format(MEDIA, "trShoeTest1"), 100);
        // Its HEAD gave no length: the chunks go on until a short one.
        DownloadItem unknownSize = leftUnfinished("dbMorning01", String.format(MEDIA, "dbMorning01"), 0);
        // The size is changed after the first save, so the record is saved again for the restart
        // to read -1.
        unknownSize.fileSize = -1;
        DownloadSongStore.save(unknownSize);
        start();
        AppHost.waitFor("files in place", () -> file("mhPianoRain", "video.mp4").exists() && file("dbMorning01", "video.mp4").exists());
        // Both resume past the 51201 zero bytes; the one without a length still ends with the same
        // file.
        assertArrayEquals(resumed("mhPianoRain"), Files.readAllBytes(file("mhPianoRain", "video.mp4").toPath()));
        assertArrayEquals(resumed("dbMorning01"), Files.readAllBytes(file("dbMorning01", "video.mp4").toPath()));
        assertNull(item("trShoeTest1"));
        assertFalse(file("trShoeTest1", "video.tmp").exists());
    }

    @Test
    public void removingADownloadFromTheMenuDeletesItsFileAndEntry() throws Exception {
        start();
        downloadFromMenu("mhPianoRain");
        AppHost.waitFor("watch page", () -> page("mhPianoRain") != null);
        pageAlerts("mhPianoRain", streams("mhPianoRain"));
        // The first download completes so removal has a finished video.mp4 to delete, while the
        // second stays running with its page open.
        AppHost.waitFor("file in place", () -> file("mhPianoRain", "video.mp4").exists());
        downloadFromMenu("trShoeTest1");
        AppHost.waitFor("watch page", () -> page("trShoeTest1") != null);
        // Favourites and an Online playlist keep the video: only the Offline playlists lose it.
        activity.addVideoToFavourite(video("mhPianoRain"));
        Playlist online = new Playlist();
        online.id = online.name = "Later";
        online.type = PlaylistType.Online;
        Database.PlaylistDao.savePlaylist(online);
        Database.PlaylistDao.addVideoToPlaylist(video("mhPianoRain"), "Later");
        menu("mhPianoRain", R.id.removeDownloadMenuItem);
        menu("trShoeTest1", R.id.removeDownloadMenuItem);
        assertFalse(file("mhPianoRain", "video.mp4").exists());
        assertFalse(file("mhPianoRain", "download.xml").exists());
        assertFalse(file("trShoeTest1", "download.xml").exists());
        assertNull(item("trShoeTest1"));
        assertTrue(Database.PlaylistDao.getVideos("dl").isEmpty());
        // The video stays in Later and in the favourites.
        assertEquals(1, Database.PlaylistDao.getVideos("Later").size());
        assertEquals(1, Database.PlaylistDao.getVideos(activity.getString(R.string.favourite_list)).size());
        // A late alert on the removed download's page must not bring its files back; the 500 ms
        // sleep gives any work it starts time to write before the checks.
        pageAlerts("trShoeTest1", streams("trShoeTest1"));
        Thread.sleep(500);
        assertFalse(file("trShoeTest1", "video.tmp").exists());
        assertFalse(file("trShoeTest1", "download.xml").exists());
    }
}
