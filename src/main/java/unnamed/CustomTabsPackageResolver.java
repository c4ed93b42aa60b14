package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsClient;

import java.util.ArrayList;
import java.util.List;

/** Picks a browser that opens http links and offers the Custom Tabs service. */
public final class CustomTabsPackageResolver {
	public static final CustomTabsPackageResolver instance = new CustomTabsPackageResolver();

	/** The default browser when it qualifies, else the first one that does; null when none does. */
	public String resolvePackageName(Context context) {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
		List<String> browsers = new ArrayList<String>();
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(view, 0)) {
			browsers.add(info.activityInfo.packageName);
		}
		// Checks each package for the service action android.support.customtabs.action.CustomTabsService.
		return CustomTabsClient.getPackageName(context, browsers);
	}
}
