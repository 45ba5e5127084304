/*
 * Processes DecoderThread's messages on its looper thread. Message 0 replaces the decoder, 1
 * decodes synchronously, 2 and 3 save screenshots, and 4 hands a frame to the executor. Each case
 * that uses the decoder holds the owner's decoderLock, the same lock that release() and DecodeTask
 * take.
 */
package com.lorbemex.suv.window;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorbemex.decoder.FrameSource;
import com.lorbemex.decoder.VideoDecoder;
import com.lorbemex.suv.model.Frame;

final class DecoderHandler extends Handler {

	final DecoderThread owner;

	DecoderHandler(DecoderThread owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch(msg.what){
		case 0:{
			this.owner.decoderLock.lock();
			// Re-initialising closes the previous decoder before building a new one from the
			// request's data, size and format.
			if(this.owner.decoder!=null)
				this.owner.decoder.close();
			this.owner.decoder = new VideoDecoder();
			DecodeRequest r = (DecodeRequest)msg.obj;
			this.owner.decoder.init(r.data, r.width, r.height, r.format);
			this.owner.decoderLock.unlock();
			break;
		}
		
		case 1:{
			Frame frame = (Frame)msg.obj;
			// Each dequeued message lowers the pending count that the submit raised. While fewer
			// than 30 are pending, the source is asked for the next frame before this one decodes,
			// which keeps input flowing.
			this.owner.pendingCount--;
			// release() may clear frameSource meanwhile, so it is read once.
			FrameSource source = this.owner.frameSource;
			if(this.owner.pendingCount<30&&source!=null){
				source.nextFrame();
			}
			this.owner.decoderLock.lock();
			if(this.owner.decoder==null){
				this.owner.decoderLock.unlock();
				break;
			}
			this.owner.decodeResult = this.owner.decoder.decodeFrame(frame.getData());
			this.owner.decoderLock.unlock();
			if(this.owner.decodeResult!=0&&source!=null){
				source.onFrameDecoded(this.owner.decodeResult);
			}
			break;
		}
		
		case 2:{//客户端截屏
			final String str = (String)msg.obj;
			this.owner.pendingCount--;
			Log.e("snap ", "filename "+str);
			this.owner.decoderLock.lock();
			if(str!=null&&!str.equals("")&&this.owner.decoder!=null){
				this.owner.fileSaver.saveScreenshot(str, this.owner.decoder, 0);
				this.owner.decoderLock.unlock();
			}else{
				this.owner.decoderLock.unlock();
			}
			break;
		}
		case 3:{ //设备回传的截屏包
			final String str = (String)msg.obj;
			this.owner.pendingCount--;
			Log.e("snap_dev", "filename "+str);
			this.owner.decoderLock.lock();
			// Unlike the client snapshot, a device snapshot also needs snapEnabled. Only
			// DecodeTask sets it, after a nonzero asynchronous decode.
			if((str!=null)&&!str.equals("")&&this.owner.snapEnabled&&this.owner.decoder!=null){
				this.owner.fileSaver.saveScreenshot(str, this.owner.decoder, 1);
				this.owner.decoderLock.unlock();
			}else{
				this.owner.decoderLock.unlock();
			}
			break;
		}
		
		case 4:{//异步解码
			final Frame frame = (Frame)msg.obj;
			this.owner.pendingCount--;
			this.owner.executor.execute(new DecodeTask(this, frame));
			break;
		}
		
		default:break;
		}
	}

}
