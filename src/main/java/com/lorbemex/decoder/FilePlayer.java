/*
 * Holds a native file handle, a timer and a PacketTask that reads packets through that handle. The
 * static natives open a media file, report its stream properties and free it. PacketTask reads the
 * package-visible handle and listener fields directly.
 */
package com.lorbemex.decoder;

import java.util.Timer;
import java.util.TimerTask;

public class FilePlayer 
{
	private String tag = "FilePlayer";
	int handle;
	private Timer timer = new Timer();
	/**
	 * The task is built with a reference back to this player, so each run sees the current handle
	 * and listener.
	 */
	private TimerTask task = new PacketTask(this);

	
	private static native byte[] getVideoExtra(int handle);
	private static native byte[] getAudioExtra(int handle);
	private static native int openFile(String fileName);
	private static native int getVideoCodeId(int handle);
	private static native int getWidth(int handle);
	private static native int getHeight(int handle);
	private static native int getFrameRate(int handle);
	private static native int getSampleRate(int handle);
	private static native int getChannels(int handle);
	private static native int release(int handle);
	
	/**
	 * readPacket yields a packet handle, which isVideoPack and isAudioPack classify against the
	 * file handle.
	 */
	static native int readPacket(int handle);
	static native byte[] getPacketData(int handle);
	static native boolean isVideoPack(int handle, int handlePack);
	static native boolean isAudioPack(int handle, int handlePack);

	PlayerListener listener;
	public FilePlayer()
	{
		
	}
	
	
	
}
