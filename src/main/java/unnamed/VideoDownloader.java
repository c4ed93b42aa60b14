/*
 * Downloads one video for a DownloadItem in ranged chunks. startDownload admits the item when
 * fewer than two other items are active. It then either resumes chunking from a stored mp4Url, or
 * loads the item's page in a WebView, injects parse_code.txt and reads the JSON link list that the
 * script reports through an alert. The chunk callback appends each chunk to a temp file and then
 * requests the next one, renames the file to video.mp4 when done, or schedules a retry after 15
 * seconds on failure. Progress goes to every fragment that implements DownloadProgressListener.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v7.app.AlertController;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.Database.PlaylistDao;

public final class VideoDownloader {
	private DownloadItem _downloadItem;
	/**
	 * Created on the UI thread and nulled by cleanWebView; the first client's onPageFinished
	 * checks it for null before use.
	 */
	WebView _webView;
	/**
	 * _timer and _task exist only while a retry is pending; countToResume uses a non-null _timer
	 * to refuse a second one.
	 */
	private Timer _timer;
	private TimerTask _task;
	WebView mWebScriptor;
	
	/**
	 * Set by exit(). Only the page callbacks and _taskProcessVideoLinks check it; the chunk path
	 * checks isDeleted instead.
	 */
	boolean mIsExited = false;
	/**
	 * Makes the page-finished handler inject the script once per showWebView call, even if the
	 * page finishes loading more than once.
	 */
	boolean isPageFinished = false;
	
	public VideoDownloader(DownloadItem downloadItem) {
		_downloadItem = downloadItem;		
	}

	/**
	 * Runs on a new thread. Example: with two other items Started or Downloading, countDownloading
	 * is 2, so this item stays Queue and is only saved and reported.
	 */
	public void startDownload() {
		new Thread() {
			public void run() {
				if(_downloadItem.downloadStatus == DownloadStatus.Queue) {
					int countDownloading = 0;
					// The item itself is skipped by id, so it never counts toward the limit.
					for(DownloadItem downloadItem : AppManager.mDownloadSongList) {
						if((downloadItem.downloadStatus == DownloadStatus.Started || downloadItem.downloadStatus == DownloadStatus.Downloading) 
								&& !_downloadItem.id.equals(downloadItem.id)) {
							countDownloading ++;
						} 
					}
					if(countDownloading < 2) {
						_downloadItem.downloadStatus = DownloadStatus.Started;
					}					
					// The item is saved and reported whether or not it was admitted.
					DownloadSongStore.save(_downloadItem);
					updateDownloadStatus();
				}
				
				if(!_downloadItem.isDeleted) {
					// An item still in Queue goes no further here and needs another startDownload
					// call.
					if(_downloadItem.downloadStatus == DownloadStatus.Started || _downloadItem.downloadStatus == DownloadStatus.Downloading) {
						// When AlertController.b returns true for mp4Url, the links are first read
						// from the page; otherwise chunking resumes from startRange.
						if(AlertController.b(_downloadItem.mp4Url)) {
							final String url = String.format(AppManager.getDevKeyInfo().youtubeLink, _downloadItem.id);
							// Android requires WebView to be created and used on the UI thread.
							MainActivity.getInstance().runOnUiThread(new Runnable () {
								public void run() {
									showWebView(url);
								}
							});
						} else {
							download();
						}
						
					}
					updateDownloadStatus();
				}
			}
		}.start();
	}

	private void showWebView(String url) {
		_webView = new WebView(MainActivity.getInstance());
		_webView.getSettings().setJavaScriptEnabled(true);
		
		isPageFinished = false;

		WebViewClient webViewClient = new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description,	String failingUrl) {
				// Any load error drops the WebView and, unless exit() was called, schedules a
				// retry through countToResume.
				cleanWebView();

				if(!mIsExited) {
					countToResume();
					super.onReceivedError(view, errorCode, description, failingUrl);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				if (MainActivity.getInstance() == null || _webView == null || mIsExited) {
					return;
				}
				
				if(!isPageFinished) {
					
					isPageFinished = true;
					
					// The script file's text becomes a javascript: URL, so loadUrl runs it inside
					// the loaded page.
					String javascript = getJavaScriptCode();				
	
					_webView.loadUrl(javascript);
					_webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
					
					// The parse script reports the video links through an alert
					WebChromeClient chromeClient = new WebChromeClient() {
						@Override
						public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
							// cleanWebView detaches both clients first, so a second alert or page
							// finish no longer reaches this downloader.
							cleanWebView();
	
							 // A null message leads to removing the item as unavailable. Returning
							 // true after confirm() marks the alert as handled, so no dialog is
							 // shown.
							 if (message == null) {
								 taskProcessVideoLinks(null);
								 result.confirm();
	
							 } else {
								 taskProcessVideoLinks(message);
								 result.confirm();
							 }
	
							 return true;
						}
					};
	
					// The replacement client calls the page's getVideoUrl() on each later page
					// finish and raises the result as an alert for the chrome client above.
					WebViewClient videoClient = new WebViewClient() {
						@Override
						public void onPageFinished(WebView mwebview, String url) {
							_webView.loadUrl("javascript:alert(getVideoUrl());");
						}
					};
	
					_webView.setWebChromeClient(chromeClient);
					_webView.setWebViewClient(videoClient);
				}
			}

	    };

		_webView.setWebViewClient(webViewClient);
		_webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		_webView.loadUrl(url);
	}

	/**
	 * Reads the parse_code.txt that VersionUpdater saves, prefixed with javascript: for loadUrl.
	 */
	String getJavaScriptCode() {
		String javascript = FileUtils.readFile(MainActivity.APP_FOLDER, "parse_code.txt");
		javascript = "javascript:"	+ javascript;
		return javascript;
	}

	/**
	 * Logs any throwable, so alert handling never throws back into the WebView.
	 */
	public void taskProcessVideoLinks(String response) {
		try {
			_taskProcessVideoLinks(response);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	} 
	
	/**
	 * Does nothing after exit(). A null or empty response removes the item and starts the next
	 * download; unusable JSON schedules a retry; otherwise the chosen link is stored and chunking
	 * starts.
	 */
	public void _taskProcessVideoLinks(String response) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
		if(mIsExited) {
			return;
		}
		if (response != null) {
			
			mWebScriptor = null;
			
			if (response == null || response.length() == 0) {
				RemoveUnavailableVideo();
				AppManager.startNewDownload();
				return;
			}

			try {
				JSONArray jsonArray = new JSONArray(response);
				Dictionary<String, String> dictionary = new Hashtable<String, String>();
				// Only the first URL per quality is kept. Example: 720 to A, 360 to B, 720 to C
				// with user quality 1080 keeps 720 to A and 360 to B, then picks B.
				for (int i = 0; i < jsonArray.length(); i++) {
					// A missing quality or url key throws JSONException, which ends in
					// countToResume below.
					String quality = ((JSONObject) jsonArray.get(i)).getString("quality");
					String url = ((JSONObject) jsonArray.get(i)).getString("url");				
					
					if(dictionary.get(quality) == null) {
						dictionary.put(quality, url);
					}
				}
				
				String userQuality = AppManager.getQuality();

				// Fall back to 360p when the preferred quality is missing
				String mp4Url = null;
				if (dictionary.get(userQuality) != null) {
					mp4Url = dictionary.get(userQuality);
				} else {
					mp4Url = dictionary.get("360");
				}			
				// Neither the chosen quality nor 360: nothing here to download.
				if (mp4Url == null) {
					RemoveUnavailableVideo();
					AppManager.startNewDownload();
					return;
				}

				// The link is stored on the item, so later retries reuse it until an Error result
				// empties it.
				_downloadItem.mp4Url = mp4Url;
				download();
			} catch (Throwable ex) {
				ex.printStackTrace();
				// An unreadable link list: the page is asked again later, as after a failed chunk.
				countToResume();
			}
		} else {
			RemoveUnavailableVideo();			
			AppManager.startNewDownload();
		}
	}

	/**
	 * Shows the unavailable message and deletes the video id through PlaylistDao. It then saves
	 * the item at 100 percent and drops it from AppManager's downloading list; callers start the
	 * next download afterwards.
	 */
	private void RemoveUnavailableVideo() {
		String message = String.format(MainActivity.getInstance().getString(R.string.msg_video_unavailable), _downloadItem.title);
		AlertController.a(message);
		PlaylistDao.deleteVideo(_downloadItem.id);
		
		_downloadItem.percentage = 100;
		DownloadSongStore.save(_downloadItem);
		AppManager.removeDownloadingSong(_downloadItem.id);
	}

	/**
	 * Affects only the checks on mIsExited; a pending retry timer or chunk request is not
	 * cancelled here.
	 */
	public void exit() {
		mIsExited = true;
		if (_webView != null) {
			_webView.stopLoading();
		}
	}

	/**
	 * Runs on whichever thread calls it, such as the startDownload thread or a download callback,
	 * so listeners are called on that thread.
	 */
	private void updateDownloadStatus() {
		List<android.support.v4.app.Fragment> fragments = MainActivity.getInstance().getFragments();
		if (fragments != null) {
			for (Object item : fragments) {
				if (item instanceof DownloadProgressListener) {
					((DownloadProgressListener) item).updateProgress(
							_downloadItem.id, _downloadItem.percentage,
							_downloadItem.downloadStatus);
				}
			}
		}
	}

	/**
	 * At most one retry is pending: while _timer is non-null, further calls return without
	 * scheduling. The timer and task are cleared before download(), so the next failure can
	 * schedule again; the delay is 15000 milliseconds.
	 */
	private void countToResume() {
		if (_timer == null) {
			_timer = new Timer();
			_task = new TimerTask() {
				@Override
				public void run() {
					if (_timer != null) {
						_timer.cancel();
						_timer = null;
					}

					if (_task != null) {
						_task.cancel();
						_task = null;
					}

					download();
				}
			};

			_timer.schedule(_task, 15000);
		}
	}

	/**
	 * Each call runs downloadData on a new thread. This keeps the HEAD request off callers such as
	 * the UI-thread alert handler, where Android forbids network access.
	 */
	private void download() {
		Runnable runnable = new Runnable() {
			public void run() {
				downloadData();
			}
		};

		new Thread(runnable).start();
	}

	/**
	 * Results for a deleted item are dropped. Success and failure are separate checks, and other
	 * result types are ignored.
	 */
	private ResultCallback downloadMp4Completed = new ResultCallback() {
		public void returnResult(Object object, ResultType resultType,
				byte[] result) {		
			
			if(_downloadItem.isDeleted) {
				return;
			}

			if (resultType == ResultType.Success) {
				try {
					String tmpfile = AlertController.a("video_data", _downloadItem.id, "video.tmp");
					// The value returned by appendToFile becomes startRange, the offset of the
					// next Range request.
					_downloadItem.startRange = FileUtils.appendToFile(result, result.length, MainActivity.APP_FOLDER, tmpfile);

					// With no size known, a chunk shorter than the 51201 bytes asked for is the last.
					if (_downloadItem.fileSize > 0 ? _downloadItem.startRange < _downloadItem.fileSize
							: result.length > 51200) {
						// Example: startRange 102400 of fileSize 204800 gives 50 percent; with the
						// size unknown, percentage is left unchanged.
						if (_downloadItem.fileSize > 0) {
							_downloadItem.percentage = (int) (100 * _downloadItem.startRange / _downloadItem.fileSize);
						}

						updateDownloadStatus();
						download();
					} else {
						// On completion the temp file becomes video.mp4, and the item is saved at
						// 100 percent and removed from the active list before the next download
						// starts.
						String message = String.format(MainActivity.getInstance().getString(R.string.msg_download_completed), _downloadItem.title);
						AlertController.a(message);
						// rename finished file
						tmpfile = AlertController.a("video_data", _downloadItem.id, "video.tmp");
						final String videoFile = AlertController.a("video_data", _downloadItem.id, "video.mp4");
						FileUtils.renameFile(MainActivity.APP_FOLDER, tmpfile, videoFile);

						_downloadItem.percentage = 100;
						DownloadSongStore.save(_downloadItem);
						updateDownloadStatus();
						
						AppManager.removeDownloadingSong(_downloadItem.id);
						AppManager.startNewDownload();
					}
				} catch (Throwable ex) {
					// A failure while appending or renaming is retried after the delay.
					countToResume();
					
					ex.printStackTrace();
				}
			}

			if (resultType == ResultType.Error || resultType == ResultType.NetworkError) {
				
				// Error empties mp4Url, which downloadData checks with AlertController.b before
				// any request; NetworkError keeps the same link for the retry.
				if(resultType == ResultType.Error) {
					_downloadItem.mp4Url = "";
				}
				
				countToResume();
			}
		}
	};

	/**
	 * Each chunk starts here. Deleted items stop, and the item goes back through startDownload
	 * when AlertController.b returns true for mp4Url; otherwise the next range is requested.
	 */
	private void downloadData() {
		if(_downloadItem.isDeleted) {
			return;
		}
		
		if (AlertController.b(_downloadItem.mp4Url)) {
			startDownload();
			return;
		}

		try {

			// The size is probed with HEAD. getContentLength returns -1 when the length is
			// unknown, which leaves fileSize non-zero, so the probe is not repeated and the
			// chunk-length rule ends the download. A non-200 answer keeps 0, and the probe runs
			// again on the next chunk.
			if (_downloadItem.fileSize == 0) {
				HttpURLConnection connection = (HttpURLConnection) new URL(_downloadItem.mp4Url).openConnection();
				connection.setRequestMethod("HEAD");
				connection.connect();
				if (connection.getResponseCode() == HttpStatus.SC_OK) {
					_downloadItem.fileSize = connection.getContentLength();
				}
				connection.disconnect();

				DownloadSongStore.save(_downloadItem);
			}

			List<NameValuePair> headers = new Vector<NameValuePair>();

			// Download the next chunk of 51200 bytes
			final long endRange = _downloadItem.startRange + 51200L;
			// HTTP ranges include both ends. Example: startRange 0 gives bytes=0-51200.
			final String range = String.format("bytes=%s-%s", _downloadItem.startRange, endRange);
			NameValuePair header = new NameValuePair() {
				public String getValue() {
					return range;
				}

				public String getName() {
					return "Range";
				}
			};
			
			headers.add(header);

			// DownloadTask hands the result to downloadMp4Completed, which calls download() again
			// for the next chunk.
			DownloadTask task = new DownloadTask(_downloadItem.mp4Url, downloadMp4Completed, headers);
			task.start();
		} catch (Throwable e) {
			countToResume();
			
			e.printStackTrace();
		}
	}	
	
	/**
	 * Disables JavaScript and detaches both clients before dropping the reference, so no later
	 * alert or page callback reaches this downloader; errors are only logged.
	 */
	private void cleanWebView() {
		try {
			if (_webView != null) {
				synchronized (_webView) {
					_webView.getSettings().setJavaScriptEnabled(false);
					_webView.setWebChromeClient(null);
					_webView.setWebViewClient(null);
					_webView.clearCache(true);
					_webView.stopLoading();
					_webView = null;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
