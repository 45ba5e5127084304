/*
 * Plain holder of a width and height as shorts, plus a frame rate.
 */
package com.lorbemex.suv.model;

//分辨率
public final class Resolution
{
	public short width;
	public short height;
	public int framerate;
}
