package unnamed;

import com.velvafen.playtube.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A country's channel directory, APP_FOLDER/<CODE>.txt: JSON {"version", "categories": [{"title",
 * "channelList": [{"id", "title", "thumbUrl", "uploadPlaylistId", "numSubscribers", "numVideos"}]}]}.
 */
public final class ChannelInfoLoader {

	/** The stored directory of the country, or null when there is none (or it doesn't parse). */
	public static CategoryList loadCategoryList(String countryCode) {
		if (MainActivity.APP_FOLDER == null || countryCode == null) {
			return null;
		}
		String data = FileUtils.readFile(MainActivity.APP_FOLDER, countryCode.toUpperCase() + ".txt");
		return data == null ? null : parseCategoryList(data, countryCode);
	}

	/** The directory in the text (a downloaded or stored file of that country), or null on bad data. */
	public static CategoryList parseCategoryList(String data, String countryCode) {
		try {
			JSONObject root = new JSONObject(data);
			CategoryList list = new CategoryList();
			list.version = root.optString("version", "");
			JSONArray categories = root.getJSONArray("categories");
			for (int i = 0; i < categories.length(); i++) {
				JSONObject item = categories.getJSONObject(i);
				ChannelCategory category = new ChannelCategory();
				category.title = item.optString("title", "");
				JSONArray channels = item.optJSONArray("channelList");
				for (int j = 0; channels != null && j < channels.length(); j++) {
					JSONObject channelItem = channels.getJSONObject(j);
					ChannelInfo channel = new ChannelInfo();
					channel.id = channelItem.getString("id");
					channel.title = channelItem.optString("title", "");
					channel.thumbUrl = channelItem.optString("thumbUrl", "");
					channel.uploadPlaylistId = channelItem.optString("uploadPlaylistId", "");
					channel.numSubscribers = channelItem.optLong("numSubscribers");
					channel.numVideos = channelItem.optLong("numVideos");
					category.channelList.add(channel);
				}
				list.categories.add(category);
			}
			return list;
		} catch (JSONException e) {
			return null;
		}
	}
}
