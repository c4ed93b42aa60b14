package unnamed;

import android.support.v7.app.AlertController;

import com.startapp.android.publish.StartAppAd;
import com.velvafen.playtube.MainActivity;

import java.util.Locale;

/**
 * Which interstitial network the app uses, from the version file (AppConfig): popupAdsType names
 * the first one ("admob", "smaato" or "startapp"); a network shows only with its ids configured.
 */
public final class AdsManager {

	public static AdsType getAdsType() {
		String type = AppManager.getAppInfo().popupAdsType;
		type = type == null ? "" : type.trim().toLowerCase(Locale.ROOT);
		if (type.equals("smaato"))
			return AdsType.Smaato;
		if (type.equals("startapp"))
			return AdsType.Startup;
		return AdsType.Admob;
	}

	/** AdMob first, and it has an interstitial unit (registerAdmobAdsId makes none without). */
	public static boolean useAdmobAds() {
		return getAdsType() == AdsType.Admob && !AlertController.b(AppManager.getAppInfo().admobIntersitialAdUnitId);
	}

	public static boolean canShowStartAppAds() {
		AppConfig config = AppManager.getAppInfo();
		return !AlertController.b(config.adsStartupDevID) && !AlertController.b(config.adsStartupID);
	}

	public static boolean canShowSmaatoAds() {
		AppConfig config = AppManager.getAppInfo();
		return config.adsSmaatoPubIDIntersitial > 0 && config.adsSmaatoAdIDIntersitial > 0;
	}

	/** Registers the app with the StartApp SDK; its ads load only after this. */
	public static void initStartApp(String developerId, String applicationId) {
		StartAppAd.init(MainActivity.getInstance(), developerId, applicationId);
	}
}
