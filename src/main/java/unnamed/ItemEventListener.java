/*
 * Notifies a listener of events on a video item; REMOVE is the only event type.
 */
package unnamed;

public interface ItemEventListener {
	void onEvent(VideoItem item, ItemEventType eventType);

	public enum ItemEventType {
		REMOVE;
	}
}
