/*
 * Owns a video decoder and a looper thread that serialises decode, init and screenshot requests to
 * it through DecoderHandler. Each submit raises pendingCount and the handler lowers it on dequeue,
 * so the count measures the backlog used for throttling. Async submits go on to a single-thread
 * executor running DecodeTask. decoderLock guards the decoder across the caller, looper and
 * executor threads. Start the thread before submitting, since the handler exists only once run()
 * begins.
 */
package com.lorbemex.suv.window;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorbemex.decoder.FrameSource;
import com.lorbemex.decoder.VideoDecoder;
import com.lorbemex.suv.model.Frame;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class DecoderThread extends Thread {
	
	private final int msgInit = 0;
	private final int msgDecode = 1;
	private final int msgSnapshot = 2;
	private final int msgDeviceSnapshot = 3;
	private final int msgDecodeAsync = 4;
	VideoDecoder decoder; 
	private Looper looper;
	private Handler handler;
	FrameSource frameSource;
	public int decodeResult = 0;
	/**
	 * Set when a ready frame is refused. While it is set, submits take the backlog branch even
	 * after pendingCount drops.
	 */
	boolean throttled = false;
	boolean snapEnabled = false;
	ExecutorService executor = Executors.newSingleThreadExecutor();
	Lock decoderLock = new ReentrantLock();
	ScreenshotSaver fileSaver;

	int pendingCount = 0;
	/**
	 * Cleared when the backlog passes 300. submitFrame then returns -2 until pendingCount falls
	 * below 30.
	 */
	boolean accepting = false;
	
	public DecoderThread(FrameSource frameSource){
		this.frameSource = frameSource;
		this.decoder = null;
	}
	
	/**
	 * Returns the new pending count, or a negative code. Example: with 40 pending, a frame whose
	 * isReady() is true gets -1 and sets throttled, while a non-ready frame is queued and 41 is
	 * returned. At 301 pending, a non-ready frame gets -3. With no handler yet, it returns -1.
	 */
	public final int submitFrame(Frame frame){
		if(this.pendingCount<30){
			this.accepting  = true;
		}
		
		if(!this.accepting){
			return -2; //警告，调用超过频率
		}else if(this.pendingCount>30||this.throttled){
			if(frame.isReady()){
				this.throttled = true;
				return -1;
			}else{
				if(this.pendingCount<=300){
					this.throttled = false;
					Message msg = new Message();
					msg.what = msgDecode;
					msg.obj = frame;
					if(this.handler!=null){
						this.handler.sendMessage(msg);
						this.pendingCount++;
						return this.pendingCount;
					}
				}else{ 
					this.accepting = false;
					return -3;//待处理帧过多
				}
			}
		}else{
			this.throttled = false;
			Message msg = new Message();
			msg.what = msgDecode;
			msg.obj = frame;
			if(this.handler!=null){
				this.handler.sendMessage(msg);
				this.pendingCount++;
				return this.pendingCount;
			}
		}
		
		return -1;
	}
	
	public final VideoDecoder getDecoder(){
		return this.decoder;
	}
	
	/**
	 * Once the looper runs, init is queued so that it follows frames already posted. Before that,
	 * the decoder is built on the caller's thread.
	 */
	public final void initDecoder(int width, int height, int format){
		if(this.handler!=null){
			Message msg = new Message();
			msg.what = msgInit;
			DecodeRequest dcr = new DecodeRequest(this);
			dcr.format = format;
			dcr.width = width;
			dcr.height = height;
			dcr.data = null;
			msg.obj = dcr;
			this.handler.sendMessage(msg);
		}else{
			decoderLock.lock();
			this.decoder = new VideoDecoder();
			this.decoder.init(null, width, height, format);
			decoderLock.unlock();
		}
	}
	
	public final void setFileSaver(ScreenshotSaver fileSaver){
		this.fileSaver = fileSaver;
	}
	
	/**
	 * Queued as what 2, a client screenshot; counted as pending until the handler has taken it.
	 */
	public final void requestSnapshot(String filePath){
		Message msg = new Message();
		msg.what = msgSnapshot;
		msg.obj = filePath;
		this.handler.sendMessage(msg);
		pendingCount++;
	}
	
	/**
	 * Queues only while at most 30 are pending. With 30 pending it returns 31; with 31 pending it
	 * returns -1.
	 */
	public final int submitFrameAsync(Frame frame){
		if(this.pendingCount>30){
			this.accepting  = false;
		}else{
			this.accepting = true;
		}
		
		if((this.accepting != true)&&pendingCount==1) {
			this.accepting = true;
		}
		
		if(this.accepting){
			this.throttled = false;
			Message msg = new Message();
			msg.what = msgDecodeAsync;
			msg.obj = frame;
			if(this.handler!=null){
				this.handler.sendMessage(msg);
				this.pendingCount++;
				return this.pendingCount;
			}
		}
		
		return -1;
	}
	
	/**
	 * The decoder is closed and cleared under the lock; quitting the looper lets run() close any
	 * decoder a message built since, and end the executor.
	 */
	public final void release(){
		this.decoderLock.lock();
		if(this.decoder!=null)
			this.decoder.close();
		this.decoder = null;
		this.decoderLock.unlock();
		this.handler = null;
		this.frameSource = null;
		this.snapEnabled = false;
		if(this.looper!=null){
			this.looper.quit();
			this.looper = null;
		}
	}
	
	public final void requestDeviceSnapshot(String filePath){
		Message msg = new Message();
		msg.what = msgDeviceSnapshot;
		msg.obj = filePath;
		this.handler.sendMessage(msg);
		this.pendingCount++;
	}
	
	@Override
	public final void run() {
		Looper.prepare();
		this.looper = Looper.myLooper();
		this.handler = new DecoderHandler(this);
		
		Looper.loop();

		// loop() returns only after quit(), so this runs after release(). It closes any decoder
		// that an init message built since then, and stops the executor.
		decoderLock.lock();
		if(decoder!=null){
			decoder.close();
			decoder = null;
		}
		decoderLock.unlock();
		executor.shutdown();
	}
	
}
