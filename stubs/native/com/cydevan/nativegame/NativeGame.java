/*
 * Stand-in for the game's native library, which is not rebuilt here: Robolectric shadows (named in
 * robolectric.properties) that record each native callback with its thread and print it.
 */
package com.cydevan.nativegame;

import com.cydevan.angrybirds.AdViewWrapper;
import com.cydevan.angrybirds.InterstitialAdWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class NativeGame
{
	public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

	static void record(String call)
	{
		String line = call + " on " + Thread.currentThread().getName();
		CALLS.add(line);
		System.out.println(line);
	}

	@Implements(AdViewWrapper.class)
	public static class AdViewShadow
	{
		@Implementation
		protected void requestAdCallback(long handle, boolean received)
		{
			record("requestAdCallback " + handle + " " + received);
		}

		@Implementation
		protected void hidingFinishedCallback(long handle)
		{
			record("hidingFinishedCallback " + handle);
		}
	}

	@Implements(InterstitialAdWrapper.class)
	public static class InterstitialShadow
	{
		@Implementation
		protected void setVideoReady(long handle, boolean ready)
		{
			record("setVideoReady " + handle + " " + ready);
		}

		@Implementation
		protected void fullScreenAdDisappeared(long handle, boolean completed)
		{
			record("fullScreenAdDisappeared " + handle + " " + completed);
		}
	}
}
