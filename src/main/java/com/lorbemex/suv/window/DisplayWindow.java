/*
 * Drives one video tile: a FrameLayout holding a GL surface, a background image that marks
 * selection, a snapshot image and a PreviewOverlay for text. As the DeviceCallback of its
 * DeviceChannel it gets packets in onFramePacket. Audio goes to an AudioThread, and video goes to
 * a DecoderThread whose pictures DecoderCallback queues in frameQueue for a FrameQueueDrainer to
 * render. connect picks the mode: 1 starts a live stream, 11 a date search answered in onData, and
 * 13 playback, which needs setRecordTime first. disconnect and closeChannel release the channel,
 * threads, queued frames and audio, and set device to null, which many public methods check before
 * acting.
 */
package com.lorbemex.suv.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ANKO.ujet.suv.R;
import com.ankoclient.p2pclient.ChannelConfig;
import com.ankoclient.p2pclient.ColorConfig;
import com.ankoclient.p2pclient.DeviceCallback;
import com.ankoclient.p2pclient.DeviceExConfig;
import com.ankoclient.p2pclient.FramePacket;
import com.ankoclient.p2pclient.NetworkConfig;
import com.lorbemex.decoder.AudioRecorder;
import com.lorbemex.decoder.AudioThread;
import com.lorbemex.decoder.VideoDecoder;
import com.lorbemex.render.BasicGLSurfaceView;
import com.lorbemex.render.NativeGLRenderer;
import com.lorbemex.suv.device.PushSettings;
import com.lorbemex.suv.device2.DeviceChannel;
import com.lorbemex.suv.device2.DeviceManager;
import com.lorbemex.suv.model.AudioConfig;
import com.lorbemex.suv.model.Device;
import com.lorbemex.suv.model.Frame;
import com.lorbemex.suv.model.Payload;
import com.lorbemex.suv.model.Profile;
import com.lorbemex.suv.model.Resolution;

import java.util.Calendar;
import java.util.Timer;
import java.util.Vector;

public final class DisplayWindow implements DeviceCallback {
	private final String TAG = "DisplayWindow";
	/**
	 * Capture modes passed to ScreenshotSaver.captureBitmap: freeze uses MODE_FREEZE, every other
	 * snapshot MODE_PLAY.
	 */
	private static int MODE_PLAY = 0;
	private static int MODE_FREEZE = 1;
	/**
	 * Created by the first video packet with a usable size and released in disconnect; null means
	 * no video is being decoded.
	 */
	DecoderThread decodeThread = null;
	public AudioThread audioThread;
	public boolean connected;
	private int viewWidth;
	private int viewHeight;
	/**
	 * String resource ids of the stream labels, set by initStreamStrings() from the constructor.
	 */
	private static int subStreamResId = 0;
	private static int mainStreamResId = 0;
	/**
	 * 0 selects the main-stream label in showStatus and any other value the sub-stream label; it
	 * is passed to startLive and setStreamMode.
	 */
	private int streamType = 1;
	private Context context;
	public Device device;
	public String deviceName;
	public int channel = -1;
	/**
	 * While true, incoming video refreshes snapshotView through showSnapshot instead of showing
	 * the GL surface.
	 */
	private boolean hidden = false;
	/**
	 * Last byte map from onData; it is cleared when a date search starts and in closeChannel.
	 */
	private byte[] recordMap;
	private int selectedBackgroundRes = 0;
	private int idleBackgroundRes = 0;
	private WindowListener listener;
	private PushSettings settings;
	BasicGLSurfaceView glView;
	private ScreenshotSaver fileSaver;
	public ImageView snapshotView;
	private FrameLayout container;
	public PreviewOverlay overlay;
	DeviceChannel deviceChannel = null;
	private ImageView backgroundView;
	/**
	 * While true, onFramePacket still tracks video packets but submits none to the decoder;
	 * resumeFrames clears it.
	 */
	private boolean framesPaused;
	private boolean intercomEnabled = false;
	/**
	 * Set by connectDevice. When present, packets advance recordTime, action 7 in onConnectResult
	 * is reported through it, and onData and onMinutePlayed answer through it.
	 */
	private WindowCallback windowCallback;
	/**
	 * Integer handles from NativeGLRenderer.CreateYUVRenderFrame, shared with DecoderCallback and
	 * FrameQueueDrainer; adds and removals run under its lock, and each removed handle is either
	 * freed or passed to the GL view.
	 */
	Vector frameQueue;
	/**
	 * True while a FrameQueueDrainer is meant to run; onFramePacket starts one only when this is
	 * false, and clearing it ends the drainer's loop.
	 */
	boolean decoding;
	/* 是否打开了音频 */
	private boolean audioEnabled = false;
	/**
	 * Set when playback is stopped because the decoder backlog passed RECORD_THRESHOLD;
	 * DecoderCallback.nextFrame clears it and requests playback again.
	 */
	boolean recordStopped;
	public static int RECORD_THRESHOLD = 150;
	/**
	 * Raw values stored by setRecordTime, with year, month, day and hour below and the month
	 * 1-based; connect reuses them for setPlaybackTime and setSearchDate.
	 */
	private int minute;
	private int second;
	/**
	 * freeze and activate do nothing for types 11 and 13, recording writes only in 1, and backlog
	 * throttling applies only in 13.
	 */
	private int connectType;
	private boolean frozen;
	/**
	 * Millisecond timestamp of the previous playback packet; 0 means the next packet starts
	 * counting a new minute.
	 */
	private long lastTimestamp = 0;
	private boolean decoderStarted = false;
	private boolean selected = false;
	Calendar recordTime;
	int year, month, day, hour;
	/**
	 * Whether packets are being dropped after a numbering gap, and the number of the last accepted
	 * packet; disconnect resets both.
	 */
	private boolean frameSkipped;
	long lastFrameNo;
	private AudioRecorder audioRecorder;
	/**
	 * Created with fixed 8 kHz, 16-bit settings by the first packet, toggleIntercom or activate,
	 * and dropped in disconnect; codecId follows each audio packet.
	 */
	private AudioConfig audioParams;
	private Timer timer;
	/**
	 * Counts video packets, dropped ones included; StatusRefreshTask turns it into the fps figure
	 * and resets it.
	 */
	int frameCount = 0;
	private Handler handler = new Handler();
	private Runnable statusTask = new StatusRefreshTask(this);
	private Runnable clearTipTask = new ClearTipTask(this);
	/**
	 * Start of the current playback minute, compared with recordTime to trigger a new playback
	 * request.
	 */
	private Calendar baseTime;
	/**
	 * Size of the current stream, set when the decoder is configured and nulled by disconnect and
	 * closeChannel; FrameQueueDrainer stops once it is null.
	 */
	Resolution videoFormat;
	/**
	 * Looked up by index: 0 with 4 or 5 forms the screenshot tip, 2 the disconnected title, and 7
	 * and 8 the info prefixes.
	 */
	String[] labels = { "SNAP", "RECORD", "UNCONNECT", "LOGIN_SECCESS",
			" OK", " FAILED", "RECORDING", "DEV", "CH", "VOICE", "WAIT..." };
	int[] frameIndices = new int[] {};

	public DisplayWindow(Context context, int selectedBackgroundRes,
			int idleBackgroundRes, WindowListener listener) {
		this.selectedBackgroundRes = selectedBackgroundRes;
		this.idleBackgroundRes = idleBackgroundRes;
		this.context = context;
		this.listener = listener;
		this.device = null;
		this.baseTime = Calendar.getInstance();
		this.settings = new PushSettings(this.context);
		this.frameQueue = new Vector();
		initStreamStrings();

		this.glView = new BasicGLSurfaceView(this.context);
		this.glView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		this.glView.initRenderer();
		this.container = new FrameLayout(this.context);
		this.container.setLayoutParams(new ViewGroup.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		this.container.addView(this.glView);

		this.overlay = new PreviewOverlay(this.context, this.container);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		this.backgroundView = new ImageView(this.context);
		this.backgroundView.setLayoutParams(params);
		this.backgroundView.setBackgroundResource(this.idleBackgroundRes);
		this.backgroundView.bringToFront();
		this.snapshotView = new ImageView(this.context);
		this.snapshotView.setLayoutParams(params);
		// A FrameLayout draws later children on top, so snapshotView is drawn over backgroundView
		// and both over the GL surface added earlier.
		this.container.addView(this.backgroundView);
		this.container.addView(this.snapshotView);
		// This sets the idle background; it runs before fileSaver is created and does not
		// touch it.
		deselect();
		this.fileSaver = new ScreenshotSaver(this.context);
	}

	/**
	 * Fills the overlay info line, for example "DEV:" plus the device name and "CH:2-" plus the
	 * stream label for channel 2; it needs a non-null device.
	 */
	private void showStatus() {
		String streamString;
		if (streamType == 0) {
			streamString = this.context.getString(mainStreamResId);
		} else {
			streamString = this.context.getString(subStreamResId);
		}
		overlay.setInfo(labels[7] + ":" + device.getName(), labels[8] + ":"
				+ channel + "-" + streamString);
	}

	/**
	 * Refreshes the view size first so the capture matches the tile. It returns false with no
	 * device, no decode thread, or when nothing was captured.
	 */
	private boolean showSnapshot(int mode) {
		updateViewSize();
		if ((device) == null || decodeThread == null) {
			return false;
		}
		fileSaver.captureBitmap(decodeThread.getDecoder(), mode);
		if (fileSaver.hasContent()) {
			snapshotView.setVisibility(View.VISIBLE);
			snapshotView.setImageBitmap(fileSaver.getCachedBitmap());
			return true;
		}
		return false;
	}

	public static void initStreamStrings() {
		subStreamResId = R.string.sub_stream;
		mainStreamResId = R.string.main_stream;
	}

	final void updateViewSize() {
		viewWidth = glView.getWidth();
		viewHeight = glView.getHeight();
		fileSaver.setVideoSize(settings.getTileOrDraw(), viewWidth,
				viewHeight);
	}

	/**
	 * Tears down first, so the listener sees the window with device null and channel -1.
	 */
	@Override
	public final void onDisconnected() {
		disconnect();
		overlay.setTitle(labels[2]);
		if (listener != null) {
			listener.onWindowRemoved(this);
		}
		device = null;
	}

	/**
	 * The configuration callbacks of DeviceCallback are ignored by this window.
	 */
	@Override
	public final void onChannelConfig(ChannelConfig config) {

	}

	@Override
	public final void onColorConfig(ColorConfig config) {

	}

	@Override
	public final void onDeviceExConfig(DeviceExConfig config) {

	}

	@Override
	public final void onNetworkConfig(NetworkConfig config) {

	}

	@Override
	public final void onColorConfigResult(int value) {

	}

	/**
	 * Acts only on action 7 while a device is set. With windowCallback, the callback is told and
	 * the window disconnects; otherwise the listener is told before teardown. Returns 0 in every
	 * case.
	 */
	@Override
	public final int onConnectResult(int action, String mac, int channelCount) {
		if (action == 7 && device != null) {
			if (windowCallback != null) {
				windowCallback.onLoginFailed();
				disconnect();
			} else {
				if (listener != null)
					listener.onWindowRemoved(this);
				if (device != null) {
					device = null;
				}
				disconnect();
				overlay.setTitle(labels[2]);
			}
		}
		return 0;
	}

	@Override
	public final void onConfigSaved(int value) {

	}

	@Override
	public final void onNetworkConfigSaved(int value) {

	}

	@Override
	public final void onConfigResult(int value) {

	}

	@Override
	public final void onConfigDeployed(int value) {

	}

	/**
	 * Stores the size even for width 0 but then leaves the layout unchanged; snapshotView is 2 px
	 * smaller each way, so 320x240 gives 318x238.
	 */
	public final void resizeView(int mode, int width, int height) {
		viewWidth = width;
		viewHeight = height;
		if (width == 0)
			return;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
				height);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
				width - 2, height - 2);
		container.setLayoutParams(params);
		glView.setLayoutParams(params);
		params.gravity = Gravity.CENTER;
		backgroundView.setLayoutParams(params);
		snapshotView.setLayoutParams(params2);
		overlay.resize(mode, width, height);
	}

	/**
	 * Must run before connect with type 13, which writes into recordTime. Fields not set here,
	 * such as milliseconds, keep the current time's values.
	 */
	public final void setRecordTime(int year, int month, int day, int hour,
			int min, int sec) {
		recordTime = Calendar.getInstance();
		this.year = year;
		recordTime.set(Calendar.YEAR, year);
		this.month = month;
		// Calendar months start at 0, so month 3 from the caller becomes index 2. The raw value is
		// kept for setPlaybackTime.
		recordTime.set(Calendar.MONTH, month - 1);
		this.day = day;
		recordTime.set(Calendar.DAY_OF_MONTH, day);
		this.hour = hour;
		recordTime.set(Calendar.HOUR_OF_DAY, hour);
		this.minute = min;
		recordTime.set(Calendar.MINUTE, min);
		this.second = sec;
		recordTime.set(Calendar.SECOND, sec);
	}

	/**
	 * Audio packets (type 2) are played only while audio is on. Video packets set up the decoder
	 * on a size change, restore the GL view, advance playback time, start the drainer, drop after
	 * a numbering gap, feed a live recording and go to the decoder.
	 */
	@Override
	public final void onFramePacket(FramePacket frame) {
		if (frame == null) {
			System.out.println("这里不需要解码----" + device.getName() + "  "
					+ channel);
		} else {
			// Runs for the first packet of any type, so the audio track is started even when that
			// packet is video.
			if (audioParams == null) {
				audioParams = new AudioConfig();
				audioParams.frameSize = 164;
				audioParams.frameInterval = 40;
				audioParams.bufferSize = 65536;
				audioParams.sampleRate = 8000;
				audioParams.bitsPerSample = 16;
				audioThread = new AudioThread();
				audioRecorder = new AudioRecorder();
				audioThread.startTrack(audioParams);
			}
			if (frame.frame_type == 2) {
				audioParams.codecId = (short) frame.encode_type;
				Payload payload = new Payload();
				// Timestamps are in milliseconds: ts_sec 12 and ts_usec 345678 give 12000 + 345 =
				// 12345.
				payload.setCode(frame.ts_sec * 1000 + frame.ts_usec / 1000);
				payload.setBytes(frame.data);
				if (audioEnabled) {
					if (audioParams != null) {
						audioThread.config = audioParams;
						audioThread.enqueue(payload.getBytes());
					}
				}
				return;
			}
			frameCount++;
			// Setup runs on the first packet and whenever width or height changes; a packet
			// reporting 0 width or height never gets past this check.
			if (videoFormat == null || videoFormat.width != frame.width
					|| videoFormat.height != frame.height) {
				if (frame.width == 0 || frame.height == 0) {
					System.out.println("初始化视频解码器，长宽为0，返回");
					return;
				}
				System.out.println("设备" + device.getName() + "的第" + channel
						+ "通道解码器初始化");
				DecoderCallback callback = new DecoderCallback(this);
				// Only the first setup creates the thread; later size changes just update the
				// existing decoder's width and height.
				if (decodeThread == null) {
					decodeThread = new DecoderThread(callback);
					decodeThread.setFileSaver(fileSaver);
					decodeThread.start();
				}
				Profile profile = new Profile();
				profile.resolution.width = (short) frame.width;
				profile.resolution.height = (short) frame.height;
				profile.resolution.framerate = 30;
				overlay.clearLargeText();
				videoFormat = profile.resolution;
				Log.e(TAG, "(1)mWidth=" + profile.resolution.width + "mHeight"
						+ profile.resolution.height);
				Log.d(TAG, "mVideoDataFormat.mFramerate="
						+ profile.resolution.framerate);
				// Not used for playback; ResumeStreamTask runs on the device executor only while
				// the device's PTZ flag is set.
				if (connectType != 13 && device != null) {
					if (device.isPtzEnabled()) {
						DeviceManager.executor
								.execute(new ResumeStreamTask(this));
					}
				}
				if (decodeThread.getDecoder() != null) {
					decodeThread.getDecoder().setWidth(frame.width);
					decodeThread.getDecoder().setHeight(frame.height);
				}
			}
			overlay.setTitle("");
			if (videoFormat == null) {
				return;
			}
			if (hidden) {
				showSnapshot(MODE_PLAY);
			} else if (!this.glView.isShown()) {
				this.glView.setVisibility(View.VISIBLE);
				BitmapDrawable bd = (BitmapDrawable) this.snapshotView
						.getDrawable();
				if (bd != null) {
					Bitmap bitmap = bd.getBitmap();
					if (bitmap != null) {
						bitmap.recycle();
					}
				}
				
				this.snapshotView.setImageBitmap(null);
				this.snapshotView.setVisibility(View.GONE);
				if (this.fileSaver != null) {
					this.fileSaver.release();
				}
			}
			// setWidth stores the packet number, setMode the frame type and setHeight the
			// millisecond timestamp; the gap check and recording read them back through getWidth
			// and getHeight.
			Frame rawFrame = new Frame();
			rawFrame.setWidth(frame.frame_no);
			rawFrame.setMode(frame.frame_type);
			rawFrame.setHeight(frame.ts_sec * 1000 + frame.ts_usec / 1000);

			// For playback windows only, recordTime is advanced by the gap between packet
			// timestamps. After one minute has passed from baseTime, the device is re-requested at
			// the new time. This needs recordTime from setRecordTime and a non-null deviceChannel.
			if (windowCallback != null) {
				if(this.lastTimestamp == 0){
					this.lastTimestamp = frame.ts_sec * 1000 + frame.ts_usec / 1000;
					baseTime.setTimeInMillis(recordTime.getTimeInMillis());
				}
				long curTs = frame.ts_sec * 1000 + frame.ts_usec / 1000;
				recordTime.setTimeInMillis(recordTime.getTimeInMillis()
						+ (curTs - this.lastTimestamp));
				this.lastTimestamp = curTs;
				// For example, packets 40 ms apart starting at 10:00:00 reach 10:01:00 after 1500
				// packets, and the device is then asked for playback from there.
				if(recordTime.getTimeInMillis() - baseTime.getTimeInMillis() >= 60000){
					deviceChannel.setPlaybackTime(recordTime.get(Calendar.YEAR),
							recordTime.get(Calendar.MONTH) + 1,
							recordTime.get(Calendar.DAY_OF_MONTH),
							recordTime.get(Calendar.HOUR_OF_DAY),
							recordTime.get(Calendar.MINUTE), recordTime
									.get(Calendar.SECOND));
					if(selected){
						windowCallback.onMinutePlayed();
					}
					// The next packet then sets baseTime from recordTime without adding a gap.
					this.lastTimestamp = 0;
				}
			}
			rawFrame.setData(frame.data);
			if (decodeThread == null) {
				return;
			}
			// A drainer is started only when none is marked running, so decoding must be cleared,
			// as disconnect does, before another can start.
			if (!decoding) {
				decoding = true;
				if (decoderStarted == false) {
					String channelStr = String.valueOf(this.channel);
					Log.e(TAG, channelStr + "     setVideoParams:");
					decoderStarted = true;
					decodeThread.initDecoder(videoFormat.width,
							videoFormat.height, VideoDecoder.defaultLevel);
				}
				DeviceManager.executor.execute(new FrameQueueDrainer(this));
			}
			overlay.hideProgress();
			// a gap in frame numbers drops the frames between key frames (isReady, mode 1) until
			// the next key frame
			if ((rawFrame.getWidth() != (lastFrameNo + 1) || frameSkipped)
					&& rawFrame.isReady()) {
				frameSkipped = true;
				return;
			}
			// A packet whose isReady is false always gets here; it clears frameSkipped and becomes
			// the reference for the next gap check.
			lastFrameNo = rawFrame.getWidth();
			frameSkipped = false;
			// Only live windows write, and the data is cloned so the recorder holds its own copy.
			if (fileSaver != null && this.connectType == 1
					&& this.isRecording()) {
				fileSaver.writeData((byte[]) rawFrame.getData().clone(),
						rawFrame.getHeight());
			}
			if (!framesPaused && decodeThread != null) {
				// Playback submits synchronously and checks the returned count. Above
				// RECORD_THRESHOLD (150), playback is stopped once until DecoderCallback.nextFrame
				// resumes it; a negative count is ignored.
				if (connectType == 13) {
					int count = decodeThread.submitFrame(rawFrame);
					if (count >= 0) {
						if (count > RECORD_THRESHOLD && !recordStopped) {
							System.out.println(device.getName() + "  "
									+ channel + "超过300，停止传输录像");
							deviceChannel.stopPlayback();
							recordStopped = true;
						}
					}
				} else {
					decodeThread.submitFrameAsync(rawFrame);
				}
			}
		}
	}

	public final boolean isAudioEnabled() {
		return audioEnabled;
	}

	public final boolean isIntercomEnabled() {
		return intercomEnabled;
	}

	/**
	 * With tile-or-draw setting 1 the last known view width is returned, otherwise the decoder's
	 * width, and 0 when no decode thread exists; getVideoHeight mirrors this.
	 */
	public final int getVideoWidth() {
		if (decodeThread != null) {
			if (settings.getTileOrDraw() == 1) {
				return viewWidth;
			}
			return decodeThread.getDecoder().getWidth();
		}
		return 0;
	}

	public final int getVideoHeight() {
		if (decodeThread != null) {
			if (settings.getTileOrDraw() == 1) {
				return viewHeight;
			}
			return decodeThread.getDecoder().getHeight();
		}
		return 0;
	}

	/**
	 * With a null device only the reset fields change. Channel 0 goes to DeviceChannel as 256
	 * while the channel field keeps 0. An existing deviceChannel is reused unchanged until
	 * disconnect or closeChannel releases it.
	 */
	public final void connect(Device device, int channelValue, int connectType) {
		System.out.println("开始连接   " + channelValue);
		this.frameCount = 0;
		this.connectType = connectType;
		hidden = false;
		glView.setBackgroundColor(Color.TRANSPARENT);
		this.device = device;
		if (device != null) {
			channel = channelValue;
			overlay.hideProgress();
			if (channelValue == 0)
				channelValue = 256;
			if (deviceChannel == null) {
				deviceChannel = new DeviceChannel(device, channelValue, this);
			}
			// Needs recordTime from setRecordTime; it resets the playback clock and the throttle
			// flag before requesting the stored start time.
			if (connectType == 13) {
				lastTimestamp = 0;
				recordStopped = false;
				deviceChannel.setPlaybackTime(year, month, day, hour, minute,
						second);
				recordTime.set(Calendar.HOUR_OF_DAY, hour);
				recordTime.set(Calendar.MINUTE, minute);
				recordTime.set(Calendar.SECOND, second);
			} else if (connectType == 11) {
				overlay.setTitle("");
				recordMap = null;
				deviceChannel.setSearchDate(year, month, day);
				deviceChannel.request(11);
			} else if (connectType == 1) {
				overlay.setTitle("connecting....");
				deviceChannel.startLive(streamType);
			}
			showStatus();
		}
	}

	/**
	 * Stores the target and callback and shows the info line but opens no channel; device must not
	 * be null.
	 */
	public final void connectDevice(Device device, int channel,
			WindowCallback callback) {
		windowCallback = callback;
		connected = true;
		this.device = device;
		this.channel = channel;
		overlay.setInfo(labels[7] + ":" + device.getName(), labels[8] + ":"
				+ channel);
	}

	/**
	 * ORs every byte and reports "<channel> 0" only when the result is exactly 1, else "<channel>
	 * -1". For channel 3, {0,1,0} gives "3 0", while {0,2} and an empty map give "3 -1". Needs
	 * windowCallback.
	 */
	@Override
	public final void onData(byte[] data) {
		if (data != null) {
			recordMap = data;
			int sum = 0;
			for (int i = 0; i < data.length; i++) {
				System.out.print(data[i]);
				sum |= data[i];
			}
			System.out.println("onDeviceVideo channel ==" + channel);
			if (sum == 1) {
				windowCallback.onSearchResult(channel + " " + 0);
			} else {
				windowCallback.onSearchResult(channel + " " + -1);
			}
		}
	}

	/**
	 * Returns false only when no device is set; true means the command was passed on.
	 */
	public final boolean sendControl(int cmd, int values) {
		if (device == null) {
			return false;
		}
		deviceChannel.ptzControl(cmd, values);
		return true;
	}

	/**
	 * "OK" only means a snapshot request was handed to the decode thread; clearTipTask removes the
	 * tip 500 ms later.
	 */
	public final boolean takeScreenshot(String filePath) {
		updateViewSize();
		if (device == null) {
			return false;
		}
		if (decodeThread == null) {
			overlay.setCenterText(labels[0] + labels[5]);
		} else {
			decodeThread.requestSnapshot(filePath);
			overlay.setCenterText(labels[0] + labels[4]);
		}
		this.handler.postDelayed(this.clearTipTask, 500);
		return true;
	}

	public final void toggleAudio() {
		if (device != null && deviceChannel != null) {
			audioEnabled = !audioEnabled;
			if (audioEnabled) {
				deviceChannel.startAudio();
				overlay.setMicState("1");
			} else {
				deviceChannel.stopAudio();
				overlay.setMicState("0");
			}
		}
	}

	/**
	 * Only hides the GL view; the next video packet shows it again once hidden is cleared.
	 */
	public final void setHidden(boolean hidden) {
		this.hidden = hidden;
		if (this.hidden) {
			this.glView.setVisibility(View.GONE);
		}
	}

	/**
	 * Needs a device, a decoder and a known format. Any current recording is stopped first. The
	 * new one uses the decoder's size and videoFormat's frame rate, and a negative result leaves
	 * the record state unchanged.
	 */
	public final boolean startRecording(String path) {
		if (device == null)
			return false;
		if (decodeThread == null) {
			return false;
		}
		if (decodeThread.getDecoder() == null)
			return false;
		if (videoFormat == null)
			return false;
		this.fileSaver.stopRecording();
		int width = decodeThread.getDecoder().getWidth();
		int height = decodeThread.getDecoder().getHeight();
		if (this.fileSaver.startRecording(path, width, height,
				videoFormat.framerate) >= 0) {
			overlay.setRecordState("1");
			return true;
		} else {
			return false;
		}
	}

	public final void stopAudio() {
		if (deviceChannel != null && audioEnabled) {
			deviceChannel.stopAudio();
		}
		audioEnabled = false;
		overlay.setMicState("0");
		intercomEnabled = false;
	}

	/**
	 * Push-to-talk enables voice, starts the microphone recorder, and forces audio on.
	 * Turning it off disables voice and asks the device to stop audio.
	 */
	public final void toggleIntercom() {
		if (device == null)
			return;
		intercomEnabled = !intercomEnabled;
		if (intercomEnabled) {
			if (deviceChannel == null || device == null) {
				return;
			}
			deviceChannel.enableVoice();
			if (audioRecorder == null) {
				audioRecorder = new AudioRecorder();
			}
			if (audioParams == null) {
				audioParams = new AudioConfig();
				audioParams.frameSize = 164;
				audioParams.frameInterval = 40;
				audioParams.bufferSize = 65536;
				audioParams.sampleRate = 8000;
				audioParams.bitsPerSample = 16;
				audioThread = new AudioThread();
				audioRecorder = new AudioRecorder();
			}
			audioRecorder.startRecording(audioParams);
			if (!audioEnabled) {
				deviceChannel.startAudio();
				audioEnabled = true;
			}
			overlay.setMicState("2");
		} else {
			audioEnabled = false;
			if (deviceChannel == null || device == null) {
				return;
			}
			if (audioRecorder != null) {
				audioRecorder.stopRecording();
				audioRecorder = null;
			}
			deviceChannel.disableVoice();
			deviceChannel.stopAudio();
			overlay.setMicState("0");
			intercomEnabled = false;
		}
	}

	public final int getStreamType() {
		return streamType;
	}

	public final boolean isConnected() {
		return device != null;
	}

	public final void resumeFrames() {
		framesPaused = false;
	}

	public final void setStreamType(int streamType) {
		if ((device) == null || channel == -1) {
			return;
		}
		if (deviceChannel != null) {
			deviceChannel.setStreamMode(streamType);
			this.streamType = streamType;
		}
		showStatus();
	}

	public final View getContainer() {
		return container;
	}

	public final void stopRecording() {
		this.fileSaver.stopRecording();
		overlay.setRecordState("0");
	}

	public final Calendar getRecordTime() {
		return recordTime;
	}

	public final void select() {
		selected = true;
		this.backgroundView.setBackgroundResource(selectedBackgroundRes);
	}

	public final void deselect() {
		selected = false;
		this.backgroundView.setBackgroundResource(idleBackgroundRes);
	}

	public final boolean isRecording() {
		// Record state "1" is what startRecording sets once a recording starts, so this reports
		// whether a file recording is in progress.
		return overlay != null ? overlay.getRecordState().equals("1") : false;
	}

	/**
	 * The channel is released and nulled before disconnect, so disconnect skips its stopLive and
	 * voice steps.
	 */
	public final void closeChannel() {
		if (device == null)
			return;
		System.out.println("关闭通道录像" + device + "  通道" + channel);
		if (deviceChannel != null) {
			deviceChannel.stopPlayback();
			deviceChannel.release();
			deviceChannel = null;
		}
		disconnect();
		videoFormat = null;
		device = null;
		channel = -1;
		recordMap = null;
	}

	/**
	 * Queued handles are freed here, and clearing decoding stops the drainer, which frees any it
	 * still finds.
	 */
	public final void disconnect() {
		System.out.println("closeConnection  " + channel);
		if (deviceChannel != null) {
			deviceChannel.stopLive();
			if (intercomEnabled) {
				deviceChannel.disableVoice();
			}
			deviceChannel.release();
			deviceChannel = null;
		}
		synchronized (frameQueue) {
			while (frameQueue.size() > 0) {
				NativeGLRenderer.FreeYUVRenderFrame(((Integer) frameQueue
						.get(0)).intValue());
				frameQueue.remove(0);
			}
		}
		decoding = false;
		connected = false;
		overlay.setLargeText(deviceName);
		overlay.setRecordState("0");
		glView.clearScreen();
		glView.setVisibility(View.GONE);
		if (decodeThread != null) {
			// Cleared together with the thread so the next decode thread gets initDecoder;
			// recordStopped is reset so backlog throttling starts fresh.
			decoderStarted = false;
			recordStopped = false;
			decodeThread.release();
			decodeThread = null;
		}
		stopRecording();
		stopAudio();
		snapshotView.setImageBitmap(null);
		snapshotView.setVisibility(View.GONE);
		if (fileSaver != null) {
			fileSaver.release();
		}
		if (audioRecorder != null) {
			audioRecorder.stopRecording();
			audioRecorder = null;
		}
		videoFormat = null;
		audioParams = null;
		if (timer != null) {
			timer.cancel();
			timer = null;
			frameCount = 0;
		}
		if (audioThread != null) {
			audioThread.release();
			audioThread = null;
		}
		overlay.clear();
		intercomEnabled = false;
		lastFrameNo = 0;
		frameSkipped = false;
		device = null;
		channel = -1;
	}

	public final int getChannel() {
		return channel;
	}

	public final byte[] getRecordMap() {
		return recordMap;
	}

	public final boolean refreshSnapshot() {
		return showSnapshot(MODE_PLAY);
	}

	/**
	 * Acts only for a connected window outside types 11 and 13, and only once until activate. The
	 * MODE_FREEZE snapshot is taken before the GL view is hidden, so the tile keeps the last
	 * picture. Live video and device audio stop, but intercomEnabled and audioEnabled stay set for
	 * activate.
	 */
	public final void freeze() {
		if (device == null)
			return;
		if (frozen)
			return;
		if (connectType == 13) {
			return;
		}
		if (connectType == 11) {
			return;
		}
		frozen = true;
		System.out.println("freezeWindow   " + channel);
		if (timer != null) {
			timer.cancel();
			timer = null;
			frameCount = 0;
		}
		showSnapshot(MODE_FREEZE);
		stopRecording();
		glView.setVisibility(View.GONE);
		if (deviceChannel != null) {
			deviceChannel.stopLive();
			if (intercomEnabled) {
				if (deviceChannel == null || device == null)
					return;
				if (audioRecorder != null) {
					audioRecorder.stopRecording();
					audioRecorder = null;
				}
				deviceChannel.disableVoice();
				deviceChannel.stopAudio();
			} else if (audioEnabled) {
				System.out.println("需要关闭音频");
				deviceChannel.stopAudio();
			}
		}
	}

	/**
	 * Reconnects as live through connect, which reuses any existing deviceChannel. It then
	 * restores intercom (voice, microphone and audio) or plain audio from the flags that freeze
	 * left set.
	 */
	public final void activate() {
		if (device == null)
			return;
		if (!frozen)
			return;
		if (connectType == 13) {
			return;
		}
		if (connectType == 11) {
			return;
		}
		System.out.println("activeWindow   " + channel);
		frozen = false;
		connect(device, channel, 1);
		if (intercomEnabled) {
			audioEnabled = true;
			if (deviceChannel == null || device == null)
				return;
			deviceChannel.enableVoice();
			if (audioRecorder == null) {
				audioRecorder = new AudioRecorder();
			}
			if (audioParams == null) {
				audioParams = new AudioConfig();
				audioParams.frameSize = 164;
				audioParams.frameInterval = 40;
				audioParams.bufferSize = 65536;
				audioParams.sampleRate = 8000;
				audioParams.bitsPerSample = 16;

				audioThread = new AudioThread();
				audioRecorder = new AudioRecorder();
			}
			audioRecorder.startRecording(audioParams);
			deviceChannel.startAudio();
		} else if (audioEnabled) {
			deviceChannel.startAudio();
		}
	}
}
