/*
 * Repeat setting values: Off, RepeatAll or RepeatOne.
 */
package unnamed;

public enum RepeatType {
	Off, RepeatAll, RepeatOne
}
