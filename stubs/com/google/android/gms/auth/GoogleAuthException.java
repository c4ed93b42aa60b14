package com.google.android.gms.auth;

/** Stand-in for Play services' auth failure (sign-in runs on Android's AccountManager here). */
public class GoogleAuthException extends Exception {
	public GoogleAuthException(String message) {
		super(message);
	}
}
