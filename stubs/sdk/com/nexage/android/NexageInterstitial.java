/*
 * Stand-in for the ad SDK's interstitial, with no network: its request is answered later on the UI
 * thread, to the listener set by then, as for NexageAdView. display() shows a solid blue
 * full-screen Dialog with a Close button.
 */
package com.nexage.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class NexageInterstitial
{
	static boolean s_autoDisplay = true;

	private final Activity m_activity;
	private NexageInterstitialListener m_listener;

	public NexageInterstitial(final String position, Activity activity, NexageInterstitialListener listener)
	{
		m_activity = activity;
		m_listener = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				// A listener cleared via setListener(null) before this runs gets neither callback.
				if (m_listener == null)
				{
					return;
				}
				if (position.isEmpty())
				{
					m_listener.onInterstitialFailedToReceive(NexageInterstitial.this);
				}
				else
				{
					m_listener.onInterstitialReceived(NexageInterstitial.this);
				}
			}
		});
	}

	/**
	 * Only stores the flag; nothing in this stub reads it, so ads show only through display().
	 */
	public static void setAutoDisplay(boolean autoDisplay)
	{
		s_autoDisplay = autoDisplay;
	}

	public void setListener(NexageInterstitialListener listener)
	{
		m_listener = listener;
	}

	public void display(final NexageInterstitialCloseListener closeListener)
	{
		final Dialog dialog = new Dialog(m_activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		Button close = new Button(m_activity);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dialog.dismiss();
			}
		});
		FrameLayout ad = new FrameLayout(m_activity);
		ad.setBackgroundColor(0xFF1565C0);
		ad.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		dialog.setContentView(ad);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface d)
			{
				closeListener.onInterstitialClose(NexageInterstitial.this);
			}
		});
		dialog.show();
		if (m_listener != null)
		{
			m_listener.onInterstitialDisplay(this);
		}
	}
}
