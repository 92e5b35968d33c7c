/* Stand-in for the ad SDK: told when a displayed interstitial closes. */
package com.nexage.android;

public interface NexageInterstitialCloseListener
{
	void onInterstitialClose(NexageInterstitial ad);
}
