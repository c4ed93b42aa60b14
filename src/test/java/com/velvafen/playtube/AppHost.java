/*
 * Shared test helpers: a StandInServer over stubs/data, started on first use; a start() that
 * clears the app's static state and sets up the environment before building MainActivity; and a
 * polling waitFor. resetStatics clears the statics of MainActivity, AppManager, VersionUpdater and
 * YoutubeAccountManager in place. start() must therefore come before a test reads any of them.
 * waitFor and resetStatics both drive the Robolectric main looper by hand while real background
 * threads keep running.
 */
package com.velvafen.playtube;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import standin.StandInServer;
import unnamed.AppManager;
import unnamed.DownloadItem;
import unnamed.VideoDownloader;

/** The host's part for tests and the start example: the stand-in server, a fresh app start, waiting. */
public final class AppHost {
    /**
     * Set by server() on first success; this class never stops or replaces it.
     */
    private static StandInServer server;

    private AppHost() {
    }

    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                // A failure to start is rethrown unchecked, so server stays null and the next call
                // tries again.
                server = StandInServer.start(new File("stubs/data"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Starts MainActivity as the launcher would, on mounted storage, with the app's statics of an earlier start cleared. */
    public static ActivityController<MainActivity> start() {
        // The server is started and the statics are cleared before the activity is built, because
        // setup() runs the activity through create, start and resume, and the app reads those
        // statics then.
        server();
        resetStatics();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The host's media: any video the player opens plays two minutes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 0));
        // The launcher shows MainActivity on top of the app's task.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(task));
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Runs the main looper until the condition holds; background downloads go on meanwhile. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is 20 s. The condition is checked after each looper idle, with a 20 ms
        // sleep between tries, so a condition that is already true costs one idle and no sleep.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // The timeout message lists the files in the app folder at that moment, or prints
                // null when APP_FOLDER is null.
                throw new AssertionError("timed out waiting for " + what + "; app folder: "
                        + (MainActivity.APP_FOLDER == null ? null : Arrays.toString(new File(MainActivity.APP_FOLDER).list())));
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static List<String> shownTexts(View root) {
        // Texts of the shown, non-empty TextViews under root in depth-first order; a hidden view's
        // whole subtree is skipped.
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void resetStatics() {
        // An earlier start's downloads stop, and its threads that run app code end, before its statics go.
        for (DownloadItem item : AppManager.mDownloadSongList) {
            // Marking the items deleted and calling exit() tells the earlier start's downloads to
            // stop; the loop below then waits for their threads.
            item.isDeleted = true;
        }
        for (VideoDownloader downloader : AppManager.mDownloadManagerList) {
            downloader.exit();
        }
        // Polls for at most 10 s. It waits until no other thread has a stack frame in classes
        // under unnamed. or com.velvafen. If the 10 s run out, resetting goes on anyway. The main
        // looper is idled on each pass so that work posted by those threads runs.
        long end = System.currentTimeMillis() + 10000;
        long quietSince = System.currentTimeMillis();
        // Quiet for 200 ms, so that a thread started but not yet running is seen too.
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 200) {
            if (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t != Thread.currentThread()
                    && Arrays.stream(t.getStackTrace()).anyMatch(f -> f.getClassName().startsWith("unnamed.")
                            || f.getClassName().startsWith("com.velvafen.")))) {
                quietSince = System.currentTimeMillis();
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        try {
            // APP_FOLDER goes first: a timer of the earlier start that reads AppManager.getAppInfo() in
            // between would otherwise load that start's version file again.
            for (String name : new String[] {"com.velvafen.playtube.MainActivity", "unnamed.AppManager",
                    "unnamed.VersionUpdater", "unnamed.YoutubeAccountManager"}) {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    int mod = field.getModifiers();
                    // Only static fields that are not final are reset.
                    if (!Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(null);
                    // A Timer held in a static is cancelled before the field is cleared, so its
                    // thread does not go on running app code in the next test.
                    if (value instanceof Timer) {
                        ((Timer) value).cancel();
                    }
                    Class<?> type = field.getType();
                    // Primitive booleans, longs and ints go to false or 0. A non-null Vector
                    // becomes a new empty Vector, so code that iterates it keeps working. Other
                    // class-typed fields become null, while interface-typed fields keep their
                    // values.
                    if (type == boolean.class) {
                        field.setBoolean(null, false);
                    } else if (type == long.class) {
                        field.setLong(null, 0);
                    } else if (type == int.class) {
                        field.setInt(null, 0);
                    } else if (type == Vector.class && value != null) {
                        field.set(null, new Vector<>());
                    } else if (!type.isInterface()) {
                        field.set(null, null);
                    }
                }
            }
            // Clearing LocalBroadcastManager's singleton drops the receivers that the earlier
            // activity registered with it.
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
            // ImageLoader is a configured singleton; destroying it lets the new start initialise
            // it again.
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().destroy();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
