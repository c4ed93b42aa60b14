/*
 * Callbacks for deleting or updating a YoutubePlaylist.
 */
package unnamed;

public interface PlaylistListener {
	public void DeletePlaylist(YoutubePlaylist playList);
	
	public void updatePlaylist(YoutubePlaylist playList);
}
