/*
 * Builds Intents that start the app's screens and hands each screen its argument through a static
 * in-memory store rather than through the Intent extras. Each create method sets the target class,
 * wraps its arguments in an ActivityParam, and stores that param under an int key; only the key is
 * written into the Intent. The started screen reads its param back with getActivityParam from its
 * extras Bundle. It later calls removeActivityParam, which schedules deletion on a shared Timer
 * after a delay, and a later read with the same key cancels that deletion. Both maps are guarded
 * by the Activities class lock, which every synchronized static method and the timer task take.
 */
package com.garrivan.localnews147;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.common.collect.Maps;
import com.garrivan.localnews147.flight.FlightResultsActivity;
import com.garrivan.localnews147.flight.TrackByCityActivity;
import com.garrivan.localnews147.flight.TrackByNumberActivity;
import com.garrivan.localnews147.kickapps.KickappsActivity;
import com.garrivan.localnews147.link.LinkViewActivity;
import com.garrivan.localnews147.news.ArticleShareFBActivity;
import com.garrivan.localnews147.news.ArticleShareTwitterActivity;
import com.garrivan.localnews147.news.ArticleViewActivity;
import com.garrivan.localnews147.news.MovieViewActivity;
import com.garrivan.localnews147.photoshare.PhotoShareActivity;
import com.garrivan.localnews147.settings.SelectCityViewActivity;
import com.garrivan.localnews147.settings.SelectStateViewActivity;
import com.garrivan.localnews147.settings.SettingsActivity;
import com.garrivan.localnews147.settings.StationsViewActivity;
import com.garrivan.localnews147.settings.VisitedStationsViewActivity;
import com.garrivan.localnews147.slideshow.SlideshowActivity;
import com.garrivan.localnews147.weather.FiveDayForecastActivity;
import com.garrivan.localnews147.weather.RadarViewActivity;
import com.garrivan.localnews147.weather.WeatherRadarActivity;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.dom4j.Node;

/**
 * Helper which creates Intents for launching Activities and keeps their params.
 */
public class Activities
{
	// Delay before a released param is removed from the store.
	private static final int sRemoveDelay = 300000; // 5 minutes in millis.

	/**
	 * Params by key. An entry stays here from putActivityParam until a scheduled removal task
	 * actually runs, so a read can still recover it while its removal is pending.
	 */
	private static final Map<Integer,ActivityParam> sParamStore = Maps.newHashMap();

	/**
	 * At most one pending removal task per key. A running task compares itself against this map to
	 * decide whether it still owns the removal.
	 */
	private static final Map<Integer,TimerTask> sRemoveTaskMap = Maps.newHashMap();

	/**
	 * A single Timer thread runs every removal task, so store entries are removed off the caller's
	 * thread. Both maps are only touched while holding the Activities class lock.
	 */
	private static final Timer sRemoveTimer = new Timer();

	/**
	 * Extra name under which the int key travels in the Intent, and later in any Bundle built from
	 * it.
	 */
	private static final String PARAM_TAG = "com.garrivan.localnews147.mParamTag";

	//
	// ===[ Public Methods ]============================================================
	//
	public static Intent createSettingsActivityWithSiteDomain(Activity inParentActivity,String inSiteDomain)
	{
		// Every create method follows this pattern. The returned Intent carries only the key, so
		// the param itself exists only in this process's memory and is looked up again by the
		// started screen.
		Intent intent = new Intent(inParentActivity, SettingsActivity.class);
		putActivityParam(intent, ActivityParam.createWithSiteDomain(inSiteDomain));
		return intent;
	}
	
	public static Intent createStationsViewActivityWithStations(Activity inParentActivity,List<Map<String,Object>> inStations,String inSiteDomain)
	{
		Intent intent = new Intent(inParentActivity,StationsViewActivity.class);
		// The station list is stored by reference, so the started screen receives the same list
		// object the caller passed, not a copy.
		putActivityParam(intent, ActivityParam.createWithStations(inStations,inSiteDomain));
		return intent;
	}

	public static Intent createSelectCityViewActivityWithFeed(Activity inParentActivity, String inFeed,String inSiteDomain)
	{
		Intent intent = new Intent(inParentActivity, SelectCityViewActivity.class);
		putActivityParam(intent, ActivityParam.createWithFeed(inFeed,inSiteDomain));
		return intent;
	}

	public static Intent createSelectStateViewActivity(Activity inParentActivity,String inSiteDomain)
	{
		Intent intent = new Intent(inParentActivity, SelectStateViewActivity.class);
		putActivityParam(intent, ActivityParam.createWithSiteDomain(inSiteDomain));
		return intent;
	}

	public static Intent createVisitedStationsViewActivity(Activity inParentActivity,String inSiteDomain)
	{
		Intent intent = new Intent(inParentActivity, VisitedStationsViewActivity.class);
		putActivityParam(intent, ActivityParam.createWithSiteDomain(inSiteDomain));
		return intent;
	}

	public static Intent createMovieViewActivityWithFeed(Activity inParentActivity,String inURL,String inSiteDomain)
	{
		Intent intent = new Intent(inParentActivity, MovieViewActivity.class);
		putActivityParam(intent, ActivityParam.createWithFeed(inURL,inSiteDomain));
		return intent;
	}

	public static Intent createSlideshowActivityWithNodes(Activity inParentActivity,List<Node> inNodes,String inSiteDomain)
	{
		Intent intent = new Intent(inParentActivity,SlideshowActivity.class);
		putActivityParam(intent, ActivityParam.createWithNodes(inNodes,inSiteDomain));
		return intent;
	}

	public static Intent createPhotoShareActivityWithCategory(Activity inParentActivity,Category inCategory,String inSiteDomain)
	{
		Intent intent = new Intent(inParentActivity,PhotoShareActivity.class);
		putActivityParam(intent, ActivityParam.createWithCategory(inCategory,inSiteDomain));
		return intent;
	}
	
	public static Intent createPhotoShareActivityWithFeed(Activity inParentActivity,String inURL,String inSiteDomain)
	{
		Intent intent = new Intent(inParentActivity,PhotoShareActivity.class);
		putActivityParam(intent,ActivityParam.createWithFeed(inURL,inSiteDomain));
		return intent;
	}
	
	public static Intent createLinkViewActivityWithFeed(Activity inParentActivity,String inURL,String inSiteDomain)
	{
		Intent intent = new Intent(inParentActivity,LinkViewActivity.class);
		putActivityParam(intent,ActivityParam.createWithFeed(inURL,inSiteDomain));
		return intent;
	}

	public static Intent createArticleShareFBActivityWithCategory(Activity inParentActivity,Category inArticle,String inSiteDomain)
	{
		Intent intent = new Intent(inParentActivity,ArticleShareFBActivity.class);
		putActivityParam(intent,ActivityParam.createWithCategory(inArticle,inSiteDomain));
		return intent;
	}
	
	public static Intent createArticleShareTwitterActivityWithCategory(Activity inParentActivity,Category inArticle,String inSiteDomain)
	{
		Intent intent = new Intent(inParentActivity,ArticleShareTwitterActivity.class);
		putActivityParam(intent,ActivityParam.createWithCategory(inArticle,inSiteDomain));
		return intent;
	}
	
	public static Intent createFiveDayForecastActivityWithCategory(Activity inParentActivity,Category inCategory,String inSiteDomain)
	{
		Intent intent = new Intent(inParentActivity,FiveDayForecastActivity.class);
		putActivityParam(intent, ActivityParam.createWithCategory(inCategory, inSiteDomain));
		return intent;
	}

	public static Intent createKickappsActivityWithCategory(Activity inParentActivity,Category inCategory,String inSiteDomain)
	{
		Intent intent = new Intent(inParentActivity,KickappsActivity.class);
		putActivityParam(intent, ActivityParam.createWithCategory(inCategory, inSiteDomain));
		return intent;
	}
	
	public static Intent createCategoryListActivityWithCategory(Activity inParentActivity,Category inCategory,String inSiteDomain)
	{
		Intent intent = new Intent(inParentActivity,CategoryListActivity.class);
		putActivityParam(intent, ActivityParam.createWithCategory(inCategory, inSiteDomain));
		return intent;
	}

	public static Intent createRadarViewActivityWithNode(Activity inParentActivity,Node inNode,String inSiteDomain)
	{
		Intent intent = new Intent(inParentActivity,RadarViewActivity.class);
		putActivityParam(intent,ActivityParam.createWithNode(inNode,inSiteDomain));
		return intent;
	}
	
	public static Intent createWeatherRadarActivityWithNode(Activity inParentActivity,Node inNode,String inSiteDomain)
	{
		Intent intent = new Intent(inParentActivity,WeatherRadarActivity.class);
		putActivityParam(intent,ActivityParam.createWithNode(inNode,inSiteDomain));
		return intent;
	}

	public static Intent createArticleViewActivityWithCategory(Activity inParentActivity,Category inCategory,String inSiteDomain)
	{
		Intent intent = new Intent(inParentActivity, ArticleViewActivity.class);
		putActivityParam(intent, ActivityParam.createWithCategory(inCategory,inSiteDomain));
		return intent;
	}
	
	public static Intent createTrackByCityActivityWithCategory(Activity inParentActivity,Category inCategory,
			String inSiteDomain)
	{
		Intent intent = new Intent(inParentActivity,TrackByCityActivity.class);
		putActivityParam(intent, ActivityParam.createWithCategory(inCategory,inSiteDomain));
		return intent;
	}
	
	public static Intent createTrackByNumberActivityWithCategory(Activity inParentActivity,Category inCategory,
		String inSiteDomain)
	{
		Intent intent = new Intent(inParentActivity,TrackByNumberActivity.class);
		putActivityParam(intent, ActivityParam.createWithCategory(inCategory,inSiteDomain));
		return intent;
	}
	
	public static Intent createFlightResultsActivityWithCategory(Activity inParentActivity,Category inCategory,
			String inSiteDomain)
	{
		Intent intent = new Intent(inParentActivity,FlightResultsActivity.class);
		putActivityParam(intent, ActivityParam.createWithCategory(inCategory,inSiteDomain));
		return intent;
	}

	/**
	 * Reading a param cancels any pending removal for its key. For example, a screen that released
	 * its param and is recreated within the delay still finds the param, and the entry then stays
	 * until removeActivityParam is called again. A null bundle gives a null key and a null result.
	 */
	public static synchronized ActivityParam getActivityParam(Bundle inBundle)
	{
		ActivityParam result = null;
		Integer key = getActivityParamKey(inBundle);

		if (key != null) {
			// Cancel any pending removal before reading the param.
			removeAndCancelRemovalTask(key);
			result = sParamStore.get(key);
		}
		return result;
	}

	public static Integer getActivityParamKey(Bundle inBundle)
	{
		Integer key = null;

		if (inBundle != null) {
			// For a non-null bundle this always yields a key. A bundle without the tag yields 0,
			// which is then looked up like any other key.
			key = inBundle.getInt(PARAM_TAG);
		}

		return key;
	}

	/**
	 * Releases a param lazily. Any pending task for the key is dropped, and a new one deletes the
	 * entry after sRemoveDelay (300000 ms). Calling this twice restarts the delay, because the
	 * first task is cancelled and removed from the map. A null key does nothing.
	 */
	public static synchronized void removeActivityParam(final Integer inKey)
	{
		if (inKey != null) {
			removeAndCancelRemovalTask(inKey);
			TimerTask removeTask = new TimerTask()
			{
				@Override
				public void run()
				{
					// Runs on the timer thread once the delay has passed; a task that a read or a
					// later release has already replaced does nothing.
					synchronized (Activities.class) {
						if (sRemoveTaskMap.get(inKey) == this) {
							sRemoveTaskMap.remove(inKey);
							sParamStore.remove(inKey);
						}
					}
				}
			};
			sRemoveTaskMap.put(inKey, removeTask);
			// The task runs once, on the timer's single thread, after the delay.
			sRemoveTimer.schedule(removeTask, sRemoveDelay);
		}
	}

	/**
	 * Writes an already known key under the same tag, so getActivityParam on that bundle finds the
	 * same stored param. The Integer is unboxed, so a null key throws NullPointerException.
	 */
	public static void putActivityParam(Bundle outBundle, Integer paramKey)
	{
		outBundle.putInt(PARAM_TAG, paramKey);
	}

	//
	// ===[ Private Methods ]===========================================================
	//
	private static void removeAndCancelRemovalTask(int inKey)
	{
		TimerTask removeTask;

		// Callers hold the class lock, since both callers are synchronized methods. Removing the
		// map entry as well as cancelling matters: a task that has already started running then
		// finds it no longer owns the key and leaves the store alone.
		removeTask = sRemoveTaskMap.remove(inKey);

		if (removeTask != null) {
			removeTask.cancel();
		}
	}

	private static synchronized void putActivityParam(Intent inIntent, ActivityParam inActivityParam)
	{
		// The key is derived from the new Intent and is written into it before the param is
		// stored. A param stored later under an equal key replaces the earlier one in sParamStore.
		int key = inIntent.hashCode();

		inIntent.putExtra(PARAM_TAG, key);
		sParamStore.put(key, inActivityParam);
	}
}
