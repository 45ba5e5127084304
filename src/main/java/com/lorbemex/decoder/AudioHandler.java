package com.lorbemex.decoder;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;

final class AudioHandler extends Handler 
{
	final AudioThread thread;
	AudioHandler(AudioThread thread)
	{
		super();
		this.thread = thread;
	}
	
	public final void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		// Codec ids: 100 is ADPCM, 101 is raw PCM, 201 is G.711 A-law; any other id writes
		// nothing.
		switch (msg.arg1)
		{
		case 100: 
			//adpcm
			thread.pcm = thread.adpcmDecoder((byte[])msg.obj);
			break;
		case 101:
			//raw pcm
			thread.pcm = (byte[])msg.obj;
			break;
		case 201:
			//G711-Alaw
			thread.pcm = thread.G711AlawDecoder((byte[])msg.obj);
			break;
		default:
			break;
		}
		// release() may clear the track meanwhile, so it is read once; a released track refuses
		// the write.
		AudioTrack track = thread.track;
		if (track != null && thread.pcm != null)
			track.write(thread.pcm, 0, thread.pcm.length);
		// Cleared so a payload with an unknown codec never replays the previous frame.
		thread.pcm = null;
	}
}
