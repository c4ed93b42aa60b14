package com.google.android.gms.auth;

import android.content.Intent;

/** Stand-in for Play services' "Play services unavailable" auth failure, with its ConnectionResult code. */
public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
	private final int _connectionStatusCode;

	public GooglePlayServicesAvailabilityException(int connectionStatusCode, String message, Intent intent) {
		super(message, intent);
		_connectionStatusCode = connectionStatusCode;
	}

	public int getConnectionStatusCode() {
		return _connectionStatusCode;
	}
}
