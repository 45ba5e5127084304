/*
 * Plain holder of audio stream settings; AudioRecorder and AudioThread read its sampleRate, and
 * AudioThread its codecId.
 */
package com.lorbemex.suv.model;

public final class AudioConfig 
{
	public int sampleRate;
	public int bitrate;
	public short codecId;
	public short bitsPerSample;
	public short channels;
	public short frameSize;
	public int frameInterval;
	public int bufferSize;
	
	
	
}
