/* Stand-in for the ad SDK: what an interstitial tells its listener. */
package com.nexage.android;

public interface NexageInterstitialListener
{
	void onInterstitialReceived(NexageInterstitial ad);

	void onInterstitialFailedToReceive(NexageInterstitial ad);

	void onInterstitialDisplay(NexageInterstitial ad);
}
