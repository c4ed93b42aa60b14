/*
 * Tab kinds; VideoListTabFragment fetches related videos for Suggestion, channel videos otherwise.
 */
package unnamed;

public enum TabType {
	Suggestion, Author
}
