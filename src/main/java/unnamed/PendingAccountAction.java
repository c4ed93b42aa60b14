/*
 * Four constants: None and three named account actions, with no fields.
 */
package unnamed;

public enum PendingAccountAction {
	None, AddVideoToPlaylist, SubscribeOnChannelDetails, SubscribeOnPlayer
}
