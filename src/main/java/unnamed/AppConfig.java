package unnamed;

/**
 * The version file (version_2.0.xml): the versions of the files the app downloads, the ad settings
 * and the feature switches. VersionUpdater fills every field from the element of the same name,
 * so each is public and of a type that AlertController.a(Class, String) converts. A new AppConfig
 * stands for "nothing downloaded yet".
 */
public class AppConfig {
	public String configVersion = "";
	public String categoryVersion = "";
	public String codeVersion = "";
	public String codeAdsVersion = "";
	public String houseAdsVersion = "";
	public String channelVersion = "";

	public String admobAdUnitId = "";
	public String admobIntersitialAdUnitId = "";
	public String adsStartupID = "";
	public String adsStartupDevID = "";
	public String popupAdsType = "";
	public String adsBannerTypes = "";
	public int adsSmaatoPubID;
	public int adsSmaatoAdID;
	public int adsSmaatoPubIDIntersitial;
	public int adsSmaatoAdIDIntersitial;
	public boolean showBannerAds;
	public boolean enableCustomAds;
	public boolean showIntersitialAdsWhenStart;
	/** Milliseconds. */
	public long firstShowAdsTime;
	public long repeatShowAdsTime;
	/** Seconds. */
	public int rotateAdsTime;

	public boolean fullTab;
	public boolean enableAdvanced;
	public boolean enableDLAdvanced;
	public boolean enableSuggestionTabToDefault;
}
