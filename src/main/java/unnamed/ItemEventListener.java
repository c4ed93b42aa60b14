package unnamed;

public interface ItemEventListener {
	void onEvent(VideoInfo item, ItemEventType eventType);

	public enum ItemEventType {
		REMOVE;
	}
}
