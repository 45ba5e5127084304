/*
 * Writes frames from a VideoDecoder to JPEG files, keeps one reused frame bitmap for playback, and
 * passes raw stream bytes to an MP4Record. Paths are built from a base directory supplied by
 * PushSettings plus an eight-digit date folder, and missing directories are created before
 * writing. sizeMode and the stored size start at 0, so both capture methods produce nothing until
 * setVideoSize is called with mode -1 or a positive size. writeData and stopRecording act only
 * after startRecording has created the recorder.
 */
package com.lorbemex.suv.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.ANKO.ujet.suv.R;
import com.lorbemex.decoder.VideoDecoder;
import com.lorbemex.suv.device.PushSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

/**
 * 截图写文件工具类
 */

public final class ScreenshotSaver {
	private String logTag = "FileSaver";
	private int jpegQuality;
	
	private Bitmap cachedBitmap = null;
	private boolean contentFlag = false;
	
	private String basePath;
	private String screenshotDir;
	private String recordDir;
	private String showImageDir;
	
	
	private int videoWidth;
	private int videoHeight;
	private int sizeMode;
	
	PushSettings storage;
	
	Context context;
	private MP4Record  recorder;
	
	public ScreenshotSaver(Context context){
		this.context = context;
		storage = new PushSettings(context);
		basePath = storage.getFileDir();
	}
	
	String date;
	/**
	 * Year, month and day are joined as fields of at least two digits, so a four-digit year gives
	 * eight digits. Calendar months start at 0, hence the +1. The result is also stored in date.
	 */
	private String buildDateString(){
		Calendar today = Calendar.getInstance();
		date =String.format("%02d%02d%02d", today.get(Calendar.YEAR), (today.get(Calendar.MONTH) + 1), today.get(Calendar.DAY_OF_MONTH));
		Log.e(logTag,"month = " + today.get(Calendar.MONTH));
		return date;
	}
	/**
	   *  开始录像
	 * @param videoName 视频文件名
	 * @param w 视频帧宽度
	 * @param h 视频帧高度
	 * @param fps 视频帧率
	 * @return 录像器打开的结果
	 */
	public int startRecording(String videoName, int w, int h, int fps){		
		// Both folders are rebuilt on each call so they follow the current date.
		screenshotDir = basePath+buildDateString()+"/"+context.getString(R.string.save_screenshort)+"/";
		recordDir =  basePath+buildDateString()+"/"+context.getString(R.string.local_record)+"/";
	
		File screen = new File(screenshotDir);
		if(!screen.exists())
			screen.mkdirs();
		
		File recordDirFile = new File(recordDir);			
		if(!recordDirFile.exists())
			recordDirFile.mkdirs();
			
		recorder=new MP4Record();
		
		// Any folders in videoName up to its last slash are created under recordDir. "cam/clip"
		// gives "cam/", and a name without a slash gives an empty prefix.
		int i = videoName.lastIndexOf("/");
		String path=recordDir+videoName.substring(0, i+1);
		File recordFile=new File(path);
		Log.e(logTag,"path = " + path);
		if(!recordFile.exists()){
			recordFile.mkdirs();
		}
		return recorder.open(recordDir+videoName, w, h, fps);
	}
	
	Bitmap screenshot= null;
	/**
	 * 保存截图
	 * @param imgName 截图名字
	 * @param decoder 当前播放的视频解码器
	 * @param label 0：实时视频截图，1：设备图片截图
	 * @return -1
	 */
	public int saveScreenshot(String imgName , final VideoDecoder decoder, int label){
		if(decoder != null){
			int width=0,height=0;
			// Mode -1 takes the decoder's current size; any other mode uses the size from
			// setVideoSize.
			if(sizeMode==-1){
				width = decoder.getWidth();
				height = decoder.getHeight();
			} else {
				width = videoWidth;
				height = videoHeight;
			}
			if(screenshot != null){
            	screenshot.recycle();
            	screenshot = null;
            }
			if(width > 0 && height > 0){
				// Label 1 uses 300x300. Label 0 uses 500x500 with a fixed size, or the decoder
				// size otherwise.
				if(label==1){
					screenshot = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
				} else if(label==0){
					if(sizeMode!=-1)
						screenshot = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
					else 
						screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				}
				// A negative copy result means failure, so the bitmap is recycled and nothing is
				// written.
				if(decoder.copyToBitmap(screenshot) < 0){
					screenshot.recycle();
					return -1;
				}
				screenshotDir = basePath+buildDateString()+"/"+context.getString(R.string.save_screenshort)+"/";
				recordDir =  basePath+buildDateString()+"/"+context.getString(R.string.local_record)+"/";
				// Label 1 images go to a folder under storage's root directory, outside the dated
				// tree.
				showImageDir = storage.getRootDir()+"/"+context.getString(R.string.show_dev_image)+"/";
				File showimage = new File(showImageDir);
				if(!showimage.exists()){
					showimage.mkdirs();
				}
				
				File recordDirFile = new File(recordDir);			
				if(!recordDirFile.exists())
					recordDirFile.mkdirs();
				jpegQuality = 80;
				// The same folder-prefix rule as in startRecording applies, and the file is the
				// full name plus ".jpg".
				int i = imgName.lastIndexOf("/");
				String path;
				if(label==1){
					path = showImageDir+imgName.substring(0, i+1);
				}else{
					path = screenshotDir+imgName.substring(0, i+1);
				}
				File imageFile=new File(path);
				if(!imageFile.exists()){
					imageFile.mkdirs();
				}
				OutputStream stream=null;
				try{
					File jpgFile;
					if(label==1){
						 jpgFile = new File(showImageDir+imgName+".jpg");
					}else{
						 jpgFile = new File(screenshotDir+imgName+".jpg");
					}
					stream=new FileOutputStream(jpgFile);
	                if(screenshot != null)
	                	screenshot.compress(Bitmap.CompressFormat.JPEG, jpegQuality, stream);
	                else{
	                	jpgFile.delete();
	                }
				}catch (IOException e) {
					e.printStackTrace();
				} finally {
					System.out.println("设备截图成功   " + imgName);
					if(stream != null){
						try {
							stream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				if(screenshot != null){
					screenshot.recycle();
				}
			}
		}
		// -1 is returned on every path, including a successful write.
		return -1;
	}
	
	/**
	 * 缓存用于回放时截图的Bitmap对象
	 * @param decoder 视频解码器
	 * @param label 0：实时视频截图，1：设备图片截图
	 * @return 返回当前video帧的Bitmap对象
	 */
	
	 public Bitmap captureBitmap(VideoDecoder decoder, int label){
		 Bitmap bitmap = null;
		 if(decoder != null){
			 int w=0,h=0;
			 if(sizeMode==-1){
				 w = decoder.getWidth();
				 h = decoder.getHeight();
			 } else {
				 w = videoWidth;
				 h = videoHeight;
			 }
			 if(w > 0 && h > 0){
				 // The bitmap is allocated once and reused. Its size comes from the first
				 // successful call, a third of each side for label 1 (1920x1080 gives 640x360),
				 // and it stays until release() drops it.
				 if(cachedBitmap == null){
					try{
						if(label==1){
							cachedBitmap = Bitmap.createBitmap(w/3, h/3, Bitmap.Config.ARGB_8888);
						}else if(label==0){
							cachedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
						}
					}catch(Exception e){
						System.out.println("截图失败@@@@@@@@");
						return bitmap;
					}
				 }
				 if(decoder != null){
					 decoder.copyToBitmap(cachedBitmap);
				 }
				// The center pixel decides hasContent: any nonzero color counts as content, while
				// 0, transparent black, does not.
				int x = cachedBitmap.getPixel(cachedBitmap.getWidth()/2, cachedBitmap.getHeight()/2);
				if(x != 0){
					contentFlag = true;
				} else {
					contentFlag = false;
				}
				bitmap = cachedBitmap;
			 }
		 }
		 return bitmap;
	 }
	
	/**
	 * After release, the next captureBitmap call allocates a fresh bitmap.
	 */
	public void release(){
		if(cachedBitmap != null){
			cachedBitmap.recycle();
			cachedBitmap = null;
			contentFlag = false;
		}
		if(screenshot != null){
			screenshot.recycle();
           	screenshot = null;
		}
	}
	/**
	 * 设置视频原始大小
	 * @param w 视频帧宽度
	 * @param h 视频帧高度
	 */
	public void setVideoSize(int mode,int w, int h){
		videoWidth = w;
		videoHeight = h;
		sizeMode=mode;
	}
	/**
	 * 写视频数据
	 * @param data 包含视频数据的字节数组
	 * @param length 数据长度
	 */
	
	public void writeData(byte[] data,int length){
		// Does nothing until startRecording has created the recorder.
		if(recorder != null){
			recorder.writeData(data,length);	
		}
	}
	public boolean hasContent() {
		return contentFlag;
	}
	public Bitmap getCachedBitmap(){
		return cachedBitmap;
	}
	
	/**
	 * 结束录像
	 */
	public void stopRecording() {	
		if(recorder != null){
			recorder.close();		
		}
	}
}
