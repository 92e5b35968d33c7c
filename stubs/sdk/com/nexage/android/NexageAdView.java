/*
 * Stand-in for the ad SDK's banner, with no network: each request (on creation and rollover()) is
 * answered later on the UI thread; a non-empty position receives, an empty one fails. The ad is a
 * solid green 320 x 50 px box.
 */
package com.nexage.android;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

public class NexageAdView extends View
{
	private final String m_position;
	private NexageListener m_listener;

	public NexageAdView(String position, Activity activity)
	{
		super(activity);
		m_position = position;
		rollover();
	}

	public void setAnimationType(Animation animation)
	{
	}

	public void setRefreshInterval(int milliseconds)
	{
	}

	public void setListener(NexageListener listener)
	{
		m_listener = listener;
	}

	public void rollover()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (m_listener == null)
				{
					return;
				}
				if (m_position.isEmpty())
				{
					m_listener.onFailedToReceiveAd(NexageAdView.this);
				}
				else
				{
					m_listener.onReceiveAd(NexageAdView.this);
				}
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(320, 50);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawColor(0xFF2E7D32);
	}
}
