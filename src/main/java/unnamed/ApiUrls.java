package unnamed;

/**
 * The content of config.xml: the YouTube Data API URL templates (String.format), the watch page
 * and the addresses the web views look for. An empty version means nothing is loaded yet.
 */
public class ApiUrls {
	public String version = "";
	public String searchApiUrl;
	public String getVideosDetailApiUrl;
	public String getVideosInChannelApiUrl;
	public String getVideosInChannelSortByApiUrl;
	public String getVideosInPlaylistApiUrl;
	public String getRelatedOfVideoApiUrl;
	public String searchChannelApiUrl;
	public String getPlaylistsInChannelApiUrl;
	public String getChannelDetailApiUrl;
	public String getSubscriptionsOfChannelApiUrl;
	public String getCommentsOfVideoApiUrl;
	public String youtubeLink;
	public String captcha;
	public String captchaConfirmedUrl;
	public String loggedInUrl;
	public String confirmAgeUrl;
	public String signedUpYoutubeUrl;
	public String confirmSignUpYoutubeUrl;
	public String replaceFolderPath = "";
	public boolean ringtoneAds;
	/** Milliseconds. */
	public long playerTimeOut;
}
