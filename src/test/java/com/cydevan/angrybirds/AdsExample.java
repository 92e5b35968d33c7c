/*
 * Drives one banner session and one video session from start to end with no assertions, calling
 * AdsTest.settle after each step so that posted SDK answers and GL-thread callbacks finish before
 * the next call.
 */
package com.cydevan.angrybirds;

import com.cydevan.ka3d.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start: plays the native game's part in App, as the README says. */
@RunWith(RobolectricTestRunner.class)
public class AdsExample
{
	@Test
	public void play() throws InterruptedException
	{
		App app = Robolectric.buildActivity(App.class).setup().get();

		AdViewWrapper banner = new AdViewWrapper(app, 1, "cn", "Game", "1.0", "Company");
		banner.requestAd("banner");
		AdsTest.settle(app, 0);
		banner.show();
		AdsTest.settle(app, 700);
		banner.hide();
		AdsTest.settle(app, 700);

		InterstitialAdWrapper video = new InterstitialAdWrapper(app, 2);
		video.requestVideoAd("video");
		AdsTest.settle(app, 0);
		video.showVideoAd();
		AdsTest.settle(app, 0);
		// Dismissing the latest dialog, which is the video just shown, does what a press on its
		// Close button does.
		ShadowDialog.getLatestDialog().dismiss();
		AdsTest.settle(app, 0);
		video.requestAndShowVideo("video");
		AdsTest.settle(app, 0);
		ShadowDialog.getLatestDialog().dismiss();
		AdsTest.settle(app, 0);
	}
}
