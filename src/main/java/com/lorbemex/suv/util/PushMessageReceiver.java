/*
 * Handles push SDK callbacks: a bind result is broadcast locally and its user id stored, an unbind
 * clears that id, and each pass-through message becomes a floating alarm banner. onMessage pulls
 * the custom_content JSON out of the message and hands it to showAlarmPopup. That method checks
 * the push setting, attaches a shared system-alert view, fills it from the device registry and the
 * alarm fields, and wires a detail button and tap-to-dismiss. The window manager and popup view
 * are static, so all instances of this class share one banner.
 */
package com.lorbemex.suv.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.lorbemex.suv.business.views.AlarmPlayerActivity;
import com.lorbemex.suv.data.push.BindStore;
import com.lorbemex.suv.manager.DeviceRegistry;
import com.lorbemex.suv.manager.PushSettings;
import com.lorbemex.suv.model.DeviceInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver：接收绑定结果、透传消息和通知点击，并弹出实时报警窗口。
 */
public class PushMessageReceiver extends FrontiaPushMessageReceiver {

	/**
	 * These hold the alarm being shown; the detail button handler reads deviceId and channel at
	 * click time, not when the banner was filled.
	 */
	String deviceId;
	int channel;
	String alarmType;
	String dateTime;
	TextView deviceNameView;
	TextView alarmTypeView;
	TextView channelView;
	TextView dateTimeView;
	Button detailButton;
	public static String lastDeviceId=null;
	public static int lastChannel=-1;
	/**
	 * Non-null means popupView is attached; every removal sets it back to null, so the next popup
	 * fetches the service again and adds the view without removing it first.
	 */
	static WindowManager windowManager=null;
	/**
	 * Inflated once and reused for every later alarm, so text on its child views stays until
	 * overwritten.
	 */
	static RelativeLayout popupView=null;
	private boolean subscribed=false;
	private PushSettings pushSettings;
	private BindStore bindStore;
	/**
	 * 绑定请求的结果回调：广播user id并保存。
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		Log.e("PushMessageReceiver", "userId = " + userId);
		// errorCode is not checked: the user id is broadcast under action on_bindresult with extra
		// on_platUid, then stored through BindStore as given.
		Intent atteintent = new Intent();
		atteintent.setAction("on_bindresult");
		atteintent.putExtra("on_platUid",userId);
		LocalBroadcastManager.getInstance(context).sendBroadcast(atteintent);
		bindStore=new BindStore(context);
		bindStore.saveUserId(userId);
	}

	/**
	 * delTags() 的回调函数。
	 */
	@Override
	public void onDelTags(Context context, int errorCode, List sucessTags,
			List failTags, String requestId) {
	}

	/**
	 * listTags() 的回调函数。
	 */
	@Override
	public void onListTags(Context context, int errorCode, List tags,
			String requestId) {
	
	}

	/**
	 * 接收透传消息的函数。
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		
		Log.e("PushMessageReceiver", "receive message!!");
		String messageString = "message:" + message + "\n";
		String tags = "";
		Log.d("PushMessageReceiver", "tags:" + tags + messageString);
		String content="";
		try {
				// The title value is discarded, so reading it only makes a missing title throw; if
				// that happens, content stays empty and showAlarmPopup fails its own parse and
				// drops the banner.
				JSONObject jsonObject1=new JSONObject(message);
				jsonObject1.getString("title");
				content=jsonObject1.getString("custom_content");
				// 校验自定义内容中的报警字段
				JSONObject jsonObject2=new JSONObject(content);
				jsonObject2.getString("deviceID");
				jsonObject2.getInt("type");
				jsonObject2.getInt("channel");
			} catch (JSONException e2) {
				// A failed alarm-field check is only logged; content still holds custom_content
				// and is passed on to be parsed again.
				e2.printStackTrace();
			}
		System.out.println("content  ="+content);
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// get the info from the currently running task, if there is one
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		ComponentName cn = tasks.isEmpty() ? null : tasks.get(0).topActivity;
		showAlarmPopup(context,content);
	}

	/**
	 * 接收通知点击的函数。
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		Log.e("PushMessageReceiver", "sssssss");
		String notifyString = "title:" + title + "\n" + "description:" + description
				+ "customContentString:" + customContentString + "\n";
		Log.d("PushMessageReceiver", notifyString);
	}

	/**
	 * setTags() 的回调函数。
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List sucessTags, List failTags, String requestId) {
	}

	/**
	 * PushManager.stopWork() 的回调函数：清除保存的user id。
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "\ufffd\ufffd\ufffd\u0279\ufffd\n" + "errCode:" + errorCode + "requestId" + requestId
				+ "\n";
		Log.d("PushMessageReceiver", responseString);
		// Saving null clears the user id stored by onBind, whatever errorCode is.
		bindStore=new BindStore(context);
		bindStore.saveUserId(null);
	}
	@Override
	public void onNotificationArrived(Context arg0, String arg1, String arg2,
			String arg3) {
	}
	/**
	 * 弹出实时报警对话框
	 */
	private void showAlarmPopup(final Context context,String msg) {
		// Created on first use and kept for this receiver instance; with push turned off, nothing
		// is attached.
		if(pushSettings==null){
			pushSettings=new PushSettings(context);
		}
		if(!pushSettings.isPushEnabled()){
			System.out.println("不推送");
			return;
		}
		// System alert overlay that never takes focus, pinned top-left at y = -50, full width and
		// as tall as its content, animated like a toast.
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		params.format = 1;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.x = 0;
		params.y = -50;

		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.windowAnimations = android.R.style.Animation_Toast;
		
		LayoutInflater inflater = LayoutInflater.from(context);
		
		if(popupView==null){
			popupView = (RelativeLayout) inflater.inflate(R.layout.popwindow, null);
		}
		// On the first alarm or after a dismissal, fetch the service. Otherwise the previous
		// banner is still attached and must be removed, because adding a view that is already in
		// the window fails.
		if(windowManager==null){
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}else if(windowManager!=null){
			windowManager.removeView(popupView);
		}
		windowManager.addView(popupView, params);
		deviceNameView = (TextView) popupView.findViewById(R.id.textView5p);
		dateTimeView=(TextView)popupView.findViewById(R.id.TextView9p);
		channelView = (TextView) popupView.findViewById(R.id.textView6p);
		alarmTypeView = (TextView)popupView. findViewById(R.id.textView7p);
		detailButton = (Button) popupView.findViewById(R.id.goin);
		// The popup is already visible here. A parse failure below takes it down, so it doesn't
		// show the previous alarm's fields.
		try
		{
			JSONObject jsonObject2=new JSONObject(msg);
			deviceId=jsonObject2.getString("deviceID");
			 subscribed=false;
			  // Scans the registry for the first device whose non-null id equals deviceID; its
			  // name fills the banner and its subscription flag decides whether the alarm shows.
			  for(int i=0;i<DeviceRegistry.getDevices().size();i++){
				  if(((DeviceInfo) DeviceRegistry.getDevices().get(i)).getDeviceId()!=null&&((DeviceInfo) DeviceRegistry.getDevices().get(i)).getDeviceId().equals(deviceId)){
					  deviceNameView.setText(((DeviceInfo) DeviceRegistry.getDevices().get(i)).getName());
					  if(((DeviceInfo) DeviceRegistry.getDevices().get(i)).isAlarmSubscribed())
					  {
						  subscribed=true;
					  }
					  break;
				  }
			  }
		        // An empty name text drops the alarm and detaches the banner.
		        if(deviceNameView.getText()==null||deviceNameView.getText().equals("")){
		        	if(windowManager!=null){
		        		windowManager.removeView(popupView);
		        		windowManager=null;
		        	}
		        	System.out.println("找不到设备，删除该条报警");
		        	return;
		        }
		      if(!subscribed){
		    	  if(windowManager!=null){
		    		  windowManager.removeView(popupView);
		    		  windowManager=null;
		    	  }
		    	  System.out.println("本地显示该设备未订阅报警");
		    	  return;
		      }
		      // The button is hidden first and shown only for types 2, 5 and 8. For example, type
		      // 5 becomes "5", sets the tamper text and shows the button; a type outside 2 to 8
		      // sets no type text.
		      detailButton.setVisibility(View.GONE);
		      alarmType=""+jsonObject2.getInt("type");
		      if(alarmType.equals("2")){//移动侦测
		        	 detailButton.setVisibility(View.VISIBLE);
		        	 alarmTypeView.setText(context.getString(R.string.motion_detect));
		        }else if(alarmType.equals("3")){//视频丢失
		        	 alarmTypeView.setText(context.getString(R.string.video_sight_loss));
		        }else if(alarmType.equals("4")){//设备异常
		        	 alarmTypeView.setText(context.getString(R.string.dev_exception));
		        }else if(alarmType.equals("5")){//视频遮挡
		        	 detailButton.setVisibility(View.VISIBLE);
		        	 alarmTypeView.setText(context.getString(R.string.video_tamper));
		        }else if(alarmType.equals("6")){//硬盘格式化
		        	 alarmTypeView.setText(context.getString(R.string.hdd_formate));
		        }else if(alarmType.equals("7")){//用户登陆
		        	 alarmTypeView.setText(context.getString(R.string.user_login));
		        }else if(alarmType.equals("8")){//开关量探测
		        	 detailButton.setVisibility(View.VISIBLE);
		        	 alarmTypeView.setText(context.getString(R.string.switch_quantity_probe));
		        }
		      // A missing channel or dateTime throws after the type text is set, and the catch
		      // detaches the banner.
		      channel=jsonObject2.getInt("channel");
		      channelView.setText(""+channel);
		      dateTime=jsonObject2.getString("dateTime");
		      dateTimeView.setText(dateTime);
		}catch (JSONException e2) {
			e2.printStackTrace();
			if(windowManager!=null){
				windowManager.removeView(popupView);
				windowManager=null;
			}
			return;
		}
		
        // Listeners are set again on every alarm, replacing those on the shared view. Starting an
        // activity from a receiver context needs FLAG_ACTIVITY_NEW_TASK, and the banner is
        // detached after launch.
        detailButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,AlarmPlayerActivity.class);
				intent.putExtra(AlarmPlayerActivity.ALARM_DEVID, deviceId);
				intent.putExtra(AlarmPlayerActivity.ALARM_CHANNEL, channel);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				if(windowManager!=null){
					windowManager.removeView(popupView);
					windowManager=null;
				}
			}
		});
        popupView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 抬起手指时关闭报警弹窗
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if(windowManager!=null){
						windowManager.removeView(popupView);
						windowManager=null;
					}
				}
				// Returning true claims the whole gesture, so the up event that dismisses the
				// banner reaches this listener.
				return true;
			}
		});
	
	 }
   }
