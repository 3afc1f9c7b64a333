/*
 * Stand-in for the Facebook Android SDK (a sign-in service, not rebuilt here): just the members
 * that this app calls. One local account signs in at once; posts stay in memory; no network call.
 */
package com.facebook.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {
	/** The stand-in's one local account. */
	static final String ACCOUNT_JSON = "{\"id\":\"1000\",\"name\":\"Local Reader\"}";

	private static final List<JSONObject> sStream = new ArrayList<JSONObject>();

	private String mAccessToken;

	/**
	 * The app id is ignored and may be null here, unlike the SDK's Facebook, which keeps it and
	 * rejects null.
	 */
	public Facebook(String appId) {
	}

	public boolean isSessionValid() {
		return mAccessToken != null;
	}

	String getAccessToken() {
		return mAccessToken;
	}

	void setAccessToken(String accessToken) {
		mAccessToken = accessToken;
	}

	/** Gives the local account a session at once. */
	void authorize() {
		mAccessToken = "local-" + System.currentTimeMillis();
	}

	void logout() {
		mAccessToken = null;
	}

	/** Sign-in completes in authorize(), so no activity result is left to handle. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * stream.publish: parses the "attachment" parameter as JSON and keeps the post in the stream,
	 * answering its post_id. No session or an invalid attachment is answered as an error.
	 */
	public void dialog(Context context, String action, Bundle parameters, BaseDialogListener listener) {
		if (!isSessionValid()) {
			listener.onFacebookError(new FacebookError("no session"));
			return;
		}
		try {
			JSONObject attachment = new JSONObject(parameters.getString("attachment"));
			Bundle values = new Bundle();
			synchronized (sStream) {
				sStream.add(attachment);
				values.putString("post_id", "1000_" + sStream.size());
			}
			listener.onComplete(values);
		} catch (JSONException e) {
			listener.onFacebookError(new FacebookError("invalid attachment: " + e.getMessage()));
		}
	}

	/** The attachments posted so far, oldest first. */
	public static List<JSONObject> getStream() {
		return sStream;
	}
}
