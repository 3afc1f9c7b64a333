/*
 * Stand-in for the Facebook Android SDK (a sign-in service, not rebuilt here): just the members
 * that this app calls. One local account signs in at once; posts stay in memory; no network call.
 */
package com.facebook.android;

public class AsyncFacebookRunner {
	private final Facebook mFacebook;

	public AsyncFacebookRunner(Facebook facebook) {
		mFacebook = facebook;
	}

	/** Answers on a background thread: "me" is the signed-in account, anything else an error. */
	public void request(final String graphPath, final BaseRequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				String response = mFacebook.isSessionValid() && "me".equals(graphPath) ? Facebook.ACCOUNT_JSON
						: "{\"error\":{\"type\":\"OAuthException\",\"message\":\"no session for " + graphPath + "\"}}";
				listener.onComplete(response, null);
			}
		}.start();
	}
}
