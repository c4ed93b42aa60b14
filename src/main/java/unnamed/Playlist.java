package unnamed;

import java.util.Vector;

/** A playlist kept on the device: favourites, the user's own lists and the download list. */
public class Playlist {
	public String id;
	public String name;
	public PlaylistType type;
	public String resourceId;
	public String imageUrl;
	public int videoCount;
	public Vector<VideoItem> videoList = new Vector<VideoItem>();

	public String getDisplayCount() {
		return videoCount + (videoCount > 1 ? " videos" : " video");
	}
}
