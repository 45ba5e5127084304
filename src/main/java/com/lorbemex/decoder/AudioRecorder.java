package com.lorbemex.decoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.lorbemex.suv.device2.DeviceController;
import com.lorbemex.suv.model.AudioConfig;

public final class AudioRecorder extends Thread
{
	
	/**
	 * Static, so one recorder is shared by every instance; startRecording does nothing while it is
	 * non-null.
	 */
	public static AudioRecord recorder = null;
	private boolean stopped = false;
	int bufferSize = 0;
	
	public final void stopRecording()
	{
		if (recorder != null)
		{
			// Synchronizes on the recorder being released; the read loop does not take this
			// monitor.
			synchronized(recorder)
			{
				if (recorder.getState() != AudioRecord.STATE_UNINITIALIZED)
				{
					recorder.release();
					recorder = null;
					// stopped is a plain field, so the read loop may not see it promptly; the loop
					// also exits once recorder is null.
					stopped = true;
					this.yield();
				}
			}
		}
	}
	
	public final void startRecording(AudioConfig config)
	{
		if (recorder == null)
		{
			stopped = false;
			bufferSize = AudioRecord.getMinBufferSize(config.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
												config.sampleRate,
												AudioFormat.CHANNEL_IN_MONO,
												AudioFormat.ENCODING_PCM_16BIT,
												bufferSize
												);
			// The reading thread starts before recording begins, so the first reads may return
			// nothing; only lengths above 0 are sent. A new thread runs this each time, as a
			// stopped instance may record again.
			new Thread(this).start();
			recorder.startRecording();
			System.out.println("bufferSize =" + bufferSize);
		}
	}
	
	public final void run()
	{
		// The buffer is sized by the bufferSize computed in startRecording, so run must not begin
		// before that call.
		byte[] data = new byte[bufferSize];
		// stopRecording may clear the static recorder meanwhile, so it is read once per pass; a
		// released recorder refuses the read.
		AudioRecord current;
		while (stopped == false && (current = recorder) != null)
		{
			int length = current.read(data, 0 ,bufferSize);
			if (length > 0)
				DeviceController.sendVoiceData(data, length);
		}
	}
}
