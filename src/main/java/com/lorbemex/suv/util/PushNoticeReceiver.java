/*
 * Subclass of PushMessageReceiver that keeps its own copy of the alarm-banner logic with separate
 * static state, so its banner is tracked apart from the parent's. onMessage extracts
 * custom_content from a non-null message and passes it to a private showAlarmPopup. That method
 * checks the push setting, attaches the shared popup view, fills it from the device registry and
 * alarm fields, and wires the detail and dismiss handlers. Binding here only logs and unbinding
 * does nothing, so neither reaches the parent's user-id storage.
 */
package com.lorbemex.suv.util;

import android.content.Context;
import android.content.Intent;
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
import com.lorbemex.suv.business.views.AlarmPlayerActivity;
import com.lorbemex.suv.manager.DeviceRegistry;
import com.lorbemex.suv.manager.PushSettings;
import com.lorbemex.suv.model.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收推送消息并弹出实时报警窗口的Receiver。
 */
public class PushNoticeReceiver extends PushMessageReceiver {

	/**
	 * Alarm fields read by the detail button handler at click time.
	 */
	String deviceId2;
	int channel2;
	String alarmType2;
	String dateTime2;
	TextView deviceNameView2;
	TextView alarmTypeView2;
	TextView channelView2;
	TextView dateTimeView2;
	Button detailButton2;
	/**
	 * Static and independent of the parent's windowManager and popupView; non-null means
	 * popupView2 is attached, and each dismissal sets it back to null.
	 */
	static WindowManager windowManager2=null;
	static RelativeLayout popupView2=null;
	private boolean subscribed2=false;
	private PushSettings pushSettings2;
	private final String TAG ="PushNoticeReceiver";

     /**
      * Overrides the parent, so no bind broadcast is sent and no user id is saved.
      */
     @Override
     public void onBind(Context context, int errorCode, String appid,
             String userId, String channelId, String requestId) {
    	 Log.e(TAG, "recvbind");
     }

     // 接收透传消息的函数。
     @Override
     public void onMessage(Context context, String message,
             String customContentString) {
     	Log.e(TAG, "message = " + message);
     	// A null message is ignored. If title or custom_content is missing, content stays empty
     	// and the popup call below is still made, failing at its own parse.
     	if(null != message) {
     		String content = "";
     		try {
     			JSONObject msgJsonObject = new JSONObject(message);
     			msgJsonObject.getString("title");
     			content = msgJsonObject.getString("custom_content");
     		} catch (JSONException e) {
     		    e.printStackTrace();
     		}
     		showAlarmPopup(context,content);
     	}
     }

     // 接收通知点击的函数。
     @Override
     public void onNotificationClicked(Context context, String title,
             String description, String customContentString) {
     	// Defers to the parent, which only logs the click.
     	super.onNotificationClicked(context, title, description, customContentString);
     }

     // PushManager.stopWork() 的回调函数。
     @Override
     public void onUnbind(Context context, int errorCode, String requestId) {
     	
     }
     
     /**
      * Same flow as the parent's showAlarmPopup but on this class's own fields; since both are
      * private, the parent's version is not overridden, and this one is what this class's
      * onMessage calls.
      */
     private void showAlarmPopup(final Context context,String msg){
         if(null == pushSettings2){
 			pushSettings2=new PushSettings(context);
 		 }
 		if(!pushSettings2.isPushEnabled()){
 			System.out.println("不推送");
 			return;
 		}
         final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
         params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
         params.format = 1;
         params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
         params.gravity = Gravity.LEFT | Gravity.TOP;
         params.x = 0;
         params.y = -50;
         params.width = WindowManager.LayoutParams.MATCH_PARENT;
         params.height = WindowManager.LayoutParams.WRAP_CONTENT;
         params.windowAnimations = android.R.style.Animation_Toast; // 设置动画
      
         LayoutInflater inflater = LayoutInflater.from(context);
         
 		if(popupView2==null){
 			popupView2 = (RelativeLayout) inflater.inflate(R.layout.popwindow, null);
 		}
 		// Removes the still-attached banner before re-adding it, since a view already in the
 		// window can't be added again.
 		if(windowManager2==null){
 			windowManager2 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
 		}else{
 			windowManager2.removeView(popupView2);
 		}
 		windowManager2.addView(popupView2, params);
 		deviceNameView2 = (TextView) popupView2.findViewById(R.id.textView5p);
 		dateTimeView2=(TextView)popupView2.findViewById(R.id.TextView9p);
 		channelView2 = (TextView) popupView2.findViewById(R.id.textView6p);
 		alarmTypeView2 = (TextView) popupView2.findViewById(R.id.textView7p);
 		detailButton2 = (Button) popupView2.findViewById(R.id.goin);
         try
 		{
 			JSONObject jsonObject2=new JSONObject(msg);
 			deviceId2=jsonObject2.getString("deviceID");
 			 subscribed2=false;
 			  // The first registry device with a non-null id equal to deviceID supplies the name
 			  // and the subscription flag.
 			  for(int i=0;i<DeviceRegistry.getDevices().size();i++){
 				  if(((DeviceInfo) DeviceRegistry.getDevices().get(i)).getDeviceId()!=null&& ((DeviceInfo) DeviceRegistry.getDevices().get(i)).getDeviceId().equals(deviceId2)){
 					  deviceNameView2.setText(((DeviceInfo) DeviceRegistry.getDevices().get(i)).getName());
 					 if(((DeviceInfo) DeviceRegistry.getDevices().get(i)).isAlarmSubscribed())
 					  {
 						  subscribed2=true;
 					  }
 					  break;
 				  }
 			  }
 		        // windowManager2 was set or kept just above, so it is removed here without a null
 		        // check.
 		        if(deviceNameView2.getText()==null||deviceNameView2.getText().equals("")){
 		        	windowManager2.removeView(popupView2);
 		        	windowManager2=null;
 		        	System.out.println("找不到设备，删除该条报警");
 		        	return;
 		        }
 		      if(!subscribed2){
 		    	  windowManager2.removeView(popupView2);
 		    	  windowManager2=null;
 		    	  System.out.println("本地显示该设备未订阅报警");
 		    	  return;
 		      }
 		      // The button is shown only for types 2, 5 and 8; for example, type 2 becomes "2",
 		      // sets the motion-detection text and shows it.
 		      detailButton2.setVisibility(View.GONE);
 		      alarmType2=""+jsonObject2.getInt("type");
 		      if(alarmType2.equals("2")){//移动侦测
 		        	 detailButton2.setVisibility(View.VISIBLE);
 		        	 alarmTypeView2.setText(context.getString(R.string.motion_detect));
 		        }else if(alarmType2.equals("3")){//视频丢失
 		        	 alarmTypeView2.setText(context.getString(R.string.video_sight_loss));
 		        }else if(alarmType2.equals("4")){//设备异常
 		        	 alarmTypeView2.setText(context.getString(R.string.dev_exception));
 		        }else if(alarmType2.equals("5")){//视频遮挡
 		        	 detailButton2.setVisibility(View.VISIBLE);
 		        	 alarmTypeView2.setText(context.getString(R.string.video_tamper));
 		        }else if(alarmType2.equals("6")){//硬盘格式化
 		        	 alarmTypeView2.setText(context.getString(R.string.hdd_formate));
 		        }else if(alarmType2.equals("7")){//用户登陆
 		        	 alarmTypeView2.setText(context.getString(R.string.user_login));
 		        }else if(alarmType2.equals("8")){//开关量探测
 		        	 detailButton2.setVisibility(View.VISIBLE);
 		        	 alarmTypeView2.setText(context.getString(R.string.switch_quantity_probe));
 		        }
 		      channel2=jsonObject2.getInt("channel");
 		      channelView2.setText(""+channel2);
 		      dateTime2=jsonObject2.getString("dateTime");
 		      dateTimeView2.setText(dateTime2);
 		}catch (JSONException e2) {
 			// Unlike the parent, a parse failure only logs: the banner stays attached with the
 			// text it already had, and the listeners below are still set.
 			e2.printStackTrace();
 		}
 		
         // NEW_TASK is needed to start an activity from a receiver context; the banner is detached
         // after launch.
         detailButton2.setOnClickListener(new OnClickListener() {

 			@Override
 			public void onClick(View v) {
 				Intent intent=new Intent(context,AlarmPlayerActivity.class);
 				intent.putExtra(AlarmPlayerActivity.ALARM_DEVID, deviceId2);
 				intent.putExtra(AlarmPlayerActivity.ALARM_CHANNEL, channel2);
 				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 				context.startActivity(intent);
 				if(windowManager2!=null){
 					windowManager2.removeView(popupView2);
 					windowManager2=null;
 				}
 			}
 		});
         popupView2.setOnTouchListener(new OnTouchListener() {
 			@Override
 			public boolean onTouch(View v, MotionEvent event) {
 				// 抬起手指时关闭报警弹窗
 				if (event.getAction() == MotionEvent.ACTION_UP) {
 					if(windowManager2!=null){
 						windowManager2.removeView(popupView2);
 						windowManager2=null;
 					}
 				}
 				// Returning true consumes each event of the gesture, so the up event that detaches
 				// the banner is delivered here.
 				return true;
 			}
 		});
        
     }
   }
