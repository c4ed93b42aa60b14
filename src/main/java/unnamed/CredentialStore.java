package unnamed;

/** Whether the account calls (PlaylistService) can be made now. */
public final class CredentialStore {
	/** True while a signed-in account has its access token. */
	public static boolean cridentialExists() {
		YoutubeAccountManager account = YoutubeAccountManager.getInstance();
		return account.isYoutubeLoggedIn() && account.getToken() != null;
	}
}
