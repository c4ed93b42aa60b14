package unnamed;

import android.support.customtabs.CustomTabsSession;

/** Holds the app's current Custom Tabs session (MainActivity.getSession stores each new one). */
public final class ReflectiveGenericLifecycleObserver {

	public static final class a {
		private static CustomTabsSession sSession;

		public static void a(CustomTabsSession session) {
			sSession = session;
		}
	}
}
