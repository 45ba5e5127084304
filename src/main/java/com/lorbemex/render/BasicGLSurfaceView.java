/*
 * A GLSurfaceView that hands native frame handles to its NativeGLRenderer and redraws only when a
 * frame is queued. initRenderer attaches that renderer with an OpenGL ES 2 context in on-demand
 * render mode and keeps the screen on.
 */
package com.lorbemex.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

public class BasicGLSurfaceView extends GLSurfaceView 
{
	private NativeGLRenderer renderer;
	private String tag = "BasicGLSurfaceView";
	public BasicGLSurfaceView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		renderer = new NativeGLRenderer();
	}

	public BasicGLSurfaceView(Context context) 
	{
		super(context);
		renderer = new NativeGLRenderer();
	}

	public final void clearScreen()
	{
		Log.e(tag, "clearScreen");
		// -1 tells the renderer to free every queued frame instead of drawing one.
		renderer.addFrame(-1);
		requestRender();
	}

	public final void queueFrame(int frame)
	{
		// A zero handle is skipped, because the renderer treats 0 as no frame.
		if (frame != 0)
		{
			renderer.addFrame(frame);
			requestRender();
		}

	}
	 
	protected void onDetachedFromWindow()
	{
	    super.onDetachedFromWindow();
	    Log.e(tag, "GLSurfaceView destoryed");
	}
	
	

	
	public final void initRenderer() 
	{
		this.setEGLContextClientVersion(2);
		this.setRenderer(renderer);
		this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		this.setKeepScreenOn(true);
	}

	

	
	 
}
