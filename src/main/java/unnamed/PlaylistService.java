/*
 * Builds YouTube Data API requests for the signed-in account's playlists, playlist items,
 * subscriptions and video feeds, and runs them all through one pipeline. Each public method only
 * picks a request id, an HTTP method, a resource path with its query, and an optional JSON body,
 * then hands them to start. start gets the account's token and runs call. On status 401 it retries
 * once with a fresh token, then reports to the shared ServiceCallback by request id. errorMessage
 * turns a non-2xx answer into text, while json, put, page and enc build the bodies and query
 * strings.
 */
package unnamed;

import android.support.v7.app.AlertController;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.velvafen.playtube.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The signed-in account's YouTube Data API calls. Each runs on its own thread and ends in
 * onServiceDoneSuccess(this, requestId, rawJson) ("" for a delete) or onServiceDoneFailed(this,
 * requestId, message), off the UI thread.
 */
public class PlaylistService {
	/**
	 * Request ids passed back to the callback so one listener can tell which call finished; each
	 * public method uses exactly one of them.
	 */
	public static final int REQUEST_LOAD_MY_PLAYLISTS = 1;
	public static final int REQUEST_INSERT_PLAYLIST = 2;
	public static final int REQUEST_UPDATE_PLAYLIST = 3;
	public static final int REQUEST_DELETE_PLAYLIST = 4;
	public static final int REQUEST_INSERT_PLAYLIST_ITEM = 5;
	public static final int REQUEST_LOAD_PLAYLIST_VIDEOS = 6;
	public static final int REQUEST_REMOVE_PLAYLIST_ITEM = 7;
	public static final int REQUEST_LOAD_SUBSCRIPTIONS = 8;
	public static final int REQUEST_FIND_SUBSCRIPTION = 9;
	public static final int REQUEST_SUBSCRIBE = 10;
	public static final int REQUEST_UNSUBSCRIBE = 11;
	public static final int REQUEST_LOAD_ACCOUNT_VIDEOS = 12;

	/**
	 * Base URL; call appends each method's resource path and query to it.
	 */
	static final String API = "https://www.googleapis.com/youtube/v3/";
	/**
	 * maxResults value that page() adds to every paged list request.
	 */
	private static final int PAGE_SIZE = 20;
	private final ServiceCallback _callback;

	public PlaylistService(ServiceCallback callback) {
		_callback = callback;
	}

	public void loadMyPlaylists(String pageToken) {
		// A null pageToken asks for the first page; page() then sends an empty pageToken.
		start(REQUEST_LOAD_MY_PLAYLISTS, "GET", "playlists?part=snippet,status,contentDetails&mine=true" + page(pageToken), null);
	}

	public void insertPlaylist(String title, boolean isPrivate) {
		// No id goes in the body, only title and privacy, so the playlist is created rather than
		// matched to an existing one.
		start(REQUEST_INSERT_PLAYLIST, "POST", "playlists?part=snippet,status", playlist(null, title, isPrivate));
	}

	public void updatePlaylist(String id, String title, boolean isPrivate) {
		// Same body as insert plus the top-level id, which names the playlist being updated.
		start(REQUEST_UPDATE_PLAYLIST, "PUT", "playlists?part=snippet,status", playlist(id, title, isPrivate));
	}

	public void deletePlaylist(String id) {
		start(REQUEST_DELETE_PLAYLIST, "DELETE", "playlists?id=" + enc(id), null);
	}

	public void insertPlaylistItem(String playlistId, String videoId) {
		// Body example: ids "P1" and "V1" give
		// {"snippet":{"playlistId":"P1","resourceId":{"kind":"youtube#video","videoId":"V1"}}}.
		start(REQUEST_INSERT_PLAYLIST_ITEM, "POST", "playlistItems?part=snippet", json("snippet",
				json("playlistId", playlistId, "resourceId", json("kind", "youtube#video", "videoId", videoId))));
	}

	public void loadMyPlaylistVideos(String playlistId, String pageToken) {
		start(REQUEST_LOAD_PLAYLIST_VIDEOS, "GET", "playlistItems?part=snippet,contentDetails&playlistId=" + enc(playlistId)
				+ page(pageToken), null);
	}

	/** A playlist item's id names its playlist, so playlistId is not sent. */
	public void removePlaylistItem(String playlistId, String playlistItemId) {
		start(REQUEST_REMOVE_PLAYLIST_ITEM, "DELETE", "playlistItems?id=" + enc(playlistItemId), null);
	}

	public void loadSubscriptions(String pageToken) {
		start(REQUEST_LOAD_SUBSCRIPTIONS, "GET", "subscriptions?part=snippet,contentDetails&mine=true" + page(pageToken), null);
	}

	/** The account's subscription to that channel: an answer with one item, or none. */
	public void findSubscription(String channelId) {
		// The channel id is URL-encoded; a null id sends an empty forChannelId.
		start(REQUEST_FIND_SUBSCRIPTION, "GET", "subscriptions?part=snippet&mine=true&forChannelId=" + enc(channelId), null);
	}

	public void subscribe(String channelId) {
		start(REQUEST_SUBSCRIBE, "POST", "subscriptions?part=snippet", json("snippet",
				json("resourceId", json("kind", "youtube#channel", "channelId", channelId))));
	}

	public void unsubscribe(String subscriptionId) {
		// Takes the subscription's own id, not the channel id.
		start(REQUEST_UNSUBSCRIBE, "DELETE", "subscriptions?id=" + enc(subscriptionId), null);
	}

	/** WhatToWatch: activities; Likes: videos; Uploads: playlistItems of the account's uploads. */
	public void loadAccountVideos(AccountVideoType type, String pageToken) {
		String resource;
		if (type == AccountVideoType.WhatToWatch) {
			resource = "activities?part=snippet,contentDetails&home=true";
		} else if (type == AccountVideoType.Likes) {
			resource = "videos?part=snippet,contentDetails,statistics&myRating=like";
		} else {
			// With no account info, enc(null) gives "", so playlistId goes out empty and any
			// non-2xx answer takes the usual failure path.
			ChannelInfo me = YoutubeAccountManager.getInstance().getAccountInfo();
			resource = "playlistItems?part=snippet,contentDetails&playlistId=" + enc(me == null ? null : me.uploadPlaylistId);
		}
		start(REQUEST_LOAD_ACCOUNT_VIDEOS, "GET", resource + page(pageToken), null);
	}

	private void start(final int requestId, final String method, final String resource, final JSONObject body) {
		// A new thread per request, so token lookup and network I/O never block the caller.
		new Thread(() -> {
			String[] result;
			try {
				YoutubeAccountManager account = YoutubeAccountManager.getInstance();
				// A signed-out account gives a null token, which skips the call and ends in the
				// sign-in failure below.
				String token = account.isYoutubeLoggedIn() ? account.getToken() : null;
				result = token == null ? null : call(method, resource, token, body);
				// Only one retry: a second 401 falls through to errorMessage. The rejected token
				// is handed to clearToken before getToken is asked again.
				if (result != null && result[0].equals("401")) { // expired: once more with a new token
					account.clearToken(token);
					token = account.getToken();
					result = token == null ? null : call(method, resource, token, body);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// An IOException, meaning the server was unreachable, is reported with the
				// network_failure string resource. Any other exception is reported with its
				// message, and String.valueOf turns a null message into "null".
				_callback.onServiceDoneFailed(this, requestId, e instanceof IOException
						? AlertController.b(R.string.network_failure) : String.valueOf(e.getMessage()));
				return;
			}
			// A null result means no token was available, before or after the retry. Any 2xx
			// status is success and passes on the raw body, which is empty for a delete. Every
			// other status goes through errorMessage.
			if (result == null)
				_callback.onServiceDoneFailed(this, requestId, AlertController.b(R.string.sign_in_youtube_first));
			else if (result[0].startsWith("2"))
				_callback.onServiceDoneSuccess(this, requestId, result[1]);
			else
				_callback.onServiceDoneFailed(this, requestId, errorMessage(result));
		}).start();
	}

	/**
	 * One API call with the access token as oauth_token; {status code, body text} (body "" when
	 * none). Throws IOException when the server cannot be reached.
	 */
	static String[] call(String method, String resource, String token, JSONObject body) throws IOException {
		// Only an access token is set, with no refresh here, which is why start handles 401
		// itself.
		Credential credential = new Credential(OAuthAccessMethod.getInstance()).setAccessToken(token);
		HttpRequest request = new NetHttpTransport().createRequestFactory(credential).buildRequest(method,
				new GenericUrl(API + resource), body == null ? null : ByteArrayContent.fromString("application/json", body.toString()));
		// Without this a non-2xx status would throw HttpResponseException, and start could neither
		// see the 401 nor read the error body.
		request.setThrowExceptionOnExecuteError(false);
		HttpResponse response = request.execute();
		try {
			return new String[] {String.valueOf(response.getStatusCode()), response.parseAsString()};
		} finally {
			// Releases the connection whether or not reading the body fails.
			response.disconnect();
		}
	}

	/** The API's own message ({"error":{"message"}}), else the HTTP status. */
	static String errorMessage(String[] result) {
		try {
			// Example: {"error":{"message":"Not found"}} gives "Not found". A body with no error
			// object, or one that is not JSON, throws JSONException and falls through to the
			// status text.
			String message = PlaylistParser.str(new JSONObject(result[1]).getJSONObject("error"), "message");
			if (message != null && !message.isEmpty())
				return message;
		} catch (JSONException e) {
			// no API error body
		}
		// Example: status 500 with an empty body gives "HTTP error 500".
		return "HTTP error " + result[0];
	}

	private static JSONObject playlist(String id, String title, boolean isPrivate) {
		// Example: playlist(null, "Trip", true) gives
		// {"snippet":{"title":"Trip"},"status":{"privacyStatus":"private"}}; a non-null id adds a
		// top-level "id" for updates.
		JSONObject playlist = json("snippet", json("title", title), "status", json("privacyStatus", isPrivate ? "private" : "public"));
		return id == null ? playlist : put(playlist, "id", id);
	}

	private static JSONObject json(Object... keyValues) {
		JSONObject object = new JSONObject();
		// keyValues alternates key and value, so i steps by 2; keys must be Strings, and an odd
		// count reads past the array's end.
		for (int i = 0; i < keyValues.length; i += 2)
			put(object, (String) keyValues[i], keyValues[i + 1]);
		return object;
	}

	private static JSONObject put(JSONObject object, String key, Object value) {
		try {
			// JSONObject.put returns the same object, so results chain; its checked JSONException
			// becomes an IllegalArgumentException so json() can be used inside expressions.
			return object.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static String page(String pageToken) {
		// Example: "abc" gives "&maxResults=20&pageToken=abc"; null gives
		// "&maxResults=20&pageToken=".
		return "&maxResults=" + PAGE_SIZE + "&pageToken=" + enc(pageToken);
	}

	static String enc(String value) {
		try {
			// Null becomes ""; other values are form-encoded, so "a b" becomes "a+b".
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
