/*
 * Holds app-wide static state and the UI and download flows that read it, all routed through the
 * single MainActivity instance. Settings such as country, quality and the loaded config objects
 * are cached lazily in static fields on first read. Promotional dialogs are re-checked every
 * second by a timer and rotated by elapsed time and per-app display limits. The download list and
 * the downloader list are shared vectors; entries are added by downloadSong and resumeDownloads
 * and removed by removeDownloadingSong. Popup menus and the playlist flows hand the chosen video
 * to other screens through selectedVideoInfo.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertController;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.PopupMenu;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;
import com.velvafen.playtube.main.AddToAccountPlaylistPopupView;
import com.velvafen.playtube.main.AddToPlaylistPopupView;

import java.util.Date;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public final class AppManager {

	/**
	 * Hand-off slot for the chosen video: set in addVideoToPlaylist and before addToMyPlaylist
	 * from the menu, so it must be assigned before those screens open.
	 */
	public static VideoItem selectedVideoInfo;
	private static AppConfig _appInfo;
	private static ApiUrls _devKeyInfo;
	/**
	 * Cached last-modified time used by getStartedTime; 0 means not yet read, so it is re-read on
	 * each call while it stays 0.
	 */
	private static long _lastModified;
	
	private static long _lastSendUrlToServer;
	private static long _lastSendUrlToServerForTesting;
	
	private static String _quality;
	private static Language _currentNation;
	private static AdsAppList _houseAdsSettingInfo;
	
	/**
	 * Blocks a second promotional dialog while one is showing; it is set before the dialog is
	 * built and cleared only by the dialog's cancel listener.
	 */
	private static boolean _isHouseAdsOpening = false;
	
	public static PlayingQueue mPlayingListInfo;

	/**
	 * Shared download entries, newest queued first because downloadSong inserts at index 0;
	 * startNewDownload relies on this order.
	 */
	public static Vector<DownloadItem> mDownloadSongList = new Vector<DownloadItem>();
	public static Vector<VideoDownloader> mDownloadManagerList = new Vector<VideoDownloader>();
	
	public static AppConfig getAppInfo(){
		if(_appInfo == null){
			_appInfo = VersionUpdater.getVersionInfo();
		}
		return _appInfo;
	}
	
	public static void setVersion(AppConfig version){
		_appInfo = version;
	}
	
	public static ApiUrls getDevKeyInfo(){
		// Reloads when nothing is cached or when the check on the cached version passes, so a
		// loaded config can still be replaced on a later call.
		if(_devKeyInfo == null || AlertController.b(_devKeyInfo.version)){
			_devKeyInfo = DevKeyLoader.configParser.load();
		}
		return _devKeyInfo;
	}
	
	public static void setConfig(ApiUrls config){
		_devKeyInfo = config;
	}

	// nation
	public static Language getCountry(){
		// Read from storage once; later changes go only through setNation, which does not persist.
		if(_currentNation == null){
			NameValue nationValue = SettingStore.get("country_setting_new");
			_currentNation = new Language();
			if(nationValue == null){
				_currentNation.name = "United State";
				_currentNation.code = "US";
			}else{
				_currentNation.name = nationValue.name;
				_currentNation.code = nationValue.value;
			}
		}
		return _currentNation;
	}
	
	public static void setNation(Language nation){
		_currentNation = nation;
	}

	private static TimerTask _task;
	private static Timer _timer;
	/**
	 * Shows once right away, then a single Timer repeats the check every second after a one-second
	 * delay; the null check keeps repeated calls from starting more timers. The timer thread calls
	 * showHouseAds off the UI thread.
	 */
	public static void doShowHouseAds() {
		showHouseAds();
		if(_timer == null){
			_timer = new Timer();
			_task = new TimerTask() {
				public void run() {
					showHouseAds();
				}
			};
			_timer.schedule(_task, 1000, 1000);
		}
	}
	
	private static void showHouseAds(){
		// Nothing is shown unless MainActivity is the top activity, so the timer ticks quietly
		// while the app is in the background.
		if(!isValidContext()){
			return;
		}
		try{
			if(!_isHouseAdsOpening){
				AdsAppList houseAdsList = getHouseAdsSettingInfo();
				if(houseAdsList == null || houseAdsList.adsAppList.size() == 0){
					return;
				}
				
				int index = 0;
				AdsApp houseAdsItemInfoToShow = null;
				AppSettings appSettingInfo = AppDataManager.appSettingStore.getAppSettings();
				// Without stored app settings the first entry is shown at once, with no rotation
				// or display-limit check.
				if(appSettingInfo != null){				
					
					String lastId = appSettingInfo.lastRunAppId;
					Date dateNow = new Date();
					
					// An id not in the list gives -1, so the first index++ below lands on 0 and
					// the scan starts from the first app.
					index = getIndexByAppId(lastId, houseAdsList.adsAppList);
					// rotateTime is in minutes: a value of 5 needs 300000 ms since the last run,
					// otherwise the method returns and waits for a later tick.
					if((dateNow.getTime() - appSettingInfo.lastRunDate) >= houseAdsList.rotateTime * 60 * 1000){
						// pick the next app after the last shown one that has not reached its display limit
						for(int i = 0; i <= houseAdsList.adsAppList.size(); i++){
							index++;
							if(index == houseAdsList.adsAppList.size()){
								index = 0;
							}
							
							AdsApp houseAdsItem = houseAdsList.adsAppList.elementAt(index);
							int numberOfDisplay = getNumberOfDisplay(houseAdsItem.AppId, appSettingInfo);
							// DisplayNumber is parsed on each pass; an app shown 3 times with a
							// limit of "3" is skipped. A non-numeric value throws and is caught by
							// the outer catch, so nothing is shown.
							int maxNumberOfDisplay = Integer.parseInt(houseAdsItem.DisplayNumber);
							if(numberOfDisplay < maxNumberOfDisplay){
								houseAdsItemInfoToShow = houseAdsItem;
								break;
							}
						}
					}else{
						return;
					}
				}else{
					houseAdsItemInfoToShow = houseAdsList.adsAppList.elementAt(0);
				}
				
				if(houseAdsItemInfoToShow != null){
					_isHouseAdsOpening = true;
					// Recorded before the dialog exists, so the rotation timer restarts even if
					// the dialog never appears.
					AppDataManager.appSettingStore.updateLastRun(houseAdsItemInfoToShow.AppId);
					final AdsApp houseAdsItemInfo = houseAdsItemInfoToShow;
					// Dialogs must be built on the UI thread, and this method also runs on the
					// timer thread.
					MainActivity.getInstance().runOnUiThread(new Runnable() {
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance(),AlertDialog.THEME_HOLO_LIGHT);
							builder.setTitle(houseAdsItemInfo.MessageTitle);
							builder.setMessage(houseAdsItemInfo.Message);
							builder.setPositiveButton(houseAdsItemInfo.ShowButtonTitle,new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									try{
										// cancel() fires the cancel listener below, which clears
										// the opening flag; both buttons rely on this.
										dialog.cancel();
										if(!AlertController.b(houseAdsItemInfo.AppURL)){
											MainActivity.getInstance().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(houseAdsItemInfo.AppURL)));
										}
									}catch(Throwable e){
										e.printStackTrace();
									}
								}
							});
							builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int which){
									dialog.cancel();
								}
							});
							builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
								public void onCancel(DialogInterface arg0) {
									_isHouseAdsOpening = false;
								}
							});
							builder.show();
						}
					});
				}
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
	}
	
	public static AdsAppList getHouseAdsSettingInfo() {
		if(_houseAdsSettingInfo == null){
			// Loaded once and kept for the process; later changes to the stored settings are not
			// seen.
			_houseAdsSettingInfo = AppDataManager.appSettingStore.getHouseAdsSettings();
		}
		return _houseAdsSettingInfo;
	}
	
	private static int getIndexByAppId(String lastId, Vector<AdsApp> adsAppList){
		for(int i = 0; i < adsAppList.size(); i++){
			if(adsAppList.elementAt(i).AppId.equals(lastId)){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Looks up the entry whose name equals the app id and parses its value as the count; a missing
	 * entry counts as 0.
	 */
	private static int getNumberOfDisplay(String appId, AppSettings appSettingInfo){
		int numberOfDisplay = 0;
		for(int i = 0; i < appSettingInfo.appSettingList.size(); i++){
			if(appSettingInfo.appSettingList.elementAt(i).getName().equals(appId)){
				numberOfDisplay = Integer.parseInt(appSettingInfo.appSettingList.elementAt(i).getValue());
				break;
			}
		}
		return numberOfDisplay;
	}

	/**
	 * Counts app uses and shows the rating prompt on the 4th and 7th use; returns true only when a
	 * prompt was queued.
	 */
	public static boolean showRateAndReview() {
		boolean isShowing = false;
		if(!isValidContext()){
			return isShowing;
		}
		try{
			int numberOfUses = getNumOfUses();
			numberOfUses++;
			// Returns before saving, so the stored count stops at 7 and no further prompts appear.
			if (numberOfUses > 7) {
				return false;
			}
			if (numberOfUses == 4 || numberOfUses == 7) {
				// Records a last run, keeping the stored app id or an empty one when there are no
				// settings.
				AppSettings appSettingInfo = AppDataManager.appSettingStore.getAppSettings();
				if(appSettingInfo !=  null){
					AppDataManager.appSettingStore.updateLastRun(appSettingInfo.lastRunAppId);
				}else{
					AppDataManager.appSettingStore.updateLastRun("");
				}
				MainActivity.getInstance().runOnUiThread(new Runnable() {
					public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance(),AlertDialog.THEME_HOLO_LIGHT);
							builder.setTitle(
							com.velvafen.playtube.MainActivity.getInstance().getString(R.string.rate_app_title));
							builder.setMessage(
							com.velvafen.playtube.MainActivity.getInstance().getString(R.string.rate_app_message));
							builder.setPositiveButton("OK",new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									try{
										dialog.cancel();
										AlertController.g();
									}catch(Throwable e){
										e.printStackTrace();
									}
								}
							});
							builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int which){
									dialog.cancel();
								}
							});
							builder.show();
					}
				});
				isShowing = true;
			}
			// Saved after the dialog is queued, including on uses that show no prompt.
			saveNumOfUses(numberOfUses);
		}catch(Throwable e){
			e.printStackTrace();
		}
		return isShowing;
	}
	
	public static int getNumOfUses(){
		try{
			// A missing or non-numeric stored value both give 0.
			NameValue numOfUsesValue = SettingStore.get("num_of_uses_setting");
			if(numOfUsesValue != null){
				return Integer.parseInt(numOfUsesValue.value);
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
		return 0;
	}

	public static void saveNumOfUses(int numberOfUses) {
		try{
			NameValue numOfUsesValue = new NameValue();
			numOfUsesValue.key = "num_of_uses_setting";
			numOfUsesValue.name = Integer.toString(numberOfUses);
			numOfUsesValue.value = Integer.toString(numberOfUses);
			SettingStore.save(numOfUsesValue);
		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	/**
	 * True only when the top activity of the first running task is MainActivity; any exception,
	 * such as no running tasks, gives false.
	 */
	public static boolean isValidContext(){
		boolean isValid = false;
		try{
			ActivityManager am = (ActivityManager) MainActivity.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
			ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
			if(cn.getClassName().equals(MainActivity.class.getName())){
				isValid = true;
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
		return isValid;
	}

	/**
	 * The default menu expects the view's tag to be a VideoItem. The ringtone and
	 * advanced-download items are removed after the type-specific setup, whatever the list type.
	 */
	public static PopupMenu showVideoMenu(final View view, final VideoListType videoListType, final ItemEventListener listener, boolean isQueue) {
		
		final PopupMenu menu = new PopupMenu(MainActivity.getInstance(),view);
		if(videoListType == VideoListType.Playlist_Online || videoListType == VideoListType.Playlist_Offline){
			menu.getMenuInflater().inflate(R.menu.play_list_item_menu, menu.getMenu());
		}else if(videoListType == VideoListType.AccountPlaylist){
			menu.getMenuInflater().inflate(R.menu.my_play_list_item_menu, menu.getMenu());
		}else{
			menu.getMenuInflater().inflate(R.menu.video_menu, menu.getMenu());	
			
			// A non-empty file path drops the online-add and remove-download items.
			VideoItem videoInfo = (VideoItem) view.getTag();
			if(!AlertController.b(videoInfo.filePath)){
				menu.getMenu().removeItem(R.id.addToOnlineMenuItem);
				menu.getMenu().removeItem(R.id.removeDownloadMenuItem);
			}
			// Delete is offered only in the history list.
			if(videoListType != VideoListType.History){
				menu.getMenu().removeItem(R.id.deleteMenuItem);
			}
		}
		menu.show();
		
		if(!getDevKeyInfo().ringtoneAds){
			menu.getMenu().removeItem(R.id.ringtoneMenuItem);
		}
		if(!getAppInfo().enableDLAdvanced){
			menu.getMenu().removeItem(R.id.advancedDownloadMenuItem);
		}
		
		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item){
				// The tag is read again at click time, so it reflects the view's current item
				// rather than the one shown when the menu opened.
				VideoItem videoInfo = (VideoItem) view.getTag(); 
				
				if(item.getItemId() == R.id.addToQueueMenuItem){
					AppManager.addVideoToPlaylist(videoInfo, PlaylistType.Online);
				}else if(item.getItemId() == R.id.advancedDownloadMenuItem){
					AppManager.addVideoToPlaylist(videoInfo, PlaylistType.Offline);
				}else if(item.getItemId() == R.id.addToOnlineMenuItem){
					AppManager.selectedVideoInfo = videoInfo;
					AppManager.addToMyPlaylist(true);
				}else if(item.getItemId() == R.id.addToFavoriteOnlineMenuItem){
					MainActivity.getInstance().addVideoToFavourite(videoInfo);
				}else if(item.getItemId() == R.id.deleteMenuItem){
					if(listener != null){
						listener.onEvent(videoInfo, ItemEventListener.ItemEventType.REMOVE);
					}
				}else if(item.getItemId() == R.id.ringtoneMenuItem){
					AlertController.a(videoInfo);
				}else if(item.getItemId() == R.id.removeDownloadMenuItem){
					AlertController.b(videoInfo);
				}
				// Returning false reports every click as unhandled to PopupMenu.
				return false;
			}
		});
		return menu;
	}

	public static void addVideoToPlaylist(VideoItem info, PlaylistType type) {
		AppManager.selectedVideoInfo = info;
		// With the player maximised the picker opens as a full-screen dialog over it; otherwise it
		// is pushed as a fragment.
		if(MainActivity.getInstance().isPlayerOpeningMax()){
			final Dialog dlg = new Dialog(MainActivity.getInstance(), android.R.style.Theme_Light);
			dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			AddToPlaylistPopupView popupView = new AddToPlaylistPopupView(MainActivity.getInstance(),dlg, type);
			dlg.setContentView(popupView);
			dlg.show();
		}else{
			AddToPlaylistFragment fragment = AddToPlaylistFragment.newInstance(type);
			MainActivity.getInstance().launchFragment(fragment);
		}
	}
	
	public static void addToMyPlaylist(boolean quickMode){
		// Quick mode asks for sign-in first when no account is logged in, passing the pending
		// action so it can continue afterwards.
		if(quickMode && !YoutubeAccountManager.getInstance().isYoutubeLoggedIn()){
			MainActivity.getInstance().signinYoutube(PendingAccountAction.AddVideoToPlaylist);
		}else if(MainActivity.getInstance().isPlayerOpeningMax()){
			final Dialog dlg = new Dialog(MainActivity.getInstance(), android.R.style.Theme_Light);
			dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			AddToAccountPlaylistPopupView popupView = new AddToAccountPlaylistPopupView(MainActivity.getInstance(),dlg);
			dlg.setContentView(popupView);
			dlg.show();
		}else{
			AddToAccountPlaylistFragment fragment = AddToAccountPlaylistFragment.newInstance(true);
			MainActivity.getInstance().launchFragment(fragment);
		}
	}
	
	public static String getQuality(){
		// Defaults to "360" when no setting is stored; setQuality updates both the cache and
		// storage.
		if(_quality == null){
			NameValue qualityValue = SettingStore.get("quality_setting");
			if(qualityValue == null){
				_quality = "360";
			}else{
				_quality = qualityValue.value;
			}
		}
		return _quality;
	}
	
	public static void setQuality(String quality){
		_quality = quality;
		NameValue qualityValue = new NameValue();
		qualityValue.key = "quality_setting";
		qualityValue.name = quality;
		qualityValue.value = quality;
		SettingStore.save(qualityValue);
	}

	public static long getStartedTime(){
		// The folder path has the config's replaceFolderPath part removed before its modification
		// time is read.
		if(_lastModified == 0){
			_lastModified = FileUtils.getLastModified(MainActivity.APP_FOLDER.replace(AppManager.getDevKeyInfo().replaceFolderPath, ""));
		}
		long current = (new Date()).getTime();
		// Minutes since that time; for example a difference of 7200000 ms gives 120.
		return (current - _lastModified) / (1000 * 60);
	}
	
	public static long getLastSendUrlToServer(){
		// The in-memory value wins once non-zero; until then the value stored under
		// "last_send_url" is used, with 0 as default. The setter changes only memory.
		if(_lastSendUrlToServer != 0){
			return _lastSendUrlToServer;
		}else{
			return AlertController.a("last_send_url", 0L);
		}
	}

	public static void setLastSendUrlToServer(long lastSendUrlToServer) {
		_lastSendUrlToServer = lastSendUrlToServer;
	}

	public static long getLastSendUrlToServerForTesting(){
		if(_lastSendUrlToServerForTesting!= 0){
			return _lastSendUrlToServerForTesting;
		}else{
			return AlertController.a("last_send_url_for_testing", 0L);
		}
	}

	public static void setLastSendUrlToServerForTesting(long lastSendUrlToServer) {
		_lastSendUrlToServerForTesting = lastSendUrlToServer;
	}

	public static void increaseNumOfPlays(){
		AlertController.c("num_of_plays", 1);
	}
	
	public static void initNumOfPlays(){
		try{
			int numOfPlays = AlertController.a("num_of_plays", 0);
			// Seeds the play counter from the number of stored entries only when it is still 0, so
			// later increments are not overwritten.
			if(numOfPlays == 0){
				numOfPlays = AppDataManager.AppSettingStore.getAll().size();
				AlertController.c("num_of_plays", numOfPlays);
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	public static void removeDownloadingSong(String videoId){
		// Iterates backwards so removing an element does not skip the next one; each match is
		// flagged isDeleted before it is removed from the list.
		for(int i = mDownloadSongList.size() - 1; i >= 0; i--){
			DownloadItem downloadSongItem = mDownloadSongList.elementAt(i);
			if(videoId.equals(downloadSongItem.id)){
				downloadSongItem.isDeleted = true;
				mDownloadSongList.remove(downloadSongItem);
			}
		}
	}

	public static void deleteSong(VideoItem videoInfo) {
		// Entries are removed from the list first, then the temp video and download.xml files are
		// deleted, and the next queued item is started.
		removeDownloadingSong(videoInfo.id);
			
		String videoFilePath = AlertController.a("video_data", new String[] { videoInfo.id, "video.tmp" });				
		FileUtils.deleteFile(MainActivity.APP_FOLDER, videoFilePath);
		
	    String downloadXMLFilePath = AlertController.a("video_data", videoInfo.id, "download.xml");				
		FileUtils.deleteFile(MainActivity.APP_FOLDER, downloadXMLFilePath);
		
		startNewDownload();		
	}

	public static void resumeDownloads(){
		try{
			// Replaces the shared list with the stored entries before anything is restarted.
			mDownloadSongList = DownloadSongStore.loadAll();
			AlertController.a(mDownloadSongList);
			Vector<DownloadItem> downloadingSongList = new Vector<DownloadItem>();
			for(int i = 0; i < mDownloadSongList.size(); i++){
				DownloadItem downloadItem = mDownloadSongList.elementAt(i);
				if(downloadItem.downloadStatus == DownloadStatus.Started || downloadItem.downloadStatus == DownloadStatus.Downloading){
					downloadingSongList.add(downloadItem);
				}
			}
			// Started and Downloading entries all restart, then Queue entries are added in list
			// order until two are active. With 1 active and 3 queued, one queued entry joins; with
			// 3 active, no queued entry does.
			int downloadingSize = downloadingSongList.size();
			for (DownloadItem downloadItem : mDownloadSongList) {
				if (downloadingSize < 2) {
					if(downloadItem.downloadStatus == DownloadStatus.Queue) {
						downloadingSongList.add(downloadItem);
						++downloadingSize;					
					}
				} else {
					break;
				}
			}
			for (DownloadItem downloadSongItem : downloadingSongList) {
				VideoDownloader manager = new VideoDownloader(downloadSongItem);
				manager.startDownload();
				mDownloadManagerList.add(manager);
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	public static void startNewDownload() {
		Vector<DownloadItem> downloadSongList = mDownloadSongList;
		// Scans from the end, so with newest-first order the oldest queued entry starts; only one
		// starts per call.
		for(int i = downloadSongList.size() - 1; i >= 0; i--){	
			DownloadItem downloadSongItem = downloadSongList.elementAt(i);
			if (downloadSongItem.downloadStatus == DownloadStatus.Queue) {
				VideoDownloader manager = new VideoDownloader(downloadSongItem);
				manager.startDownload();
				mDownloadManagerList.add(manager);
				break;
			}
		}
	}

	public static void downloadSong(VideoItem videoInfo) {

		boolean isDuplicate = false;
		Iterator<DownloadItem> it = mDownloadSongList.iterator();
		while (it.hasNext()) {
			DownloadItem downloadSongItem = it.next();
			// A video already in the list by id is ignored, whatever the status of that entry.
			if (videoInfo.id.equals(downloadSongItem.id)){
				isDuplicate = true;
				break;
			}
		}
		if (isDuplicate == false) {
			DownloadItem downloadItem = new DownloadItem();
			downloadItem.id = videoInfo.id;
			downloadItem.title = videoInfo.title;
			downloadItem.queueTime = (new Date()).getTime();
			downloadItem.downloadStatus = DownloadStatus.Queue;
			VideoDownloader manager = new VideoDownloader(downloadItem);
			// The new entry goes to the front and starts at once.
			mDownloadSongList.insertElementAt(downloadItem, 0); 
			manager.startDownload();
			mDownloadManagerList.add(manager);
		}
	}

	/**
	 * A status already set on the VideoItem wins. Otherwise a matching list entry's percentage and
	 * status are copied onto it. No match, or an exception during the scan, gives Queue.
	 */
	public static DownloadStatus getDownloadStatus(
			VideoItem videoInfo) {
		if(videoInfo._downloadStatus != null){
			return videoInfo._downloadStatus;
		}else{
			try{
				Iterator<DownloadItem> it = mDownloadSongList.iterator();
				while (it.hasNext()) {
					DownloadItem downloadSongItem = it.next();
					if (videoInfo.id.equals(downloadSongItem.id)) {
						videoInfo.setPecent(
								downloadSongItem.percentage, 
								downloadSongItem.downloadStatus);
						return downloadSongItem.downloadStatus;
					}
				}
			}catch(Throwable e){
				e.printStackTrace();
			}
			return DownloadStatus.Queue;
		}
	}
	
}
