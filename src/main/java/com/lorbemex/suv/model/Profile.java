/*
 * Groups a resolution, an audio configuration and a channel number, with both objects created up
 * front.
 */
package com.lorbemex.suv.model;

//能力集
public final class Profile 
{
	public Resolution resolution = new Resolution();
	public AudioConfig audio = new AudioConfig();
	public int channel = 0;
	
}
