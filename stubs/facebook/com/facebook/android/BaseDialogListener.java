/*
 * Stand-in for the Facebook Android SDK (a sign-in service, not rebuilt here): just the members
 * that this app calls. One local account signs in at once; posts stay in memory; no network call.
 */
package com.facebook.android;

import android.os.Bundle;
import android.util.Log;

public abstract class BaseDialogListener {
	public abstract void onComplete(Bundle values);

	public void onFacebookError(FacebookError e) {
		Log.w("Facebook", "Dialog failed: " + e.getMessage());
	}
}
