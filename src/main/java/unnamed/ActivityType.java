package unnamed;

/** What a BrowseSection's dataInfo holds. */
public enum ActivityType {
	MultiplePlaylists, Channels, Uploads
}
