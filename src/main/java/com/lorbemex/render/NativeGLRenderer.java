/*
 * Keeps a short queue of native YUV frame handles between the queueing side and the GL thread, and
 * draws them through a native renderer handle. addFrame appends handles, freeing the oldest when
 * the queue is full, and treats -1 as a request to free them all. onDrawFrame takes one handle per
 * call and either draws it or, for -1, frees the rest. Every surface creation builds a new native
 * renderer.
 */
package com.lorbemex.render;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.lorbemex.suv.device.PushSettings;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class NativeGLRenderer implements GLSurfaceView.Renderer
{
	/**
	 * The native library loads once when the class initializes, before any native method here can
	 * run.
	 */
	static
	{
		System.loadLibrary("myffmpeg");
	}
	private String tag = "NativeGLRenderer";
	boolean enabled = false;
	private ArrayList frames;
	private int nativeHandle;
	
	protected final void addFrame(int handle)
	{
		synchronized(frames)
		{
			if (handle == -1)
			{
				
				while (frames.size() > 0)
				{
					FreeYUVRenderFrame((Integer)frames.get(0));
					frames.remove(0);
				}

			}
			else
			{
				// The check comes before the add, so the queue peaks at seven: at seven entries
				// the oldest is freed and the new one brings it back to seven.
				if (frames.size() > 6)
				{
					FreeYUVRenderFrame((Integer)frames.get(0));
					frames.remove(0);
				}
				frames.add(handle);
			}
			
		}
	}


	public NativeGLRenderer()
	{
		frames = new ArrayList();
	}
	
    private native int createRender();
    private native void draw(int handle, int handle2, int index);
    private native void changeRect(int handle, int width, int height);
    private native void releaseRender(int handle);
    

    public static native int CreateYUVRenderFrame(int packet);
    public static native void FreeYUVRenderFrame(int handle);
    
	@Override
	public void onDrawFrame(GL10 arg0) 
	{
		int handle = 0;
		synchronized(frames)
		{
			if (frames.size() > 0)
			{
				handle = (Integer)frames.get(0);
				frames.remove(0);
			}
		}

		// 0 means the queue was empty, so nothing is drawn on this pass.
		if (handle != 0)
		{
			if (handle == -1)
			{
				synchronized(frames)
				{
					while (frames.size() > 0)
					{
						FreeYUVRenderFrame((Integer)frames.get(0));
						frames.remove(0);
					}
				}
			}
			else
			{
				draw(nativeHandle, handle, PushSettings.UNSET);
			}
		}
	}
    
	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) 
	{
		Log.e(tag, "changeRect   " + width + "   " + height);
		changeRect(nativeHandle, width, height);
	}

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) 
	{
		Log.e(tag, "create  mNativeRender=" + nativeHandle);
		if (nativeHandle != 0)
		{
			Log.e(tag, "release");
			// An earlier native renderer is released first, so a recreated surface leaves no old
			// one behind.
			releaseRender(nativeHandle);
			nativeHandle = 0;
		}
		nativeHandle = createRender();		
	}	
}
