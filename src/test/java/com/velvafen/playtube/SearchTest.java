/*
 * Drives the search screen end to end under Robolectric. Each test starts the app through AppHost,
 * opens the search view from the title bar, submits a query, and then waits on texts and list
 * counts rather than on fixed delays. The activity field is set by search and read by the other
 * helpers, so search must run first in each test. Network failure comes from offline, which points
 * the HTTP and HTTPS proxy ports at port 1 for the length of a block. The tests cover result
 * details, the channel tab, channel pages, empty results, paging, and retry after a failed page.
 */
package com.velvafen.playtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import com.velvafen.playtube.main.UserListView;
import com.velvafen.playtube.main.VideoListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import unnamed.ChannelFragment;
import unnamed.ChannelListFragment;
import unnamed.SearchFragment;
import unnamed.VideoItem;

/** Search from the title bar: results with details, channels, paging, no result, network errors. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Set by search. The other helpers only work after search has run in the same test.
     */
    private MainActivity activity;

    /** Starts the app, taps the title bar's search icon and submits the query. */
    private SearchView search(String query) {
        // Each call starts a new activity and overwrites the field, which the second search in the
        // first test relies on.
        activity = AppHost.start().get();
        // Waits until the config loaded from the version file sets fullTab, and only then touches
        // the title bar.
        AppHost.waitFor("the version file", () -> unnamed.AppManager.getAppInfo().fullTab);
        SearchView searchView = (SearchView) activity.findViewById(R.id.searchView);
        // The search icon is the framework's own child of SearchView, so it is looked up at
        // runtime by its android:id name rather than by an R constant.
        searchView.findViewById(activity.getResources().getIdentifier("android:id/search_button", null, null)).performClick();
        AppHost.waitFor("the search screen", () -> BrowseTest.current(activity) instanceof SearchFragment);
        // Passing true submits the query, as pressing enter would.
        searchView.setQuery(query, true);
        return searchView;
    }

    private ListView videoList() {
        return BrowseTest.find(activity.findViewById(R.id.search_videos), ListView.class);
    }

    /** Waits for the text on the current screen. */
    private void waitForText(String text) {
        AppHost.waitFor(text, () -> AppHost.shownTexts(BrowseTest.current(activity).getView()).contains(text));
    }

    /** Scrolls the result list to its end and stops there, as a user's fling does. */
    private void scrollToEnd() {
        ListView list = videoList();
        // Selecting the last row scrolls the list. The wait makes sure layout has actually put
        // that row on screen before the idle event is sent.
        list.setSelection(list.getCount() - 1);
        AppHost.waitFor("the last row shown", () -> list.getLastVisiblePosition() == list.getCount() - 1);
        // The scroll listener in VideoListView is told directly that the list went idle, the event
        // the app pages on after a fling.
        BrowseTest.find(activity.findViewById(R.id.search_videos), VideoListView.class)
                .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Sends the app's requests to a closed port while it runs, as a dead connection would. */
    static void offline(Runnable run) {
        // Both ports are restored from the saved HTTP port in the finally block, so the earlier
        // setting comes back even if run throws.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        System.setProperty("https.proxyPort", "1");
        try {
            run.run();
        } finally {
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyPort", port);
        }
    }

    @Test
    public void aQueryListsVideosWithTheirDetailsAndChannels() {
        search("trail");
        waitForText("Mountain Trail 50K Highlights");
        // A result row shows the duration, the channel with its view count, and the titles of the
        // other matches.
        assertTrue(AppHost.shownTexts(activity.findViewById(R.id.search_videos)).containsAll(
                java.util.List.of("8:40", "Trail Runners · 254K views", "Trail Shoe Test: Mud and Rock")));
        activity.findViewById(R.id.search_tab_channels).performClick();
        waitForText("96K subscribers");
        assertTrue(AppHost.shownTexts(activity.findViewById(R.id.search_channels)).contains("Trail Runners"));
        // A later start lists its channels in a view of its own activity.
        search("trail");
        activity.findViewById(R.id.search_tab_channels).performClick();
        waitForText("96K subscribers");
        // The channel list view must belong to the newest activity, not to the one from the first
        // start.
        assertSame(activity, BrowseTest.find(activity.findViewById(R.id.search_channels), UserListView.class).getContext());
    }

    @Test
    public void aChannelResultOpensItsPageWhoseSubscriptionsSectionListsChannels() {
        search("sam");
        activity.findViewById(R.id.search_tab_channels).performClick();
        waitForText("Sam Viewer");
        ListView channels = BrowseTest.find(activity.findViewById(R.id.search_channels), ListView.class);
        // Clicks the first channel row. The wait then needs both the channel page and its
        // Subscriptions entry, since the entry can appear later than the page.
        channels.performItemClick(channels.getChildAt(0), 0, 0);
        AppHost.waitFor("the subscriptions section", () -> BrowseTest.current(activity) instanceof ChannelFragment
                && BrowseTest.findText(BrowseTest.current(activity).getView(), "Subscriptions") != null);
        BrowseTest.findText(BrowseTest.current(activity).getView(), "Subscriptions").performClick();
        AppHost.waitFor("its channels", () -> BrowseTest.current(activity) instanceof ChannelListFragment);
        assertTrue(AppHost.shownTexts(BrowseTest.current(activity).getView()).containsAll(
                java.util.List.of("Melody Harbor", "Kitchen Lab")));
        // The title bar switches to the name of the opened section.
        assertEquals("Subscriptions", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aQueryMatchingNothingShowsNoItems() {
        search("zzqx");
        waitForText("No items.");
        assertEquals(0, videoList().getCount());
    }

    @Test
    public void pagingGoesOnWhileATokenRemainsAndStopsWithoutOne() {
        search("word of the day");
        // The first page fills 21 rows, and the item at row 20 is null: that row is the loading
        // footer, not a video.
        AppHost.waitFor("the first page", () -> videoList().getCount() == 21);
        assertNull(videoList().getAdapter().getItem(20));
        scrollToEnd();
        waitForText("Loading more...");
        // The count stays at 21 while row 20 turns into a video, the first item of the next page,
        // so the wait keys on both.
        AppHost.waitFor("the second page", () -> videoList().getCount() == 21 && videoList().getAdapter().getItem(20) != null);
        assertEquals("Word of the Day: fable", ((VideoItem) videoList().getAdapter().getItem(20)).title);
        // With no token left, an offline scroll must start no request. A request would fail and
        // raise a toast, so an unchanged toast count shows that none was made.
        int toasts = ShadowToast.shownToastCount();
        offline(() -> {
            scrollToEnd();
            // Waits a fixed second instead of a condition, because the point is that nothing
            // happens.
            long end = System.currentTimeMillis() + 1000;
            AppHost.waitFor("a second", () -> System.currentTimeMillis() > end);
        });
        assertEquals("no page is asked for past the last", toasts, ShadowToast.shownToastCount());
        assertEquals(21, videoList().getCount());
    }

    @Test
    public void aFailedPageShowsTheReloadRowAndATapRetries() {
        SearchView searchView = search("word of the day");
        AppHost.waitFor("the first page", () -> videoList().getCount() == 21);
        // Going offline only for the scroll makes the page request fail and turns the footer into
        // the retry row.
        offline(() -> {
            scrollToEnd();
            waitForText("Network error. Tap to retry.");
        });
        assertEquals("Network failure. Please try again.", ShadowToast.getTextOfLatestToast());
        ListView list = videoList();
        // Back online, a click on the last child at position 20, the retry row, requests the page
        // again.
        list.performItemClick(list.getChildAt(list.getChildCount() - 1), 20, 20);
        AppHost.waitFor("the second page", () -> videoList().getCount() == 21 && videoList().getAdapter().getItem(20) != null);

        // After a failed page a new search pages on as usual.
        searchView.setQuery("word of the day", true);
        AppHost.waitFor("the first page", () -> videoList().getCount() == 21);
        offline(() -> {
            scrollToEnd();
            waitForText("Network error. Tap to retry.");
        });
        // Resubmitting the same query after the failure starts paging afresh, so the next scroll
        // loads the second page normally.
        searchView.setQuery("word of the day", true);
        AppHost.waitFor("the first page again", () -> videoList().getCount() == 21);
        scrollToEnd();
        AppHost.waitFor("the second page", () -> videoList().getAdapter().getItem(20) != null);

        // When the first page of a new query fails, the list shows the Tap to reload row instead
        // of the paged retry row.
        offline(() -> {
            searchView.setQuery("piano", true);
            waitForText("Tap to reload");
        });
        TextView reload = BrowseTest.findText(activity.findViewById(R.id.search_videos), "Tap to reload");
        assertNotNull(reload);
        ((View) reload.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        waitForText("Piano in the Rain");
        // Once the results show, the reload row is gone.
        assertNull(BrowseTest.findText(activity.findViewById(R.id.search_videos), "Tap to reload"));
    }
}
