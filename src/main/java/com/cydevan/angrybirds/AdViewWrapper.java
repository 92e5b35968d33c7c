/*
 * Wraps one banner ad view for native code, which each call identifies by the stored handle. The
 * constructor sets the ad manager's application details, and the first requestAd builds the view
 * hidden in the top-right of the root view group. Later requests roll the existing view over
 * instead. show and hide slide the view in and out on the UI thread. Ad results and the end of a
 * hide are reported to native code on the GL thread.
 */
package com.cydevan.angrybirds;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.nexage.android.NexageAdManager;
import com.nexage.android.NexageAdView;
import com.nexage.android.NexageListener;
import com.cydevan.ka3d.App;

public class AdViewWrapper implements NexageListener, Animation.AnimationListener
{
	private App m_app;
	/**
	 * Passed back unchanged to every native callback, so native code can tell which of its objects
	 * the event belongs to.
	 */
	private long m_handle;
	private NexageAdView m_adView;
	/**
	 * Holds the latest hide animation. This wrapper also listens to show animations, so
	 * onAnimationEnd compares against this field to act only when a hide ends.
	 */
	private Animation m_endAnimation;

    private static final boolean ENABLE_LOGGING = false;
    private static final boolean ENABLE_NEXAGE_LOGGING = false;

    /**
     * Runs once when the class loads, before any constructor, so the logging setting is in place
     * before the first ad request.
     */
    static
    {
        NexageAdManager.setLogging(ENABLE_NEXAGE_LOGGING);
    }

	AdViewWrapper(App app, long handle, String cn, String appName, String appVersion, String companyName)
	{
		m_app = app;
		m_handle = handle;

		// These are static calls on the manager, so they apply to the whole process; a second
		// wrapper overwrites the first one's values.
		NexageAdManager.setCn(cn);
		NexageAdManager.setApplicationName(appName);
		NexageAdManager.setApplicationVersion(appVersion);
		NexageAdManager.setCompanyName(companyName);

	}

	public void show()
	{
	    log("show");
	    
		m_app.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Calling this before requestAd has built the view does nothing and reports
				// nothing to native code.
				if(m_adView != null)
				{
					m_adView.setVisibility(View.VISIBLE);

					// Slides down from one view height above its resting place. For a 50 px view,
					// it starts at y = -50 and ends at 0 over 700 ms, and fill-after keeps it at
					// the end position. A view that was GONE has no layout yet, so it is measured here.
					m_adView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
					Animation startAnimation =
						new TranslateAnimation(0, 0, -m_adView.getMeasuredHeight(), 0);
					startAnimation.setDuration(700);
					startAnimation.setFillAfter(true);
					startAnimation.setInterpolator(new LinearInterpolator());
					startAnimation.setAnimationListener(AdViewWrapper.this);
					m_adView.startAnimation(startAnimation);
				}
			}
		});
	}

	public void hide()
	{
	    log("hide");
	    
		m_app.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if(m_adView != null)
				{
					// Uses the laid-out height, because a visible view has already been laid out.
					// A 50 px view slides from 0 to y = -50, and fill-after keeps it off screen
					// until it is made GONE.
					m_endAnimation = new TranslateAnimation(0, 0, 0, -m_adView.getHeight());
					m_endAnimation.setDuration(700);
					m_endAnimation.setFillAfter(true);
					m_endAnimation.setInterpolator(new LinearInterpolator());
					m_endAnimation.setAnimationListener(AdViewWrapper.this);
					m_adView.startAnimation(m_endAnimation);
				}
			}
		});		
	}

	public void requestAd(final String position)
	{
	    log("requestAd");
	    
		m_app.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// The position is used only when the view is first built; later calls ignore it
				// and call rollover on the existing view.
				if (m_adView == null)
				{
					m_adView = new NexageAdView(position, m_app);
					// Stays GONE until show, so it takes no layout space before then.
					m_adView.setVisibility(View.GONE);
					m_adView.setBackgroundColor(Color.TRANSPARENT);
					m_adView.setAnimationType(null);
					RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					m_adView.setLayoutParams(adLayoutParams);
					// 60 * 10 * 1000 = 600000 ms.
					m_adView.setRefreshInterval(60 * 10 * 1000); // refresh every 10 mins (unit: millisecond)	
					m_adView.setListener(AdViewWrapper.this);
					m_app.m_rootViewGroup.addView(m_adView);
				}
				else
				{
					m_adView.rollover();
				}
			}
		});
	}

	@Override
	public void onDisplayAd(NexageAdView adView)
	{
	}

	@Override
	public void onFailedToReceiveAd(NexageAdView adView)
	{
	    log("onFailedToReceiveAd");
	    
		// Hands the result to the GL thread so the native callback always runs there, whatever
		// thread the listener is called on.
		m_app.runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				requestAdCallback(m_handle, false);
			}
		});
	}

	@Override
	public void onReceiveAd(NexageAdView adView)
	{
	    log("onReceiveAd");
	    
		m_app.runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				requestAdCallback(m_handle, true);
			}
		});
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// The end of a show animation also arrives here and is ignored. Clearing m_endAnimation
		// means each hide reports to native code at most once.
		if(m_adView != null && animation == m_endAnimation)
		{
		    log("HidingFinishedRunnable");
			m_endAnimation = null;
			m_adView.setVisibility(View.GONE);
			m_app.runOnGLThread(new Runnable()
			{
				@Override
				public void run()
				{
					hidingFinishedCallback(m_handle);
				}
			});
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}

    private void log(String message)
    {
        if (ENABLE_LOGGING) Log.d("AdViewWrapper", message);
    }
    
	private native void requestAdCallback(long handle, boolean received);
	private native void hidingFinishedCallback(long handle);
}
