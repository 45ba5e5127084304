/*
 * Loads the extended configuration of one cached device and fills the system settings screen with
 * it, then reports the results of saving and deploying. onCreate picks the device from the
 * "system_config" intent index and calls requestConfig. requestConfig shows a spinner, records the
 * device in SuperMEyeActivity.currentDevice, clears deviceConfig and sends request 9 over a new
 * DeviceChannel whose callback is this activity. Each callback that acts on a result also cancels
 * that spinner. The choice fields open showOptionPopup with a type code, and each list is built in
 * the same order as the values onDeviceExConfig decodes.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.ankoclient.p2pclient.ChannelConfig;
import com.ankoclient.p2pclient.ColorConfig;
import com.ankoclient.p2pclient.DeviceCallback;
import com.ankoclient.p2pclient.DeviceExConfig;
import com.ankoclient.p2pclient.FramePacket;
import com.ankoclient.p2pclient.NetworkConfig;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.device2.DeviceChannel;
import com.lorbemex.suv.model.Device;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

/**
 * Screen that loads one device's system settings over a DeviceChannel and shows them for editing.
 * Config results arrive through the DeviceCallback methods below; only onDeviceExConfig,
 * onConfigSaved, onConfigDeployed and onConnectResult act on them.
 */
public class SystemConfigActivity extends Activity implements View.OnClickListener,
		DeviceCallback {

	private Button saveButton;
	private Button refreshButton;
	private Button backButton;
	private TextView deviceNameText;

	TextView timezoneText;
	TextView timeText;
	private Button getPhoneTimeButton;
	private TextView autoTimeText;
	private TextView diskModeText;
	private TextView videoFormatText;
	/**
	 * Replaced by a new DeviceChannel on every requestConfig call. The activity itself is passed
	 * as the channel's callback.
	 */
	DeviceChannel configRequest;
	/**
	 * Set to null when a request starts and filled in by onDeviceExConfig, so null means no config
	 * has arrived for the current device yet.
	 */
	DeviceExConfig deviceConfig = null;
	/**
	 * Set once in onCreate. reloadConfig requests a config for the device it is given, but this
	 * field still holds the device from the intent.
	 */
	Device device;

	DatePickerDialog datePickerDialog;
	TimePickerDialog timePickerDialog;
	/**
	 * Built in onCreate only when the device cache is not empty, so these stay null otherwise.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener;
	TimePickerDialog.OnTimeSetListener timeSetListener;
	EditText devNameEdit;
	ProgressDialog progressDialog;
	/**
	 * Rebuilt from scratch by every showOptionPopup call. It holds the labels of the popup now
	 * open, in the order they were added.
	 */
	ArrayList<String> options = null;
	PopupWindow popupWindow;
	View popupView;
	ListView optionListView;

	/**
	 * type selects the list: 0 is time zones, 1 is cached device names, 2 is auto time, 3 is disk
	 * mode and 4 is video format. Any other value gives an empty list. The popup opens under
	 * fatherView, and the item listener is given the same view and type.
	 */
	final void showOptionPopup(View fatherView, int type) {
		// 获取自定义布局文件的视图
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.popupwindowdialog, null);
		// 通过View获取listView
		optionListView = (ListView) popupView.findViewById(R.id.listview_group);

		options = new ArrayList<String>();
		// Twenty-six fixed offsets from -12 to +13 whole hours. For zero and positive hours they
		// use the text onDeviceExConfig builds: hour 8 and minute 0 give "GMT 08:00".
		if (type == 0) {// 时区
			options.add("GMT -12:00");
			options.add("GMT -11:00");
			options.add("GMT -10:00");
			options.add("GMT -09:00");
			options.add("GMT -08:00");
			options.add("GMT -07:00");
			options.add("GMT -06:00");
			options.add("GMT -05:00");
			options.add("GMT -04:00");
			options.add("GMT -03:00");
			options.add("GMT -02:00");
			options.add("GMT -01:00");
			options.add("GMT 00:00");
			options.add("GMT 01:00");
			options.add("GMT 02:00");
			options.add("GMT 03:00");
			options.add("GMT 04:00");
			options.add("GMT 05:00");
			options.add("GMT 06:00");
			options.add("GMT 07:00");
			options.add("GMT 08:00");
			options.add("GMT 09:00");
			options.add("GMT 10:00");
			options.add("GMT 11:00");
			options.add("GMT 12:00");
			options.add("GMT 13:00");
		}

		if (type == 1) {// 设备
			// Names are added in DeviceCache order, so a list position is also an index into
			// DeviceCache.getDevices().
			Vector<Device> devices = DeviceCache.getDevices();
			for (Device device : devices) {
				options.add(device.getName());
			}
		} else if (type == 2) {// 自动校时
			// Order matches onDeviceExConfig: index 0 is off (ntp_enable 0) and index 1 is on.
			options.add(getString(R.string.xml_alarmClose));
			options.add(getString(R.string.xml_alarmOpen));
		} else if (type == 3) {// 硬盘模式
			// Index 0 (stop) matches disk_cfg 0 and index 1 (cover) matches disk_cfg 1 in
			// onDeviceExConfig.
			options.add(getString(R.string.stop));
			options.add(getString(R.string.cover));
		} else if (type == 4) {// 视频格式
			// Index 0 (NTSC) matches video_standard 1 and index 1 (PAL) matches video_standard 2,
			// so each position is one less than its value.
			options.add(getString(R.string.video_format_NTSC));
			options.add(getString(R.string.video_format_PAL));
		}

		// The adapter is created only after options holds the full list for this type.
		optionListView.setAdapter(new SystemConfigGroupAdapter(this));

		// 布局大小
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// 设置下面三行代码后会让点击其它区域让PopupWindow消失
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		getSystemService(WINDOW_SERVICE);
		// The popup is anchored directly below the tapped field, with no offset.
		popupWindow.showAsDropDown(fatherView, 0, 0);
		popupWindow.update();

		optionListView
				.setOnItemClickListener(new SystemConfigPopupItemClickListener(this,
						fatherView, type));
	}

	/**
	 * progressDialog must already exist; onCreate creates it before the first call. deviceConfig
	 * goes back to null so that an older config is not used while this request is pending.
	 */
	private void requestConfig(Device device) {
		progressDialog.setMessage(getString(R.string.getting_system_config));
		progressDialog.show();
		// Static field, so every other class that reads it sees this device from now on.
		SuperMEyeActivity.currentDevice = device;
		this.deviceConfig = null;
		configRequest = new DeviceChannel(device, 0, this);
		// 9: 请求设备配置
		configRequest.request(9);
	}

	/**
	 * Static entry point so that other classes in this package can open the time zone list (type
	 * 0) on this activity.
	 */
	static void showTimezonePopup(SystemConfigActivity activity, View view) {
		activity.showOptionPopup(view, 0);
	}

	/**
	 * Static entry point that starts a new config request. It shows the spinner again and clears
	 * deviceConfig.
	 */
	static void reloadConfig(SystemConfigActivity activity, Device device) {
		activity.requestConfig(device);
	}

	@Override
	public final int onConnectResult(int result, String mac, int channelCount) {
		progressDialog.cancel();
		Toast.makeText(getApplicationContext(), getString(R.string.Unconnect),
				Toast.LENGTH_SHORT).show();
		return 0;

	}

	@Override
	public final void onDisconnected() {

	}

	@Override
	public final void onColorConfigResult(int result) {

	}


	@Override
	public final void onChannelConfig(ChannelConfig config) {
		// do nothing
	}

	@Override
	public final void onColorConfig(ColorConfig config) {
		// do nothing
	}

	@Override
	public final void onDeviceExConfig(DeviceExConfig config) {
		// A null config leaves deviceConfig null and the fields unchanged. Only the connect_fail
		// message and the closed spinner show that the request ended.
		if (config == null) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.connect_fail), Toast.LENGTH_SHORT)
					.show();
			progressDialog.cancel();
		} else {
			// 以下是添加系统配置内容的过程
			this.deviceConfig = config;
			// A disk_cfg other than 0 or 1 leaves the text that was there before. video_standard
			// below follows the same rule.
			if (config.disk_cfg == 0) {
				diskModeText.setText(getString(R.string.stop));
			} else if (config.disk_cfg == 1) {
				diskModeText.setText(getString(R.string.cover));
			}

			if (config.video_standard == 1) {
				videoFormatText.setText(R.string.video_format_NTSC);
			} else if (config.video_standard == 2) {
				videoFormatText.setText(R.string.video_format_PAL);
			}

			devNameEdit.setText(config.dvr_name);
			timezoneText.setText("GMT "
					+ String.format("%02d", config.timezone_hour) + ":"
					+ String.format("%02d", config.timezone_min));
			// getInstance keeps the current milliseconds. They do not matter, because the pattern
			// below shows only whole seconds.
			Calendar calendar = Calendar.getInstance();
			calendar.set(config.year, config.month, config.day, config.hour,
					config.minute, config.second);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dateTime = format.format(calendar.getTime());

			timeText.setText(dateTime);
			// Any nonzero ntp_enable is shown as on, not only 1.
			if (config.ntp_enable == 0) {
				autoTimeText.setText(getString(R.string.xml_alarmClose));
			} else {
				autoTimeText.setText(getString(R.string.xml_alarmOpen));
			}

			Toast.makeText(getApplicationContext(),
					getString(R.string.get_system_config_success),
					Toast.LENGTH_SHORT).show();
			progressDialog.cancel();

			System.out.println("dExCon.video_standard == "
					+ config.video_standard);
		}
	}

	@Override
	public final void onFramePacket(FramePacket packet) {

	}

	@Override
	public final void onNetworkConfig(NetworkConfig config) {

	}

	@Override
	public final void onData(byte[] data) {

	}

	@Override
	public final void onConfigSaved(int result) {
		progressDialog.cancel();
		if (result == 1) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.system_deploy_success),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(),
					getString(R.string.system_deploy_fail), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public final void onNetworkConfigSaved(int result) {

	}

	@Override
	public final void onConfigResult(int result) {

	}

	@Override
	public final void onConfigDeployed(int result) {
		progressDialog.cancel();
		if (result == 1) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.system_deploy_success),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(),
					getString(R.string.system_deploy_fail), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.device_name:
			showOptionPopup(deviceNameText, 1);
			break;
		case R.id.auto_time_text:
			showOptionPopup(autoTimeText, 2);
			break;
		case R.id.disk_memory_mode:
			showOptionPopup(diskModeText, 3);
			break;
		case R.id.video_format_text:
			showOptionPopup(videoFormatText, 4);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemconfig);
		saveButton = (Button) findViewById(R.id.savebutton);
		refreshButton = (Button) findViewById(R.id.refresh_button);
		backButton = (Button) findViewById(R.id.back_button);
		deviceNameText = (TextView) findViewById(R.id.device_name);
		deviceNameText.setOnClickListener(this);
        devNameEdit=(EditText) findViewById(R.id.dev_name_show);
		timezoneText = (TextView) findViewById(R.id.dev_shiqu_show);
		timeText = (TextView) findViewById(R.id.dev_time_show);
		autoTimeText = (TextView) findViewById(R.id.auto_time_text);
		autoTimeText.setOnClickListener(this);
		diskModeText = (TextView) findViewById(R.id.disk_memory_mode);
		diskModeText.setOnClickListener(this);
		videoFormatText = (TextView) findViewById(R.id.video_format_text);
		videoFormatText.setOnClickListener(this);
		getPhoneTimeButton = (Button) findViewById(R.id.get_phone_time);
		int deviceIndex = getIntent().getExtras().getInt("system_config");
		if (DeviceCache.getDevices().size() != 0
				&& DeviceCache.getDevices().size() - 1 < deviceIndex) {
			deviceIndex = 0;
		}
		if (DeviceCache.getDevices().size() != 0) {
			device = DeviceCache.getDevices().get(deviceIndex);
			deviceNameText.setText(device.getName());
			progressDialog = new ProgressDialog(this);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			requestConfig(device);
			timeText.setOnClickListener(new SetDateClickListener(this));
			dateSetListener = new DatePickedListener(this);
			timeSetListener = new TimePickedListener(this);
			getPhoneTimeButton.setOnClickListener(new SyncTimeClickListener(this));
			timezoneText.setOnClickListener(new TimezoneClickListener(this));
			saveButton.setOnClickListener(new SaveTimeClickListener(this));
			refreshButton.setOnClickListener(new SystemConfigRefreshClickListener(this));
			backButton.setOnClickListener(new SystemConfigCloseListener(this));
		}
	}
}
