/*
 * Left-title styles; SearchFragment switches between Search and Back.
 */
package unnamed;

public enum TitleType {
	None, Text, Country, Search, Back
}
