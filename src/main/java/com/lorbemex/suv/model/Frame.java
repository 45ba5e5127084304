/*
 * Holds a frame's bytes, its size and a mode value; isReady is true only when mode is 1.
 */
package com.lorbemex.suv.model;

public final class Frame 
{
	byte[] data;
	int width;
	int height;
	
	int count = 0;
	int mode;
	
	public Frame()
	{
	}
	
	public final void setMode(int mode)
	{
		this.mode = mode;
	}
	
	public final void setData(byte[] data)
	{
		this.data = data;
	}
	
	
	public final boolean isReady()
	{
		return mode == 1;
	}
	
	
	public final int getWidth()
	{
		return width;
	}
	
	public final void setWidth(int width)
	{
		this.width = width;
	}

	public final int getHeight()
	{
		return height;
	}
	
	public final void setHeight(int height)
	{
		this.height = height;
	}

	/**
	 * The stored array itself is returned, so changes made by the caller show through.
	 */
	public final byte[] getData() 
	{
		return data;
	}

}
