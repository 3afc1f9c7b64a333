/*
 * Stand-in for the Facebook Android SDK (a sign-in service, not rebuilt here): just the members
 * that this app calls. One local account signs in at once; posts stay in memory; no network call.
 */
package com.facebook.android;

public abstract class BaseRequestListener {
	public abstract void onComplete(String response, Object state);
}
