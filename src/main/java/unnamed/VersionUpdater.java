/*
 * Applies a new app version description. The given XML is saved under the name built from "tmp"
 * and "version_2.0.xml", then read into an AppConfig by reflection. Each part whose version string
 * changed (config, genres, parse code, ads code, house ads) is fetched asynchronously. Four static
 * flags track the first four parts; each successful part handler sets its flag and calls
 * updateNewVersion, which commits the saved file and rebinds channel data only once all four are
 * set. Ad IDs and the layout are refreshed on the UI thread by comparing the old and new configs,
 * and the new config is stored right away.
 */
package unnamed;

import android.support.v7.app.AlertController;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;

import java.lang.reflect.Field;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class VersionUpdater {

	/**
	 * True when the config part needs no download or its new copy was saved; cleared just before a
	 * config download starts. The three flags below follow the same rule for their parts.
	 */
	private static boolean _isConfigDownloaded;

	private static boolean _isCategoryDownloaded;

	private static boolean _isCodeDownloaded;

	private static boolean _isCodeAdsDownloaded;
	
	/**
	 * House ads are outside the commit flags. On success the handler writes houseAdsSettings.xml
	 * and then shows house ads. Any other result shows the failure message and still shows house
	 * ads. If the write throws, doShowHouseAds is skipped for that call.
	 */
	private static ResultCallback downloadHouseAdsCompleted = new ResultCallback() {
		public void returnResult(Object object, ResultType resultType, byte[] result) {
			if (resultType == ResultType.Success) {
				try {
					FileUtils.writeFile(result, MainActivity.APP_FOLDER, "houseAdsSettings.xml");
					AppManager.doShowHouseAds();					
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			
			if (resultType != ResultType.Success) {
				AlertController.a(MainActivity.getInstance().getString(R.string.msg_update_failed));
				AppManager.doShowHouseAds();
			}
		}
	};
	
	/**
	 * The raw XML is written before parsing, so the file exists even when parsing fails and
	 * nothing else runs.
	 */
	public static void processUpdateVersion(final String xmlVersion) {
		String fileversion = AlertController.a(new String[] {"tmp", "version_2.0.xml"});

		byte[] data = xmlVersion.getBytes();

		FileUtils.writeFile(data, MainActivity.APP_FOLDER, fileversion);

		// A null result means the XML could not be read into an AppConfig; then no part is fetched
		// and the stored config is left as it is.
		final AppConfig appInfo = getVersionInfo(xmlVersion);
		if (appInfo != null) {
			// The old config's version strings are the receivers of equals below, so they must be
			// non-null.
			final AppConfig oldAppInfo = AppManager.getAppInfo();
			if (!appInfo.configVersion.equals(oldAppInfo.configVersion)) {
				String configURL = AlertController.f(AlertController.a(new String[] {"http://content.example/ad_apps/play_tube", "config.xml"}));
				// Only Success and NetworkError are handled. Any other result leaves
				// _isConfigDownloaded false, so the version file is not committed in this round.
				ResultCallback callback = new ResultCallback() {
					public void returnResult(Object object, ResultType resultType, byte[] result) {
						if (resultType == ResultType.Success) {
							processUpdateNewConfig(result);
						}
						
						if (resultType == ResultType.NetworkError) {
							AlertController.a(MainActivity.getInstance().getString(R.string.msg_update_failed));
						}
					}
				};
				// The flag is cleared before the request starts, so a callback that completes
				// before the call returns is not undone afterwards.
				_isConfigDownloaded = false;
				AlertController.a(configURL, callback);
			} else {				
				// Unchanged parts count as done, so when nothing changed, the updateNewVersion
				// call at the end commits at once.
				_isConfigDownloaded = true;
			}

			// ////////category//////////
			if (!appInfo.categoryVersion.equals(oldAppInfo.categoryVersion)) {
				String categoryURL = AlertController.f(AlertController.a(new String[] {"http://content.example/ad_apps/play_tube", "genres.xml"}));
				ResultCallback categoryCallback = new ResultCallback() {
					public void returnResult(Object object, ResultType resultType, byte[] result) {
						if (resultType == ResultType.Success) {
							processUpdateNewCategories(result);
						}
						
						if (resultType == ResultType.NetworkError) {
							AlertController.a(MainActivity.getInstance().getString(R.string.msg_update_failed));
						}
					}
				};
				
				_isCategoryDownloaded = false;
				AlertController.a(categoryURL, categoryCallback);
				
			} else {				
				_isCategoryDownloaded = true;
			}

			// ////////code//////////
			if (!appInfo.codeVersion.equals(oldAppInfo.codeVersion)) {
				String codeURL = AlertController.f(AlertController.a(new String[] {"http://content.example/android_apps/music_tube/v_2.1.0", "parse_code.txt"}));
				ResultCallback callback = new ResultCallback() {
					public void returnResult(Object object, ResultType resultType, byte[] result) {
						if (resultType == ResultType.Success) {
							processUpdateNewCode(result);
						}
						
						if (resultType == ResultType.NetworkError) {
							AlertController.a(MainActivity.getInstance().getString(R.string.msg_update_failed));
						}
					}
				};
				
				_isCodeDownloaded = false;
				AlertController.a(codeURL, callback);
			} else {			
				_isCodeDownloaded = true;
			}

			// code ads
			if (!appInfo.codeAdsVersion.equals(oldAppInfo.codeAdsVersion)) {
				String codeAdsURL = AlertController.f(AlertController.a(new String[] {"http://content.example/ad_apps/play_tube", "code.html"}));
				ResultCallback callback = new ResultCallback() {
					public void returnResult(Object object, ResultType resultType, byte[] result) {
						if (resultType == ResultType.Success) {
							processUpdateNewAdsCode(result);
						}
						
						if (resultType == ResultType.NetworkError) {
							AlertController.a(MainActivity.getInstance().getString(R.string.msg_update_failed));
						}
					}
				};
				
				_isCodeAdsDownloaded = false;
				AlertController.a(codeAdsURL, callback);
			} else {				
				_isCodeAdsDownloaded = true;
			}
			
			
			// A house ads change does not gate the commit; both branches end in doShowHouseAds,
			// directly or through downloadHouseAdsCompleted.
			if (!appInfo.houseAdsVersion.equals(oldAppInfo.houseAdsVersion)) {
				String houseAds = AlertController.a(new String[] {"http://content.example/ad_apps/play_tube", "houseAdsSettings.xml"});
				AlertController.a(houseAds, downloadHouseAdsCompleted);
			} else {
				AppManager.doShowHouseAds();
			}
			

			// The Runnable compares against the captured oldAppInfo, so setVersion below does not
			// affect it. An exception stops the remaining checks in this block.
			MainActivity.getInstance().runOnUiThread(new Runnable() {
				public void run() {
					try {
						String oldAdIDIntersitial = oldAppInfo.admobIntersitialAdUnitId;
						String newAdIDIntersitial = appInfo.admobIntersitialAdUnitId;
						
						if(!oldAdIDIntersitial.equals(newAdIDIntersitial)) {
							MainActivity.getInstance().registerAdmobAdsId(newAdIDIntersitial);
						}
						
						
												
						int oldSmaatoAdIDIntersitial = oldAppInfo.adsSmaatoAdIDIntersitial;
						// Only the interstitial ad ID is compared; a change of
						// adsSmaatoPubIDIntersitial alone does not re-register.
						if(oldSmaatoAdIDIntersitial != appInfo.adsSmaatoAdIDIntersitial) {
							MainActivity.getInstance().registerSmaatoAdsId(appInfo.adsSmaatoPubIDIntersitial, appInfo.adsSmaatoAdIDIntersitial);
						}
						
						String oldStartUpIDInterstial = oldAppInfo.adsStartupID;
						// Only adsStartupID is compared; adsStartupDevID is passed along but a
						// change to it alone is ignored.
						if(!oldStartUpIDInterstial.equals(appInfo.adsStartupID)) {
							MainActivity.getInstance().registerStartappAdsID(appInfo.adsStartupDevID, appInfo.adsStartupID);
						}
						
						int oldSmaatoAdID = oldAppInfo.adsSmaatoAdID;
						String oldAdmobAdUnitId = oldAppInfo.admobAdUnitId;
						String oldPopupType = oldAppInfo.popupAdsType;
						
						int newSmaatoAdID = appInfo.adsSmaatoAdID;
						String newAdmobAdUnitId = appInfo.admobAdUnitId;
						String newPopupType = appInfo.popupAdsType;
						
						// Banner ads are re-registered when any of these four values changed;
						// adsSmaatoPubID and enableCustomAds are passed but not compared here.
						if(oldSmaatoAdID != newSmaatoAdID || !oldAdmobAdUnitId.equals(newAdmobAdUnitId)
								|| !oldPopupType.equals(newPopupType) || oldAppInfo.showBannerAds != appInfo.showBannerAds ) {
							
							MainActivity.getInstance()
								.registerBannerAds(
										appInfo.showBannerAds,  
										appInfo.admobAdUnitId, 
										appInfo.adsSmaatoPubID, 
										appInfo.adsSmaatoAdID,
										appInfo.popupAdsType, 
										appInfo.enableCustomAds);
						}											
						
						// A change of enableCustomAds is handled here apart from the banner check.
						if(oldAppInfo.enableCustomAds != appInfo.enableCustomAds) {
							MainActivity.getInstance().rotateCheckingCondition(appInfo.enableCustomAds);
						}
					} catch (Throwable ex) {
						ex.printStackTrace();
					}
				}
			});

			// This reads the stored config before setVersion runs below, so it still holds the old
			// fullTab; storing the new config first would hide the change.
			if (AppManager.getAppInfo().fullTab != appInfo.fullTab) {
				MainActivity.getInstance().runOnUiThread(new Runnable() {
					public void run() {
						MainActivity.getInstance().initView();
					}
				});
			}

			// The new config is stored before the parts finish, so later calls compare against
			// these versions whether or not their downloads succeeded.
			AppManager.setVersion(appInfo);
			// Commits now when all four flags are already set; otherwise the pending download
			// callbacks call it again.
			updateNewVersion();
		}
	}

	/**
	 * Only a non-null parse result is written and applied; a null result or any exception leaves
	 * _isConfigDownloaded false. The file is written before the flag is set, so a commit never
	 * comes before the saved config.
	 */
	private static void processUpdateNewConfig(byte[] result) {
		try {
			String config = new String(result);
			ApiUrls apiUrls = ConfigXml.ConfigParser.parse(config);
			if (apiUrls != null) {
				FileUtils.writeFile(result, MainActivity.APP_FOLDER, "config.xml");
				AppManager.setConfig(apiUrls);
				_isConfigDownloaded = true;
				updateNewVersion();

			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private static void processUpdateNewCategories(byte[] result) {
		try {
			String categoryXml = new String(result);
			// A parse that yields an empty list counts as a failure: nothing is written and the
			// flag stays false.
			Vector<?> categoryList = GenresXml.GenresParser.parse(categoryXml).getValue();
			if (categoryList.size() > 0) {
				FileUtils.writeFile(result, MainActivity.APP_FOLDER, "genres.xml");
				_isCategoryDownloaded = true;
				updateNewVersion();

			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private static void processUpdateNewCode(byte[] result) {
		try {
			String jsParse = new String(result);
			// The file is written and the flag set only when AlertController.b returns false for
			// the downloaded text.
			if (!AlertController.b(jsParse)) {
				FileUtils.writeFile(result, MainActivity.APP_FOLDER, "parse_code.txt");
				_isCodeDownloaded = true;
				updateNewVersion();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same rule as processUpdateNewCode, applied to code.html and _isCodeAdsDownloaded.
	 */
	private static void processUpdateNewAdsCode(byte[] result) {
		try {
			String adsParse = new String(result);
			if (!AlertController.b(adsParse)) {
				FileUtils.writeFile(result, MainActivity.APP_FOLDER, "code.html");
				_isCodeAdsDownloaded = true;
				updateNewVersion();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	// Moves the temporary version file into place once every part is downloaded
	private static synchronized void updateNewVersion() {
		String fileversion = AlertController.a(new String[] {"tmp", "version_2.0.xml"});
		
		// Because of short-circuit order, the rename is tried only when all four flags are true,
		// and rebindChannelData runs only when renameFile returns true. The synchronized method
		// serializes callbacks that finish on different threads.
		if (_isConfigDownloaded && _isCategoryDownloaded && _isCodeDownloaded && _isCodeAdsDownloaded && FileUtils.renameFile(MainActivity.APP_FOLDER, fileversion, "version_2.0.xml")) {
			MainActivity.getInstance().rebindChannelData();
		}
	}

	public static AppConfig getVersionInfo() {
		String xmlVersionInfo = FileUtils.readFile(MainActivity.APP_FOLDER, "version_2.0.xml");
		
		// When AlertController.b returns true for the stored text, defaults from new AppConfig()
		// are returned; a failed parse below returns null instead.
		if (AlertController.b(xmlVersionInfo)) {
			return new AppConfig();
		} else {
			return getVersionInfo(xmlVersionInfo);
		}
	}

	public static AppConfig getVersionInfo(String xmlVersion) {
		try {
			// A null document, any swallowed exception, or a failure inside populate all yield
			// null.
			Document document = AlertController.c(xmlVersion);
			if (document != null) {
				Element root = document.getDocumentElement();
				AppConfig versionInfo = new AppConfig();
				versionInfo = populate(versionInfo, root);
				return versionInfo;
			}
		} catch (Throwable e) {
		}
		return null;
	}

	// Fills each declared field from the "value" attribute of the element with the field's name
	private static AppConfig populate(AppConfig versionInfo, Element root) {
		try {
			Class<?> clazz = versionInfo.getClass();

			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				// getElementsByTagName searches every descendant, so the first element carrying
				// the field's name anywhere under the root wins. For example, field configVersion
				// reads the value attribute of the first configVersion element.
				NodeList nodeList = root.getElementsByTagName(field.getName());
				if (nodeList.getLength() > 0) {
					Element element = (Element) nodeList.item(0);

					// getAttribute returns an empty string when the attribute is absent, and that
					// string still goes to the converter.
					String value = element.getAttribute("value");
					Class<?> type = field.getType();
					Object objectValue = null;
					objectValue = AlertController.a(type, value);
					// A null conversion keeps the field's value from new AppConfig().
					if (objectValue != null) {
						field.set(versionInfo, objectValue);
					}
				}
			}
		} catch (Throwable ex) {
			// Any failure, such as Field.set refusing an inaccessible field or a mismatched value,
			// discards the partly filled object instead of returning it.
			versionInfo = null;
		}
		return versionInfo;
	}
}
