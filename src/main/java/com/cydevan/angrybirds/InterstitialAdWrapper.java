/*
 * Manages one full-screen interstitial ad at a time for native code, which is identified by the
 * stored handle. fetchAd runs on the UI thread: it detaches and drops any earlier ad, records
 * whether to play on arrival, and creates a new ad. When the ad arrives, it either plays right
 * away or is reported ready for a later showVideoAd. Failure and close clear the ad. Every native
 * notification is posted to the GL thread.
 */
package com.cydevan.angrybirds;

import android.util.Log;

import com.nexage.android.NexageAdManager;
import com.nexage.android.NexageInterstitial;
import com.nexage.android.NexageInterstitialCloseListener;
import com.nexage.android.NexageInterstitialListener;
import com.cydevan.ka3d.App;

public class InterstitialAdWrapper implements NexageInterstitialListener, NexageInterstitialCloseListener
{
    private static final boolean ENABLE_LOGGING = false;

	private App m_app;
	private long m_handle;
	private NexageInterstitial m_ad;
	/**
	 * Written by fetchAd and read by onInterstitialReceived, so it applies to the ad that was
	 * fetched most recently.
	 */
	private boolean m_autoPlayOnReceive;

	InterstitialAdWrapper(App app, long handle)
	{
	    log("InterstitialAdWrapper");

		m_app = app;
		m_handle = handle;
		m_autoPlayOnReceive = false;
		
		// Keeps display under this wrapper's control, through showVideoAd or through auto-play on
		// receipt.
		NexageInterstitial.setAutoDisplay(false);
		NexageAdManager.setVideoHeuristic(9);
	}

	public void requestVideoAd(String position)
	{
	    log("requestVideoAd");
	    
        fetchAd(false, position);
	}
	
   public void requestAndShowVideo(String position)
    {
        log("requestAndShowVideo");
        
        fetchAd(true, position);
    }
	
	/**
	 * Posts display to the UI thread and not-ready to the GL thread. Native code is told not-ready
	 * even when there is no ad to display.
	 */
	public void showVideoAd()
	{
	    log("showVideoAd");
	    
		m_app.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// The ad is null before any fetch and after a failure or close, so nothing is
				// displayed then.
				if(m_ad != null)
				{
				    m_ad.display(InterstitialAdWrapper.this);					
				}
			}
		});
		
		m_app.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                setVideoReady(m_handle, false);
            }
        });
	
	}
	
	private void fetchAd(final boolean autoPlayOnReceive, final String position)
	{
        m_app.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Detaches this wrapper from the earlier ad before dropping it, so that a new
                // fetch replaces any ad still pending.
                if(m_ad != null)
                {
                    m_ad.setListener(null);
                    m_ad = null;
                }
                
                // Set before the new ad is created, so its receive callback reads the flag that
                // belongs to this request.
                m_autoPlayOnReceive = autoPlayOnReceive;
                m_ad = new NexageInterstitial(position, m_app, InterstitialAdWrapper.this);                
            }
        });
	}
	
    @Override
    public void onInterstitialDisplay(NexageInterstitial ad)
    {
        log("onInterstitialDisplay");	        
    }

    @Override
    public void onInterstitialFailedToReceive(NexageInterstitial ad)
    {
        log("onFailedToReceiveInterstitial"); 
        
        // Clearing the ad makes a later showVideoAd do nothing.
        if (m_ad != null)
        {
            m_ad.setListener(null);
            m_ad = null;
        }
        
        m_app.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                setVideoReady(m_handle, false);
            }
        });
    }

    @Override
    public void onInterstitialReceived(NexageInterstitial ad)
    {
        log("onReceiveInterstitial"); 
        
        // Copied into a final local for the GL runnable. If auto-play is on, the ad plays now and
        // ready is reported false. If it is off, ready is reported true, and native code can then
        // call showVideoAd.
        final boolean autoPlay = m_autoPlayOnReceive;
        if (autoPlay)
        {
            m_ad.display(this);
        }

        m_app.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                setVideoReady(m_handle, !autoPlay);
            }
        });
    }
	
	@Override
	public void onInterstitialClose(NexageInterstitial ad)
	{
	    log("onInterstitialClose");
	    
		if (m_ad != null)
		{
			m_ad.setListener(null);
			m_ad = null;
		}

		m_app.runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				// This path always reports completed as false.
				fullScreenAdDisappeared(m_handle, false);
			}
		});		
	}

	private void log(String message)
	{
	    if (ENABLE_LOGGING) Log.d("InterstitialAdWrapper", message);
	}
	
    protected native void setVideoReady(long handle, boolean ready);
	protected native void fullScreenAdDisappeared(long handle, boolean completed);

}
