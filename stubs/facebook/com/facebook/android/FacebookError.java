/*
 * Stand-in for the Facebook Android SDK (a sign-in service, not rebuilt here): just the members
 * that this app calls. One local account signs in at once; posts stay in memory; no network call.
 */
package com.facebook.android;

public class FacebookError extends Exception {
	public FacebookError(String message) {
		super(message);
	}
}
