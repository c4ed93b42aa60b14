package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvafen.playtube.MainActivity;

import java.lang.reflect.Field;
import java.util.Vector;

/**
 * The app's SQLite database: settings, local playlists and their videos, watch history and the
 * house-ads bookkeeping. One helper per application context; a new context gets a new helper.
 */
public final class Database extends SQLiteOpenHelper {

	/** The VideoItem fields kept in the video tables, each in a column of the same name. */
	static final String[] VIDEO_FIELDS = {"id", "title", "description", "duration", "totalView", "authorId",
			"authorName", "thumbnailUrl", "publishedDate", "isLive", "filePath", "resourceId", "artist"};

	private static Database _helper;
	private static Context _context;

	private Database(Context context) {
		super(context, "app_data.db", null, 1);
	}

	static synchronized SQLiteDatabase db() {
		Context context = MainActivity.getInstance().getApplicationContext();
		if (_helper == null || _context != context) {
			if (_helper != null) {
				_helper.close();
			}
			_helper = new Database(context);
			_context = context;
		}
		return _helper.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder cols = new StringBuilder();
		for (String name : VIDEO_FIELDS) {
			cols.append(", ").append(name).append(fieldOf(name).getType() == String.class ? " TEXT" : " INTEGER");
		}
		db.execSQL("CREATE TABLE settings (key TEXT PRIMARY KEY, name TEXT, value TEXT)");
		db.execSQL("CREATE TABLE playlists (id TEXT PRIMARY KEY, name TEXT, type TEXT)");
		db.execSQL("CREATE TABLE playlist_videos (playlist_id TEXT" + cols + ", PRIMARY KEY (playlist_id, id))");
		db.execSQL("CREATE TABLE history (" + cols.substring(2) + ", PRIMARY KEY (id))");
		db.execSQL("CREATE TABLE ads_runs (app_id TEXT PRIMARY KEY, count INTEGER)");
		db.execSQL("CREATE TABLE ads_last_run (k INTEGER PRIMARY KEY, app_id TEXT, date INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private static Field fieldOf(String name) {
		try {
			return VideoItem.class.getField(name);
		} catch (NoSuchFieldException e) {
			throw new IllegalStateException(e);
		}
	}

	static ContentValues videoValues(VideoItem video) {
		ContentValues values = new ContentValues();
		try {
			for (String name : VIDEO_FIELDS) {
				Object value = fieldOf(name).get(video);
				if (value == null) {
					values.putNull(name);
				} else if (value instanceof Boolean) {
					values.put(name, ((Boolean) value) ? 1 : 0);
				} else if (value instanceof String) {
					values.put(name, (String) value);
				} else {
					values.put(name, ((Number) value).longValue());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	/** Reads the rows of a query over a video table, in the cursor's order, and closes it. */
	static Vector<VideoItem> readVideos(Cursor cursor) {
		Vector<VideoItem> videos = new Vector<VideoItem>();
		try {
			while (cursor.moveToNext()) {
				VideoItem video = new VideoItem();
				for (String name : VIDEO_FIELDS) {
					Field field = fieldOf(name);
					int index = cursor.getColumnIndexOrThrow(name);
					Class<?> type = field.getType();
					if (type == String.class) {
						field.set(video, cursor.getString(index));
					} else if (type == long.class) {
						field.setLong(video, cursor.getLong(index));
					} else if (type == int.class) {
						field.setInt(video, cursor.getInt(index));
					} else {
						field.setBoolean(video, cursor.getInt(index) != 0);
					}
				}
				videos.add(video);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return videos;
	}

	/** Local playlists; every method is static (callers reach it through null receivers too). */
	public static final class PlaylistDao {

		public static Vector<Playlist> getAllPlaylists() {
			return readPlaylists(db().query("playlists", null, null, null, null, null, "rowid"));
		}

		public static Vector<Playlist> getPlaylistsByType(PlaylistType type) {
			return readPlaylists(db().query("playlists", null, "type = ?", new String[] {type.name()}, null, null, "rowid"));
		}

		/** Inserts a new playlist or updates the name and type of the one with the same id. */
		public static void savePlaylist(Playlist playlist) {
			ContentValues values = new ContentValues();
			values.put("name", playlist.name);
			values.put("type", playlist.type == null ? null : playlist.type.name());
			SQLiteDatabase db = db();
			if (db.update("playlists", values, "id = ?", new String[] {playlist.id}) == 0) {
				values.put("id", playlist.id);
				db.insertOrThrow("playlists", null, values);
			}
		}

		public static void deletePlaylist(String playlistId) {
			SQLiteDatabase db = db();
			db.delete("playlist_videos", "playlist_id = ?", new String[] {playlistId});
			db.delete("playlists", "id = ?", new String[] {playlistId});
		}

		/** True when added; false when the video is in that playlist already. */
		public static boolean addVideoToPlaylist(VideoItem video, String playlistId) {
			SQLiteDatabase db = db();
			Cursor cursor = db.query("playlist_videos", new String[] {"id"}, "playlist_id = ? AND id = ?",
					new String[] {playlistId, video.id}, null, null, null);
			try {
				if (cursor.moveToFirst()) {
					return false;
				}
			} finally {
				cursor.close();
			}
			ContentValues values = videoValues(video);
			values.put("playlist_id", playlistId);
			db.insertOrThrow("playlist_videos", null, values);
			return true;
		}

		public static Vector<VideoItem> getVideos(String playlistId) {
			return readVideos(db().query("playlist_videos", null, "playlist_id = ?", new String[] {playlistId},
					null, null, "rowid"));
		}

		/** Removes the video from the playlist; true when it is left in no Offline playlist (its files may go). */
		public static boolean removeVideo(String videoId, String playlistId) {
			SQLiteDatabase db = db();
			db.delete("playlist_videos", "playlist_id = ? AND id = ?", new String[] {playlistId, videoId});
			Cursor cursor = db.rawQuery("SELECT v.id FROM playlist_videos v JOIN playlists p ON p.id = v.playlist_id"
					+ " WHERE v.id = ? AND p.type = ?", new String[] {videoId, PlaylistType.Offline.name()});
			try {
				return !cursor.moveToFirst();
			} finally {
				cursor.close();
			}
		}

		/** Drops the video from every playlist. */
		public static void deleteVideo(String videoId) {
			db().delete("playlist_videos", "id = ?", new String[] {videoId});
		}

		private static Vector<Playlist> readPlaylists(Cursor cursor) {
			Vector<Playlist> playlists = new Vector<Playlist>();
			try {
				while (cursor.moveToNext()) {
					Playlist playlist = new Playlist();
					playlist.id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
					playlist.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
					String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
					playlist.type = type == null ? null : PlaylistType.valueOf(type);
					playlists.add(playlist);
				}
			} finally {
				cursor.close();
			}
			for (Playlist playlist : playlists) {
				playlist.videoList = getVideos(playlist.id);
				playlist.videoCount = playlist.videoList.size();
				if (playlist.videoCount > 0) {
					// The first video gives the thumbnail: a device video by its media id, others by URL.
					VideoItem first = playlist.videoList.firstElement();
					playlist.imageUrl = first.thumbnailUrl;
					playlist.resourceId = first.resourceId > 0 ? String.valueOf(first.resourceId) : null;
				}
			}
			return playlists;
		}
	}
}
