/*
 * Kinds of video list, as five named constants.
 */
package unnamed;

public enum VideoListType {
	Normal, History, Playlist_Online, Playlist_Offline, AccountPlaylist
}
