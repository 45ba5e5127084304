/*
 * Stand-in for the device SDK's client (com.ankoclient.p2pclient.P2pClient, a native library that
 * cannot be had here). It is a plain stand-in device, not a rebuilt SDK: each stand-in device is
 * an address on this machine (127.0.0.1 and a port, or its P2P id) with a user and a password,
 * added with addDevice. It keeps that device's state in memory (configs, clock, recorded minutes,
 * the PTZ and remote-control commands and the talk audio it received), answers from it, and posts
 * live and playback frames (what 1 and 2) and discovery results (what 4) to DeviceManager.handler,
 * the only way the app receives them.
 * Codes: handles are >= 0; a login gives -1002 when no device is at the address (connection
 * refused) and -1000 for a wrong user or password; -1001 is a channel the device does not have;
 * -1 is an unknown handle or a time with no recording. Channel 0 comes as 256.
 */
package com.ankoclient.p2pclient;

import android.os.Message;

import com.lorbemex.suv.device2.DeviceManager;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class P2pClient {
	/** The address every stand-in device answers on. */
	public static final String HOST = "127.0.0.1";
	private static final int FRAMES_PER_SECOND = 25;

	/** One stand-in device: its login and the state the app reads and sets. */
	public static final class StandInDevice {
		public final int port;
		public final String user;
		public final String password;
		public final String p2pId;
		public final String mac;
		public int channelCount = 4;
		/** PTZ commands received, each {channel, command, value}. */
		public final Vector<int[]> ptzCommands = new Vector<int[]>();
		/** Remote-control keys received, each {key, pressed}. */
		public final Vector<int[]> remoteKeys = new Vector<int[]>();
		public final ByteArrayOutputStream talkAudio = new ByteArrayOutputStream();
		/** Playback seeks received, each the record time sought, in ms. */
		public final Vector<Long> playbackSeeks = new Vector<Long>();
		final Map<Integer, ChannelConfig> channelConfigs = new HashMap<Integer, ChannelConfig>();
		final Map<Integer, ColorConfig> colorConfigs = new HashMap<Integer, ColorConfig>();
		final NetworkConfig networkConfig = new NetworkConfig();
		final DeviceExConfig exConfig = new DeviceExConfig();
		/** The device clock runs this many ms ahead of this machine's. */
		long clockOffset;
		/** Recorded minutes of a day (1440 bytes, 1 = recorded) by "channel year-month-day". */
		final Map<String, byte[]> records = new HashMap<String, byte[]>();

		StandInDevice(int port, String user, String password) {
			this.port = port;
			this.user = user;
			this.password = password;
			this.p2pId = "P2P" + port;
			this.mac = String.format("02:00:7F:00:%02X:%02X", (port >> 8) & 0xff, port & 0xff);
			networkConfig.ip = NetworkConfig.parseIp(HOST);
			networkConfig.submask = NetworkConfig.parseIp("255.255.255.0");
			networkConfig.gateway = NetworkConfig.parseIp(HOST);
			networkConfig.mac = Long.parseLong(mac.replace(":", ""), 16);
			networkConfig.http_port = 80;
			networkConfig.cmd_port = 5050;
			networkConfig.data_port = 5051;
			networkConfig.mobile_port = port;
			exConfig.disk_cfg = 1;
			exConfig.video_standard = 2;
			exConfig.dvr_name = "DVR " + port;
		}

		/** Marks minutes [fromMinute, toMinute) of a day (month from 1) as recorded on a channel. */
		public synchronized void addRecord(int channel, int year, int month, int day, int fromMinute, int toMinute) {
			byte[] minutes = dayRecord(channel, year, month, day);
			for (int i = fromMinute; i < toMinute; i++) {
				minutes[i] = 1;
			}
		}

		synchronized byte[] dayRecord(int channel, int year, int month, int day) {
			String key = channel + " " + year + "-" + month + "-" + day;
			if (!records.containsKey(key)) {
				records.put(key, new byte[24 * 60]);
			}
			return records.get(key);
		}

		ChannelConfig channelConfig(int channel) {
			if (!channelConfigs.containsKey(channel)) {
				ChannelConfig config = new ChannelConfig();
				config.video_channel = channel;
				config.framerate = FRAMES_PER_SECOND;
				config.bitrate = 1024;
				config.resolution = 3;
				config.ipcam_username = "";
				config.ipcam_password = "";
				channelConfigs.put(channel, config);
			}
			return channelConfigs.get(channel);
		}

		ColorConfig colorConfig(int channel) {
			if (!colorConfigs.containsKey(channel)) {
				ColorConfig config = new ColorConfig();
				config.brightness = config.contrast = config.saturation = 128;
				colorConfigs.put(channel, config);
			}
			return colorConfigs.get(channel);
		}
	}

	/** An open live or playback stream; it posts a frame every 1/25 s. */
	private static final class Stream {
		final StandInDevice device;
		final int channel;
		final boolean playback;
		volatile int streamIndex;
		volatile boolean audio;
		/** Playback only: the record time of the next frame, in ms. */
		volatile long position;
		int frameNo;
		ScheduledFuture<?> sender;

		Stream(StandInDevice device, int channel, boolean playback) {
			this.device = device;
			this.channel = channel;
			this.playback = playback;
		}
	}

	private static final Map<Integer, StandInDevice> devices = new HashMap<Integer, StandInDevice>();
	private static final Map<Integer, StandInDevice> logins = new HashMap<Integer, StandInDevice>();
	private static final Map<Integer, Stream> streams = new HashMap<Integer, Stream>();
	private static final Map<Integer, StandInDevice> talks = new HashMap<Integer, StandInDevice>();
	private static int lastHandle = 0;
	private static int discoveryHandle = -1;
	private static final ScheduledExecutorService sender = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread thread = new Thread(r, "stand-in device frames");
		thread.setDaemon(true);
		return thread;
	});

	/** Adds a stand-in device at 127.0.0.1:port (P2P id "P2P" + port), or replaces the one there. */
	public static synchronized StandInDevice addDevice(int port, String user, String password) {
		StandInDevice device = new StandInDevice(port, user, password);
		devices.put(port, device);
		return device;
	}

	/** Takes every stand-in device away and closes their logins and streams. */
	public static synchronized void reset() {
		for (Stream stream : streams.values()) {
			stream.sender.cancel(false);
		}
		streams.clear();
		logins.clear();
		talks.clear();
		devices.clear();
		discoveryHandle = -1;
	}

	public static int Network_ClientInit() {
		return 0;
	}

	public static synchronized int Network_ClientDiscovery() {
		discoveryHandle = ++lastHandle;
		postDiscovery();
		return discoveryHandle;
	}

	public static synchronized int Network_ClientRefreshDiscovery(int handle) {
		if (handle != discoveryHandle) {
			return -1;
		}
		postDiscovery();
		return 0;
	}

	private static void postDiscovery() {
		for (StandInDevice device : devices.values()) {
			DiscoveryConfig found = new DiscoveryConfig();
			found.ip_address = HOST;
			found.p2p_id = device.p2pId;
			found.mac = device.mac;
			found.port = device.port;
			Message.obtain(DeviceManager.handler, 4, found).sendToTarget();
		}
	}

	public static synchronized int Network_ClientLogin(String ip, int port, String user, String password) {
		StandInDevice device = null;
		for (StandInDevice candidate : devices.values()) {
			if ((HOST.equals(ip) && candidate.port == port) || candidate.p2pId.equals(ip)) {
				device = candidate;
			}
		}
		if (device == null) {
			return -1002;
		}
		if (!device.user.equals(user) || !device.password.equals(password)) {
			return -1000;
		}
		logins.put(++lastHandle, device);
		return lastHandle;
	}

	public static synchronized int Network_ClientLogout(int login) {
		StandInDevice device = logins.remove(login);
		if (device == null) {
			return -1;
		}
		for (Map.Entry<Integer, Stream> entry : new HashMap<Integer, Stream>(streams).entrySet()) {
			if (entry.getValue().device == device) {
				stopStream(entry.getKey());
			}
		}
		return 0;
	}

	public static synchronized DeviceBasicInfo Network_ClientGetDeviceConfig(int login) {
		StandInDevice device = logins.get(login);
		if (device == null) {
			return null;
		}
		DeviceBasicInfo info = new DeviceBasicInfo();
		info.mac = device.mac;
		info.video_analog_cnt_max = device.channelCount;
		info.video_digital_cnt_max = 0;
		info.merge_ability = 1;
		return info;
	}

	public static synchronized int Network_ClientStartLive(int login, int channel, int streamIndex) {
		StandInDevice device = logins.get(login);
		if (device == null) {
			return -1;
		}
		Stream stream = new Stream(device, channel(channel), false);
		if (stream.channel > device.channelCount) {
			return -1001;
		}
		stream.streamIndex = streamIndex;
		return startStream(stream);
	}

	public static synchronized int Network_ClientStopLive(int handle) {
		return stopStream(handle);
	}

	/** cmd 3 audio on, 4 audio off, 10 switch to stream param. */
	public static synchronized int Network_ClientLiveControl(int handle, int cmd, int param) {
		Stream stream = streams.get(handle);
		if (stream == null || stream.playback) {
			return -1;
		}
		if (cmd == 3 || cmd == 4) {
			stream.audio = cmd == 3;
		} else if (cmd == 10) {
			stream.streamIndex = param;
		} else {
			return -1;
		}
		return 0;
	}

	/** Month from 1; starts only at a recorded minute. */
	public static synchronized int Network_ClientStartPlaybackEx(int login, int channel, int year, int month, int day, int hour, int minute, int second) {
		StandInDevice device = logins.get(login);
		if (device == null) {
			return -1;
		}
		Stream stream = new Stream(device, channel(channel), true);
		if (stream.channel > device.channelCount) {
			return -1001;
		}
		if (device.dayRecord(stream.channel, year, month, day)[hour * 60 + minute] != 1) {
			return -1;
		}
		stream.position = millis(year, month, day, hour, minute, second);
		return startStream(stream);
	}

	public static synchronized int Network_ClientStopPlayback(int handle) {
		return stopStream(handle);
	}

	/** cmd 10 seeks to the given time (month from 1). */
	public static synchronized int Network_ClientPlaybackControl(int handle, int cmd, int year, int month, int day, int hour, int minute, int second) {
		Stream stream = streams.get(handle);
		if (stream == null || !stream.playback || cmd != 10) {
			return -1;
		}
		stream.position = millis(year, month, day, hour, minute, second);
		stream.device.playbackSeeks.add(stream.position);
		return 0;
	}

	/** Month from 1. */
	public static synchronized byte[] Network_ClientGetDayRecTime(int login, int channel, int year, int month, int day) {
		StandInDevice device = logins.get(login);
		if (device == null) {
			return null;
		}
		return device.dayRecord(channel(channel), year, month, day).clone();
	}

	public static synchronized int Network_ClientStartVoice(int login) {
		StandInDevice device = logins.get(login);
		if (device == null) {
			return -1;
		}
		talks.put(++lastHandle, device);
		return lastHandle;
	}

	public static synchronized int Network_ClientSendtVoiceData(int handle, byte[] data, int length) {
		StandInDevice device = talks.get(handle);
		if (device == null) {
			return -1;
		}
		device.talkAudio.write(data, 0, length);
		return 0;
	}

	public static synchronized int Network_ClientStopVoice(int handle) {
		return talks.remove(handle) == null ? -1 : 0;
	}

	public static synchronized int Network_ClientPTZControl(int login, int channel, int cmd, int value, int unused) {
		StandInDevice device = logins.get(login);
		if (device == null) {
			return -1;
		}
		device.ptzCommands.add(new int[] { channel(channel), cmd, value });
		return 0;
	}

	/** The handle is the login handle. */
	public static synchronized int Network_ClientRemoteControl(int login, int key, int pressed) {
		StandInDevice device = logins.get(login);
		if (device == null) {
			return -1;
		}
		device.remoteKeys.add(new int[] { key, pressed });
		return 0;
	}

	public static synchronized ChannelConfig Network_ClientGetChannelConfig(int login, int channel) {
		StandInDevice device = device(login, channel);
		return device == null ? null : copy(device.channelConfig(channel(channel)));
	}

	public static synchronized int Network_ClientSetChannelConfig(int login, int channel, ChannelConfig config) {
		StandInDevice device = device(login, channel);
		if (device == null) {
			return -1;
		}
		device.channelConfigs.put(channel(channel), copy(config));
		return 0;
	}

	public static synchronized ColorConfig Network_ClientGetChannelColorConfig(int login, int channel) {
		StandInDevice device = device(login, channel);
		return device == null ? null : copy(device.colorConfig(channel(channel)));
	}

	public static synchronized int Network_ClientSetChannelColorConfig(int login, int channel, int brightness, int contrast, int saturation) {
		StandInDevice device = device(login, channel);
		if (device == null) {
			return -1;
		}
		ColorConfig config = device.colorConfig(channel(channel));
		config.brightness = brightness;
		config.contrast = contrast;
		config.saturation = saturation;
		return 0;
	}

	public static synchronized NetworkConfig Network_ClientGetNetworkConfig(int login) {
		StandInDevice device = logins.get(login);
		return device == null ? null : copy(device.networkConfig);
	}

	public static synchronized int Network_ClientSetNetworkConfig(int login, NetworkConfig config) {
		StandInDevice device = logins.get(login);
		if (device == null) {
			return -1;
		}
		copyFields(config, device.networkConfig);
		return 0;
	}

	/** The clock fields give the device's current time (month from 0). */
	public static synchronized DeviceExConfig Network_ClientGetDeviceExConfig(int login) {
		StandInDevice device = logins.get(login);
		if (device == null) {
			return null;
		}
		DeviceExConfig config = copy(device.exConfig);
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis() + device.clockOffset);
		config.year = now.get(Calendar.YEAR);
		config.month = now.get(Calendar.MONTH);
		config.day = now.get(Calendar.DAY_OF_MONTH);
		config.hour = now.get(Calendar.HOUR_OF_DAY);
		config.minute = now.get(Calendar.MINUTE);
		config.second = now.get(Calendar.SECOND);
		return config;
	}

	public static synchronized int Network_ClientSetDiskConfig(int login, int diskConfig) {
		StandInDevice device = logins.get(login);
		if (device == null) {
			return -1;
		}
		device.exConfig.disk_cfg = diskConfig;
		return 0;
	}

	public static synchronized int Network_ClientSetDeviceStandardConfig(int login, DeviceExConfig config) {
		StandInDevice device = logins.get(login);
		if (device == null) {
			return -1;
		}
		device.exConfig.video_standard = config.video_standard;
		device.exConfig.ntp_enable = config.ntp_enable;
		device.exConfig.timezone_hour = config.timezone_hour;
		device.exConfig.timezone_min = config.timezone_min;
		device.exConfig.dvr_name = config.dvr_name;
		return 0;
	}

	/** Month from 0. */
	public static synchronized int Network_ClientSetDeviceTimeConfig(int login, int year, int month, int day, int hour, int minute, int second) {
		StandInDevice device = logins.get(login);
		if (device == null) {
			return -1;
		}
		device.clockOffset = millis(year, month + 1, day, hour, minute, second) - System.currentTimeMillis();
		return 0;
	}

	/** The logged-in device, or null when the login is unknown or the channel is not on it. */
	private static StandInDevice device(int login, int channel) {
		StandInDevice device = logins.get(login);
		return device == null || channel(channel) > device.channelCount ? null : device;
	}

	private static int channel(int channel) {
		return channel == 256 ? 0 : channel;
	}

	private static long millis(int year, int month, int day, int hour, int minute, int second) {
		Calendar time = Calendar.getInstance();
		time.clear();
		time.set(year, month - 1, day, hour, minute, second);
		return time.getTimeInMillis();
	}

	private static int startStream(final Stream stream) {
		final int handle = ++lastHandle;
		streams.put(handle, stream);
		stream.sender = sender.scheduleAtFixedRate(() -> sendFrames(handle, stream), 0, 1000 / FRAMES_PER_SECOND, TimeUnit.MILLISECONDS);
		return handle;
	}

	private static int stopStream(int handle) {
		Stream stream = streams.remove(handle);
		if (stream == null) {
			return -1;
		}
		stream.sender.cancel(false);
		return 0;
	}

	/**
	 * One video frame (a key frame, type 0, each second; type 1 for the frames between, which the
	 * app drops after a gap), and a frame of silence when audio is on.
	 */
	private static void sendFrames(int handle, Stream stream) {
		long time = stream.playback ? stream.position : System.currentTimeMillis();
		FramePacket video = frame(handle, stream, time);
		video.frame_no = stream.frameNo++;
		video.frame_type = video.frame_no % FRAMES_PER_SECOND == 0 ? 0 : 1;
		video.width = stream.streamIndex == 0 ? 1280 : 640;
		video.height = stream.streamIndex == 0 ? 720 : 360;
		video.data = new byte[] { 0, 0, 0, 1, (byte) (video.frame_type == 0 ? 0x65 : 0x41), (byte) video.frame_no };
		int what = stream.playback ? 2 : 1;
		Message.obtain(DeviceManager.handler, what, video).sendToTarget();
		if (stream.audio) {
			FramePacket audio = frame(handle, stream, time);
			audio.frame_type = 2;
			audio.encode_type = 101;
			audio.data = new byte[8000 * 2 / FRAMES_PER_SECOND];
			Message.obtain(DeviceManager.handler, what, audio).sendToTarget();
		}
		if (stream.playback) {
			stream.position += 1000 / FRAMES_PER_SECOND;
		}
	}

	private static FramePacket frame(int handle, Stream stream, long time) {
		FramePacket frame = new FramePacket();
		frame.stream = handle;
		frame.channel = stream.channel - 1;
		frame.ts_sec = (int) (time / 1000);
		frame.ts_usec = (int) (time % 1000) * 1000;
		return frame;
	}

	private static <T> T copy(T from) {
		try {
			@SuppressWarnings("unchecked")
			T to = (T) from.getClass().getConstructor().newInstance();
			copyFields(from, to);
			return to;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void copyFields(Object from, Object to) {
		try {
			for (Field field : from.getClass().getFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					field.set(to, field.get(from));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
