package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Play services' token provider: an opaque access token per Google account
 * ("com.google") that Android's AccountManager holds, kept until clearToken.
 */
public final class GoogleAuthUtil {
	private static final Map<String, String> TOKENS = new HashMap<>();

	public static synchronized String getToken(Context context, String accountName, String scope)
			throws IOException, UserRecoverableAuthException, GoogleAuthException {
		boolean known = false;
		for (Account account : AccountManager.get(context).getAccountsByType("com.google"))
			known |= account.name.equals(accountName);
		if (!known)
			throw new GoogleAuthException("BadUsername");
		String key = accountName + " " + scope, token = TOKENS.get(key);
		// Unlike Play services, which obtains a real OAuth token, this stub makes up a random one
		// and caches it per account and scope.
		if (token == null)
			TOKENS.put(key, token = "tok-" + UUID.randomUUID().toString().replace("-", ""));
		return token;
	}

	public static synchronized void clearToken(Context context, String token)
			throws GooglePlayServicesAvailabilityException, GoogleAuthException, IOException {
		TOKENS.values().remove(token);
	}
}
