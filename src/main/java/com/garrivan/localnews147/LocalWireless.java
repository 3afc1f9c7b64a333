package com.garrivan.localnews147;

import android.content.Context;
import android.preference.PreferenceManager;

import com.garrivan.localnews147.link.LinkView;
import com.telvarix.apex.diagnostics.Log;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;

/**
 * The station's site: its URLs, feeds and links, and the theme that its content is shown in.
 */
public class LocalWireless
{
	private static final String TAG = "LocalWireless";
	private static final LocalWireless sInstance = new LocalWireless();

	//
	// ===[ Public Methods ]============================================================
	//
	public static LocalWireless getInstance()
	{
		return sInstance;
	}

	/**
	 * A link is a full URL or a path on the site; anything else is an HTML fragment.
	 */
	public static boolean isLink(String inFeed)
	{
		return inFeed != null && inFeed.matches("(https?://|/)\\S*");
	}

	/**
	 * The app's context, for its settings.
	 */
	public void setContext(Context inContext)
	{
		mContext = inContext;
	}

	public String getBaseURL(String inSiteDomain)
	{
		// Always http, with a trailing slash, so relative paths resolve under the site root.
		return "http://" + inSiteDomain + "/";
	}

	public String getURLStringForFeed(String inSiteDomain, String inFeed)
	{
		// All four URL getters resolve the same way.
		return resolve(inSiteDomain, inFeed);
	}

	public String getURLStringForAnalytics(String inSiteDomain, String inFeed)
	{
		return resolve(inSiteDomain, inFeed);
	}

	public String getURLStringForFeedExternalized(String inSiteDomain, String inFeed)
	{
		return resolve(inSiteDomain, inFeed);
	}

	public String getURLStringForIcon(String inSiteDomain, String inIcon)
	{
		return resolve(inSiteDomain, inIcon);
	}

	/**
	 * Fetches the feed and parses it, with the given reader or a new one. Answers null when the
	 * feed can't be read.
	 */
	public Document readFeed(String inSiteDomain, String inFeed, SAXReader inReader)
	{
		String url = getURLStringForFeed(inSiteDomain, inFeed);
		try {
			// A new reader is made for each call when none is given.
			return (inReader != null ? inReader : new SAXReader()).read(new URL(url));
		} catch (Exception e) {
			Log.warn(TAG, "Can't read feed " + url + ": " + e);
			return null;
		}
	}

	public void readLink(String inSiteDomain, String inFeed, LinkView inLinkView)
	{
		inLinkView.loadUrl(getURLStringForFeed(inSiteDomain, inFeed));
	}

	/**
	 * Asks the link-shortening service (the shortener_url setting) for a short link; answers the
	 * URL itself when the service can't be reached.
	 */
	public String getTinyURLStringForURLString(String inURL)
	{
		// mContext must already be set. LSNActivity.onCreate does that.
		String service = PreferenceManager.getDefaultSharedPreferences(mContext).getString("shortener_url",
				mContext.getString(R.string.default_shortener_url));
		try (InputStream in = new URL(service + URLEncoder.encode(inURL, "UTF-8")).openStream()) {
			// Only the first line of the reply is used. An empty reply throws, and the caller then
			// gets the URL back unchanged.
			return new Scanner(in, "UTF-8").nextLine().trim();
		} catch (Exception e) {
			Log.warn(TAG, "Can't shorten " + inURL + ": " + e);
			return inURL;
		}
	}

	public ContentProvider getContentProvider()
	{
		return mContentProvider;
	}

	/**
	 * Provides the look of the site's content.
	 */
	public static class ContentProvider
	{
		public Theme getTheme()
		{
			return mTheme;
		}

		/**
		 * The colours are ARGB ints. An ff alpha makes both of them opaque.
		 */
		private final Theme mTheme = new Theme(0xffffffff, 0xffdde4ee);
	}

	//
	// ===[ Private Methods ]===========================================================
	//
	/**
	 * Resolves a path against the site; a full URL stays as it is.
	 */
	private String resolve(String inSiteDomain, String inPath)
	{
		try {
			return new URL(new URL(getBaseURL(inSiteDomain)), inPath).toString();
		} catch (MalformedURLException e) {
			// A string that can't be parsed, such as HTML, comes back unchanged.
			return inPath;
		}
	}

	private final ContentProvider mContentProvider = new ContentProvider();
	private Context mContext;
}
