package prefs;

import android.support.v7.app.AlertController;

import unnamed.RepeatType;
import unnamed.ShuffleType;

/** Keeps the player's repeat and shuffle modes (as ordinals) in the app preferences. */
public final class PreferenceSaver {
	public static final String REPEAT_TYPE = "repeat_type";
	public static final String SHUFFLE_TYPE = "shuffle_type";

	public static void saveRepeatType(RepeatType type) {
		AlertController.b(REPEAT_TYPE, type.ordinal());
	}

	public static void saveShuffleType(ShuffleType type) {
		AlertController.b(SHUFFLE_TYPE, type.ordinal());
	}
}
