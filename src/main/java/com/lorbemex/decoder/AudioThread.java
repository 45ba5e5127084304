package com.lorbemex.decoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorbemex.suv.model.AudioConfig;

public class AudioThread extends Thread
{
	public AudioConfig config;
	private Handler handler;
	AudioTrack track = null;
	byte[] pcm = null;
	private Looper looper;
	public AudioThread()
	{
		// The thread starts in the constructor, so handler stays null until run() has prepared its
		// looper; enqueue drops payloads until then.
		start();
	}
	
	public final void release()
	{
		// Quitting the looper ends run(), so after release no further enqueued payloads are
		// decoded.
		if (looper != null)
			looper.quit();
		if (track != null && track.getState() != AudioTrack.STATE_UNINITIALIZED)
		{
			track.release();
			track = null;
		}
		config = null;
	}
	
	public final void startTrack(AudioConfig config)
	{
		this.config = config;
		// The track is mono 16-bit PCM, so every decoder below must produce that layout at
		// config.sampleRate.
		int m_buffsize = AudioTrack.getMinBufferSize(config.sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		track = new AudioTrack(AudioManager.STREAM_MUSIC, config.sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, m_buffsize, AudioTrack.MODE_STREAM);
		track.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());
		track.play();
	}	
	
	/**
	 * Payloads are dropped until startTrack has created a track and run() its handler; the codec
	 * id travels in arg1 so AudioHandler can choose the decoder.
	 */
	public final void enqueue(byte[] payload)
	{
		if (track != null && handler != null)
		{
			Message msg = new Message();
			msg.obj = payload;
			msg.arg1 = config.codecId;
			handler.sendMessage(msg);
		}
	}
	
	@Override
	public void run() {
		// The looper and handler are created on this thread, so all decoding and track writes
		// happen here, not on the caller's thread.
		Looper.prepare();
		looper = Looper.myLooper();
		handler = new AudioHandler(this);
		Looper.loop();
	}
	
	final native byte[] G711AlawDecoder(byte[] src);
	final native byte[] adpcmDecoder(byte[] src);
	
}
