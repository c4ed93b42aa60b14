/*
 * Download stages, stored in each record by constant name; renaming one leaves existing records
 * unreadable.
 */
package unnamed;

public enum DownloadStatus {
	Queue, Started, Downloading, Cached
}
