package unnamed;

/** A comment on a video. */
public class VideoComment {
	public String userName;
	public String modifiedDate;
	public String content;
}
