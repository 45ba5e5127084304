/*
 * Keeps one device session over the native P2P client: logging in and out, live and playback
 * streams per channel, two-way voice, and configuration calls queued to DeviceManager.executor.
 * Most public methods only record intent in per-channel state, such as the callback, stream index,
 * pending control or playback params, or they queue a task. The health-check methods compare that
 * intent with each channel's working flag, status and timestamps, and queue start, stop, timeout
 * or control work. The static methods (login, logout, doStartLive, doStopLive and the rest) make
 * the blocking native calls and set state from the return codes. Native stream handles go into
 * slot tables so that an incoming frame, which carries a stream handle, can be mapped back to a
 * local channel. Voice state is static and shared by all controllers.
 */
package com.lorbemex.suv.device2;

import android.os.Handler;
import android.util.Log;

import com.ankoclient.p2pclient.ChannelConfig;
import com.ankoclient.p2pclient.ColorConfig;
import com.ankoclient.p2pclient.DeviceBasicInfo;
import com.ankoclient.p2pclient.DeviceCallback;
import com.ankoclient.p2pclient.DeviceExConfig;
import com.ankoclient.p2pclient.FramePacket;
import com.ankoclient.p2pclient.NetworkConfig;
import com.ankoclient.p2pclient.P2pClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * Per-device controller for one P2pClient login: holds 64 live and 64 playback channel states,
 * maps them to native stream handles through slot tables, and is driven by a 1 s HealthCheckTask plus
 * tasks queued on DeviceManager.executor.
 */
public final class DeviceController {
    // 设备登录状态
    private DeviceStatus deviceStatus;
    // 声音状态
    static ChannelStatus voiceStatus;
    // 声音handle
    static int voiceHandle = -1;
    // 音频拥有者
    static DeviceController voiceOwner = null;
    /**
     * Used only in log lines and the operation log, and returned by getName.
     */
    String deviceName = "";
    /**
     * Either a dotted address or, when it has no '.', a text that login looks up in
     * DeviceManager.discoveredDevices to find the address to dial; this field itself is never
     * rewritten.
     */
    String deviceIp = "";
    String userName = "";
    String password = "";
    int port = 0;
    // 通道数，通道状态，比如live，和playback
    Vector<ChannelState> liveChannels = new Vector<ChannelState>();
    /**
     * Indexed by local channel 0..63, like liveChannels; entry 0 stands for the device channel
     * that is sent to the native client as 256.
     */
    Vector<ChannelState> playbackChannels = new Vector<ChannelState>();
    // 通道slot
    private Vector<ChannelSlot> liveSlots = new Vector<ChannelSlot>();
    /**
     * A slot is free when count is 0 and in use when it is 1; a used slot pairs a native stream
     * handle with a local channel index. Slot position is unrelated to channel index, because the
     * add methods take the first free slot.
     */
    private Vector<ChannelSlot> playbackSlots = new Vector<ChannelSlot>();
    // 通道回调
    Vector<DeviceCallback> channelCallbacks = new Vector<DeviceCallback>();
    // 设备登录handle
    int loginHandle = -1;
    /**
     * searchYear, searchMonth and searchDay are written only by setSearchDate; getDayRecTime takes
     * its date as arguments instead of reading them.
     */
    int searchYear;
    int searchMonth;
    int searchDay;
    // 指令运行次数
    int sendPacketCount = 0;
    /**
     * While true, checkVoice queues a voice start on every pass; while false and this controller
     * owns the open voice handle, it queues a stop.
     */
    boolean voiceEnabled = false;
    // 操作日志
    String operationLog = "";
    public static String TAG = "Device";
    /**
     * Built with this controller as its argument, so the handler stays tied to this instance for
     * as long as it lives.
     */
    Handler handler = new ChannelEventHandler(this);

    /**
     * Only stored by setListener; nothing in this class reads it.
     */
    DeviceInfoListener listener = null;

    // 唯一的构造函数
    // 初始化设备参数
    public DeviceController(String name, String ip, String username, String passwd, int port) {
        // 设置设备状态
        this.setDeviceStatus(DeviceStatus.DEVICE_STATUS_INIT);
        // 设置声音状态
        voiceStatus = ChannelStatus.CH_STATUS_STOPED;
        // 设置设备参数
        this.deviceName = name;
        this.deviceIp = ip;
        this.userName = username;
        this.password = passwd;
        this.port = port;
        // 初始化64通道的参数
        this.initChannels();
        // 每1s运行一次任务HealthCheckTask
        DeviceManager.scheduler.scheduleAtFixedRate(new HealthCheckTask(this), 0, 1, TimeUnit.SECONDS);
    }

    /**
     * Logs the class, method and line of whoever called this method, to mark which guard skipped
     * an operation.
     */
    public static void logCallerLocation() {
        // Index 0 of the stack trace is this method, so index 1 is its direct caller.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.e("errorPrint", caller.getClassName() + "  method :" + caller.getMethodName() + "   Line:" + caller.getLineNumber());
    }

    /**
     * Claims the first free slot (count 0) for a native handle. If all 64 slots are in use, the
     * loop ends and nothing is recorded.
     */
    private synchronized void addLiveSlot(int handle, int channelIndex, DeviceController owner) {
        for(int i=0; i < 64; ++i ) {
            if(((ChannelSlot)this.liveSlots.get(i)).count == 0) {
                ((ChannelSlot)this.liveSlots.get(i)).count = 1;
                this.liveSlots.get(i).handle = handle;
                ((ChannelSlot)this.liveSlots.get(i)).group = 0;
                ((ChannelSlot)this.liveSlots.get(i)).channel = channelIndex;
                ((ChannelSlot)this.liveSlots.get(i)).owner = owner;
                // Stopping at the first free slot keeps each handle in exactly one slot.
                break;
            }
        }
    }

    /**
     * Synchronized on the controller like the slot methods; channelIndex must already be folded
     * into 0..63.
     */
    private synchronized void setLiveChannelStatus(int channelIndex, ChannelStatus status) {
        ((ChannelState)this.liveChannels.get(channelIndex)).status = status;
    }

    /**
     * Only the first match is freed. handle is reset to -1 so isLiveChannelActive cannot match a
     * freed slot by a stale handle. owner is left as it was.
     */
    private synchronized void removeLiveSlot(int channelIndex, DeviceController owner) {
        for(int i=0; i < 64; ++i) {
            // Owner is compared by loginHandle, so a slot counts as this device's only while the
            // owner's current handle equals the caller's.
            if(this.liveSlots.get(i).count == 1 && this.liveSlots.get(i).channel == channelIndex && this.liveSlots.get(i).owner.loginHandle == owner.loginHandle) {
                ((ChannelSlot)this.liveSlots.get(i)).count = 0;
                this.liveSlots.get(i).handle = -1;
                ((ChannelSlot)this.liveSlots.get(i)).group = 0;
                this.liveSlots.get(i).channel = 0;
                break;
            }
        }
    }

    /**
     * Every status change in this class goes through here or through the synchronized getStatus,
     * so readers see the latest value.
     */
    private synchronized void setDeviceStatus(DeviceStatus status) {
        this.deviceStatus = status;
    }

    // 停止直播，发包数已满时直接返回
    static void doStopLive(DeviceController device, int channelIndex) {
        // A false result from cannotTakeSendSlot has already taken one of the four send slots.
        // When all four are taken, the stop is dropped and the channel stays STARTED, so a later
        // health pass can queue it again.
        if(device.cannotTakeSendSlot()) {
            System.err.println("device " + device.deviceName + " stop live ch: " + channelIndex + " delay,  m_send_packet_count=" + device.sendPacketCount + "   return");
        } else {
            device.setLiveChannelStatus(channelIndex, ChannelStatus.CH_STATUS_STOPING);
            System.err.println("device " + device.deviceName + " stop live ch: " + channelIndex + "start,  m_send_packet_count=" + device.sendPacketCount);
            // findLiveHandle yields -1 when the channel holds no slot; that value is passed to the
            // native stop as it is.
            int ret = P2pClient.Network_ClientStopLive(device.findLiveHandle(channelIndex, device));
            // The send slot is given back as soon as the native call returns, whatever the result,
            // so the counter goes down for every successful take.
            device.releaseSendSlot();
            // Return codes 0, -7, -1 and -9 all count as stopped; any other code is a failed stop.
            if(ret != 0 && ret != -7 && ret != -1 && ret != -9) {
                System.err.println("device " + device.deviceName + " stop live ch: " + channelIndex + "fail, ret = " + ret);
                // A failed stop puts back STARTED and working=1, so checkChannelHealth still sees
                // a running channel and can queue another stop.
                device.setLiveChannelStatus(channelIndex, ChannelStatus.CH_STATUS_STARTED);
                device.liveChannels.get(channelIndex).working = 1;
            } else {
                System.err.println("device " + device.deviceName + " stop live ch: " + channelIndex + "success, ret = " + ret + " m_send_packet_count=" + device.sendPacketCount);
                device.setLiveChannelStatus(channelIndex, ChannelStatus.CH_STATUS_STOPED);
                device.liveChannels.get(channelIndex).working = 0;
                ((ChannelState)device.liveChannels.get(channelIndex)).packetCount = 0;
                ((ChannelState)device.liveChannels.get(channelIndex)).frameCount = 0;
                // Freeing the slot ends the handle-to-channel mapping, so late frames for this
                // handle are dropped in onLiveFrame.
                device.removeLiveSlot(channelIndex, device);
            }
        }
    }

    /**
     * Sends through the single static voiceHandle, whichever controller opened it. Data is dropped
     * while no voice session is open (-1).
     */
    public static void sendVoiceData(byte[] bytes, int len) {
        if(voiceHandle != -1) {
            P2pClient.Network_ClientSendtVoiceData(voiceHandle, bytes, len);
        }
    }

    /**
     * Passes the controller's current loginHandle, so the caller should be logged in; the returned
     * bytes come back exactly as the native client gives them.
     */
    static byte[] getDayRecTime(DeviceController device, int channelIndex, int year, int month, int day) {
        System.out.println("搜索数据");
        return P2pClient.Network_ClientGetDayRecTime(device.loginHandle, channelIndex, year, month, day);
    }

    /**
     * Keyed by local channel (slot.channel) and by login handle; returns the native handle, or -1
     * when the channel has no slot.
     */
    private synchronized int findLiveHandle(int channelIndex, DeviceController owner) {

        // Same lookup as removeLiveSlot: matched by local channel and owner login handle, and the
        // first matching slot wins.
        for(int i=0; i < 64; ++i ) {
            if(this.liveSlots.get(i).count == 1 && this.liveSlots.get(i).channel == channelIndex && this.liveSlots.get(i).owner.loginHandle == owner.loginHandle) {
                return this.liveSlots.get(i).handle;
            }
        }
        return -1;
    }

    /**
     * Mirror of addLiveSlot for playback. This is where a playback slot gets its owner, so every
     * used playback slot has one.
     */
    private synchronized void addPlaybackSlot(int handle, int channelIndex, DeviceController owner) {
        for(int i=0; i < 64; ++i ) {
            if(((ChannelSlot)this.playbackSlots.get(i)).count == 0) {
                ((ChannelSlot)this.playbackSlots.get(i)).count = 1;
                this.playbackSlots.get(i).handle = handle;
                ((ChannelSlot)this.playbackSlots.get(i)).group = 0;
                ((ChannelSlot)this.playbackSlots.get(i)).channel = channelIndex;
                ((ChannelSlot)this.playbackSlots.get(i)).owner = owner;
                break;
            }
        }
    }

    /**
     * Same contract as setLiveChannelStatus, for the playback table.
     */
    private synchronized void setPlaybackChannelStatus(int channelIndex, ChannelStatus status) {
        ((ChannelState)this.playbackChannels.get(channelIndex)).status = status;
    }

    // 登录设备，断开状态下先注销并重置所有通道
    static void login(DeviceController device) {
        // Re-login path: a device that still holds a handle but is marked DISCONNECT is logged out
        // and reset before the new login.
        if(device.loginHandle >= 0 && device.getStatus() == DeviceStatus.DEVICE_STATUS_DISCONNECT) {
            int handle = device.loginHandle;
            // The handle is cleared before clearSlotsForDevice runs. Every slot owner is this
            // controller, so the loginHandle comparison matches at every index and all live and
            // playback slots are freed.
            device.loginHandle = -1;
            P2pClient.Network_ClientLogout(handle);
            device.clearSlotsForDevice(device);
            // Status and working flags are reset, but callbacks and stream indexes are kept. After
            // the new login, the health pass therefore restarts each live channel that still has a
            // callback.
            for(int i=0; i < 64; ++i) {
                device.liveChannels.get(i).working = 0;
                ((ChannelState)device.liveChannels.get(i)).status = ChannelStatus.CH_STATUS_STOPED;
                device.liveChannels.get(i).controlCommand = 0;
                device.liveChannels.get(i).controlParam = 0;
                device.liveChannels.get(i).controlPending = false;
                device.playbackChannels.get(i).working = 0;
                ((ChannelState)device.playbackChannels.get(i)).status = ChannelStatus.CH_STATUS_STOPED;
            }
            // Send-slot accounting starts again from zero for the new session.
            device.sendPacketCount = 0;
            // The shared voice globals are reset only when this controller has voice enabled, so a
            // voice session held by another device is left alone.
            if(device.voiceEnabled) {
                voiceHandle = -1;
                voiceStatus = ChannelStatus.CH_STATUS_STOPED;
            }
        }

        String ip = device.deviceIp;
        // 在地址列表中查找对应的IP
        if(!ip.contains(".")) {
            // First entry containing the text wins; if none matches, ip keeps the original text
            // and the login is tried with it.
            for(int i=0; i < DeviceManager.discoveredDevices.size(); ++i) {
                if(DeviceManager.discoveredDevices.get(i).contains(ip)) {
                    // Takes the third field of the "##"-separated entry; for example "a##b##c"
                    // gives "c".
                    ip = DeviceManager.discoveredDevices.get(i).split("##")[2];
                    break;
                }
            }
        }

        // LOGINING blocks reconnectDevice from queueing another LoginTask while this blocking
        // login call runs.
        device.setDeviceStatus(DeviceStatus.DEVICE_STATUS_LOGINING);
        System.out.println("开始登录设备:" + device.deviceName + "  ip =" + ip);
        // Blocking native login; a negative return means failure and stays in loginHandle until
        // the next login or logout.
        device.loginHandle = P2pClient.Network_ClientLogin(ip, device.port, device.userName, device.password);
        if(device.loginHandle < 0) {
            device.setDeviceStatus(DeviceStatus.DEVICE_STATUS_DISCONNECT);
            System.out.println(device.deviceIp + "   登陆失败");
        } else {
            device.operationLog = device.operationLog + currentTimestamp() + " ..." + device.deviceName + " ... connect success \n";
            device.setDeviceStatus(DeviceStatus.DEVICE_STATUS_LOGINED);
            System.out.println("软件     登录成功" + device.deviceIp);
            System.out.println(device.deviceIp + "   登陆成功");
            // The counter is zeroed again after a successful login, so nothing left from before
            // the login is counted against the new session.
            device.sendPacketCount = 0;
        }
        // Called on both outcomes so DeviceManager sees LOGINED or DISCONNECT.
        DeviceManager.updateDeviceState(device);
    }

    // 发送直播控制命令
    static void liveControl(DeviceController device, int channelIndex) {
        // A skip here keeps controlCommand, but checkChannelHealth has already cleared
        // controlPending, so the command is not sent again until something sets controlPending
        // anew.
        if(device.getStatus() != DeviceStatus.DEVICE_STATUS_LOGINED) {
            Log.e(TAG, "device " + device.deviceName + " liveControl ch " + channelIndex + " skip, not login   _deviceStatus =" + device.getStatus());
        } else if(((ChannelState)device.liveChannels.get(channelIndex)).status != ChannelStatus.CH_STATUS_STARTED) {
            Log.e(TAG, "device " + device.deviceName + " liveControl ch " + channelIndex + " skip, status  =" + ((ChannelState)device.liveChannels.get(channelIndex)).status);
        } else {
            // Sends the command and parameter queued by setStreamMode, startAudio or stopAudio
            // through the channel's native stream handle.
            int ret = P2pClient.Network_ClientLiveControl(device.findLiveHandle(channelIndex, device), device.liveChannels.get(channelIndex).controlCommand, device.liveChannels.get(channelIndex).controlParam);
            // 0 and 7 count as success and clear the request. On any other code controlPending is
            // set, so checkChannelHealth queues LiveControlTask and sends it again.
            if(ret != 0 && ret != 7) {
                logCallerLocation();
                device.liveChannels.get(channelIndex).controlPending = true;
            } else {
                Log.e(TAG, "device " + device.deviceName + " liveControl ch " + channelIndex + " success  ret=" + ret);
                device.liveChannels.get(channelIndex).controlCommand = 0;
                device.liveChannels.get(channelIndex).controlParam = 0;
            }
        }
    }

    /**
     * Queues the key event without any login or handle check in this class; RemoteControlTask gets
     * the raw handle, key and pressed values.
     */
    public static void remoteControl(int handle, int key, int pressed) {
        DeviceManager.executor.execute(new RemoteControlTask(handle, key, pressed));
    }

    /**
     * Mirror of removeLiveSlot for the playback table.
     */
    final synchronized void removePlaybackSlot(int channelIndex, DeviceController owner) {

        for(int i=0; i < 64; ++i ) {
            if(this.playbackSlots.get(i).count == 1 && this.playbackSlots.get(i).channel == channelIndex && this.playbackSlots.get(i).owner.loginHandle == owner.loginHandle) {
                ((ChannelSlot)this.playbackSlots.get(i)).count = 0;
                this.playbackSlots.get(i).handle = -1;
                ((ChannelSlot)this.playbackSlots.get(i)).group = 0;
                this.playbackSlots.get(i).channel = 0;
                break;
            }
        }
    }

    // 注销设备并重置所有通道
    static void logout(DeviceController device) {
        // Native logout runs only when a handle is held; the channel reset below runs in either
        // case.
        if(device.loginHandle >= 0) {
            System.out.println("  device " + device.deviceName + "  logout");
            int handle = device.loginHandle;
            // As in login, the handle is -1 before clearSlotsForDevice, so every slot matches and
            // is freed.
            device.loginHandle = -1;
            device.setDeviceStatus(DeviceStatus.DEVICE_STATUS_DISCONNECT);
            P2pClient.Network_ClientLogout(handle);
            device.sendPacketCount = 0;
            if(device.voiceEnabled) {
                voiceHandle = -1;
                voiceStatus = ChannelStatus.CH_STATUS_STOPED;
            }
            device.clearSlotsForDevice(device);
        }

        // Callbacks are kept here too, so a later login resumes the channels that still have one.
        for(int i=0; i < 64; ++i) {
            device.liveChannels.get(i).working = 0;
            ((ChannelState)device.liveChannels.get(i)).status = ChannelStatus.CH_STATUS_STOPED;
            device.liveChannels.get(i).controlCommand = 0;
            device.liveChannels.get(i).controlParam = 0;
            device.liveChannels.get(i).controlPending = false;
            device.playbackChannels.get(i).working = 0;
            ((ChannelState)device.playbackChannels.get(i)).status = ChannelStatus.CH_STATUS_STOPED;
        }
        // Appends a timestamped line; getOperationLog returns the whole text accumulated so far.
        device.operationLog = device.operationLog + currentTimestamp() + " ..." + device.deviceName + " ... disconnect \n";
        DeviceManager.updateDeviceState(device);
    }

    // 开始直播，通道0按256发送
    static void doStartLive(DeviceController device, int channelIndex) {
        // The device addresses channel 0 as 256. For example, channelIndex 5 is sent as 5 and
        // channelIndex 0 as 256.
        int liveChannel = channelIndex == 0 ? 256 : channelIndex;
        // Same send-slot rule as doStopLive: at most four start or stop calls hold a slot at once.
        if(device.cannotTakeSendSlot()) {
            System.err.println("device " + device.deviceName + " start live ch " + channelIndex + " delay  m_send_packet_count=" + device.sendPacketCount + "    return");
        } else {
            device.setLiveChannelStatus(channelIndex, ChannelStatus.CH_STATUS_STARTING);
            System.err.println("device " + device.deviceName + " start live ch " + channelIndex + " start  m_send_packet_count=" + device.sendPacketCount);
            // streamIndex holds the requested stream index, set by startLive or setStreamMode.
            int ret = P2pClient.Network_ClientStartLive(device.loginHandle, liveChannel, device.liveChannels.get(channelIndex).streamIndex);
            // Released right after the blocking call, before the result is handled.
            device.releaseSendSlot();
            // A non-negative return is the native stream handle. It is stored as the slot's
            // handle, with the local channel as the slot's channel.
            if(ret >= 0) {
                System.err.println("device " + device.deviceName + " start live ch " + channelIndex + " success ret =" + ret + "  m_send_packet_count=" + device.sendPacketCount);
                device.setLiveChannelStatus(channelIndex, ChannelStatus.CH_STATUS_STARTED);
                ((ChannelState)device.liveChannels.get(channelIndex)).lastSeenTime = Calendar.getInstance().getTimeInMillis();
                device.liveChannels.get(channelIndex).working = 1;
                // The native handle is recorded so that onLiveFrame, findLiveHandle and
                // hasLiveChannel can find this channel.
                device.addLiveSlot(ret, channelIndex, device);
            } else if(ret == -1000) {
                System.out.println("device " + device.deviceName + " start live ch " + channelIndex + " failed eRetFailNoRight ret =" + ret + "_pDev = " + device.loginHandle);
                device.setLiveChannelStatus(channelIndex, ChannelStatus.CH_STATUS_NO_RIGHT);
            } else if(ret == -1001) {
                System.out.println("device " + device.deviceName + " start live ch " + channelIndex + " failed eRetFailChannelDisabled ret =" + ret + "_pDev = " + device.loginHandle);
                device.setLiveChannelStatus(channelIndex, ChannelStatus.CH_STATUS_DISABLE);
            } else {
                System.out.println("device " + device.deviceName + " start live ch " + channelIndex + " failed ret =" + ret + "_pDev = " + device.loginHandle);
                // Any other failure goes back to STOPED with working still 0, so the next health
                // pass queues another start while a callback is set.
                device.setLiveChannelStatus(channelIndex, ChannelStatus.CH_STATUS_STOPED);
            }
        }
    }

    /**
     * Same lookup as findLiveHandle, on the playback table; -1 when the channel holds no slot.
     */
    final synchronized int findPlaybackHandle(int channelIndex, DeviceController owner) {
        for(int i=0; i < 64; ++i ) {
            if(this.playbackSlots.get(i).count == 1 && this.playbackSlots.get(i).channel == channelIndex && this.playbackSlots.get(i).owner.loginHandle == owner.loginHandle) {
                return this.playbackSlots.get(i).handle;
            }
        }
        return -1;
    }

    /**
     * Read-only query with the current loginHandle; the result is whatever the native client
     * returns.
     */
    static ColorConfig getChannelColorConfig(DeviceController device, int channelIndex) {
        return P2pClient.Network_ClientGetChannelColorConfig(device.loginHandle, channelIndex);
    }

    /**
     * Same as getChannelColorConfig, for the channel's general configuration.
     */
    static ChannelConfig getChannelConfig(DeviceController device, int channelIndex) {
        return P2pClient.Network_ClientGetChannelConfig(device.loginHandle, channelIndex);
    }

    // 检查回放通道，超时或没有回调就断开，需要跳转或未连接就提交任务
    static void checkPlaybackHealth(DeviceController device) {
        // Unlike checkChannelHealth, this pass has no send-slot or login checks; doStopPlayback
        // and startPlaybackChannel check login and status themselves.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        for(int i=0; i < 64; ++i) {
            if(device.playbackChannels.get(i).callback == null) {
                // A channel whose callback was cleared is stopped once it has been working for
                // more than 3 s past its startTime.
                if(device.playbackChannels.get(i).working != 0 && currentTime - device.playbackChannels.get(i).startTime > 3000L) {
                    System.out.println("device=" + device.deviceName + " ch=" + i + " 正常断开回放连接");
                    DeviceManager.executor.execute(new PlaybackStopTask(device, i));
                }
            } else {
                if(device.playbackChannels.get(i).working == 1) {
                    // More than 40 s without a frame queues a timeout; continue skips the seek for
                    // that channel in this pass.
                    if(currentTime - ((ChannelState)device.playbackChannels.get(i)).lastSeenTime > 40000L) {
                        System.out.println("device=" + device.deviceName + " ch=" + i + " 没有数据，断开回放连接");
                        DeviceManager.executor.execute(new PlaybackTimeoutTask(device, i));
                        continue;
                    }
                    // seekPending is set by setPlaybackParams to ask for a seek with new params.
                    if(device.playbackChannels.get(i).seekPending) {
                        System.out.println("device=" + device.deviceName + " ch=" + i + " 录像回放跳转");
                        DeviceManager.executor.execute(new PlaybackSeekTask(device, i));
                    }
                }
                // Queued on every pass while working is 0. startPlaybackChannel is synchronized
                // and acts only on STOPED, so extra queued starts find STARTING or STARTED and do
                // nothing.
                if(device.playbackChannels.get(i).working == 0) {
                    System.out.println("device=" + device.deviceName + " ch=" + i + " 开始连接");
                    DeviceManager.executor.execute(new PlaybackStartTask(device, i));
                }
            }
        }
    }

    /**
     * Intended to be called on each pass; doStartVoice's guard makes the repeated start requests
     * harmless once voice is running.
     */
    static void checkVoice(DeviceController device) {
        if(device.voiceEnabled) {
            DeviceManager.executor.execute(new VoiceStartTask(device));
        } else if(voiceHandle != -1 && voiceOwner == device) {
            DeviceManager.executor.execute(new VoiceStopTask(device));
        }
    }

    /**
     * Unlike doStopLive, no send slot is taken. A stop is attempted only while logged in and
     * STARTED, with the same four return codes counting as stopped.
     */
    static void doStopPlayback(DeviceController device, int channelIndex) {
        if(device.getStatus() == DeviceStatus.DEVICE_STATUS_LOGINED && ((ChannelState)device.playbackChannels.get(channelIndex)).status == ChannelStatus.CH_STATUS_STARTED) {
            device.setPlaybackChannelStatus(channelIndex, ChannelStatus.CH_STATUS_STOPING);
            int ret = P2pClient.Network_ClientStopPlayback(device.findPlaybackHandle(channelIndex, device));
            if(ret != 0 && ret != -7 && ret != -1 && ret != -9) {
                // A failed stop keeps the channel STARTED with working unchanged, so the next
                // health pass can queue another stop.
                device.setPlaybackChannelStatus(channelIndex, ChannelStatus.CH_STATUS_STARTED);
            } else {
                System.err.println("device = " + device.deviceName + " ch =" + channelIndex + " stopPlayvback success, ret = " + ret);
                device.setPlaybackChannelStatus(channelIndex, ChannelStatus.CH_STATUS_STOPED);
                device.playbackChannels.get(channelIndex).working = 0;
                ((ChannelState)device.playbackChannels.get(channelIndex)).packetCount = 0;
                device.removePlaybackSlot(channelIndex, device);
            }
        }
    }

    /**
     * seekPending and playbackCommand are cleared on every path, so one seek request is used once even
     * when it cannot be sent.
     */
    static void doPlaybackControl(DeviceController device, int channelIndex) {
        // The same three clearings in every branch make a seek request one-shot; a skipped seek is
        // not repeated.
        if(device.getStatus() != DeviceStatus.DEVICE_STATUS_LOGINED) {
            device.playbackChannels.get(channelIndex).seekPending = false;
            device.playbackChannels.get(channelIndex).playbackCommand = 0;
            logCallerLocation();
        } else if(((ChannelState)device.playbackChannels.get(channelIndex)).status != ChannelStatus.CH_STATUS_STARTED) {
            device.playbackChannels.get(channelIndex).seekPending = false;
            device.playbackChannels.get(channelIndex).playbackCommand = 0;
            logCallerLocation();
        } else {
            device.playbackChannels.get(channelIndex).seekPending = false;
            // 10 is passed as the control code, and year..second are the seek target stored by
            // setPlaybackParams.
            int ret = P2pClient.Network_ClientPlaybackControl(device.findPlaybackHandle(channelIndex, device), 10, device.playbackChannels.get(channelIndex).params.year, device.playbackChannels.get(channelIndex).params.month, device.playbackChannels.get(channelIndex).params.day, device.playbackChannels.get(channelIndex).params.hour, device.playbackChannels.get(channelIndex).params.minute, device.playbackChannels.get(channelIndex).params.second);
            // A non-zero result is only logged; the channel state is left unchanged.
            if(ret != 0) {
                System.out.println("operation playback failed , ret =" + ret);
            }
            device.playbackChannels.get(channelIndex).playbackCommand = 0;
        }
    }

    /**
     * Matches by native handle (slot.handle), not by local channel.
     */
    private synchronized boolean isLiveChannelActive(int handle) {
        // Backs hasLiveChannel, so a native handle can be routed to the controller that owns it.
        for(int i=0; i < 64; ++i) {
            if (this.liveSlots.get(i).count == 1 && this.liveSlots.get(i).handle == handle) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reverse of findLiveHandle: native handle to local channel, or -1 when no used slot holds
     * that handle.
     */
    private synchronized int getLiveChannel(int handle) {
        for(int i=0; i < 64; ++i) {
            if(this.liveSlots.get(i).count == 1 && this.liveSlots.get(i).handle == handle) {
                return ((ChannelSlot)this.liveSlots.get(i)).channel;
            }
        }
        return -1;
    }

    /**
     * Read-only query with the current loginHandle; the result is returned as the native client
     * gives it.
     */
    static DeviceBasicInfo getDeviceBasicInfo(DeviceController device) {
        System.out.println("获取设备基本信息 " + device.deviceName);
        DeviceBasicInfo info = P2pClient.Network_ClientGetDeviceConfig(device.loginHandle);
        return info;
    }

    /**
     * Same handle match as isLiveChannelActive, on the playback table; backs hasPlaybackChannel.
     */
    private synchronized boolean isPlaybackChannelActive(int handle) {
        for(int i=0; i < 64; ++i) {
            if(this.playbackSlots.get(i).count == 1 && this.playbackSlots.get(i).handle == handle) {
                return true;
            }
        }
        return false;
    }

    /**
     * Read-only query with the current loginHandle.
     */
    static NetworkConfig getNetworkConfig(DeviceController device) {
        return P2pClient.Network_ClientGetNetworkConfig(device.loginHandle);
    }

    /**
     * Holds the controller monitor for the whole blocking native call, so other synchronized
     * methods such as getStatus and the slot lookups wait until it returns. Expects params to have
     * been set by startPlayback or setPlaybackParams.
     */
    final synchronized void startPlaybackChannel(int channelIndex) {
        if(this.getStatus() == DeviceStatus.DEVICE_STATUS_LOGINED && ((ChannelState)this.playbackChannels.get(channelIndex)).status == ChannelStatus.CH_STATUS_STOPED) {
            // 设置为start
            this.setPlaybackChannelStatus(channelIndex, ChannelStatus.CH_STATUS_STARTING);
            // 开始回放
            int ret = P2pClient.Network_ClientStartPlaybackEx(this.loginHandle, channelIndex == 0 ? 256 : channelIndex, this.playbackChannels.get(channelIndex).params.year, this.playbackChannels.get(channelIndex).params.month, this.playbackChannels.get(channelIndex).params.day, this.playbackChannels.get(channelIndex).params.hour, this.playbackChannels.get(channelIndex).params.minute, this.playbackChannels.get(channelIndex).params.second);
            // 根据返回结果来处理
            if(ret >= 0) {
                // As in doStartLive, a non-negative result is the native stream handle; it is
                // stored in a playback slot and marks the channel working.
                System.out.println("device " + this.deviceName + " ch " + channelIndex + "  start playback success , ret = " + ret);
                this.setPlaybackChannelStatus(channelIndex, ChannelStatus.CH_STATUS_STARTED);
                this.playbackChannels.get(channelIndex).working = 1;
                this.addPlaybackSlot(ret, channelIndex, this);
            } else if(ret == -1000) {
                // NO_RIGHT and DISABLE are left alone by the STOPED guard above, so these channels
                // are not started again.
                this.setPlaybackChannelStatus(channelIndex, ChannelStatus.CH_STATUS_NO_RIGHT);
            } else if(ret == -1001) {
                this.setPlaybackChannelStatus(channelIndex, ChannelStatus.CH_STATUS_DISABLE);
            } else {
                System.out.println("device " + this.deviceName + " start live ch " + channelIndex + " failed ret =" + ret + "_pDev = " + this.loginHandle);
                // Back to STOPED with working 0, so checkPlaybackHealth queues another start on
                // its next pass.
                this.setPlaybackChannelStatus(channelIndex, ChannelStatus.CH_STATUS_STOPED);
            }
        }

    }

    /**
     * Read-only query with the current loginHandle.
     */
    static DeviceExConfig getDeviceExConfig(DeviceController device) {
        return P2pClient.Network_ClientGetDeviceExConfig(device.loginHandle);
    }

    static String currentTimestamp() {
        Calendar cal = Calendar.getInstance();//获得当前时间
        // A new SimpleDateFormat on each call avoids sharing one between threads, because
        // SimpleDateFormat is not thread-safe. The output looks like "2000-01-31 13:05:09".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置格式

        String format = simpleDateFormat.format(cal.getTime());
        return format;
    }

    // 初始化channel参数
    private synchronized void initChannels() {
        // Builds 64 live and 64 playback states and slots, plus 64 null callbacks, so every get(i)
        // for 0..63 elsewhere has an entry. Nothing is added afterwards.
        for(int i=0; i < 64; ++i) {
            ChannelState chState = new ChannelState();
            ChannelSlot chSlot = new ChannelSlot();
            //还是指向这个DeviceController
            chSlot.owner = this;
            // Live and playback entries for the same channel share index i in their vectors.
            this.liveChannels.add(chState);
            this.liveSlots.add(chSlot);
            ChannelState playbackChState = new ChannelState();
            ChannelSlot playbackChSlot = new ChannelSlot();
            chSlot.owner = this;
            this.playbackChannels.add(playbackChState);
            this.playbackSlots.add(playbackChSlot);
            //channelCallbacks初始化为null
            this.channelCallbacks.add(null);
        }

    }

    // 获取设备状态，同步
    final synchronized DeviceStatus getStatus() {
        // Synchronized so that threads in the executor and the scheduler read the latest status.
        return this.deviceStatus;
    }

    /**
     * The STARTING guard keeps a second call from opening another session. If the native start
     * fails, voiceStatus goes back to STOPED, so the next checkVoice pass tries again.
     */
    static void doStartVoice(DeviceController device) {
        // The login and STOPED checks use the shared voiceStatus, so only one voice session exists
        // across all controllers at a time.
        if(device.getStatus() == DeviceStatus.DEVICE_STATUS_LOGINED && voiceStatus == ChannelStatus.CH_STATUS_STOPED) {
            voiceStatus = ChannelStatus.CH_STATUS_STARTING;
            System.out.println("device  " + device.deviceName + "start voice");
            int ret = P2pClient.Network_ClientStartVoice(device.loginHandle);
            if(ret >= 0) {
                // The handle goes into the shared static, so sendVoiceData and doStopVoice use it
                // whichever controller called them.
                voiceHandle = ret;
                voiceStatus = ChannelStatus.CH_STATUS_STARTED;
                System.out.println("device=" + device.deviceName + " start voice  success ,ret =" + ret);
            } else {
                voiceStatus = ChannelStatus.CH_STATUS_STOPED;
            }
        }
    }

    /**
     * Stops the shared voice session. It can be reached through any controller, but checkVoice
     * queues it only for the owner.
     */
    static void doStopVoice(DeviceController device) {
        // When not logged in, the native stop is skipped and the shared voice state is simply
        // cleared.
        if(device.getStatus() != DeviceStatus.DEVICE_STATUS_LOGINED) {
            System.out.println("stopVoice,but device not login");
            voiceHandle = -1;
            voiceOwner = null;
            voiceStatus = ChannelStatus.CH_STATUS_STOPED;
        } else if(voiceStatus == ChannelStatus.CH_STATUS_STARTED) {
            voiceStatus = ChannelStatus.CH_STATUS_STOPING;
            // Only a 0 result releases ownership; any other result puts back STARTED so a later
            // checkVoice pass can try again.
            if(P2pClient.Network_ClientStopVoice(voiceHandle) == 0) {
                voiceOwner = null;
                voiceHandle = -1;
                voiceStatus = ChannelStatus.CH_STATUS_STOPED;
            } else {
                voiceStatus = ChannelStatus.CH_STATUS_STARTED;
            }
        }
    }

    // 判断是否能发包
    final synchronized boolean cannotTakeSendSlot() {
        // Acts as take-or-refuse: a false result has already incremented the counter. For example,
        // a count of 3 becomes 4 and the method returns false; a count of 4 stays 4 and the method
        // returns true.
        if(this.sendPacketCount >= 4) {
            return true;
        } else {
            // 发包数+1
            ++this.sendPacketCount;
            Log.e(TAG,  "device " + deviceName + "plusPacketCount m_send_packet_count="+sendPacketCount);
            return false;
        }
    }

    final synchronized void releaseSendSlot() {
        // Must follow a false result from cannotTakeSendSlot; it always decrements without
        // checking the current count.
        --this.sendPacketCount;
        Log.e(TAG,  "device "+deviceName + "minutePacketCount m_send_packet_count="+sendPacketCount);
    }

    /**
     * Frees every live slot whose owner has the same loginHandle as stopdevice, together with the
     * playback slot at the same index; the owner fields are kept.
     */
    final synchronized void clearSlotsForDevice(DeviceController stopdevice) {
        for(int i=0; i < 64; ++i) {
            // Only the live slot's owner is tested, and the playback slot at index i is cleared
            // along with it.
            if(((ChannelSlot)this.liveSlots.get(i)).owner.loginHandle == stopdevice.loginHandle) {
                ((ChannelSlot)this.liveSlots.get(i)).count = 0;
                this.liveSlots.get(i).handle = -1;
                ((ChannelSlot)this.liveSlots.get(i)).group = 0;
                this.liveSlots.get(i).channel = 0;
                ((ChannelSlot)this.playbackSlots.get(i)).count = 0;
                this.playbackSlots.get(i).handle = -1;
                ((ChannelSlot)this.playbackSlots.get(i)).group = 0;
                this.playbackSlots.get(i).channel = 0;
            }
        }

    }

    /**
     * Synchronized so the limit checks in checkChannelHealth read the same counter that
     * cannotTakeSendSlot changes.
     */
    private synchronized int getSendCount() {
        return this.sendPacketCount;
    }

    // 检查时间，如果过期了，调用停止的流，或恢复播放的流
    final synchronized void checkChannelHealth() {
        // 当前时间
        long currentTime = Calendar.getInstance().getTimeInMillis();

        // One pass over all 64 live channels. Each return below ends the whole pass, so later
        // channels wait for the next pass.
        for(int i=0; i < 64; ++i) {
            if(this.liveChannels.get(i).callback == null) {
                // 没有回调但通道仍在工作，超过3s就停止这个channel
                if(this.liveChannels.get(i).working != 0 && currentTime - this.liveChannels.get(i).startTime > 3000L) {
                    ((ChannelState)this.liveChannels.get(i)).startTime = currentTime;
                    System.out.println("device "+deviceName+" ch=" + i + " 正常断开连接");
                    // This only reads the count; the send slot itself is taken later by doStopLive
                    // when the queued task runs.
                    if(this.getSendCount() >= 4) {
                        Log.e(TAG, "device "+deviceName + " stop live ch " + i + " skip, send packet大于4, m_send_packet_count=" + sendPacketCount);
                        logCallerLocation();
                        return;
                    }

                    if(this.getStatus() != DeviceStatus.DEVICE_STATUS_LOGINED) {
                        Log.e(TAG, "device "+deviceName + " stop live ch " + i + " skip, not login   _deviceStatus =" + this.getStatus());
                        logCallerLocation();
                        return;
                    }

                    // Only a STARTED channel is stopped, and continue moves on to the next
                    // channel.
                    if(((ChannelState)this.liveChannels.get(i)).status == ChannelStatus.CH_STATUS_STARTED) {
                        // 停止这个通道的直播
                        DeviceManager.executor.execute(new LiveStopTask(this, i));
                    } else {
                        Log.e(TAG, "device "+deviceName + " stop live ch "+i+" skip, status  ="+((ChannelState)this.liveChannels.get(i)).status);
                        logCallerLocation();
                        continue;
                    }
                }
            } else if(this.liveChannels.get(i).working == 1) {
                // 处于运行状态，但长时间没有数据，就尝试关闭
                if(currentTime - ((ChannelState)this.liveChannels.get(i)).lastSeenTime > 40000L) {
                    ((ChannelState)this.liveChannels.get(i)).lastSeenTime = currentTime;
                    System.out.println("device "+deviceName+" ch=" + i + " 没有数据，断开连接");
                    // 执行任务 关闭这个p2pHandle
                    if(this.getSendCount() >= 4) {
                        Log.e(TAG, "device "+deviceName + " stop live ch " + i + " skip, send packet大于4, m_send_packet_count=" + sendPacketCount);
                        logCallerLocation();
                        return;
                    }

                    if(this.getStatus() != DeviceStatus.DEVICE_STATUS_LOGINED) {
                        Log.e(TAG, "device "+deviceName + " stop live ch " + i + " skip, not login   _deviceStatus =" + this.getStatus());
                        logCallerLocation();
                        return;
                    }

                    if(((ChannelState)this.liveChannels.get(i)).status == ChannelStatus.CH_STATUS_STARTED) {
                        // Queued under the same three checks as the normal stop above.
                        DeviceManager.executor.execute(new LiveTimeoutTask(this, i));
                    } else {
                        Log.e(TAG, "device "+deviceName + " stop live ch "+i+" skip, status  ="+((ChannelState)this.liveChannels.get(i)).status);
                        logCallerLocation();
                        continue;
                    }
                } else if(this.liveChannels.get(i).controlPending) {
                    // The flag is cleared before queueing. liveControl sets it again only when the
                    // native control fails, which is how a failed control gets retried.
                    System.out.println("device "+deviceName+" ch=" + i + " 操作数据流");
                    // 更新这个channel的状态
                    this.liveChannels.get(i).controlPending = false;
                    DeviceManager.executor.execute(new LiveControlTask(this, i));
                }
            } else if(this.liveChannels.get(i).working == 0) {

                // A channel with a callback but not working gets a start here; this is how
                // startLive and a fresh login lead to a running stream.
                System.out.println("device "+deviceName+" ch="+i+" 开始连接");


                // The start path uses the same limit of four as doStartLive.
                if(this.getSendCount() >= 4) {
                    Log.e(TAG, "device "+deviceName + " start live ch " + i + " skip, send packet大于, m_send_packet_count=" + sendPacketCount);
                    logCallerLocation();
                    return;
                }

                if(this.getStatus() != DeviceStatus.DEVICE_STATUS_LOGINED) {
                    Log.e(TAG, "device "+deviceName + " start live ch " + i + " skip, not login   _deviceStatus =" + this.getStatus());
                    return;
                }

                // Only STOPED channels are restarted; STARTING, STOPING, NO_RIGHT and DISABLE are
                // left as they are, and the pass goes on to the next channel.
                if(((ChannelState)this.liveChannels.get(i)).status == ChannelStatus.CH_STATUS_STOPED) {
                    // 开始直播这个
                    DeviceManager.executor.execute(new LiveStartTask(this, i));
                } else {
                    Log.e(TAG, "device "+deviceName + " start live ch " + i + " skip, status  =" + ((ChannelState)this.liveChannels.get(i)).status);
                    continue;
                }
            }
        }

    }

    // 停止直播
    public final void stopLiveChannel(int channelIndex) {
        // Only records the request: with the callback gone, checkChannelHealth queues the real
        // stop once 3 s have passed since startTime, provided the channel is still working. A
        // startLive within those 3 s restores the callback and keeps the stream running.
        Log.i(TAG, "deviceStopLiveEx device "+deviceName+"ch ="+channelIndex);
        //mask channel
        if(channelIndex == 256) {
            channelIndex = 0;
        }

        this.liveChannels.get(channelIndex).callback = null;
        ((ChannelState)this.liveChannels.get(channelIndex)).startTime = Calendar.getInstance().getTimeInMillis();
        // Any queued control for the stream is dropped, so nothing is sent to a stream that is
        // about to stop.
        this.liveChannels.get(channelIndex).controlPending = false;
        //bit rate
        this.liveChannels.get(channelIndex).controlCommand = 0;
        this.liveChannels.get(channelIndex).controlParam = 0;
    }

    //改变streamIndex
    public final void setStreamMode(int channelIndex, int streamIndex) {
        // 256 is folded into entry 0, as in the other public channel methods.
        if(channelIndex == 256) {
            channelIndex = 0;
        }

        // 判断一下码流是否相同
        if(this.liveChannels.get(channelIndex).streamIndex == streamIndex) {
            // Requesting the current stream index does nothing.
            Log.i(TAG, "devicechanngeStreamMode ch ="+channelIndex+"   stream_idx="+streamIndex +"码流已相同,不需要发送命令，并返回");
        } else if(((ChannelState)this.liveChannels.get(channelIndex)).status != ChannelStatus.CH_STATUS_STARTING && ((ChannelState)this.liveChannels.get(channelIndex)).status != ChannelStatus.CH_STATUS_STARTED) {
            Log.i(TAG, "devicechanngeStreamMode ch ="+channelIndex+"   stream_idx="+streamIndex +"通道尚未连接，可直接设置，并返回");
            // With no stream open or opening, the new index is simply stored and doStartLive uses
            // it on the next start.
            this.liveChannels.get(channelIndex).streamIndex = streamIndex;
        } else {
            Log.i(TAG, "devicechanngeStreamMode ch ="+channelIndex+"   stream_idx="+streamIndex);
            // On an open or opening stream, the change goes out as control command 10 with the
            // stream index as parameter; for example, switching to stream 1 queues command 10 with
            // parameter 1 for liveControl.
            this.liveChannels.get(channelIndex).controlPending = true;
            this.liveChannels.get(channelIndex).controlCommand = 10;
            this.liveChannels.get(channelIndex).streamIndex = streamIndex;
            this.liveChannels.get(channelIndex).controlParam = streamIndex;
        }
    }


    /**
     * Only stores the date; nothing in this class reads these fields.
     */
    public final void setSearchDate(int year, int month, int day) {
        this.searchYear = year;
        this.searchMonth = month;
        this.searchDay = day;
    }

    //改变通道设置
    public final void setColor(int channelIndex, int brightness, int contrast, int saturation) {
        // The task gets the values in a different order: brightness, contrast, saturation, then
        // channelIndex.
        DeviceManager.executor.execute(new SetColorTask(this, brightness, contrast, saturation, channelIndex));
    }

    /**
     * Stores the callback in channelCallbacks, which the live and playback paths in this class do
     * not read; they use the callback in each ChannelState.
     */
    public final void setChannelCallback(int code, int channel, DeviceCallback callback) {
        int flag;

        // Zero, negative and 256 (channel 0 as sent to the device) use entry 0; channels above 63
        // would be outside the 64 entries.
        if(channel <= 0 || channel == 256) {
            flag = 0;
        } else {
            flag = channel;
        }

        System.out.println("设置回调channel==="+flag);
        channelCallbacks.set(flag, callback);
        // The task gets the raw channel argument, not the folded index.
        DeviceManager.executor.execute(new DelayedReplyTask(this, code, channel));
    }


    /**
     * Queued without a login check here; the channel index is passed as given, without folding
     * 256.
     */
    public final void setChannelConfig(int channelIndex, ChannelConfig config) {
        DeviceManager.executor.execute(new ChannelConfigTask(this, channelIndex, config));
    }

    /**
     * Opening the stream is left to checkChannelHealth, which queues a start once it sees a
     * callback, working 0 and status STOPED.
     */
    public final void startLive(int index, DeviceCallback callback, int streamIndex) {
        System.out.println("deviceStartLiveEx device "+deviceName+"   hp2p="+loginHandle+" ch="+index + "  stream_idx="+streamIndex+"  开始连接");
        if(index == 256) {
            index = 0;
        }

        System.err.println("通道状态是work == "+ this.liveChannels.get(index).working + "   state=="+this.liveChannels.get(index).status);

        // Setting the callback also cancels a stop that stopLiveChannel requested less than 3 s
        // ago.
        this.liveChannels.get(index).callback = callback;

        // The stream index of an open or opening stream is not changed here; that change needs
        // setStreamMode.
        if(((ChannelState)this.liveChannels.get(index)).status != ChannelStatus.CH_STATUS_STARTING && ((ChannelState)this.liveChannels.get(index)).status != ChannelStatus.CH_STATUS_STARTED) {
            this.liveChannels.get(index).streamIndex = streamIndex;
        }

        ((ChannelState)this.liveChannels.get(index)).lastSeenTime = Calendar.getInstance().getTimeInMillis();
    }

    // 设置参数
    public final void setPlaybackParams(int channelIndex, ChannelParams params) {
        // Records a seek; checkPlaybackHealth queues it only while the channel is working, and
        // doPlaybackControl sends the new params.
        if(channelIndex == 256) {
            channelIndex = 0;
        }
        // 设置回访的参数
        ((ChannelState)this.playbackChannels.get(channelIndex)).params = params;
        // 设置恢复状态为是
        this.playbackChannels.get(channelIndex).seekPending = true;
        // 设置网络流为10
        this.playbackChannels.get(channelIndex).playbackCommand = 10;
    }

    //开始回访，记录回访的参数和状态
    public final void startPlayback(int channelIndex, ChannelParams params, DeviceCallback callback) {
        // Like startLive, this only records intent; checkPlaybackHealth queues the start while
        // working is 0, and startPlaybackChannel reads these params.
        if(channelIndex == 256) {
            channelIndex = 0;
        }

        System.out.println("device = "+deviceName+"  ch = "+channelIndex+" start playback");

        ((ChannelState)this.playbackChannels.get(channelIndex)).params = params;
        // A non-null callback is what makes checkPlaybackHealth start the channel and keep it
        // running.
        this.playbackChannels.get(channelIndex).callback = callback;
        ((ChannelState)this.playbackChannels.get(channelIndex)).lastSeenTime = Calendar.getInstance().getTimeInMillis();
    }

    public final void setDeviceExConfig(DeviceExConfig config) {
        // The disk_cfg field of the config is passed to the task as its channel argument, together
        // with the whole config.
        int ch = config.disk_cfg;
        DeviceManager.executor.execute(new DiskConfigTask(this, ch, config));
    }

    // 根据frame数据，得到channel index
    public final void onLiveFrame(FramePacket frame) {
        // DeviceEventHandler found the stream's slot, but a stop on the executor can free it before
        // this runs; such a late frame matches no slot (-1) and is dropped.
        int channelIndex = this.getLiveChannel(frame.stream);
        if (channelIndex < 0) return;

        // The callback is read once into a local, so a concurrent stopLiveChannel cannot null it
        // between the check and the call.
        DeviceCallback callback = this.liveChannels.get(channelIndex).callback;
        if(callback != null) {
            //设置最后的活跃时间
            ((ChannelState)this.liveChannels.get(channelIndex)).lastSeenTime = Calendar.getInstance().getTimeInMillis();
            // 调用处理函数
            callback.onFramePacket(frame);
        }

    }

    public final void setNetworkConfig(NetworkConfig config) {
        // 把config插入到线程池，准备执行
        DeviceManager.executor.execute(new SetNetworkTask(this, config));
    }

    public final void setListener(DeviceInfoListener listener) {
        this.listener = listener;
    }

    /**
     * The time string goes to the task unchanged; its format is not checked here.
     */
    public final void setDeviceTime(String time) {
        DeviceManager.executor.execute(new SetDeviceTimeTask(this, time));
    }

    /**
     * An empty log gives a fixed placeholder text instead of an empty string.
     */
    public final String getOperationLog() {
        return this.operationLog.equals("")?"设备未被操作":this.operationLog;
    }

    //开始音频
    public final void startAudio(int channelIndex) {
        // Audio on and off travel as live control commands: 3 here and 4 in stopAudio, each with
        // parameter 0, sent by liveControl on a later health pass.
        Log.i(TAG, "deviceStartAudio ch ="+channelIndex);
        if(channelIndex == 256) {
            channelIndex = 0;
        }
        // Overwrites any other queued control on this channel, such as a pending stream change,
        // because one channel holds only one pending command.
        this.liveChannels.get(channelIndex).controlPending = true;
        this.liveChannels.get(channelIndex).controlCommand = 3;
        this.liveChannels.get(channelIndex).controlParam = 0;
    }

    /**
     * Queued without a login check or 256 folding here; the values go to PtzControlTask unchanged.
     */
    public final void ptzControl(int channelIndex, int command, int value) {
        DeviceManager.executor.execute(new PtzControlTask(this, channelIndex, command, value));
    }

    //只有回访的时候才会进入这里
    public final void onPlaybackFrame(FramePacket frame) {
        // Unlike onLiveFrame, the entry comes from frame.channel plus one and not from a slot
        // lookup; for example, frame.channel 0 selects playback entry 1.
        int channelIndex = frame.channel + 1;
        DeviceCallback callback = this.playbackChannels.get(channelIndex).callback;
        if(callback != null) {

            ((ChannelState)this.playbackChannels.get(channelIndex)).lastSeenTime = Calendar.getInstance().getTimeInMillis();
            callback.onFramePacket(frame);
        } else {
            System.out.println("deviceOnRecPlaybackvData "+frame.channel+"   "+frame.stream + "  no one want it");
            logCallerLocation();
        }

    }

    //重新连接设备
    public final void reconnectDevice() {
        // Skipped while logged in or logging in, so at most one LoginTask is queued for each
        // attempt; a logged-in controller shows its login on the cached devices again.
        if(this.getStatus() != DeviceStatus.DEVICE_STATUS_LOGINED && this.getStatus() != DeviceStatus.DEVICE_STATUS_LOGINING) {
            // LoginTask runs login on the executor, which sets LOGINING before its blocking call.
            DeviceManager.executor.execute(new LoginTask(this));
        } else if(this.getStatus() == DeviceStatus.DEVICE_STATUS_LOGINED) {
            DeviceManager.updateDeviceState(this);
        }
    }

    // 停止音频
    public final void stopAudio(int channelIndex) {
        // Same pending-control path as startAudio, with command 4.
        Log.i(TAG, "deviceStopAudio ch ="+channelIndex);
        if(channelIndex == 256) {
            channelIndex = 0;
        }

        // Like startAudio, this overwrites any control command still pending on the channel.
        this.liveChannels.get(channelIndex).controlPending = true;
        this.liveChannels.get(channelIndex).controlCommand = 4;
        this.liveChannels.get(channelIndex).controlParam = 0;
    }

    // 异步注销
    public final void disconnect() {
        //将刷新命令发送到线程池
        DeviceManager.executor.execute(new LogoutTask(this));
    }

    /**
     * Once the callback is cleared, checkPlaybackHealth queues a stop for a working channel;
     * resetting lastSeenTime also restarts the 40 s data timer.
     */
    public final void clearPlaybackCallback(int index) {
        if(index == 256) {
            index = 0;
        }
        this.playbackChannels.get(index).callback = null;
        ((ChannelState)this.playbackChannels.get(index)).lastSeenTime = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Ownership is static and shared, so enabling voice on another controller takes it over;
     * disableVoice leaves voiceOwner set, and checkVoice then queues the stop.
     */
    public final void enableVoice() {
        voiceEnabled = true;
        voiceOwner = this;
    }

    /**
     * Lets a caller route a native stream handle to the controller whose live slot holds it.
     */
    public final boolean hasLiveChannel(int handle) {
        return this.isLiveChannelActive(handle);
    }

    /**
     * Only clears the flag; the next checkVoice pass queues VoiceStopTask if this controller still
     * owns an open voice handle.
     */
    public final void disableVoice() {
        voiceEnabled = false;
    }

    /**
     * Playback counterpart of hasLiveChannel, matched by native handle.
     */
    public final boolean hasPlaybackChannel(int handle) {
        return this.isPlaybackChannelActive(handle);
    }

    public final String getName() {
        return this.deviceName;
    }

    public final String getIp() {
        return this.deviceIp;
    }

    public final String getUser() {
        return this.userName;
    }

    public final String getPassword() {
        return this.password;
    }

    public final int getPort() {
        return this.port;
    }


    /**
     * -1 after logout or before the first login; after a failed login it holds the negative code
     * that the native login returned.
     */
    public final int getLoginHandle() {
        return this.loginHandle;
    }
}
