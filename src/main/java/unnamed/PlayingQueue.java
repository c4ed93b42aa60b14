package unnamed;

import java.util.Vector;

/** The play queue shared by every player: the list being played and its current video. */
public class PlayingQueue {
	public VideoItem currentVideoInfo;
	public Vector<VideoItem> playingVideoList = new Vector<VideoItem>();

	/** The current video's place in the list, matched by id; 0 when it is not there. */
	public int getCurrentIndex() {
		for (int i = 0; i < playingVideoList.size(); i++) {
			if (currentVideoInfo != null && playingVideoList.elementAt(i).id.equals(currentVideoInfo.id)) {
				return i;
			}
		}
		return 0;
	}
}
