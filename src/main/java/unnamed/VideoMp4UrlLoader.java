/*
 * Resolves a video id to a playable media URL by loading a page in an offscreen WebView, running a
 * script read from the app folder in it, and reading the script's answer from a JavaScript alert.
 * loadVideoMp4URL calls showWebView; the first finished page installs a second WebViewClient and a
 * WebChromeClient, injects the script and starts the timeout; the next finished page calls
 * getVideoUrl() through alert, and onJsAlert hands the message to taskProcessVideoLinks, which
 * parses a JSON list of quality and url pairs and stores its pick on the player fragment. Age and
 * captcha pages open in dialogs whose WebViews retry the load once a configured URL is reached.
 * mIsExited, _isWaiting and isPageFinished are shared by these callbacks and the timer thread so
 * that late results are dropped.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.app.AlertController;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;

import java.io.IOException;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VideoMp4UrlLoader {
	WebView _wvConfirmAge;
	WebView _wvConfirmCaptcha;
	DownloadTask mHttpScriptLoader;
	VideoPlayerFragment mPlayingVideoView;

	public VideoMp4UrlLoader(VideoPlayerFragment playingVideoView) {
		mPlayingVideoView = playingVideoView;
	}

	/**
	 * Stops reporting rather than tearing down: the WebView callbacks and the timer task check
	 * mIsExited and return, but the timer is not cancelled here.
	 */
	public final void exit() {
		mIsExited = true;
		if (_webView != null) {
			_webView.stopLoading();
		}
	}

	/**
	 * Id of the most recently requested video; it is used to drop results for a video the player
	 * has moved past, and the age and captcha dialogs reload it after the user finishes.
	 */
	String mLoadingVideoId;

	public final void loadVideoMp4URL(String videoId) {
		try {
			mLoadingVideoId = videoId;
			mPlayingVideoView.showBusyAnimation();
			// While the player is idle the page is always loaded; while it plays, only a request
			// for the current item loads, so any other id only triggers the busy animation.
			if (!mPlayingVideoView.isPlaying()) {
				showWebView(AlertController.f(String.format(
						AppManager.getDevKeyInfo().youtubeLink, videoId)));
			} else {
				if (mLoadingVideoId
						.equals(AppManager.mPlayingListInfo.currentVideoInfo.id)) {
					showWebView(AlertController.f(String.format(
							AppManager.getDevKeyInfo().youtubeLink, videoId)));
				}
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	WebView _webView;
	boolean mIsExited = false;
	WebView mWebScriptor;

	/**
	 * Returns the script as a "javascript:" URL so that loadUrl runs it in the page already
	 * loaded; a missing file or one under 512 characters gives an empty string.
	 */
	final String getJavaScriptCode() {
		String data = FileUtils.readFile(MainActivity.APP_FOLDER,
				"parse_code.txt");
		if (data == null) {
			return "";
		}
		if (data.length() < 512) {
			return "";
		}
		return "javascript:" + data;
	}

	/**
	 * Reset in showWebView so the script is injected only once per load, even if several finished
	 * pages are reported.
	 */
	boolean isPageFinished = false;
	/**
	 * Set to true only by the age dialog's OK button, so closing that dialog any other way reports
	 * a failure through taskProcessVideoLinks("").
	 */
	boolean isCancelDialog = false;

	private void showWebView(String url) {

		_webView = new WebView(MainActivity.getInstance());
		_webView.getSettings().setJavaScriptEnabled(true);
		isPageFinished = false;
		WebViewClient wvClient = new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				try {
					// The URL is lowercased but the marker is not. mIsExited is set so the error
					// callback and timer stay silent while the captcha dialog is open; the dialog
					// clears it again once solved.
					if (url.toLowerCase().contains(
							AppManager.getDevKeyInfo().captcha)) {
						mIsExited = true;
						showConfirmCaptcha(url);
					}

				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The WebView is torn down before the check, so even after exit() no further
				// callbacks arrive from it.
				cleanWebView();
				if (!mIsExited) {
					if (null != mPlayingVideoView) {
						mPlayingVideoView.onVideoMp4URLFailed(mLoadingVideoId,
								"Network error.", ResultCallback.ResultType.NetworkError);
					}
					super.onReceivedError(view, errorCode, description,
							failingUrl);
				}
			}

			@Override
			public void onPageFinished(WebView view, String address) {
				if (MainActivity.getInstance() == null) {
					return;
				}
				if (_webView == null) {
					return;
				}
				if (mIsExited) {
					return;
				}
				// Later finished pages, such as one caused by loading the script URL, return here,
				// and the injection runs once.
				if (isPageFinished) {
					return;
				}
				isPageFinished = true;
				String data = getJavaScriptCode();
				_webView.getSettings()
						.setJavaScriptCanOpenWindowsAutomatically(true);
				_webView.getSettings().setMediaPlaybackRequiresUserGesture(
						false);
				WebChromeClient chromeClient = new WebChromeClient() {

					// The script returns its result as the alert text. Each branch first tears
					// down the WebView and confirms the JsResult so the page is not left blocked
					// on the alert.
					@Override
					public boolean onJsAlert(WebView view, String url,
							String message, JsResult result) {
						cleanWebView();
						if (message == null) {
							taskProcessVideoLinks(null);
							result.confirm();
							return true;
						}
						// The page asks for age confirmation: cookies are cleared and the user
						// chooses between confirming in a web dialog or giving up.
						if (message.equals("inappropriate")) {
							try {
								CookieManager.getInstance().removeAllCookie();
							} catch (Throwable ex) {
								ex.printStackTrace();
							}
							isCancelDialog = false;
							AlertDialog.Builder builder = new AlertDialog.Builder(
									MainActivity.getInstance(), AlertDialog.THEME_HOLO_LIGHT);
							builder.setTitle("Confirmation");
							builder.setMessage(AlertController.b(R.string.confirm_age));
							builder.setPositiveButton("OK",
									new Dialog.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// Set before the dialog closes, so the dismiss
											// listener that follows skips reporting a failure.
											isCancelDialog = true;
											showConfirmAge();
										}
									});
							builder.setNegativeButton("Cancel",
									new Dialog.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.dismiss();
										}
									});
							// Runs for every way the dialog closes, including Cancel and tapping
							// outside, which then report the video as unplayable.
							builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
								public void onDismiss(DialogInterface dialog) {
									if (!isCancelDialog) {
										taskProcessVideoLinks("");
									}
								}
							});
							builder.show();
							result.confirm();
							return true;
						}
						if (message.equals("require_captcha")) {
							showConfirmCaptcha(url);
							result.confirm();
							return true;
						}
						// Any other text is taken as the JSON link list.
						taskProcessVideoLinks(message);
						result.confirm();
						return true;
					}
				};
				WebViewClient videoClient = new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String address) {
						// Clearing this before the alert means a timeout that fires afterwards
						// reports nothing.
						_isWaiting = false;
						_webView.loadUrl("javascript:alert(" + "getVideoUrl()"
								+ ");");
					}
				};
				_webView.setWebChromeClient(chromeClient);
				_webView.setWebViewClient(videoClient);
				_webView.loadUrl(data);
				// The timeout starts only after the script has been handed to the page.
				startTimeOut();
			}

		};
		_webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		_webView.setWebViewClient(wvClient);
		_webView.loadUrl(url);
	}

	private boolean _isWaiting;

	// Starts a timeout; if the page has not answered by then, cookies are cleared and a network error is reported.
	private synchronized void startTimeOut() {
		try {
			_isWaiting = true;
			// Only one timeout is pending at a time: a second call cancels the first timer and
			// task before scheduling new ones.
			if (_timerForTimeOut != null) {
				_timerForTimeOut.cancel();
				_timerForTimeOut = null;
				_taskForTimeOut.cancel();
				_taskForTimeOut = null;
			}
			if (_timerForTimeOut == null) {
				_timerForTimeOut = new Timer();
				_taskForTimeOut = new TimerTask() {
					@Override
					public void run() {
						// The fields are shared with startTimeOut() on the UI thread.
						synchronized (VideoMp4UrlLoader.this) {
							// Runs on the timer thread; the fields are cleared so the next
							// startTimeOut finds no timer to cancel.
							if (_timerForTimeOut != null) {
								_timerForTimeOut.cancel();
								_timerForTimeOut = null;
								_taskForTimeOut.cancel();
								_taskForTimeOut = null;
							}
						}
						if (mIsExited) {
							return;
						}
						if (!_isWaiting) {
							return;
						}
						try {
							CookieManager.getInstance().removeAllCookie();
						} catch (Throwable ex) {
							ex.printStackTrace();
						}
						mPlayingVideoView.onVideoMp4URLFailed(mLoadingVideoId, "Network error.", ResultCallback.ResultType.NetworkError);
						return;
					}
				};
				// Timer.schedule takes the delay in milliseconds, so playerTimeOut is read as
				// milliseconds.
				_timerForTimeOut.schedule(_taskForTimeOut,
						AppManager.getDevKeyInfo().playerTimeOut);
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Detaching both clients stops further callbacks from this WebView, and nulling _webView makes
	 * the first client's onPageFinished return early; calling it twice is harmless.
	 */
	private void cleanWebView() {
		try {
			if (_webView == null) {
				return;
			}
			synchronized (this._webView) {
				_webView.getSettings().setJavaScriptEnabled(false);
				_webView.setWebChromeClient(null);
				_webView.setWebViewClient(null);
				_webView.clearCache(true);
				_webView.stopLoading();
				_webView = null;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	Timer _timerForTimeOut;
	TimerTask _taskForTimeOut;

	/**
	 * Swallows any exception so WebView and dialog callbacks never throw.
	 */
	public final void taskProcessVideoLinks(String jsonText) {
		try {
			_taskProcessVideoLinks(jsonText);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	final static int NET_GETTING_JAVASCRIPT_FILE = 1;
	final static String CAN_NOT_PLAY = "Can not play the video";

	public final void _taskProcessVideoLinks(String jsonText)
			throws IllegalArgumentException, SecurityException,
			IllegalStateException, IOException {
		VideoItem loadingVideoInfo = AppManager.mPlayingListInfo.currentVideoInfo;
		// A result is stale when the player is playing a different item than mLoadingVideoId; it
		// is dropped without any report.
		if (mPlayingVideoView.isPlaying()) {
			if (!loadingVideoInfo.id.equals(mLoadingVideoId)) {
				return;
			}
		}
		if (mIsExited) {
			return;
		}
		if (jsonText == null) {
			// failed to find mp4 url, so load another video
			mPlayingVideoView.onVideoMp4URLFailed(loadingVideoInfo.id,
					String.format(AlertController.b(R.string.can_not_play_video),
							loadingVideoInfo.title), ResultCallback.ResultType.Error);
			mPlayingVideoView.doNext();
			return;
		}
		mWebScriptor = null;
		if (jsonText == null) {
			// failed to find mp4 url, so load another video
			mPlayingVideoView.onVideoMp4URLFailed(loadingVideoInfo.id,
					String.format(AlertController.b(R.string.can_not_play_video),
							loadingVideoInfo.title), ResultCallback.ResultType.Error);
			mPlayingVideoView.doNext();
			return;
		}
		// An empty string comes from the age dialog closing without confirmation, and it is
		// reported like a missing result.
		if (jsonText.length() == 0) {
			mPlayingVideoView.onVideoMp4URLFailed(loadingVideoInfo.id,
					String.format(AlertController.b(R.string.can_not_play_video),
							loadingVideoInfo.title), ResultCallback.ResultType.Error);
			mPlayingVideoView.doNext();
			return;
		}
		try {
			JSONArray links = new JSONArray(jsonText);
			Dictionary<String, String> qualityUrlMapping = new Hashtable<String, String>();
			// The first url for each quality wins; for example [{360,a},{720,b},{360,c}] maps
			// "360" to a and "720" to b. An element that is not an object throws and lands in the
			// catch below.
			for (int i = 0; i < links.length(); i++) {
				JSONObject jsonObject = (JSONObject) links.get(i);
				String quality = jsonObject.getString("quality");
				String url = jsonObject.getString("url");
				if (qualityUrlMapping.get(quality) == null) {
					qualityUrlMapping.put(quality, url);
				}
			}
			// The preferred quality is tried first, then "360". For example, a preference of
			// "1080" with only "360" and "720" present picks "360", giving mIsHDExisted true and
			// mIsQualityHD false.
			String favorQuality = AppManager.getQuality();

			boolean isHDExisted = qualityUrlMapping.get("720") != null;
			String mediaUrl = null;
			String quality = null;
			mediaUrl = qualityUrlMapping.get(favorQuality);
			quality = favorQuality;
			if (mediaUrl == null) {
				mediaUrl = qualityUrlMapping.get("360");
				quality = "360";
			}
			if (mediaUrl == null) {
				// Neither the chosen quality nor 360: the video can not be played here.
				mPlayingVideoView.onVideoMp4URLFailed(loadingVideoInfo.id,
						String.format(AlertController.b(R.string.can_not_play_video),
								loadingVideoInfo.title), ResultCallback.ResultType.Error);
				mPlayingVideoView.doNext();
				return;
			}
			// All fields are written before onVideoMp4URLSuccess so the fragment can read them in
			// that call; the whole map is kept too.
			mPlayingVideoView.mQuality = quality;
			mPlayingVideoView.mIsQualityHD = quality.equals("720");
			mPlayingVideoView.mMediaUrl = mediaUrl;
			mPlayingVideoView.mQualityUrlMapping = qualityUrlMapping;
			mPlayingVideoView.mIsHDExisted = isHDExisted;
			if (null != mPlayingVideoView) {
				mPlayingVideoView.onVideoMp4URLSuccess();
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			// An unreadable link list is reported as the missing one is.
			mPlayingVideoView.onVideoMp4URLFailed(loadingVideoInfo.id,
					String.format(AlertController.b(R.string.can_not_play_video),
							loadingVideoInfo.title), ResultCallback.ResultType.Error);
			mPlayingVideoView.doNext();
		}
	}

	/**
	 * Posts to the UI thread so it can be called from any thread, such as the timer thread.
	 */
	final void showMessageBox(final String message) {
		MainActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MainActivity.getInstance(), AlertDialog.THEME_HOLO_LIGHT);
				builder.setTitle("Error!");
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setMessage(message);
				builder.setNegativeButton("OK", new Dialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();

					}
				});
				builder.show();
			}
		});

	}

	/**
	 * Opens a dialog whose WebView loads confirmAgeUrl and lets the user act on it there.
	 * Navigation is kept inside the WebView until a URL starting with loggedInUrl (indexOf equal
	 * to 0) appears; then the WebView is torn down, the dialog closes and the same video is
	 * requested again.
	 */
	private void showConfirmAge() {
		final Dialog dlg = new Dialog(MainActivity.getInstance());

		FrameLayout parent = (FrameLayout) MainActivity.getInstance()
				.getLayoutInflater().inflate(R.layout.dlg_confirm_age, null);
		_wvConfirmAge = parent.findViewById(R.id.wv_confirm_age);
		LinearLayout dialog = parent
				.findViewById(R.id.dialog_holo_light_frame);
		dialog.setLayoutParams(new FrameLayout.LayoutParams(AlertController.a(), AlertController.b()));
		FrameLayout frame = createDialogContainerWithContent(parent);
		dlg.setContentView(frame);
		dlg.show();
		_wvConfirmAge.getSettings().setJavaScriptEnabled(true);
		WebViewClient wvClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result = true;
				if (url.indexOf(AppManager.getDevKeyInfo().loggedInUrl) == 0) {
					try {
						if (_wvConfirmAge != null) {
							synchronized (_wvConfirmAge) {
								_wvConfirmAge.getSettings().setJavaScriptEnabled(
										false);
								_wvConfirmAge.setWebChromeClient(null);
								_wvConfirmAge.setWebViewClient(null);
								_wvConfirmAge.clearCache(true);
								_wvConfirmAge.stopLoading();
								_wvConfirmAge = null;
							}
						}
					} catch (Throwable ex) {
						ex.printStackTrace();
					}
					dlg.dismiss();
					loadVideoMp4URL(mLoadingVideoId);
				} else {
					view.loadUrl(url);
					result = false;
				}

				return result;
			}

		};
		_wvConfirmAge.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);
		_wvConfirmAge.setWebViewClient(wvClient);
		_wvConfirmAge.loadUrl(AppManager.getDevKeyInfo().confirmAgeUrl);

	}

	public static FrameLayout createDialogContainer() {
		return new FrameLayout(MainActivity.getInstance());
	}

	/**
	 * Wraps the inflated layout in a new FrameLayout before it becomes a dialog's content view.
	 */
	public static FrameLayout createDialogContainerWithContent(View content) {
		FrameLayout container = createDialogContainer();
		container.addView(content);
		return container;
	}

	/**
	 * Opens the captcha page in a dialog WebView after clearing cookies. When a navigation URL
	 * contains captchaConfirmedUrl, the WebView is torn down and the video is requested again.
	 */
	private void showConfirmCaptcha(String url) {
		try {
			final Dialog dlg = new Dialog(MainActivity.getInstance());
			FrameLayout parent = (FrameLayout) MainActivity.getInstance()
					.getLayoutInflater()
					.inflate(R.layout.dlg_confirm_age, null);
			_wvConfirmCaptcha = parent
					.findViewById(R.id.wv_confirm_age);

			try {
				CookieManager.getInstance().removeAllCookie();
			} catch (Throwable ex) {
				ex.printStackTrace();
			}

			LinearLayout dialog = parent
					.findViewById(R.id.dialog_holo_light_frame);
			dialog.setLayoutParams(new FrameLayout.LayoutParams(AlertController.a(), AlertController.b()));
			dlg.setContentView(parent);
			dlg.show();
			_wvConfirmCaptcha.getSettings().setJavaScriptEnabled(true);
			WebViewClient wvClient = new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view,
						String urlString) {
					boolean result = true;
					if (urlString.contains(AppManager.getDevKeyInfo().captchaConfirmedUrl)) {
						try {
							if (_wvConfirmCaptcha != null) {
								synchronized (_wvConfirmCaptcha) {
									_wvConfirmCaptcha.getSettings()
											.setJavaScriptEnabled(false);
									_wvConfirmCaptcha.setWebChromeClient(null);
									_wvConfirmCaptcha.setWebViewClient(null);
									_wvConfirmCaptcha.clearCache(true);
									_wvConfirmCaptcha.stopLoading();
									_wvConfirmCaptcha = null;
								}
							}
							// onPageStarted set mIsExited when it saw the captcha; without
							// clearing it here, the retried load would stop at its first finished
							// page and nothing would be reported.
							mIsExited = false;
							loadVideoMp4URL(mLoadingVideoId);
						} catch (Throwable ex) {
							ex.printStackTrace();
						}
						dlg.dismiss();

					} else {
						// Any other URL is loaded in the same WebView so the captcha flow stays
						// inside the dialog.
						view.loadUrl(urlString);
						result = false;
					}

					return result;
				}

			};
			_wvConfirmCaptcha.getSettings()
					.setJavaScriptCanOpenWindowsAutomatically(true);
			_wvConfirmCaptcha.setWebViewClient(wvClient);
			_wvConfirmCaptcha.loadUrl(url);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}

	}
}
