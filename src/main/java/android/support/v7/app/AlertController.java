package android.support.v7.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.PowerManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;
import com.velvafen.playtube.main.LoadingView;

import java.io.StringReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import unnamed.AppManager;
import unnamed.ChannelInfo;
import unnamed.Database;
import unnamed.DownloadItem;
import unnamed.DownloadTask;
import unnamed.FileUtils;
import unnamed.Playlist;
import unnamed.PlaylistType;
import unnamed.ResultCallback;
import unnamed.VideoItem;

/** The app's static helpers (not appcompat's class of this name). */
public final class AlertController {

	// ---- geometry (px) ----

	private static DisplayMetrics metrics() {
		return MainActivity.getInstance().getResources().getDisplayMetrics();
	}

	/** Screen width in portrait: the shorter side. */
	public static int a() {
		DisplayMetrics m = metrics();
		return Math.min(m.widthPixels, m.heightPixels);
	}

	/** Current screen height. */
	public static int b() {
		return metrics().heightPixels;
	}

	/** Player height in portrait (16:9 of the width). */
	public static int c() {
		return a() * 9 / 16;
	}

	/** Mini player width: half the portrait width. */
	public static int i() {
		return a() / 2;
	}

	/** Mini player height (16:9). */
	public static int j() {
		return i() * 9 / 16;
	}

	public static int a(float dp) {
		return Math.round(dp * metrics().density);
	}

	/** Whether the screen is on: the activity is being left, not switched off, so playback is reloaded to go on. */
	public static boolean h() {
		PowerManager pm = (PowerManager) MainActivity.getInstance().getSystemService(Context.POWER_SERVICE);
		return pm != null && pm.isInteractive();
	}

	// ---- messages and strings ----

	/** Toast from any thread. */
	public static void a(final String text) {
		final MainActivity activity = MainActivity.getInstance();
		if (activity == null || text == null) {
			return;
		}
		activity.runOnUiThread(() -> Toast.makeText(activity, text, Toast.LENGTH_SHORT).show());
	}

	public static void a(Exception e) {
		a(e.getMessage() != null ? e.getMessage() : e.toString());
	}

	public static String b(int resId) {
		return MainActivity.getInstance().getString(resId);
	}

	/** Null or empty. */
	public static boolean b(String s) {
		return s == null || s.length() == 0;
	}

	// ---- formatting ----

	/** Seconds as "m:ss" or "h:mm:ss". */
	public static String d(int seconds) {
		int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
		return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%d:%02d", m, s);
	}

	public static String a(long views, boolean withUnit) {
		return count(views, withUnit, "view");
	}

	public static String b(int likes, boolean withUnit) {
		return count(likes, withUnit, "like");
	}

	public static String c(int dislikes, boolean withUnit) {
		return count(dislikes, withUnit, "dislike");
	}

	public static String d(long subscribers, boolean withUnit) {
		return count(subscribers, withUnit, "subscriber");
	}

	/** 950, 1.2K, 15K, 1.5M, 2B; with the unit word after it when asked (plural above 1). */
	private static String count(long n, boolean withUnit, String unit) {
		String text;
		if (n < 1000) {
			text = String.valueOf(n);
		} else {
			double v = n;
			int k = -1;
			while (v >= 1000 && k < 2) {
				v /= 1000;
				k++;
			}
			text = (v < 10 ? String.format(Locale.US, "%.1f", v).replace(".0", "") : String.valueOf((long) v)) + "KMB".charAt(k);
		}
		return withUnit ? text + " " + unit + (n > 1 ? "s" : "") : text;
	}

	public static String e(String text) {
		return text == null ? "" : URLEncoder.encode(text, StandardCharsets.UTF_8);
	}

	// ---- paths and addresses ----

	public static String a(String first, String... rest) {
		String[] parts = new String[rest.length + 1];
		parts[0] = first;
		System.arraycopy(rest, 0, parts, 1, rest.length);
		return a(parts);
	}

	/** Joins with "/" without doubling the slash between parts. */
	public static String a(String[] parts) {
		StringBuilder sb = new StringBuilder();
		for (String p : parts) {
			if (p == null || p.length() == 0) {
				continue;
			}
			if (sb.length() == 0) {
				sb.append(p);
				continue;
			}
			int start = 0;
			while (start < p.length() && p.charAt(start) == '/') {
				start++;
			}
			if (sb.charAt(sb.length() - 1) != '/') {
				sb.append('/');
			}
			sb.append(p, start, p.length());
		}
		return sb.toString();
	}

	/** A remote address before use: the addresses are plain already, so it is used as given. */
	public static String f(String url) {
		return url;
	}

	/** HTTP GET in the background. */
	public static void a(String url, ResultCallback callback) {
		new DownloadTask(url, callback).start();
	}

	// ---- preferences ----

	private static SharedPreferences prefs() {
		return MainActivity.getInstance().getApplicationContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
	}

	public static int a(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static long a(String key, long defValue) {
		return prefs().getLong(key, defValue);
	}

	public static void b(String key, int value) {
		prefs().edit().putInt(key, value).apply();
	}

	/** Adds delta to the stored int. */
	public static synchronized void c(String key, int delta) {
		SharedPreferences p = prefs();
		p.edit().putInt(key, p.getInt(key, 0) + delta).apply();
	}

	// ---- parsing ----

	public static Document c(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			return null;
		}
	}

	/** An attribute text as a String, int, long or boolean field value; null when unsupported or invalid. */
	public static Object a(Class<?> type, String value) {
		if (value == null) {
			return null;
		}
		if (type == String.class) {
			return value;
		}
		String v = value.trim();
		try {
			if (type == int.class || type == Integer.class) {
				return Integer.valueOf(v);
			}
			if (type == long.class || type == Long.class) {
				return Long.valueOf(v);
			}
		} catch (NumberFormatException e) {
			return null;
		}
		if ((type == boolean.class || type == Boolean.class) && (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("false"))) {
			return Boolean.valueOf(v);
		}
		return null;
	}

	// ---- views ----

	/** Shows the busy overlay on top of container, creating it when needed. */
	public static LoadingView a(ViewGroup container, LoadingView view, boolean... transparent) {
		if (view == null) {
			view = new LoadingView(container.getContext(), transparent);
		}
		ViewParent parent = view.getParent();
		if (parent != container) {
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
			}
			container.addView(view);
		}
		view.bringToFront();
		return view;
	}

	/** Hides the busy overlay. */
	public static void a(ViewGroup container, LoadingView view) {
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	/** The message shown in place of an empty list. */
	public static View a(Context context, String message) {
		TextView text = new TextView(context);
		text.setText(message);
		text.setGravity(Gravity.CENTER);
		int pad = a(16.0F);
		text.setPadding(pad, pad, pad, pad);
		text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return text;
	}

	/** A channel row (thumbnail, title, subscribers), reusing convertView when it is one. */
	public static View a(View convertView, ChannelInfo channel) {
		View row = convertView;
		if (row == null || row.findViewById(R.id.channel_row_title) == null) {
			row = MainActivity.getInstance().getLayoutInflater().inflate(R.layout.list_item_channel, null);
		}
		((TextView) row.findViewById(R.id.channel_row_title)).setText(channel.title);
		((TextView) row.findViewById(R.id.channel_row_subscribers)).setText(d(channel.numSubscribers, true));
		ImageLoader.getInstance().displayImage(channel.thumbUrl, (ImageView) row.findViewById(R.id.channel_row_thumb));
		return row;
	}

	/** Whether the list holds the placeholder entry (empty title) that stands for the "load more" row. */
	public static boolean c(Vector<ChannelInfo> channels) {
		for (ChannelInfo channel : channels) {
			if (channel != null && b(channel.title)) {
				return true;
			}
		}
		return false;
	}

	public static void a(SwipeRefreshLayout layout) {
		layout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
	}

	/** The country icon: one placeholder for every code (no per-country art). */
	public static void a(String code, ImageView view) {
		view.setImageResource(R.drawable.temp_small_nation);
		view.setContentDescription(code == null ? null : code.toUpperCase(Locale.US));
	}

	/** Hides the soft keyboard. */
	public static void f() {
		Activity activity = MainActivity.getInstance();
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			focus = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	// ---- actions ----

	private static void view(String uri) {
		try {
			MainActivity.getInstance().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/** Review: the app's store page. */
	public static void d() {
		view("market://details?id=" + MainActivity.getInstance().getPackageName());
	}

	/** Help (and the rate dialog's OK): the app's store page too. */
	public static void g() {
		d();
	}

	/** Ringtone: a store search for a ringtone of the video's title. */
	public static void a(VideoItem video) {
		view("market://search?q=" + e(video.title + " ringtone"));
	}

	/** Remove download: deletes the files (deleteSong leaves a finished video.mp4), drops the video from the Offline playlists and refreshes them. */
	public static void b(VideoItem video) {
		AppManager.deleteSong(video);
		FileUtils.deleteFile(MainActivity.APP_FOLDER, a("video_data", video.id, "video.mp4"));
		for (Playlist playlist : Database.PlaylistDao.getPlaylistsByType(PlaylistType.Offline)) {
			Database.PlaylistDao.removeVideo(video.id, playlist.id);
		}
		MainActivity.getInstance().rebindPlaylists();
	}

	/** Orders the stored download queue newest first (index 0), as downloadSong keeps it. */
	public static void a(Vector<DownloadItem> queue) {
		if (queue != null) {
			Collections.sort(queue, (x, y) -> Long.compare(y.queueTime, x.queueTime));
		}
	}
}
