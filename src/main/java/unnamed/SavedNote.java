package unnamed;

/** A comment on a video. */
public class SavedNote {
	public String userName;
	public String modifiedDate;
	public String content;
}
