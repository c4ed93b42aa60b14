package unnamed;

/** A playlist of a channel or of the signed-in account. */
public class YoutubePlaylist {
	public String id;
	public String title;
	public String thumbUrl;
	public int videoCount;
	public boolean isPrivate;
}
