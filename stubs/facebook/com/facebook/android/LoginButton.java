/*
 * Stand-in for the Facebook Android SDK (a sign-in service, not rebuilt here): just the members
 * that this app calls. One local account signs in at once; posts stay in memory; no network call.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/** Signs in when there is no valid session, else signs out. */
public class LoginButton extends Button {
	private Facebook mFacebook;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(final Activity activity, final Facebook facebook, String[] permissions) {
		mFacebook = facebook;
		updateText();
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mFacebook.isSessionValid()) {
					SessionEvents.onLogoutBegin();
					mFacebook.logout();
					SessionStore.clear(activity);
					SessionEvents.onLogoutFinish();
				} else {
					mFacebook.authorize();
					SessionStore.save(mFacebook, activity);
					SessionEvents.onLoginSuccess();
				}
				updateText();
			}
		});
	}

	private void updateText() {
		setText(mFacebook.isSessionValid() ? "Log out" : "Log in");
	}
}
