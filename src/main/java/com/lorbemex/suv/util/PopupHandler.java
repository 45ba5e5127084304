/*
 * Turns one push message body into an alarm display and writes device, channel, type and time into
 * its MyPushMessageReceiver's fields for the click listeners and ButtonBroadcastReceiver to read.
 * The body is JSON with deviceID, channel, type and dateTime. The device must be in DeviceCache
 * with a matching token and an open session, or the alarm is dropped. The notify style picks the
 * form: a TYPE_SYSTEM_ALERT window using the shared static popup view and window manager, or a
 * custom notification with id 2. That notification's button broadcasts to the single
 * ButtonBroadcastReceiver. Types 2 to 8 each map to a string resource.
 */
package com.lorbemex.suv.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.device.DeviceCache;

import org.json.JSONException;
import org.json.JSONObject;

final class PopupHandler extends Handler {


	/**
	 * The listeners reach the popup view, window manager and alarm fields through this receiver.
	 */
	final MyPushMessageReceiver receiver;

	PopupHandler(MyPushMessageReceiver receiver) {
		this.receiver = receiver;
	}

	public final void handleMessage(Message msg) {
		// msg.obj is the custom_content string from onMessage, and it is empty when parsing failed
		// there.
		String messageContent = msg.obj.toString();
		// Style 0 shows a floating window; any other style posts a status bar notification.
		if(receiver.settings.getNotifyStyle() == 0){
			WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

			wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			wmParams.format = PixelFormat.RGBA_8888;
			// NOT_FOCUSABLE lets key input keep going to the window behind the popup.
			wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

			wmParams.gravity = Gravity.TOP | Gravity.LEFT;

			wmParams.x = 0;
			// Offsets the full-width popup 50 pixels upward from the top-left corner.
			wmParams.y = -50;

			wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

			wmParams.windowAnimations = android.R.style.Animation_Toast;

			LayoutInflater inflater = LayoutInflater.from(receiver.context);

			// Inflated once and reused, so the views found below and their text carry over between
			// alarms.
			if(receiver.popupView == null){
				receiver.popupView = (RelativeLayout)inflater.inflate(R.layout.popwindow,null);
			}		

			// A null manager means no popup is showing. Otherwise the current popup is removed
			// before being added again with these params, because one view can't be added to the
			// window manager twice.
			if(receiver.windowManager == null){
				receiver.windowManager = (WindowManager)receiver.context.getSystemService(Context.WINDOW_SERVICE);
			}
			else if(receiver.windowManager != null){
				receiver.windowManager.removeView(receiver.popupView);
			}
			receiver.windowManager.addView(receiver.popupView, wmParams);

			receiver.deviceNameView = (TextView)receiver.popupView.findViewById(R.id.textView5p);
			receiver.dateTimeView = (TextView)receiver.popupView.findViewById(R.id.TextView9p);
			receiver.channelView = (TextView)receiver.popupView.findViewById(R.id.textView6p);
			receiver.alarmTextView = (TextView)receiver.popupView.findViewById(R.id.textView7p);
			receiver.goInButton = (Button)receiver.popupView.findViewById(R.id.goin);
			try{
				JSONObject jsonPushMessage = new JSONObject(messageContent);	
				receiver.deviceId = jsonPushMessage.getString("deviceID");

				// Reset for each alarm and set only when a device's token matches deviceID and its
				// session is open.
				receiver.subscribed = false;
				// Linear search of the cached devices by token; the first match wins.
				for(int index = 0 ; index < DeviceCache.getDevices().size() ; index ++){
					if(DeviceCache.getDevices().get(index).getToken() != null && DeviceCache.getDevices().get(index).getToken().equals(receiver.deviceId)){
						receiver.deviceNameView.setText(DeviceCache.getDevices().get(index).getName());
						if(DeviceCache.getDevices().get(index).isSessionOpen())receiver.subscribed = true;
						break;
					}
				}
				// The name view is written only on a match, so a fresh view with no matching
				// device stays empty; the popup is then removed and the alarm dropped.
				if(receiver.deviceNameView.getText() == null || receiver.deviceNameView.getText().equals("")){
					if(receiver.windowManager != null){
						receiver.windowManager.removeView(receiver.popupView);
						receiver.windowManager = null;
					}
					System.out.println("找不到设备，删除该条报警");
					return;
				}
				// Known devices without an open session are dropped the same way; otherwise the
				// button is hidden and shown again only for types 2, 5 and 8.
				if(!receiver.subscribed){
					if(receiver.windowManager != null){
						receiver.windowManager.removeView(receiver.popupView);
						receiver.windowManager = null;
					}
					System.out.println("本地显示该设备未订阅报警");
					return;
				}else{
					receiver.goInButton.setVisibility(View.GONE);
				}
				// The int type is compared as text, so 2 becomes "2" for motion detection; a type
				// outside 2 to 8 leaves the text view as the previous alarm set it.
				receiver.alarmType = (jsonPushMessage.getInt("type")) +"";
				if(receiver.alarmType.equals("2")){										
					receiver.goInButton.setVisibility(View.VISIBLE);
					receiver.alarmTextView.setText(receiver.context.getString(R.string.motion_detect));
				}else if(receiver.alarmType.equals("3")){					
					receiver.alarmTextView.setText(receiver.context.getString(R.string.video_sight_loss));					
				}else if(receiver.alarmType.equals("4")){					
					receiver.alarmTextView.setText(receiver.context.getString(R.string.dev_exception));						
				}else if(receiver.alarmType.equals("5")){
					receiver.goInButton.setVisibility(View.VISIBLE);
					receiver.alarmTextView.setText(receiver.context.getString(R.string.video_tamper));
				}else if(receiver.alarmType.equals("6")){					
					receiver.alarmTextView.setText(receiver.context.getString(R.string.hdd_formate));					
				}else if(receiver.alarmType.equals("7")){					
					receiver.alarmTextView.setText(receiver.context.getString(R.string.user_login));					
				}else if(receiver.alarmType.equals("8")){
					receiver.goInButton.setVisibility(View.VISIBLE);
					receiver.alarmTextView.setText(receiver.context.getString(R.string.switch_quantity_probe));						
				}
		
				// A missing channel or dateTime also ends in the catch below.
				receiver.channel = jsonPushMessage.getInt("channel");
				receiver.channelView.setText(receiver.channel+"");				
				receiver.dateTime = jsonPushMessage.getString("dateTime");
				receiver.dateTimeView.setText(receiver.dateTime);
			} catch (JSONException e) {
				e.printStackTrace();
				// A message that can't be read would leave the last alarm's fields showing, so
				// the popup is taken down and the alarm dropped.
				if(receiver.windowManager != null){
					receiver.windowManager.removeView(receiver.popupView);
					receiver.windowManager = null;
				}
				return;
			}			
			// Listeners are set again for each alarm shown, so the popup can still be
			// dismissed.
			receiver.goInButton.setOnClickListener(new PopupClickListener(this));
			receiver.popupView.setOnTouchListener(new PopupTouchListener(this));

			// Reached only after a complete parse; Handler's own handleMessage does nothing.
			super.handleMessage(msg);
		}else{
			// receiver.context is the context last passed to onMessage, and it is also stored as
			// appContext, which ButtonBroadcastReceiver uses to start the activity.
			Context context = receiver.context ;
			receiver.appContext = context;
			// The button receiver is registered once, on the application context, so it outlives
			// this receiver; it is pointed at this alarm's receiver each time.
			if(receiver.buttonReceiver == null){
				receiver.buttonReceiver = new ButtonBroadcastReceiver(receiver);
				
				IntentFilter filter = new IntentFilter();
				filter.addAction("com.notifications.intent.action.ButtonClick");
				context.getApplicationContext().registerReceiver(receiver.buttonReceiver, filter);
			}
			receiver.buttonReceiver.receiver = receiver;
			
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			// notice_window is filled through RemoteViews using the same view ids as the popup
			// layout.
			RemoteViews remoteView = new RemoteViews(context.getPackageName(),R.layout.notice_window);	
			try{
				JSONObject jsonPushMessage = new JSONObject(messageContent);	
				receiver.deviceId = jsonPushMessage.getString("deviceID");
				receiver.channel = jsonPushMessage.getInt("channel");
				// Unlike the popup branch, the name goes only to the notification and deviceName,
				// so an unmatched device is caught by subscribed alone.
				receiver.subscribed = false;
				for(int index = 0 ; index < DeviceCache.getDevices().size() ; index ++){
					if(DeviceCache.getDevices().get(index).getToken() != null && DeviceCache.getDevices().get(index).getToken().equals(receiver.deviceId)){
						remoteView.setTextViewText(R.id.textView5p, DeviceCache.getDevices().get(index).getName());
						receiver.deviceName = DeviceCache.getDevices().get(index).getName();
						if(DeviceCache.getDevices().get(index).isSessionOpen())receiver.subscribed = true;
						break;
					}
				}
				// As in the popup, an unknown or unsubscribed device's alarm is dropped.
				if(!receiver.subscribed)return;
							
				Intent intent = new Intent("com.notifications.intent.action.ButtonClick");
				intent.putExtra("ButtonId",1);
				// Request code 1 with FLAG_UPDATE_CURRENT gives one pending broadcast for every
				// alarm, with its extras replaced; ButtonBroadcastReceiver acts on ButtonId 1.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				remoteView.setOnClickPendingIntent(R.id.goin, pendingIntent);
				// The go-in button is hidden in every notification, whatever the type.
				remoteView.setViewVisibility(R.id.goin, View.GONE);
				
				// alarmText and deviceName persist between alarms; an unknown type keeps the
				// earlier alarmText in the ticker.
				receiver.alarmType = (jsonPushMessage.getInt("type")) +"";
				receiver.deviceId = jsonPushMessage.getString("deviceID");
				if(receiver.alarmType.equals("2")){										
					receiver.alarmText = context.getString(R.string.motion_detect);					
				}else if(receiver.alarmType.equals("3")){					
					receiver.alarmText = context.getString(R.string.video_sight_loss);					
				}else if(receiver.alarmType.equals("4")){					
					receiver.alarmText = context.getString(R.string.dev_exception);						
				}else if(receiver.alarmType.equals("5")){
					receiver.alarmText = context.getString(R.string.video_tamper);					
				}else if(receiver.alarmType.equals("6")){					
					receiver.alarmText = context.getString(R.string.hdd_formate);					
				}else if(receiver.alarmType.equals("7")){					
					receiver.alarmText = context.getString(R.string.user_login);					
				}else if(receiver.alarmType.equals("8")){
					receiver.alarmText = context.getString(R.string.switch_quantity_probe);						
				}
		

				// dateTime and channel go to the view straight from the JSON rather than through
				// receiver fields.
				remoteView.setTextViewText(R.id.TextView9p, jsonPushMessage.getString("dateTime"));
				remoteView.setTextViewText(R.id.textView6p, jsonPushMessage.getInt("channel")+"");
				remoteView.setTextViewText(R.id.textView7p,receiver.alarmText);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}		
			// The ticker joins deviceName and alarmText with a space, and both keep the values
			// from the last alarm that set them.
			builder.setContent(remoteView)
			.setWhen(System.currentTimeMillis())
			.setTicker(receiver.deviceName + " " + receiver.alarmText)
			.setPriority(NotificationCompat.PRIORITY_DEFAULT).setOngoing(true)
			.setSmallIcon(R.drawable.ic_launcher);
			Notification notification = builder.build();
			// Assigning replaces every flag the builder set with auto-cancel alone.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			NotificationManager notifyManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The fixed id 2 makes each new alarm replace the previous notification instead of
			// adding another.
			notifyManager.notify(2, notification);							
		}
	}
}
