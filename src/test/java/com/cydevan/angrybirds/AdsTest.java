/*
 * Checks under Robolectric the views that the ad wrappers add to App's root group and the native
 * calls they make, each of which must run on the GL thread. SDK answers are posted to the main
 * looper and NativeGame's shadows record the native calls, so each step is followed by settle
 * before calls() is compared with what is expected.
 */
package com.cydevan.angrybirds;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.cydevan.ka3d.App;
import com.cydevan.nativegame.NativeGame;
import com.nexage.android.NexageAdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
	private App m_app;

	@Before
	public void setUp()
	{
		// CALLS is static and outlives each test, so calls from earlier tests are cleared first.
		NativeGame.CALLS.clear();
		m_app = Robolectric.buildActivity(App.class).setup().get();
	}

	/** Runs the UI looper millis on, then drains the GL thread's queue. */
	static void settle(App app, long millis) throws InterruptedException
	{
		// The looper goes first because tasks it runs may queue GL-thread work for the latch below
		// to wait out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		final CountDownLatch drained = new CountDownLatch(1);
		// The GL thread runs queued work in order, so when this no-op counts down, all work queued
		// before it is done; the 5 s bound fails a stuck thread instead of hanging the test.
		app.runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				drained.countDown();
			}
		});
		assertTrue(drained.await(5, TimeUnit.SECONDS));
	}

	/** The native calls since the last look, each checked to be on the GL thread. */
	private static List<String> calls()
	{
		List<String> calls = new ArrayList<>();
		for (String line : NativeGame.CALLS)
		{
			// GLSurfaceView names its thread "GLThread " plus a number, so "requestAdCallback 1
			// true on GLThread 23" passes this check and becomes "requestAdCallback 1 true".
			assertTrue(line, line.contains(" on GLThread "));
			calls.add(line.substring(0, line.indexOf(" on ")));
		}
		NativeGame.CALLS.clear();
		return calls;
	}

	private AdViewWrapper requestedBanner() throws InterruptedException
	{
		AdViewWrapper banner = new AdViewWrapper(m_app, 1, "cn", "Game", "1.0", "Company");
		banner.requestAd("banner");
		settle(m_app, 0);
		assertEquals(asList("requestAdCallback 1 true"), calls());
		return banner;
	}

	private View bannerView()
	{
		// Child 0 is App's GL view, so the first view added later is at index 1.
		return m_app.m_rootViewGroup.getChildAt(1);
	}

	@Test
	public void appHoldsRootViewGroupAndRunsOnGLThread() throws InterruptedException
	{
		assertEquals(m_app.m_rootViewGroup, ((ViewGroup) m_app.findViewById(android.R.id.content)).getChildAt(0));
		final String[] thread = new String[1];
		m_app.runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				thread[0] = Thread.currentThread().getName();
			}
		});
		settle(m_app, 0);
		assertNotEquals(Thread.currentThread().getName(), thread[0]);
	}

	@Test
	public void requestAdAddsOneHiddenBannerAtTopRightAndReports() throws InterruptedException
	{
		AdViewWrapper banner = requestedBanner();
		assertEquals(2, m_app.m_rootViewGroup.getChildCount());
		assertTrue(bannerView() instanceof NexageAdView);
		assertEquals(View.GONE, bannerView().getVisibility());
		int[] rules = ((RelativeLayout.LayoutParams) bannerView().getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);

		// Requesting again must add no second view but must report again.
		banner.requestAd("banner");
		settle(m_app, 0);
		assertEquals(2, m_app.m_rootViewGroup.getChildCount());
		assertEquals(asList("requestAdCallback 1 true"), calls());

		// The stub fails an empty position; the callback carries the wrapper's second constructor
		// argument, here 2.
		new AdViewWrapper(m_app, 2, "cn", "Game", "1.0", "Company").requestAd("");
		settle(m_app, 0);
		assertEquals(asList("requestAdCallback 2 false"), calls());
	}

	@Test
	public void showSlidesBannerDownAndReportsNothing() throws InterruptedException
	{
		// Before any request, show and hide must not throw, and the exact calls() check in
		// requestedBanner proves that they reported nothing.
		AdViewWrapper unrequested = new AdViewWrapper(m_app, 2, "cn", "Game", "1.0", "Company");
		unrequested.show();
		unrequested.hide();
		AdViewWrapper banner = requestedBanner();
		banner.show();
		assertEquals(View.VISIBLE, bannerView().getVisibility());
		Animation slide = bannerView().getAnimation();
		// At its start time the animation puts index 5 of the Matrix values, the y translation, at
		// -50: the banner starts 50 px above its place.
		slide.initialize(0, 0, 0, 0);
		Transformation start = new Transformation();
		slide.getTransformation(slide.getStartTime(), start);
		float[] matrix = new float[9];
		start.getMatrix().getValues(matrix);
		assertEquals(-50f, matrix[5], 0f);
		settle(m_app, 700);
		assertEquals(2, m_app.m_rootViewGroup.getChildCount());
		assertEquals(Collections.emptyList(), calls());
	}

	@Test
	public void hideSlidesBannerUpThenHidesItAndReportsOnce() throws InterruptedException
	{
		AdViewWrapper banner = requestedBanner();
		banner.show();
		settle(m_app, 700);
		banner.hide();
		settle(m_app, 700);
		assertEquals(View.GONE, bannerView().getVisibility());
		assertEquals(asList("hidingFinishedCallback 1"), calls());
	}

	@Test
	public void requestVideoAdReportsReadiness() throws InterruptedException
	{
		InterstitialAdWrapper video = new InterstitialAdWrapper(m_app, 3);
		// Two requests before settling must give one report, not one each.
		video.requestVideoAd("older");
		video.requestVideoAd("video");
		settle(m_app, 0);
		assertEquals(asList("setVideoReady 3 true"), calls());

		// After a failed request, showVideoAd opens no dialog.
		video.requestVideoAd("");
		settle(m_app, 0);
		assertEquals(asList("setVideoReady 3 false"), calls());
		video.showVideoAd();
		settle(m_app, 0);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void showVideoAdDisplaysItAndClosingReports() throws InterruptedException
	{
		InterstitialAdWrapper video = new InterstitialAdWrapper(m_app, 3);
		video.requestVideoAd("video");
		settle(m_app, 0);
		calls();
		video.showVideoAd();
		settle(m_app, 0);
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		assertEquals(asList("setVideoReady 3 false"), calls());

		ad.dismiss();
		settle(m_app, 0);
		assertFalse(ad.isShowing());
		// Closing the dialog reports the ad gone, with completed false.
		assertEquals(asList("fullScreenAdDisappeared 3 false"), calls());
	}

	@Test
	public void requestAndShowVideoDisplaysOnArrival() throws InterruptedException
	{
		new InterstitialAdWrapper(m_app, 3).requestAndShowVideo("video");
		settle(m_app, 0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The video is shown on arrival, with no ready report before the not-ready one.
		assertEquals(asList("setVideoReady 3 false"), calls());
	}
}
