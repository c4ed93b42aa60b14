package unnamed;

/** A section of a channel's home tab; dataInfo holds what activityType says. */
public class BrowseSection {
	public ActivityType activityType;
	public Object dataInfo;
	public String title;
	public SortOrder sortBy = SortOrder.None;
}
