/*
 * Shuffle setting values, Off or On.
 */
package unnamed;

public enum ShuffleType {
	Off, On
}
