/* Stand-in for the ad SDK, which no registry serves: it keeps the settings given. */
package com.nexage.android;

public class NexageAdManager
{
	static boolean s_logging;
	static String s_cn;
	static String s_applicationName;
	static String s_applicationVersion;
	static String s_companyName;
	static int s_videoHeuristic;

	/**
	 * Setters here only store values; nothing in this stub reads them.
	 */
	public static void setLogging(boolean logging)
	{
		s_logging = logging;
	}

	public static void setCn(String cn)
	{
		s_cn = cn;
	}

	public static void setApplicationName(String name)
	{
		s_applicationName = name;
	}

	public static void setApplicationVersion(String version)
	{
		s_applicationVersion = version;
	}

	public static void setCompanyName(String name)
	{
		s_companyName = name;
	}

	public static void setVideoHeuristic(int heuristic)
	{
		s_videoHeuristic = heuristic;
	}
}
