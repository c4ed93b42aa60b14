/*
 * Receives the percentage and status of a download identified by id.
 */
package unnamed;

public interface DownloadProgressListener {
	void updateProgress(String id, int percentage, DownloadStatus downloadStatus);
}
