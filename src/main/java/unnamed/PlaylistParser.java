package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * YouTube Data API v3 list answers -> models. Every list parser returns the next page token (null
 * on the last page) as key and the page's items as value.
 */
public final class PlaylistParser {

	/** Videos of search (type video), playlistItems, videos and activities answers. */
	public static KeyValuePair<String, Vector<VideoItem>> parseVideoList(String json) {
		return parsePlaylistItems(json, 0);
	}

	/** Like parseVideoList, keeping the items from playlist position fromPosition on (0 = all). */
	public static KeyValuePair<String, Vector<VideoItem>> parsePlaylistItems(String json, int fromPosition) {
		JSONObject root = root(json);
		JSONArray items = root.optJSONArray("items");
		Vector<VideoItem> list = new Vector<VideoItem>();
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = item(items, i), sn = obj(item, "snippet");
			String kind = str(item, "kind"), id = null;
			VideoItem video = new VideoItem();
			if (item.opt("id") instanceof JSONObject) { // search result
				id = str(obj(item, "id"), "videoId");
			} else if ("youtube#playlistItem".equals(kind)) {
				if (sn.optInt("position", fromPosition) < fromPosition)
					continue;
				video.playlistItemId = str(item, "id");
				id = str(obj(item, "contentDetails"), "videoId");
				if (id == null)
					id = str(obj(sn, "resourceId"), "videoId");
			} else if ("youtube#activity".equals(kind)) {
				id = str(obj(obj(item, "contentDetails"), "upload"), "videoId");
			} else {
				id = str(item, "id");
			}
			if (id == null)
				continue; // channels and playlists in a search answer, activities other than uploads
			video.id = id;
			snippet(video, sn);
			list.add(video);
		}
		return new KeyValuePair<String, Vector<VideoItem>>(str(root, "nextPageToken"), list);
	}

	/** Fills the videos from a videos?id=a,b answer; a video missing there is marked isDeleted. */
	public static void parseVideoDetails(Vector<VideoItem> videos, String json) {
		JSONArray items = root(json).optJSONArray("items");
		Map<String, JSONObject> byId = new HashMap<String, JSONObject>();
		for (int i = 0; items != null && i < items.length(); i++)
			byId.put(str(item(items, i), "id"), item(items, i));
		for (VideoItem video : videos) {
			JSONObject item = video == null ? null : byId.get(video.id);
			if (video == null)
				continue;
			video.isDeleted = item == null;
			if (item == null)
				continue;
			snippet(video, obj(item, "snippet"));
			JSONObject st = obj(item, "statistics");
			video.duration = seconds(str(obj(item, "contentDetails"), "duration"));
			video.totalView = st.optLong("viewCount");
			video.numLikes = st.optInt("likeCount");
			video.numDislikes = st.optInt("dislikeCount");
		}
	}

	/** The playable videos: no nulls, no ids missing from the details answer. */
	public static Vector<VideoItem> filterVideos(Vector<VideoItem> videos) {
		Vector<VideoItem> kept = new Vector<VideoItem>();
		for (VideoItem video : videos)
			if (video != null && !video.isDeleted && video.id != null && !video.id.isEmpty())
				kept.add(video);
		return kept;
	}

	/**
	 * Playlists of a playlists (or search type=playlist) answer. withPrivate keeps private ones,
	 * withEmpty keeps those known to have no video (the account's own lists need both).
	 */
	public static KeyValuePair<String, Vector<YoutubePlaylist>> parse(String json, boolean withPrivate, boolean withEmpty) {
		JSONObject root = root(json);
		JSONArray items = root.optJSONArray("items");
		Vector<YoutubePlaylist> list = new Vector<YoutubePlaylist>();
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = item(items, i), sn = obj(item, "snippet");
			YoutubePlaylist playlist = new YoutubePlaylist();
			playlist.id = item.opt("id") instanceof JSONObject ? str(obj(item, "id"), "playlistId") : str(item, "id");
			playlist.title = str(sn, "title");
			playlist.thumbUrl = thumb(sn);
			playlist.videoCount = obj(item, "contentDetails").optInt("itemCount", -1); // -1: not told
			playlist.isPrivate = "private".equals(str(obj(item, "status"), "privacyStatus"));
			if (playlist.id != null && (withPrivate || !playlist.isPrivate) && (withEmpty || playlist.videoCount != 0))
				list.add(playlist);
		}
		return new KeyValuePair<String, Vector<YoutubePlaylist>>(str(root, "nextPageToken"), list);
	}

	/** Channels of search (type channel), subscriptions (subscriptionId set) and channels answers. */
	public static KeyValuePair<String, Vector<ChannelInfo>> parseChannels(String json) {
		JSONObject root = root(json);
		JSONArray items = root.optJSONArray("items");
		Vector<ChannelInfo> list = new Vector<ChannelInfo>();
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = item(items, i), sn = obj(item, "snippet");
			ChannelInfo channel = new ChannelInfo();
			if (item.opt("id") instanceof JSONObject) {
				channel.id = str(obj(item, "id"), "channelId");
			} else if ("youtube#subscription".equals(str(item, "kind"))) {
				channel.subscriptionId = str(item, "id");
				channel.id = str(obj(sn, "resourceId"), "channelId");
				channel.numVideos = obj(item, "contentDetails").optLong("totalItemCount");
			} else {
				channel.id = str(item, "id");
				JSONObject st = obj(item, "statistics");
				channel.numSubscribers = st.optLong("subscriberCount");
				channel.numVideos = st.optLong("videoCount");
				channel.uploadPlaylistId = str(obj(obj(item, "contentDetails"), "relatedPlaylists"), "uploads");
			}
			if (channel.id == null)
				continue;
			if (channel.uploadPlaylistId == null && channel.id.startsWith("UC"))
				channel.uploadPlaylistId = "UU" + channel.id.substring(2); // a channel's uploads list id
			channel.title = str(sn, "title");
			channel.thumbUrl = thumb(sn);
			list.add(channel);
		}
		return new KeyValuePair<String, Vector<ChannelInfo>>(str(root, "nextPageToken"), list);
	}

	/** Top-level comments of a commentThreads answer. */
	public static KeyValuePair<String, Vector<SavedNote>> parseComments(String json) {
		JSONObject root = root(json);
		JSONArray items = root.optJSONArray("items");
		Vector<SavedNote> list = new Vector<SavedNote>();
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject sn = obj(obj(obj(item(items, i), "snippet"), "topLevelComment"), "snippet");
			SavedNote note = new SavedNote();
			note.userName = str(sn, "authorDisplayName");
			note.content = str(sn, "textOriginal") != null ? str(sn, "textOriginal") : str(sn, "textDisplay");
			note.modifiedDate = date(str(sn, "publishedAt"));
			list.add(note);
		}
		return new KeyValuePair<String, Vector<SavedNote>>(str(root, "nextPageToken"), list);
	}

	private static void snippet(VideoItem video, JSONObject sn) {
		if (sn.length() == 0)
			return;
		video.title = str(sn, "title");
		video.description = str(sn, "description");
		video.thumbnailUrl = thumb(sn);
		video.publishedDate = date(str(sn, "publishedAt"));
		video.category = str(sn, "categoryId");
		// a playlist item's snippet.channelId is the playlist's owner, not the video's
		video.authorId = str(sn, "videoOwnerChannelId") != null ? str(sn, "videoOwnerChannelId") : str(sn, "channelId");
		video.authorName = str(sn, "videoOwnerChannelTitle") != null ? str(sn, "videoOwnerChannelTitle") : str(sn, "channelTitle");
		video.isLive = "live".equals(str(sn, "liveBroadcastContent"));
	}

	private static String thumb(JSONObject sn) {
		JSONObject thumbnails = obj(sn, "thumbnails");
		String url = str(obj(thumbnails, "medium"), "url");
		return url != null ? url : str(obj(thumbnails, "default"), "url");
	}

	/** ISO-8601 duration (PT6M3S, PT1H, P0D) -> seconds; 0 when absent or unreadable. */
	static long seconds(String iso) {
		try {
			return iso == null ? 0 : Duration.parse(iso).getSeconds();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** 2023-05-14T09:30:00Z -> 2023-05-14 */
	private static String date(String iso) {
		return iso != null && iso.length() >= 10 ? iso.substring(0, 10) : iso;
	}

	/** The answer's object; a text that is no JSON object throws IllegalArgumentException. */
	static JSONObject root(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static JSONObject item(JSONArray array, int index) {
		JSONObject value = array.optJSONObject(index);
		return value != null ? value : new JSONObject();
	}

	private static JSONObject obj(JSONObject object, String key) {
		JSONObject value = object.optJSONObject(key);
		return value != null ? value : new JSONObject();
	}

	/** The string at key, null when absent or JSON null. */
	static String str(JSONObject object, String key) {
		return object.isNull(key) ? null : object.optString(key);
	}
}
