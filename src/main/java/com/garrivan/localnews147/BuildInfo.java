package com.garrivan.localnews147;

/**
 * Tiny class which provides information about the current build.
 */
public class BuildInfo
{
    /**
     * These constants are inlined into callers at compile time, so changing them needs a full
     * rebuild.
     */
    public static final String revisionNumber = "1025";
    public static final String timeStamp = "December 18 2011";
}
