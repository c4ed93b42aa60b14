package unnamed;

/** What a BrowseSection's dataInfo holds. */
public enum ActivityType {
	MultiplePlaylists, SinglePlaylist, Channels, Uploads
}
