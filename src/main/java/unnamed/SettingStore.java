package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

/** Stored settings by key (Database's settings table). */
public final class SettingStore {

	/** The setting stored under key, or null. */
	public static NameValue get(String key) {
		Cursor cursor = Database.db().query("settings", new String[] {"name", "value"}, "key = ?", new String[] {key},
				null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			NameValue setting = new NameValue();
			setting.key = key;
			setting.name = cursor.getString(0);
			setting.value = cursor.getString(1);
			return setting;
		} finally {
			cursor.close();
		}
	}

	/** Inserts the setting or replaces the one with the same key. */
	public static void save(NameValue setting) {
		ContentValues values = new ContentValues();
		values.put("key", setting.key);
		values.put("name", setting.name);
		values.put("value", setting.value);
		Database.db().replaceOrThrow("settings", null, values);
	}
}
