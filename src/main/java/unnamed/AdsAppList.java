package unnamed;

import java.util.Vector;

/** The house ads settings: the apps and the minutes between two dialogs. */
public class AdsAppList {
	public int rotateTime;
	public Vector<AdsApp> adsAppList = new Vector<AdsApp>();
}
