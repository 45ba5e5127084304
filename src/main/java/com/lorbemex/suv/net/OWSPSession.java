/*
 * Wraps a native protocol library. Outgoing requests are byte arrays built by native methods.
 * Incoming bytes go to handleMessage, then getEvent is drained until it returns null, and each
 * event is decoded by type into model objects handed to the listener. Each event carries its
 * source buffer, offset and length, and ReturnData reads little-endian values relative to that
 * offset. Two fields hold state between events: types 8 and 19 create deviceInfo and type 7
 * creates statusInfo, which later type 5 and type 6 events fill in, so those headers must arrive
 * first.
 */
package com.lorbemex.suv.net;

import android.util.Log;

import com.lorbemex.suv.model.AlarmStatus;
import com.lorbemex.suv.model.CompositeInfo;
import com.lorbemex.suv.model.DeviceInfo;
import com.lorbemex.suv.model.DeviceStatus;
import com.lorbemex.suv.model.FileRecord;
import com.lorbemex.suv.model.NetworkInfo;
import com.lorbemex.suv.model.StatusInfo;
import com.lorbemex.suv.model.SystemConfig;
import com.lorbemex.suv.model.UserInfo;

public class OWSPSession {
	private static final String TAG = "OWSPSession";
	/**
	 * Created by a type 8 or 19 event and then filled by type 5 events; until one arrives it stays
	 * null and type 5 events are skipped.
	 */
	DeviceInfo deviceInfo;
	/**
	 * Created by a type 7 event and then filled by type 6 events; until one arrives it stays null
	 * and type 6 events are skipped.
	 */
	StatusInfo statusInfo;
	private OWSPListener mOWSPListener;
	private int mNativeSession;
	int counter = 0;

	static {
		// Runs once at class initialization, before any native method can be called; if the
		// library cannot be found, an UnsatisfiedLinkError is thrown there.
		System.loadLibrary("OWSP");
	}

	public OWSPSession(OWSPListener listener, int sessionId) {
		this.mOWSPListener = listener;
		// The native side is opened with sessionId before any message can be handled or request
		// built.
		this.nativeOpen(sessionId);
	}

	public final byte[] loginRequest(String userName, String password, int hashCode) {
		return buildLogin(userName, password, hashCode);
	}

	/**
	 * Parses length bytes of recv natively, then drains and dispatches every queued event; the
	 * return value is always 0, whatever was parsed.
	 */
	public final int dispatchEvents(byte[] recv, int length) {
		// A non-positive result is only logged; queued events are still drained below.
		int remain = handleMessage(recv, length);
		if (remain <= 0) {
			 Log.e(TAG, "包解析错误" +length);
		}
		
		for (;;) {
			ReturnData event = getEvent();
			if (event == null) {
				break;
			}
			// Events carry only an offset and length, so the buffer passed in is attached here for
			// the ReturnData readers, and all offsets refer to recv.
			event.starter = recv;
			// Skips any event whose window falls outside recv; comparing offset with recv.length -
			// length avoids the int overflow of offset + length. Example: with recv.length 100 and
			// length 30, offset 80 is rejected because 80 > 70.
			if (event.offset < 0 || event.length < 0
					|| event.offset > recv.length - event.length) {
				Log.e(TAG, "包解析错误" + length);
				continue;
			}
			short flag;
			switch (event.eventType) {
			case 1:
				// Each hasBytes guard uses the largest offset read plus its width, so a short
				// event is logged and dropped instead of throwing.
				if (!hasBytes(event, 2)) {
					break;
				}
				flag = event.readShort(0);
				Log.e(TAG, "loginResult,1 代表成功" +flag);
				// 登录信息
				mOWSPListener.onLoginResult(flag);
				break;
			case 2:
				// The 20-byte user block (two ints, six shorts, as in type 4) follows the short
				// result at 2, so its last short is at 20 and 22 bytes are needed.
				if (!hasBytes(event, 22)) {
					break;
				}
				int result = event.readShort(0);
				UserInfo userInfo = new UserInfo();
				userInfo.firstInt = event.readInt(2);
				userInfo.secondInt = event.readInt(6);
				userInfo.firstShort = event.readShort(10);
				userInfo.secondShort = event.readShort(12);
				userInfo.thirdShort = event.readShort(14);
				userInfo.fourthShort = event.readShort(16);
				userInfo.fifthShort = event.readShort(18);
				userInfo.sixthShort = event.readShort(20);

				// 用户信息
				mOWSPListener.onUserInfo(userInfo);
				break;
			case 3:
				// The second listener argument is the unsigned little-endian 16-bit value from
				// bytes 1 and 2, e.g. 0x34, 0x12 give 0x1234 = 4660; byte 0 is passed as is.
				if (!hasBytes(event, 3)) {
					break;
				}
				// 报警信息
				mOWSPListener.onAlarmInfo(event.readByte(0), (event.readByte(1) & 0xFF)
						+ ((0xFF & event.readByte(2)) << 8));
				break;
			case 4:
				// Forty bytes: four single bytes, a 16-byte detail block at 4, then at 20 the
				// 20-byte user block laid out as in type 2.
				if (!hasBytes(event, 40)) {
					break;
				}
				CompositeInfo compositeInfo = new CompositeInfo();
				compositeInfo.firstByte = event.readByte(0);
				compositeInfo.secondByte = event.readByte(1);
				compositeInfo.thirdByte = event.readByte(2);
				compositeInfo.fourthByte = event.readByte(3);
				compositeInfo.detail.firstInt = event.readInt(4);
				compositeInfo.detail.secondInt = event.readInt(8);
				compositeInfo.detail.firstShort = event.readShort(12);
				compositeInfo.detail.secondShort = event.readShort(14);
				compositeInfo.detail.firstByte = event.readByte(16);
				compositeInfo.detail.secondByte = event.readByte(17);
				compositeInfo.detail.thirdByte = event.readByte(18);
				compositeInfo.detail.fourthByte = event.readByte(19);
				compositeInfo.userInfo.firstInt = event.readInt(20);
				compositeInfo.userInfo.secondInt = event.readInt(24);
				compositeInfo.userInfo.firstShort = event.readShort(28);
				compositeInfo.userInfo.secondShort = event.readShort(30);
				compositeInfo.userInfo.thirdShort = event.readShort(32);
				compositeInfo.userInfo.fourthShort = event.readShort(34);
				compositeInfo.userInfo.fifthShort = event.readShort(36);
				compositeInfo.userInfo.sixthShort = event.readShort(38);

				// 综合信息
				mOWSPListener.onCompositeInfo(compositeInfo);
				break;
			case 5:
				// Only fills a DeviceInfo made by an earlier type 8 or 19 event, and the listener
				// is told only when parse returns true.
				if (deviceInfo == null) {
					break;
				}
				if (deviceInfo.parse(event.starter, event.offset, event.length)) {
					// 设备信息
					mOWSPListener.onDeviceInfo(deviceInfo);
				}
				break;
			case 6:
				// Needs a StatusInfo from an earlier type 7 event; unlike type 5, the listener is
				// called whatever parse does.
				if (statusInfo == null) {
					break;
				}
				statusInfo.parse(event.starter, event.offset, event.length);

				// 状态信息
				mOWSPListener.onStatusInfo(statusInfo);
				break;
			case 7:
				if (!hasBytes(event, 8)) {
					break;
				}
				// Replaces any earlier status object; bytes 1 to 3 are not read, and nothing
				// reaches the listener until a type 6 event arrives.
				statusInfo = new StatusInfo();
				statusInfo.setType(event.readByte(0));
				statusInfo.setValue(event.readInt(4));
				break;
			case 8:
			case 19:
				if (!hasBytes(event, 12)) {
					break;
				}
				// Each such header starts a fresh DeviceInfo; the int at 12 is read only when the
				// event is longer than 12 bytes.
				deviceInfo = new DeviceInfo();
				deviceInfo.setType(event.readByte(0));
				deviceInfo.setStart(event.readInt(4));
				deviceInfo.setEnd(event.readInt(8));
				if (event.length > 12) {
					deviceInfo.setExtra(event.readInt(12));
				}
				break;
			case 9:
				// 330 bytes: a 260-byte name field, three ints at 260, two blocks of seven ints at
				// 272 and 300, and single bytes at 328 and 329.
				if (!hasBytes(event, 330)) {
					break;
				}
				// 文件名以 0 结尾，最长 260 字节
				int i;
				// i ends at the first zero byte, or at 260 if the field has none, and becomes the
				// name length.
				for (i = 0; i < 260; ++i) {
					int n = event.readByte(i);
					if (n == 0) {
						break;
					}
				}
				FileRecord info = new FileRecord(i);
				for (int j = 0; j < i; ++j) {
					info.name[j] = event.readByte(j);
				}

				info.firstInt = event.readInt(260);
				info.secondInt = event.readInt(264);
				info.thirdInt = event.readInt(268);

				NetworkInfo netinfo = new NetworkInfo();
				netinfo.firstInt = event.readInt(272);
				netinfo.secondInt = event.readInt(276);
				netinfo.thirdInt = event.readInt(280);
				netinfo.fourthInt = event.readInt(284);
				netinfo.fifthInt = event.readInt(288);
				netinfo.sixthInt = event.readInt(292);
				netinfo.seventhInt = event.readInt(296);
				info.firstInfo = netinfo;
				Log.e(TAG, "ssss = "+info.firstInfo.firstInt+info.firstInfo.secondInt+info.firstInfo.thirdInt+info.firstInfo.fourthInt+info.firstInfo.fifthInt+info.firstInfo.sixthInt);
				netinfo = new NetworkInfo();
				netinfo.firstInt = event.readInt(300);
				netinfo.secondInt = event.readInt(304);
				netinfo.thirdInt = event.readInt(308);
				netinfo.fourthInt = event.readInt(312);
				netinfo.fifthInt = event.readInt(316);
				netinfo.sixthInt = event.readInt(320);
				netinfo.seventhInt = event.readInt(324);
				info.secondInfo = netinfo;

				info.firstByte = event.readByte(328);
				info.secondByte = event.readByte(329);

				mOWSPListener.onFileRecord(info);
				break;
			case 11:
				// 系统配置

				if (!hasBytes(event, 41)) {
					break;
				}
				SystemConfig systemConfig = new SystemConfig();
				systemConfig.language = event.readByte(36);
				systemConfig.timeZone = event.readByte(37);
				systemConfig.videoFormat = event.readByte(38);
				systemConfig.recordMode = event.readByte(39);
				systemConfig.autoUpdate = event.readByte(40);

				mOWSPListener.onSystemConfig(systemConfig);
				break;
			case 12:
				// 报警状态
				if (!hasBytes(event, 10)) {
					break;
				}
				AlarmStatus alarmStatus = new AlarmStatus();
				alarmStatus.firstByte = event.readByte(4);
				alarmStatus.secondByte = event.readByte(5);
				alarmStatus.thirdByte = event.readByte(6);
				alarmStatus.fourthByte = event.readByte(7);
				alarmStatus.fifthByte = event.readByte(8);
				alarmStatus.sixthByte = event.readByte(9);

				mOWSPListener.onAlarmStatus(alarmStatus);
				break;
			case 13:
				if (!hasBytes(event, 72)) {
					break;
				}
				// nameLength counts the bytes before the first zero in the 32-byte name field at 8
				// to 39, and is capped at 32.
				int nameLength;
				// 系统状态
				for (nameLength = 0; nameLength < 32; ++nameLength) {
					int n = event.readByte(8 + nameLength);
					if (n == 0) {
						break;
					}
				}
				DeviceStatus stats = new DeviceStatus();

				Log.e(TAG, "lngth = " + nameLength);
				stats.header = event.readInt(0);
				int f;
				// Copies all five 4-byte address fields in one pass: ip at 4, mask at 40, gateway
				// at 44, and the two DNS fields at 48 and 52.
				for (f = 0; f < 4; ++f) {
					stats.ip[f] = event.readByte(4 + f);
					stats.mask[f] = event.readByte(40 + f);
					stats.gateway[f] = event.readByte(44 + f);
					stats.firstDns[f] = event.readByte(48 + f);
					stats.secondDns[f] = event.readByte(52 + f);
				}
				Log.e(TAG, "lngth = " + nameLength);
				for (f = 0; f < nameLength; ++f) {
					stats.name[f] = event.readByte(8 + f);
				}
				// Four little-endian ports at 56 to 63, then six MAC bytes at 64 and single flag
				// bytes at 70 and 71.
				stats.firstPort = event.readShort(56);
				stats.secondPort = event.readShort(58);
				stats.thirdPort = event.readShort(60);
				stats.fourthPort = event.readShort(62);
				for (f = 0; f < 6; ++f) {
					stats.mac[f] = event.readByte(64 + f);
				}
				stats.dhcp = event.readByte(70);
				stats.security = event.readByte(71);

				mOWSPListener.onDeviceStatus(stats);
				break;
			case 14:
				// ptz 
				if (!hasBytes(event, 2)) {
					break;
				}
				mOWSPListener.onPtzResponse(event.readShort(0));
				break;
			case 15:
				// 频道

				if (!hasBytes(event, 1)) {
					break;
				}
				mOWSPListener.onChannelResponse(event.readByte(0));

				break;
			case 16:
				if (!hasBytes(event, 2)) {
					break;
				}
				Log.e(TAG, "ConfigResponse = " +event.readShort(0));
				// 配置
				mOWSPListener.onConfigResponse(event.readShort(0));
				break;
			case 17:
				if (!hasBytes(event, 2)) {
					break;
				}
				Log.e(TAG, "AlarmControlResponse = " +event.readShort(0));
				mOWSPListener.onAlarmControlResponse(event.readShort(0));
				break;
			case 18:
				if (!hasBytes(event, 69)) {
					break;
				}
				// The twelve bytes at 16 to 27 become a string in the platform default charset,
				// and byte 68 is passed as the first argument.
				byte[] data1 = new byte[12];
				for (int k = 0; k < data1.length; k++) {
					data1[k] = event.readByte(k + 16);
				}
				mOWSPListener.onAlarmNotify(event.readByte(68), new String(data1));
				break;
			}

		}
		return 0;
	}

	public final void setOWSPListener(OWSPListener listener) {
		mOWSPListener = listener;
	}

	/**
	 * Logs the event type and length and returns false when fewer than size bytes are present, so
	 * the caller breaks out of its case.
	 */
	private static boolean hasBytes(ReturnData event, int size) {
		if (event.length < size) {
			Log.e(TAG, "包长度不足" + event.eventType + ":" + event.length);
			return false;
		}
		return true;
	}

	private native void nativeOpen(int sessionId);

	private native int handleMessage(byte[] recv, int length);

	private native ReturnData getEvent();

	public native byte[] playRecord(String name, byte channel,
			byte streamType, int beginYear, int beginMonth,
			int beginDay, int beginHour, int beginMin);

	public native byte[] talkReq(byte channel);

	public native byte[] ptzCrl(byte command, byte channel,
			int turnFlag, int param,  int seconds);

	public native byte[] alarmControl(
			byte channel, byte beginOrStop, byte alarmType);

    // 搜索文件
	public native byte[] searchFile(int channel, int sType, int startYear,
			int startMonth, int startDay, int endYear, int endMonth, int endDay,
			int endHour, int endMin, long offset, int sessionID);
	public native byte[] buildLogin(String userName, String password,
			int hashCode);
	//报警推送
	public native byte[] alarmPushConfig(String did, byte[] uid, int type,
			byte llon);

	public native byte[] getNetWorkConfig();
	public native byte[] setNetWorkConfig(int localIP, int localMask,
			int localGW, int httpPort, byte[] mac, byte[] dns1, byte[] dns2,
			byte[] ssidName, byte[] ssidPassword, byte dhcpvalue,
			byte sscurity);
	
	public native byte[] getSystemConfig();
	public native byte[] setSystemConfig(byte language, byte timeZoneBySeconds,
			byte videoFormat, byte recordMode, byte autoUpdate);

	public native byte[] getColorConfig(byte channel);
	public native byte[] setColorConfig(byte channel, byte brightness,
			byte contrast, byte saturation, byte hue, byte sharpness);

	public native byte[] audioReq(int chn, int iPowerControl);
	public native byte[] audioInfoAndData(byte[] buffer, short wAudioSize,
			byte ucRate, int dwAudioFormat);

	/**
	 * A view of one event inside starter; every read is relative to offset, and only the array
	 * itself limits the index.
	 */
	public static class ReturnData {
		byte[] starter;
		int offset;
		int length;
		int eventType;

		public final byte readByte(int position) {
			return starter[offset + position];
		}

		/**
		 * Little-endian with the low byte first; the masks stop sign extension of the low byte, so
		 * 0xFF, 0x00 give 255, and 0x00, 0x80 give -32768 after the cast.
		 */
		public final short readShort(int position) {
			short result = (short) ((starter[offset + position] & 0xFF) | ((starter[offset
					+ position + 1] << 8) & 0xFF00));
			return result;
		}

		/**
		 * Little-endian 32-bit read: bytes 0x01, 0x00, 0x00, 0x00 give 1, and four 0xFF bytes give
		 * -1.
		 */
		public final int readInt(int position) {
			int result = (starter[offset + position] & 0xFF)
					| ((starter[offset + position + 1] << 8) & 0xFF00)
					| ((starter[offset + position + 2] << 16) & 0xFF0000)
					| ((starter[offset + position + 3] << 24) & 0xFF000000);
			return result;
		}
	}
}
