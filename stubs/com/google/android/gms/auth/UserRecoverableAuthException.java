package com.google.android.gms.auth;

import android.content.Intent;

/** Stand-in for Play services' auth failure that the user can resolve with the given Intent. */
public class UserRecoverableAuthException extends GoogleAuthException {
	private final Intent _intent;

	public UserRecoverableAuthException(String message, Intent intent) {
		super(message);
		_intent = intent;
	}

	public Intent getIntent() {
		return _intent == null ? null : new Intent(_intent);
	}
}
