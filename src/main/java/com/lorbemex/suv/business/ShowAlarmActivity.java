/*
 * Displays one pushed alarm whose JSON arrives in the intent's "content" extra, but only when
 * PushSettings reports push as accepted. The alarm's deviceID is matched against device tokens in
 * DeviceCache to fill in the device name and to decide, from the device's open session, whether it
 * is subscribed. Without a match or an open session the activity finishes. Otherwise the type,
 * channel and time are copied into their views, and the confirm button is handed to
 * ShowAlarmCloseListener.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.device.PushSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowAlarmActivity extends Activity {

	String deviceId;
	String typeCode;
	int channel;
	String dateTime;
	private boolean subscribed = false;
	/**
	 * Static reference to the latest instance that passed the push check; it is assigned in
	 * onCreate and never cleared here.
	 */
	public static ShowAlarmActivity current = null;
	TextView deviceNameView;
	TextView typeView;
	TextView channelView;
	TextView timeView;
	Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When push is refused, the activity finishes before any layout is set, so none of the
		// view fields are assigned.
		if (!new PushSettings(this).isPushAccepted()) {
			finish();
		} else {
			current = this;
			setContentView(R.layout.show_alarm_activity);
			deviceNameView = (TextView) findViewById(R.id.textView5);
			timeView = (TextView) findViewById(R.id.TextView99);
			channelView = (TextView) findViewById(R.id.textView6);
			typeView = (TextView) findViewById(R.id.textView7);
			confirmButton = (Button)findViewById(R.id.button_alarm_conf);
			String extra = getIntent().getStringExtra("content");
			try {
				JSONObject alarm = new JSONObject(extra);
				deviceId = alarm.getString("deviceID");
				// Find the alarm's device in the local list and check its subscription state
				for (int i = 0; i < (DeviceCache.getDevices().size()); i++) {
					// Reset on each pass, so that only the matching device's session state
					// survives the break.
					subscribed = false;
					if ((DeviceCache.getDevices().get(i).getToken() != null)
							&& (DeviceCache.getDevices().get(i).getToken().equals(deviceId))) {
						deviceNameView.setText(DeviceCache.getDevices().get(i)
								.getName());
						if (DeviceCache.getDevices().get(i).isSessionOpen()) {
							subscribed = true;
						}
						break;
					}
					subscribed = false;
				}

				if ((deviceNameView.getText() == null)
						|| deviceNameView.getText().equals("")) {
					System.out.println("找不到设备，删除该条报警");
					finish();
				} else {
					if (!subscribed) {
						System.out.println("本地显示该设备未订阅报警");
						finish();
					}
				}
				// The integer type becomes a string for comparison: for example, 5 becomes "5" and
				// shows the video tamper text. Codes outside 2 to 8 leave the type view as the
				// layout set it.
				typeCode = alarm.getInt("type") + "";
				if (typeCode.equals("2")) {
					typeView.setText(getString(R.string.motion_detect));
				} else if (typeCode.equals("3")) {
					typeView.setText(getString(R.string.video_sight_loss));
				} else if (typeCode.equals("4")) {
					typeView.setText(getString(R.string.dev_exception));
				} else if (typeCode.equals("5")) {
					typeView.setText(getString(R.string.video_tamper));
				} else if (typeCode.equals("6")) {
					typeView.setText(getString(R.string.hdd_formate));
				} else if (typeCode.equals("7")) {
					typeView.setText(getString(R.string.user_login));
				} else if (typeCode.equals("8")) {
					typeView.setText(getString(R.string.switch_quantity_probe));
				}
				channel = alarm.getInt("channel");
				channelView.setText(channel + "");
				dateTime = alarm.getString("dateTime");
				timeView.setText(dateTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			confirmButton.setOnClickListener(new ShowAlarmCloseListener(this));
			
		}
	}
	
	
}
