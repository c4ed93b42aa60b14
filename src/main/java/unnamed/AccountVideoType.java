/*
 * The three account lists AccountVideosFragment can load, one per screen.
 */
package unnamed;

public enum AccountVideoType {
	WhatToWatch, Likes, Uploads
}
