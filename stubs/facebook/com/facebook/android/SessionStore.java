/*
 * Stand-in for the Facebook Android SDK (a sign-in service, not rebuilt here): just the members
 * that this app calls. One local account signs in at once; posts stay in memory; no network call.
 */
package com.facebook.android;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the session in the app's preferences, so that it survives a restart. */
public class SessionStore {
	private static final String KEY = "facebook-session";
	private static final String TOKEN = "access_token";

	public static void save(Facebook session, Context context) {
		preferences(context).edit().putString(TOKEN, session.getAccessToken()).commit();
	}

	public static void restore(Facebook session, Context context) {
		session.setAccessToken(preferences(context).getString(TOKEN, null));
	}

	public static void clear(Context context) {
		preferences(context).edit().clear().commit();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
	}
}
