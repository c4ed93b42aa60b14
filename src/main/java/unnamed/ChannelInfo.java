package unnamed;

/** A YouTube channel, also the signed-in account's own. */
public class ChannelInfo {
	public String id;
	public String title;
	public String thumbUrl;
	public String uploadPlaylistId;
	/** The signed-in account's subscription to this channel, when it has one. */
	public String subscriptionId;
	public long numSubscribers;
	public long numVideos;

	public String getDisplayNumOfSubscribers() {
		return numSubscribers + (numSubscribers > 1 ? " subscribers" : " subscriber");
	}

	public String getDisplayNumOfVideos() {
		return numVideos + (numVideos > 1 ? " videos" : " video");
	}
}
