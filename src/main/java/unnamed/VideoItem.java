/*
 * Serializable record of one video's metadata plus its download progress. setPecent records a
 * percent and a DownloadStatus together, and getDisplayDownloadStatus turns them into a label,
 * recomputing it on each call.
 */
package unnamed;

import java.io.Serializable;

public final class VideoItem implements Serializable {

    public String id;
    public String title;
    public String description;

    public String category;
    public int numLikes;
    public int numDislikes;
    public long duration;
    public long totalView;
    public String artist;

    public String authorId;
    public String authorName;

    public String genre;
    public String thumbnailUrl;
    public String filePath;
    public String publishedDate;
    public boolean isDeleted;

    public boolean isLive;
    public String playlistItemId;

    public String authorUri;

    /**
     * Written only through setPecent, always together with _downloadStatus.
     */
    private int percent;
    public int resourceId;

    /**
     * Starts as Queue, so a new item shows the Queue label until its status changes.
     */
    public DownloadStatus _downloadStatus = DownloadStatus.Queue;

    public void setPecent(int pecent, DownloadStatus downloadStatus) {
        this.percent = pecent;
        _downloadStatus = downloadStatus;
        setDisplayDownloadStatus();
    }

    private String displayDownloadStatus;

    /**
     * Queue takes priority over any percent. Otherwise 0 gives Started, 1 to 99 gives a label like
     * "45%", and anything else, including 100, values above 100 or negatives, gives Cached.
     */
    private void setDisplayDownloadStatus() {
        if (_downloadStatus == DownloadStatus.Queue) {
            displayDownloadStatus = DownloadStatus.Queue.toString();
        } else if (percent == 0) {
            displayDownloadStatus = DownloadStatus.Started.toString();
        } else if (percent > 0 && percent < 100) {
            displayDownloadStatus = percent + "%";
        } else {
            displayDownloadStatus = DownloadStatus.Cached.toString();
        }
    }

    public String getDisplayDownloadStatus() {
        // Recomputed here because the public _downloadStatus field can be changed without
        // setPecent, which would leave the stored label out of date.
        setDisplayDownloadStatus();
        return displayDownloadStatus;
    }
}
