package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertController;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.velvafen.playtube.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * The signed-in YouTube account: its email (kept in the preferences with its channel, so a restart
 * keeps the sign-in), its channel and its OAuth access token (in memory only).
 */
public class YoutubeAccountManager {
	private static final String PREFS = "youtube_account", KEY_ACCOUNT = "account";
	/** The scopes SignInTask checks. */
	private static final List<String> SCOPES = Arrays.asList("profile", "https://www.googleapis.com/auth/youtube");
	private static YoutubeAccountManager _instance;

	/** Set when the account's playlists changed, so the screens that list them reload. */
	public boolean mIsReloadMyPlaylist;
	private volatile String _email, _token;
	private volatile ChannelInfo _accountInfo;

	public static synchronized YoutubeAccountManager getInstance() {
		if (_instance == null)
			_instance = new YoutubeAccountManager();
		return _instance;
	}

	public boolean isYoutubeLoggedIn() {
		return _accountInfo != null;
	}

	public ChannelInfo getAccountInfo() {
		return _accountInfo;
	}

	/** Restores the saved sign-in at start; its token comes in the background. */
	public void loadYoutubeAccount() {
		String saved = prefs().getString(KEY_ACCOUNT, null);
		if (saved == null)
			return;
		try {
			JSONObject json = new JSONObject(saved);
			ChannelInfo channel = new ChannelInfo();
			channel.id = json.getString("id");
			channel.title = json.optString("title");
			channel.thumbUrl = json.optString("thumbUrl");
			channel.uploadPlaylistId = json.optString("uploadPlaylistId");
			channel.numSubscribers = json.optLong("numSubscribers");
			channel.numVideos = json.optLong("numVideos");
			_email = json.getString("email");
			_accountInfo = channel;
		} catch (JSONException e) {
			prefs().edit().remove(KEY_ACCOUNT).apply();
			return;
		}
		final String email = _email;
		new Thread(() -> {
			try {
				String token = fetchToken(email);
				if (email.equals(_email))
					_token = token;
			} catch (UserRecoverableAuthException e) { // its recovery ends in SignInTask(mEmail)
				MainActivity.getInstance().mEmail = email;
				MainActivity.getInstance().handleException(e);
			} catch (GoogleAuthException e) { // the account is no longer on the device
				e.printStackTrace();
				MainActivity.getInstance().runOnUiThread(() -> MainActivity.getInstance().signOutYoutube());
			} catch (IOException e) { // getToken() tries again later
				e.printStackTrace();
			}
		}).start();
	}

	/**
	 * After the account was chosen and authorised: gets its token and channel in the background,
	 * then signs it in (signedInYoutube), or asks for a channel first (confirmSignUpYoutube).
	 */
	public void loadUserProfile(final String email) {
		final MainActivity activity = MainActivity.getInstance();
		new Thread(() -> {
			try {
				final String token = fetchToken(email);
				String[] result = PlaylistService.call("GET", "channels?part=snippet,contentDetails,statistics&mine=true", token, null);
				if (!result[0].startsWith("2"))
					throw new IOException(PlaylistService.errorMessage(result));
				final Vector<ChannelInfo> channels = PlaylistParser.parseChannels(result[1]).getValue();
				activity.runOnUiThread(() -> {
					if (channels.isEmpty()) {
						activity.confirmSignUpYoutube();
						return;
					}
					_email = email;
					_token = token;
					_accountInfo = channels.firstElement();
					mIsReloadMyPlaylist = true;
					save();
					activity.signedInYoutube();
				});
			} catch (UserRecoverableAuthException e) {
				activity.handleException(e);
			} catch (final Exception e) {
				e.printStackTrace();
				activity.runOnUiThread(() -> AlertController.a(e));
			}
		}).start();
	}

	/** Forgets the account, its channel and its token. */
	public void youtubeSignout() {
		final String token = _token;
		_email = null;
		_token = null;
		_accountInfo = null;
		prefs().edit().remove(KEY_ACCOUNT).apply();
		if (token != null)
			new Thread(() -> clearToken(token)).start();
	}

	/**
	 * The account's OAuth access token, or null. Off the UI thread a missing token is fetched
	 * first.
	 */
	public String getToken() {
		String email = _email;
		if (_token == null && email != null && Looper.myLooper() != Looper.getMainLooper()) {
			try {
				String token = fetchToken(email);
				if (email.equals(_email))
					_token = token;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _token;
	}

	/** Drops a token the API refused (off the UI thread); the next getToken() asks for a new one. */
	void clearToken(String token) {
		if (token == null)
			return;
		if (token.equals(_token))
			_token = null;
		try {
			GoogleAuthUtil.clearToken(MainActivity.getInstance().getApplicationContext(), token);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String fetchToken(String email) throws IOException, GoogleAuthException {
		return GoogleAccountCredential.usingOAuth2(MainActivity.getInstance().getApplicationContext(), SCOPES)
				.setSelectedAccountName(email).getToken();
	}

	private void save() {
		ChannelInfo channel = _accountInfo;
		try {
			JSONObject json = new JSONObject().put("email", _email).put("id", channel.id).put("title", channel.title)
					.put("thumbUrl", channel.thumbUrl).put("uploadPlaylistId", channel.uploadPlaylistId)
					.put("numSubscribers", channel.numSubscribers).put("numVideos", channel.numVideos);
			prefs().edit().putString(KEY_ACCOUNT, json.toString()).apply();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static SharedPreferences prefs() {
		return MainActivity.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
