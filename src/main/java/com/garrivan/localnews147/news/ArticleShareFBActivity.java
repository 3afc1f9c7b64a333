/*
 * Posts an article to a Facebook wall. onCreate shows the article's title and icon, records
 * analytics, restores any saved session, and registers login and logout listeners that onDestroy
 * removes again. updateView either asks the API for the current user, whose name then reveals the
 * publish controls, or hides those controls when no session is valid. Pressing publish builds a
 * JSON attachment from the article and opens the stream.publish dialog. A returned post_id shows a
 * confirmation whose OK button finishes the screen.
 */
package com.garrivan.localnews147.news;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.BaseDialogListener;
import com.facebook.android.BaseRequestListener;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.LoginButton;
import com.facebook.android.SessionEvents;
import com.facebook.android.SessionStore;
import com.facebook.android.Util;
import com.telvarix.android.ui.AsyncImageLoader;
import com.telvarix.apex.diagnostics.Assert;
import com.telvarix.apex.util.StringUtils;
import com.garrivan.localnews147.Category;
import com.garrivan.localnews147.LSNActivity;
import com.garrivan.localnews147.LocalWireless;
import com.garrivan.localnews147.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleShareFBActivity extends LSNActivity {
	private static final String FACEBOOK_APPLICATION_ID = "YOUR_FACEBOOK_APP_ID";

	private static final String TAG = ArticleShareFBActivity.class.getName();
	private static final String[] FACEBOOK_PERMISSIONS = new String[] { "publish_stream" };

	private Facebook mFacebook;
	private AsyncFacebookRunner mAsyncRunner;

	private Category mArticle;
	private String mFeed;

	private LoginButton mLoginButton;
	private TextView mLabel;

	private Button mFeedButton;
	private ImageView mImageView;
	private TextView mTitle;

	private AuthListenerImpl mAuthListener;
	private LogoutListenerImpl mLogoutListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocalWireless lw = LocalWireless.getInstance();

		mArticle = getCategoryParam();
		// The screen can't work without an article, because the feed and every later step read
		// from it.
		Assert.condition(mArticle != null, "expected category param!");

		mFeed = mArticle.getDesc();
		String pageURL = lw.getURLStringForAnalytics(mArticle.getSiteDomain(), mFeed);
		getAnalytics().setPageURL(pageURL);
		viewDidAppear();

		setContentView(R.layout.article_share_via_fb);
		setTitle(R.string.share_on_facebook);

		mLoginButton = (LoginButton) findViewById(R.id.login);
		mLabel = (TextView) findViewById(R.id.label);
		mImageView = (ImageView) findViewById(R.id.icon);

		String imageURLStr = lw.getURLStringForIcon(mArticle.getSiteDomain(), mArticle.getIconURLStr());
		AsyncImageLoader loader = AsyncImageLoader.getInstance();
		// loadDrawable returns an image at once when it has one cached. Otherwise the refresh icon
		// stands in until the callback sets the downloaded image.
		Drawable cachedImage = loader.loadDrawable(imageURLStr, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				mImageView.setImageDrawable(imageDrawable);
			}
		});

		if (cachedImage != null) {
			mImageView.setImageDrawable(cachedImage);
		} else {
			mImageView.setImageResource(R.drawable.ic_menu_refresh);
		}

		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(mArticle.getTitle());

		mFeedButton = (Button) findViewById(R.id.publishButton);
		mFeedButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				publishFeed();
			}
		});

		mFacebook = new Facebook(FACEBOOK_APPLICATION_ID);
		mAsyncRunner = new AsyncFacebookRunner(mFacebook);

		// The restore must come before the login button is set up and before updateView runs, so
		// that a saved session counts as logged in.
		SessionStore.restore(mFacebook, this);
		mAuthListener = new AuthListenerImpl();
		mLogoutListener = new LogoutListenerImpl();
		SessionEvents.addAuthListener(mAuthListener);
		SessionEvents.addLogoutListener(mLogoutListener);
		mLoginButton.init(this, mFacebook, FACEBOOK_PERMISSIONS);

		updateView();
	}

	@Override
	protected void onDestroy() {
		// The session events list is static, so this screen's listeners leave it with the screen.
		SessionEvents.removeAuthListener(mAuthListener);
		SessionEvents.removeLogoutListener(mLogoutListener);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Login can finish in another activity, and its result must be handed back to the Facebook
		// object to complete authorisation.
		mFacebook.authorizeCallback(requestCode, resultCode, data);
	}

	// Escapes a value for embedding inside a JSON string literal.
	private static String jsonEscape(String value) {
		// JSONObject.quote escapes quotes, backslashes and control characters and adds surrounding
		// quotes, which the substring strips off; for example, a"b becomes a\"b, ready to sit
		// between quotes the caller writes.
		String quoted = JSONObject.quote(value);
		return quoted.substring(1, quoted.length() - 1);
	}

	private void publishFeed() {
		final LocalWireless lw = LocalWireless.getInstance();

		String urlStringForFeedExternalized;
		// A description that is not a link leaves both href fields empty.
		if (LocalWireless.isLink(mFeed)) {
			urlStringForFeedExternalized = lw.getURLStringForFeedExternalized(mArticle.getSiteDomain(), mFeed);
		} else {
			urlStringForFeedExternalized = "";
		}

		String imageURLStr = lw.getURLStringForAnalytics(mArticle.getSiteDomain(), mArticle.getIconURLStr());
		String title = mArticle.getTitle();

		String storyLead = StringUtils.unescapeForHTML(mArticle.getHeadline());
		if (storyLead.length() == 0) {
			storyLead = getResources().getString(R.string.breaking_news);
		}

		String market = "Android Market";
		String text = "LSN Local News\u2122";
		String appURLString = "http://www.android.com/market/#app=com.garrivan.localnews147";
		// The nine placeholders are filled in order: name, href, caption, description, media src,
		// media href, then the property key, its text and its href. Only the title and the story
		// lead pass through jsonEscape.
		String attachment = String
				.format("{"
						+ "\"name\":\"%s\""
						+ ",\"href\":\"%s\""
						+ ",\"caption\":\"%s\""
						+ ",\"description\":\"%s\""
						+ ",\"media\":[{\"type\":\"image\",\"src\":\"%s\",\"href\":\"%s\"}]"
						+ ",\"properties\":{\"%s\":{\"text\":\"%s\",\"href\":\"%s\"}}" + "}",
						jsonEscape(title), urlStringForFeedExternalized, getResources()
								.getString(R.string.shared_from_localnews), jsonEscape(storyLead), imageURLStr,
						urlStringForFeedExternalized, market, text, appURLString);

		Bundle parameters = new Bundle();
		parameters.putString("userMessagePrompt", getResources().getString(R.string.message));
		parameters.putString("attachment", attachment);

		// The outcome of the dialog arrives in DialogListenerImpl.
		mFacebook.dialog(this, "stream.publish", parameters, new DialogListenerImpl());
	}

	private void feedPublished() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(getResources().getString(R.string.story_published));
		alert.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		alert.show();
	}

	private void updateView() {
		// With no valid session, the publish button, title and icon stay hidden until login
		// succeeds and onAuthSucceed runs this again.
		if (mFacebook.isSessionValid()) {
			mAsyncRunner.request("me", new RequestListenerImpl());
		} else {
			mLabel.setText(getResources().getString(R.string.disconnected));
			mFeedButton.setVisibility(View.INVISIBLE);
			mTitle.setVisibility(View.INVISIBLE);
			mImageView.setVisibility(View.INVISIBLE);
		}
	}

	public class AuthListenerImpl implements SessionEvents.AuthListener {
		public void onAuthSucceed() {
			updateView();
		}

		public void onAuthFail(String error) {
			Log.e(TAG, "Authtication failed!");
			// The error text replaces the status label, and the publish controls keep their
			// current visibility.
			mLabel.setText(error);
		}
	}

	public class LogoutListenerImpl implements SessionEvents.LogoutListener {
		public void onLogoutBegin() {
			mLabel.setText(R.string.logging_out);
		}

		public void onLogoutFinish() {
			mLabel.setText(getResources().getString(R.string.disconnected));
			// This leaves the same hidden state that updateView sets for an invalid session.
			mFeedButton.setVisibility(View.INVISIBLE);
			mTitle.setVisibility(View.INVISIBLE);
			mImageView.setVisibility(View.INVISIBLE);
		}
	}

	public class RequestListenerImpl extends BaseRequestListener {
		public void onComplete(final String response, final Object state) {
			// process the response here: (executed in background thread)
			try {
				Log.d(TAG, "Response: " + response);
				// A parse error or an API error is only logged, which leaves the controls hidden
				// and the label unchanged.
				JSONObject json = Util.parseJson(response);
				final String name = json.getString("name");
				// Views may only be changed on the UI thread, so revealing the controls and
				// setting the name label are posted there.
				runOnUiThread(new Runnable() {
					public void run() {
						mFeedButton.setVisibility(View.VISIBLE);
						mTitle.setVisibility(View.VISIBLE);
						mImageView.setVisibility(View.VISIBLE);
						mLabel.setText(String.format(getResources().getString(R.string.logged_in_as), name));
					}
				});

			} catch (JSONException e) {
				Log.w(TAG, "JSON Error in response");
			} catch (FacebookError e) {
				Log.w(TAG, "Facebook Error: " + e.getMessage());
			}
		}
	}

	public class DialogListenerImpl extends BaseDialogListener {
		public void onComplete(Bundle values) {
			final String postId = values.getString("post_id");
			// Without a post_id no wall post was made, and the screen stays open.
			if (postId != null) {
				Log.d(TAG, "Dialog Success! post_id=" + postId);
				feedPublished();
			} else {
				Log.d(TAG, "No wall post made");
			}
		}
	}
}
