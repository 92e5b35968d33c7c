/* Stand-in for the ad SDK: what a banner tells its listener. */
package com.nexage.android;

public interface NexageListener
{
	void onReceiveAd(NexageAdView view);

	void onFailedToReceiveAd(NexageAdView view);

	void onDisplayAd(NexageAdView view);
}
