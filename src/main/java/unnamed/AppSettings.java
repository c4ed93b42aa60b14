package unnamed;

import java.util.Vector;

/** House ads bookkeeping: the app shown last, when, and how often each app was shown (name AppId, value count). */
public class AppSettings {
	public String lastRunAppId;
	public long lastRunDate;
	public Vector<SimpleNameValuePair> appSettingList = new Vector<SimpleNameValuePair>();
}
