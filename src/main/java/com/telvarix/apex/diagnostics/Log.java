/*
 * Static wrappers over android.util.Log; only debug formats, passing its arguments through
 * String.format before logging.
 */
package com.telvarix.apex.diagnostics;

/**
 * Logging over android.util.Log.
 */
public class Log
{
	public static void warn(String inTag, String inText)
	{
		android.util.Log.w(inTag, inText);
	}

	public static void info(String inTag, String inText)
	{
		android.util.Log.i(inTag, inText);
	}

	public static void debug(String inTag, String inFormat, Object... inArgs)
	{
		android.util.Log.d(inTag, String.format(inFormat, inArgs));
	}
}
