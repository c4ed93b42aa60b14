package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertController;

import com.velvafen.playtube.MainActivity;

import java.lang.reflect.Field;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The app's stores. Their methods are static; the fields are for the callers that go through them. */
public final class AppDataManager {

	public static AppSettingStore appSettingStore = new AppSettingStore();
	public static Database.PlaylistDao playlistDao = new Database.PlaylistDao();

	/** Watch history and house-ads bookkeeping. */
	public static final class AppSettingStore {

		/** Puts the video at the top of the history (a video played before moves up, it is kept once) and shows it. */
		public static void addHistory(VideoItem video) {
			if (video == null || video.id == null) {
				return;
			}
			SQLiteDatabase db = Database.db();
			db.beginTransaction();
			try {
				db.delete("history", "id = ?", new String[] {video.id});
				db.insertOrThrow("history", null, Database.videoValues(video));
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			MainActivity.getInstance().rebindPlaylists();
		}

		/** The history, last played first. */
		public static Vector<VideoItem> getAll() {
			return Database.readVideos(Database.db().query("history", null, null, null, null, null, "rowid DESC"));
		}

		public static void removeHistory(VideoItem video) {
			Database.db().delete("history", "id = ?", new String[] {video.id});
		}

		/** The app shown last, when, and each app's display count; null when nothing was stored yet. */
		public static AppSettings getAppSettings() {
			SQLiteDatabase db = Database.db();
			Cursor cursor = db.query("ads_last_run", new String[] {"app_id", "date"}, null, null, null, null, null);
			AppSettings settings = new AppSettings();
			try {
				if (!cursor.moveToFirst()) {
					return null;
				}
				settings.lastRunAppId = cursor.getString(0);
				settings.lastRunDate = cursor.getLong(1);
			} finally {
				cursor.close();
			}
			cursor = db.query("ads_runs", new String[] {"app_id", "count"}, null, null, null, null, "rowid");
			try {
				while (cursor.moveToNext()) {
					settings.appSettingList.add(new SimpleNameValuePair(Long.toString(cursor.getLong(1)), cursor.getString(0)));
				}
			} finally {
				cursor.close();
			}
			return settings;
		}

		/** Records a run of the app now and counts one more display of it. */
		public static void updateLastRun(String appId) {
			if (appId == null) {
				appId = "";
			}
			SQLiteDatabase db = Database.db();
			db.beginTransaction();
			try {
				ContentValues last = new ContentValues();
				last.put("k", 0);
				last.put("app_id", appId);
				last.put("date", System.currentTimeMillis());
				db.replaceOrThrow("ads_last_run", null, last);
				db.execSQL("INSERT OR IGNORE INTO ads_runs (app_id, count) VALUES (?, 0)", new Object[] {appId});
				db.execSQL("UPDATE ads_runs SET count = count + 1 WHERE app_id = ?", new Object[] {appId});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		/** The house ads of APP_FOLDER/houseAdsSettings.xml, or null when there are none or they don't parse. */
		public static AdsAppList getHouseAdsSettings() {
			if (MainActivity.APP_FOLDER == null) {
				return null;
			}
			String xml = FileUtils.readFile(MainActivity.APP_FOLDER, "houseAdsSettings.xml");
			Document document = AlertController.b(xml) ? null : AlertController.c(xml);
			if (document == null) {
				return null;
			}
			try {
				Element root = document.getDocumentElement();
				AdsAppList list = new AdsAppList();
				list.rotateTime = Integer.parseInt(root.getAttribute("rotateTime").trim());
				NodeList apps = root.getElementsByTagName("app");
				for (int i = 0; i < apps.getLength(); i++) {
					Element element = (Element) apps.item(i);
					AdsApp app = new AdsApp();
					for (Field field : AdsApp.class.getFields()) {
						field.set(app, element.getAttribute(field.getName()));
					}
					list.adsAppList.add(app);
				}
				return list;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}
}
