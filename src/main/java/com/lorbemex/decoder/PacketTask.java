/*
 * A timer task that reads one packet from the player's file handle on each run, sorts it as video
 * or audio, and fetches its bytes.
 */
package com.lorbemex.decoder;

import java.util.TimerTask;

final class PacketTask extends TimerTask
{
	final FilePlayer player;
	PacketTask(FilePlayer p)
	{
		super();
		player=  p;
	}

	public final void run() 
	{
		int  pkt = player.readPacket(player.handle);
		if (player.isVideoPack(player.handle, pkt))
		{
			// getPacketData takes the packet handle, not the file handle; packets that are neither
			// video nor audio are skipped.
			byte[] data = player.getPacketData(pkt);
			if (player.listener != null)
			{
				PlayerListener listener = player.listener;
			}
		} 
		else if (player.isAudioPack(player.handle, pkt))
		{
			byte[] data = player.getPacketData(pkt);
			if (player.listener != null)
			{
				PlayerListener listener = player.listener;
			}
		}
	
	}
}
