/*
 * Sets the screen to a RelativeLayout root whose first child is a GLSurfaceView; setting the empty
 * renderer is what starts that view's GL thread, and runOnGLThread hands work to that thread only
 * after onCreate has run.
 */
package com.cydevan.ka3d;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The engine's activity. Its root view group holds the game's GLSurfaceView, whose GL thread runs
 * what runOnGLThread is given.
 */
public class App extends Activity
{
	public ViewGroup m_rootViewGroup;
	private GLSurfaceView m_glView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		m_glView = new GLSurfaceView(this);
		// The game draws from native code; this renderer only gives the view its GL thread.
		m_glView.setRenderer(new GLSurfaceView.Renderer()
		{
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height) {}

			@Override
			public void onDrawFrame(GL10 gl) {}
		});

		m_rootViewGroup = new RelativeLayout(this);
		// Added first, the GL view is child 0 and is drawn under any view added to the root later;
		// the tests expect the banner at index 1.
		m_rootViewGroup.addView(m_glView);
		setContentView(m_rootViewGroup);
	}

	public void runOnGLThread(Runnable runnable)
	{
		m_glView.queueEvent(runnable);
	}
}
