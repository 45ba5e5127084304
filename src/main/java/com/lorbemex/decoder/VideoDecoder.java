/*
 * Wraps a native AVC decoder handle and guards it with one lock, so decoding, copying to a Bitmap
 * and closing never run at the same time. init opens the handle from codec private data before
 * decodeFrame is used. Each decodeFrame sets the ready flag from the native result, and
 * copyToBitmap fills the bitmap only while that flag is set and the handle is nonzero. Width and
 * height live in Java fields, apart from the native size getters.
 */
package com.lorbemex.decoder;

import android.graphics.Bitmap;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

//解码处理类
public class VideoDecoder 
{
	private int width;
	private int height;

	private Lock lock = new ReentrantLock();
	private int handle;
	private boolean ready = false;
	public static int defaultLevel = 28;

	public final int copyToBitmap(Bitmap bmp)
	{
		// -1 is returned when there is no bitmap, no open handle or no decoded frame.
		int result = -1;
		lock.lock();
		if (bmp != null && handle != 0 && ready)
		{
			result = fillBitmap(handle, bmp);
			lock.unlock();
		}
		else
			lock.unlock();
		return result;
		
	}
	
	public final int decodeFrame(byte[] data)
	{
		lock.lock();
		int result = decodeVideoFrame(handle, data, data.length);
		// A zero result marks the decoder not ready, so copyToBitmap returns -1 until a later
		// frame decodes with a nonzero result.
		if (result != 0)
			ready = true;
		else
			ready = false;
		lock.unlock();
		return result;
	}
	
	public final void close()
	{
		lock.lock();
		closeAVCDecoder(handle);
		// Zeroing the handle makes copyToBitmap refuse until init runs again.
		handle = 0;
		ready = false;
		lock.unlock();
	}
	
	public final void setWidth(int width)
	{
		this.width = width;
	}
	
	
	public final void init(byte[] privateData, int width, int height, int level) 
	{
		// Width and height are stored before locking, so getWidth and getHeight may see new
		// sizes before the handle is replaced.
		System.out.println("setAVCDecodeParams");
		this.width = width;
		this.height = height;
		lock.lock();
		handle = initAVCWithPrivateData(privateData, width, height, level);
		lock.unlock();
	}

	private native int initAVCWithPrivateData(byte[] private_data_buff, int width, int height, int level);
	private native int decodeVideoFrame(int handle, byte [] video_data, int packet_size);
	private native void closeAVCDecoder(int handle);
	private native int getWidth(int handle);
	private native int getHeight(int handle);
	private native int fillBitmap(int handle, Bitmap bmp);
	
	public final int getWidth() 
	{
		return width;
	}


	public final void setHeight(int height)
	{
		this.height = height;
	}
	
	public final int getHeight() 
	{
		return height;
	}



}
