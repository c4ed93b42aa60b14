/*
 * Sort choices: None, MostRecent or MostViewed.
 */
package unnamed;

public enum SortOrder {
	None, MostRecent, MostViewed
}
