/*
 * Immutable holder for one screen argument plus a site domain, with a private enum tag recording
 * what kind of value the single Object field holds. Factory methods pick the tag, and the has
 * methods test it. Each typed getter casts only when the tag matches; otherwise it logs a warning
 * and returns null.
 */
package com.garrivan.localnews147;

import com.telvarix.apex.diagnostics.Log;

import java.util.List;
import java.util.Map;

import org.dom4j.Node;

public class ActivityParam
{
	private static final String TAG = ActivityParam.class.getName();

	/**
	 * VOID marks a param that carries only a site domain. hasParam treats every other kind as
	 * carrying a value.
	 */
	private static enum ParamType
	{
		CATEGORY, FEED, NODE, NODES, STATIONS, VOID
	}

	public static ActivityParam createWithSiteDomain(String inSiteDomain)
	{
		return new ActivityParam(ParamType.VOID, null,inSiteDomain);
	}

	public static ActivityParam createWithCategory(Category inCategory,String inSiteDomain)
	{
		return new ActivityParam(ParamType.CATEGORY, inCategory,inSiteDomain);
	}

	public static ActivityParam createWithFeed(String inFeed,String inSiteDomain)
	{
		return new ActivityParam(ParamType.FEED, inFeed,inSiteDomain);
	}

	public static ActivityParam createWithNode(Node inNode,String inSiteDomain)
	{
		return new ActivityParam(ParamType.NODE, inNode,inSiteDomain);
	}

	public static ActivityParam createWithNodes(List<Node> inNodes,String inSiteDomain)
	{
		return new ActivityParam(ParamType.NODES, inNodes,inSiteDomain);
	}

	public static ActivityParam createWithStations(List<Map<String,Object>> inStations,String inSiteDomain)
	{
		return new ActivityParam(ParamType.STATIONS,inStations,inSiteDomain);
	}
	
	public String getSiteDomain()
	{
		return mSiteDomain;
	}

	public boolean hasParam()
	{
		return mType != ParamType.VOID;
	}

	public boolean hasCategory()
	{
		return mType == ParamType.CATEGORY;
	}

	/**
	 * A param built by createWithFeed and asked for getCategory logs a warning and returns null
	 * rather than failing with a ClassCastException. The other typed getters behave the same way
	 * for their own kinds.
	 */
	public Category getCategory()
	{
		Category result = null;
		if (mType == ParamType.CATEGORY) {
			result = (Category)mValue;
		} else {
			Log.warn(TAG,"Requested ParamType.CATEGORY doesn't match Type:" + mType);
		}
		return result;
	}

	public boolean hasFeed()
	{
		return mType == ParamType.FEED;
	}

	public String getFeed()
	{
		String result = null;
		if (mType == ParamType.FEED) {
			result = (String)mValue;
		} else {
			Log.warn(TAG,"Requested ParamType.FEED doesn't match Type:" + mType);
		}
		return result;
	}
	
	public boolean hasNode() {
		return mType == ParamType.NODE;
	}

	public Node getNode()
	{
		Node result = null;

		if (mType == ParamType.NODE) {
			result = (Node)mValue;
		} else {
			Log.warn(TAG,"Requested ParamType.NODE doesn't match Type:" + mType);
		}
		return result;
	}

	public boolean hasNodes() {
		return mType == ParamType.NODES;
	}

	public List<Node> getNodes()
	{
		List<Node> result = null;
		if (mType == ParamType.NODES) {
			result = (List<Node>)mValue;
		}
		else {
			Log.warn(TAG,"Requested ParamType.NODES doesn't match Type:" + mType);
		}
		return result;
	}
	
	public boolean hasStations() {
		return mType == ParamType.STATIONS;
	}
	
	public List<Map<String,Object>> getStations()
	{
		List<Map<String,Object>> result = null;
		if (mType == ParamType.STATIONS) {
			result = (List<Map<String,Object>>)mValue;
		}
		else {
			Log.warn(TAG,"Requested ParamType.STATIONS doesn't match Type:" + mType);
		}
		return result;
	}

	/**
	 * Private, so instances come only from the factory methods, which keeps the tag and the
	 * runtime type of the value in step. The value may still be null if a caller passed null.
	 */
	private ActivityParam(ParamType inType, Object inValue, String inSiteDomain)
	{
		mType = inType;
		mValue = inValue;
		mSiteDomain = inSiteDomain;
	}

	private final ParamType mType;
	private final Object mValue;
	private final String mSiteDomain;
}
