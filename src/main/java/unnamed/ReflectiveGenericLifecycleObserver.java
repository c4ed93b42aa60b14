package unnamed;

import android.support.customtabs.CustomTabsSession;

/** Holds the app's current Custom Tabs session (MainActivity.getSession stores each new one). */
public final class ReflectiveGenericLifecycleObserver {

	public static final class Current {
		private static CustomTabsSession sSession;

		public static void set(CustomTabsSession session) {
			sSession = session;
		}
	}
}
