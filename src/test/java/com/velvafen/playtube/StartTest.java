/*
 * Checks start-up under Robolectric: the channel directory appears and a Favourites playlist
 * exists, the update step writes its files into the app folder and loads the config, and the
 * version XML is converted field by field. It also checks that adding a video to Favourites twice
 * stores it only once. The favourites helper scans the database's playlists for the one whose id
 * is Favourites.
 */
package com.velvafen.playtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppConfig;
import unnamed.AppManager;
import unnamed.Database;
import unnamed.Playlist;
import unnamed.VersionUpdater;
import unnamed.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static Playlist favourites() {
        for (Playlist playlist : Database.PlaylistDao.getAllPlaylists()) {
            if (playlist.id.equals("Favourites")) {
                return playlist;
            }
        }
        // Null when no playlist has that id, which the first test's assertNotNull turns into a
        // failure.
        return null;
    }

    @Test
    public void startShowsTheChannelDirectoryAndMakesFavourites() {
        MainActivity activity = AppHost.start().get();
        AppHost.waitFor("channel directory",
                () -> AppHost.shownTexts(activity.getWindow().getDecorView()).contains("Melody Harbor"));
        assertNotNull(favourites());
    }

    @Test
    public void updateStoresEveryFileAndLoadsTheConfig() {
        AppHost.start();
        File folder = new File(MainActivity.APP_FOLDER);
        // The version file is awaited as the sign that the update has run. The other files are
        // then checked without waiting.
        AppHost.waitFor("version file in place", () -> new File(folder, "version_2.0.xml").exists());
        for (String name : new String[] {"config.xml", "genres.xml", "parse_code.txt", "code.html", "houseAdsSettings.xml"}) {
            assertTrue(name, new File(folder, name).exists());
        }
        // No copy is left under tmp, so the staged file did not stay behind.
        assertFalse(new File(folder, "tmp/version_2.0.xml").exists());
        assertEquals("2", AppManager.getAppInfo().channelVersion);
        assertTrue(AppManager.getDevKeyInfo().searchApiUrl.contains("/youtube/v3/search"));
    }

    @Test
    public void versionFileFieldsAreConvertedByType() {
        // Each element's value attribute is converted to the type of its field: 42 to int, 90000
        // to long, true to boolean, and 7 kept as a String.
        AppConfig config = VersionUpdater.getVersionInfo("<v><adsSmaatoPubID value=\"42\"/><repeatShowAdsTime value=\"90000\"/>"
                + "<fullTab value=\"true\"/><codeVersion value=\"7\"/><rotateAdsTime value=\"x\"/></v>");
        assertEquals(42, config.adsSmaatoPubID);
        assertEquals(90000L, config.repeatShowAdsTime);
        assertTrue(config.fullTab);
        assertEquals("7", config.codeVersion);
        // The unparsable value x leaves the int at 0 instead of failing the parse.
        assertEquals(0, config.rotateAdsTime);
        // configVersion is absent from the XML and comes back as an empty String.
        assertEquals("", config.configVersion);
        // Truncated XML gives null rather than a partial config.
        assertNull(VersionUpdater.getVersionInfo("<v><fullTab value="));
    }

    @Test
    public void aVideoIsAddedToFavouritesOnce() {
        MainActivity activity = AppHost.start().get();
        VideoItem video = new VideoItem();
        video.id = "mhPianoRain";
        video.title = "Piano in the Rain";
        // The video is added only after start-up has written the version file.
        AppHost.waitFor("version file in place", () -> new File(MainActivity.APP_FOLDER, "version_2.0.xml").exists());
        int toasts = ShadowToast.shownToastCount();
        activity.addVideoToFavourite(video);
        AppHost.waitFor("toast", () -> ShadowToast.shownToastCount() == toasts + 1);
        assertEquals("Video added to Favourites.", ShadowToast.getTextOfLatestToast());
        activity.addVideoToFavourite(video);
        AppHost.waitFor("idle", () -> true);
        // The second add raises no second toast, and the playlist still counts one video.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(1, favourites().videoCount);
    }
}
