/*
 * Takes Baidu push callbacks: a bind stores the platform user id and announces it in a local
 * broadcast, and an unbind clears it. When the user accepts pushes, each message's custom_content
 * goes to a PopupHandler built on this receiver. That handler fills this receiver's alarm fields
 * and shows either a floating popup or a notification. The popup's button and the notification's
 * button copy deviceId and channel into the static clicked fields before opening
 * SuperMEyeActivity. Tag and notification callbacks only log or do nothing.
 */
package com.lorbemex.suv.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.lorbemex.suv.device.PushSettings;
import com.lorbemex.suv.d.push.PushPreferences;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives Baidu push callbacks. Window manager and popup view are static so one floating alarm
 * window is shared across receiver instances, and so is the notification button's receiver; the
 * other fields hold the state of the latest alarm for the handler and the listeners.
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

	/**
	 * Set by the popup and notification click paths just before SuperMEyeActivity starts; the
	 * channel stays -1 until a click sets it.
	 */
	public static String clickedDeviceId = null;
	public static int clickedChannel = -1;
	
	static WindowManager windowManager = null;

	static RelativeLayout popupView = null;
	
	String alarmType;
	String dateTime;
	int channel;
	TextView deviceNameView ;
	TextView alarmTextView;
	TextView channelView;
	TextView dateTimeView;
	Button goInButton;
	String deviceId;
	Context context;
	private PushPreferences userStore;
	Context appContext;
	PushSettings settings;
	boolean subscribed = false;
	
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that built this
	 * receiver, so messages sent from onMessage are handled there.
	 */
	private Handler popupHandler = new PopupHandler(this);

	static ButtonBroadcastReceiver buttonReceiver = null;

	String alarmText = null;
	String deviceName = null;
	
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.d("PushMessageReceiver", responseString);
		Intent i = new Intent();		
		i.setAction("on_bindresult");
		i.putExtra("on_platUid",userId);
		LocalBroadcastManager.getInstance(context).sendBroadcast(i);

		// Stored whatever errorCode came back; onUnbind overwrites it with null.
		userStore = new PushPreferences(context);
		userStore.savePuid(userId);
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		userStore = new PushPreferences(context);

		userStore.savePuid(null);
	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> successTags,
						  List<String> failTags, String requestId) {
	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> successTags, List<String> failTags, String requestId) {
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
	}

	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		Log.e("PushMessageReceiver", "receive message!!");
		String messageString = "message:" + message + "\n";		
		Log.d("PushMessageReceiver", "tags:"+messageString);
		String messageContent="";
		// The title is read only to require it. A body lacking title or custom_content throws here
		// and leaves messageContent empty, and the handler then fails to parse it and drops the
		// alarm.
		try {
			JSONObject json = new JSONObject(message);
			json.getString("title");
			messageContent=json.getString("custom_content");
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		
		// Kept for the handler, which inflates views and reads strings through it.
		this.context = context;				
		// Created on the first message and reused by this receiver instance for later ones.
		if(settings == null)settings = new PushSettings(context);
		if(!settings.isPushAccepted()){
			System.out.println("不推送");
		}else{
			// The message targets the handler, so sendToTarget only queues it and the display
			// happens later on the handler's thread.
			Message m = Message.obtain(popupHandler);
			m.obj = messageContent;	
			m.sendToTarget();
		}
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "title:" +title+"\n" + "description:"
				+ description  +"customContentString:" + customContentString+"\n";
		Log.d("PushMessageReceiver", notifyString);

	}

	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {

	}
}
