package com.telvarix.android.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.telvarix.apex.diagnostics.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads images over HTTP on a background thread and keeps them by URL.
 */
public class AsyncImageLoader
{
	private static final String TAG = "AsyncImageLoader";
	private static final AsyncImageLoader sInstance = new AsyncImageLoader();

	public static AsyncImageLoader getInstance()
	{
		return sInstance;
	}

	/**
	 * Answers the image at once when it is already held, else null; the image is then loaded and
	 * handed to the callback on the main thread.
	 */
	public Drawable loadDrawable(final String inImageURL, final ImageCallback inCallback)
	{
		// ConcurrentHashMap rejects a null key, so a null URL throws here.
		Drawable cached = mImageCache.get(inImageURL);
		if (cached != null) {
			return cached;
		}
		// Posting to the main looper runs the callback on the UI thread, whatever thread called.
		final Handler handler = new Handler(Looper.getMainLooper());
		// Each miss starts its own thread. Two requests for the same URL before it is cached both
		// fetch it.
		new Thread()
		{
			@Override
			public void run()
			{
				final Drawable drawable = loadImageFromURL(inImageURL);
				// A failed load is neither cached nor reported, so the callback is never called
				// for it.
				if (drawable != null) {
					mImageCache.put(inImageURL, drawable);
					handler.post(new Runnable()
					{
						public void run()
						{
							inCallback.imageLoaded(drawable, inImageURL);
						}
					});
				}
			}
		}.start();
		return null;
	}

	public interface ImageCallback
	{
		public void imageLoaded(Drawable inImageDrawable, String inImageURL);
	}

	private static Drawable loadImageFromURL(String inImageURL)
	{
		try (InputStream in = new URL(inImageURL).openStream()) {
			return Drawable.createFromStream(in, inImageURL);
		} catch (IOException e) {
			Log.warn(TAG, "Can't load image " + inImageURL + ": " + e);
			return null;
		}
	}

	/**
	 * Concurrent because loader threads write while callers read.
	 */
	private final Map<String,Drawable> mImageCache = new ConcurrentHashMap<String,Drawable>();
}
