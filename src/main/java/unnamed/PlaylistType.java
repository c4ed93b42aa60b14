package unnamed;

/** Online playlists stream their videos; Offline ones download them. */
public enum PlaylistType {
	Online, Offline
}
