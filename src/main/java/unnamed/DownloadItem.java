package unnamed;

/**
 * One entry of the download queue. startRange is the number of bytes already in video.tmp, so the
 * next Range request starts there; an empty mp4Url means the address is to be resolved again.
 */
public class DownloadItem {
	public String id;
	public String title;
	public String mp4Url = "";
	public long queueTime;
	public DownloadStatus downloadStatus = DownloadStatus.Queue;
	public boolean isDeleted;
	public int percentage;
	public long startRange;
	public long fileSize;
}
