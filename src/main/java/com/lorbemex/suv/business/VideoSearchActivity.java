/*
 * Plays back recordings from one cached device for a chosen day. onCreate picks the device from
 * the "record_search" intent index, sets up the channel choice, the time bars and a date field
 * that starts at today, then calls fetchDeviceTime. When the config reply arrives,
 * onDeviceExConfig replaces the shared calendar with the device's own date and time. That calendar
 * drives startPlayback, which sends its date and time to MorePlayBackView.playRecordSearch, and
 * onDateChanged, which seeks within the same day. fillTimeBar marks the recorded minutes on both
 * the page time bar and the landscape toolbar's time bar.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.lorbemex.suv.business.views.CalendarListener;
import com.lorbemex.suv.business.views.ChannelGridView;
import com.lorbemex.suv.business.views.PlaybackLandscapeToolbar;
import com.lorbemex.suv.business.views.TimeBar;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.device2.DeviceChannel;
import com.lorbemex.suv.model.DateTime;
import com.lorbemex.suv.model.Device;
import com.lorbemex.suv.window.MorePlayBackView;
import com.lorbemex.suv.window.WindowCallback;
import com.lorbemex.views.NumberChoiceDialog;
import com.lorbemex.views.NumberChoiceListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class VideoSearchActivity extends Activity implements DeviceCallback,
		CalendarListener {
	private final String logTag = "VideoSearchActivity";

	TextView devNameText;

	private Button searchButton;

	/**
	 * Its time bar gets the same records as timeBar in fillTimeBar, and it also reports to this
	 * activity as a CalendarListener.
	 */
	PlaybackLandscapeToolbar playbackToolbar;
	LinearLayout toolbarBar;
	TimeBar timeBar;

	private DeviceChannel searchRequest;
	View popupView;
	PopupWindow popupWindow;

	ListView deviceListView;
	/**
	 * Taken from deviceInfo.getChannel() in onCreate. It sets how many numbers channelDialog
	 * offers.
	 */
	int channelCount;

	/**
	 * Holds a 1-based month, unlike Calendar. updateStartTime changes it only while searchMode is
	 * 0.
	 */
	DateTime startTime;
	DateTime endTime;
	SimpleDateFormat dateFormat;

	NumberChoiceDialog channelDialog;
	View channelView;
	ArrayList channels;
	NumberChoiceListener channelListener;

	DatePickerDialog startDatePicker;
	TimePickerDialog startTimePicker;
	EditText startTimeEdit;
	ArrayList deviceNames = null;
	Calendar calendar;

	/**
	 * Set by onDateChanged when playback starts from a point on the time bar. Cleared by
	 * stopSearching or by the first back press.
	 */
	boolean searching = false;

	private FrameLayout displayWindow;
	MorePlayBackView playbackWindow;	

	DatePickerDialog.OnDateSetListener dateSetListener;

	ProgressDialog progressDialog;

	/**
	 * Holds Integer channel numbers counted from 1. onCreate subtracts 1 to get the index it
	 * checks in channelDialog.
	 */
	ArrayList selectedChannels = new ArrayList();

	String statusText = "";

	/**
	 * Only mode 0 has an effect in updateStartTime. resetSearchMode sets it back to 0.
	 */
	int searchMode;

	/**
	 * Number of selected channels that have answered the current search.
	 */
	int answeredChannels = 0;
	WindowCallback playbackCallback = new VideoSearchCallbackHandler(this);

	Handler handler = new VideoSearchHandler(this);

	Device deviceInfo;

	/**
	 * Lists every cached device name in a focusable popup centred on the screen. The item listener
	 * is given the tapped view.
	 */
	static void showDevicePopup(VideoSearchActivity activity, View view) {
		activity.popupView = ((LayoutInflater) activity
				.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popupwindowdialog, null);
		activity.deviceListView = (ListView) activity.popupView
				.findViewById(R.id.listview_group);
		activity.deviceNames = new ArrayList();
		for (Device device : DeviceCache.getDevices()) {
			activity.deviceNames.add(device.getName());
		}
		activity.deviceListView.setAdapter(new VideoSearchGroupAdapter(activity));
		activity.popupWindow = new PopupWindow(activity.popupView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		activity.popupWindow.setFocusable(true);
		activity.popupWindow.setOutsideTouchable(true);
		activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Zero for both specs means MeasureSpec.UNSPECIFIED, so the popup's content is measured at
		// its own preferred size before it is shown.
		activity.popupView.measure(0, 0);
		activity.popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		activity.popupWindow.update();
		activity.deviceListView
				.setOnItemClickListener(new VideoSearchPopupItemClickListener(activity, view));
	}

	/**
	 * data holds one byte per minute of the day, starting at midnight. Index 90 with value 1 marks
	 * 01:30 to 01:31. Null data clears the bars and adds nothing.
	 */
	static void fillTimeBar(VideoSearchActivity activity, byte[] data, Calendar calendar) {
		activity.timeBar.clearRecords();
		// The first call comes while onCreate builds the playback view, before the toolbar is set.
		if (activity.playbackToolbar != null)
			activity.playbackToolbar.getTimeBar().clearRecords();
		// Minute i becomes hour i / 60 and minute i % 60. For i = 1439 that is 23:59, and the end
		// time of minute 60 rolls over to 00:00 on the next day under Calendar's lenient setting.
		if (data != null) {
			// one entry per minute of the day, 1 marks a recorded minute
			for (int i = 0; i < data.length; i++) {
				if (data[i] == 1) {
					int hour = i / 60;
					int minute = i % 60;
					Calendar start = Calendar.getInstance();
					start.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
					start.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
					start.set(Calendar.DATE, calendar.get(Calendar.DATE));
					start.set(Calendar.HOUR_OF_DAY, hour);
					start.set(Calendar.MINUTE, minute);
					start.set(Calendar.SECOND, 0);
					Calendar end = Calendar.getInstance();
					end.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
					end.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
					end.set(Calendar.DATE, calendar.get(Calendar.DATE));
					end.set(Calendar.HOUR_OF_DAY, hour);
					end.set(Calendar.MINUTE, minute + 1);
					end.set(Calendar.SECOND, 0);
					// Runs again for every recorded minute with the same date, so the bar keeps
					// the day taken from the calendar argument.
					activity.timeBar.setDate(calendar.get(Calendar.YEAR),
							calendar.get(Calendar.MONTH),
							calendar.get(Calendar.DATE));
					activity.timeBar.addRecord(start, end);
					activity.playbackToolbar.getTimeBar().addRecord(start, end);
				}
			}
			// Reached only when data is not null, so null data leaves the bar's current time
			// unchanged.
			activity.timeBar.setTime(calendar);
			return;
		}
		System.out.println("data == null");
	}

	/**
	 * progressDialog must already exist. It is closed by onDeviceExConfig or by onConnectResult.
	 */
	final void fetchDeviceTime() {
		progressDialog.setMessage(getString(R.string.get_time));
		progressDialog.show();
		// The device time is read from the config (state 9). onDeviceExConfig then sets the
		// search day.
		searchRequest = new DeviceChannel(deviceInfo, 0, this);
		// 9: request the device config, which carries the device time
		searchRequest.request(9);
	}

	static void stopSearching(VideoSearchActivity activity) {
		activity.searching = false;
	}

	static void resetSearchMode(VideoSearchActivity activity) {
		activity.searchMode = 0;
	}

	/**
	 * Only the yyyy-MM-dd part before the space of the "yyyy-MM-dd HH:mm:ss" text goes into the
	 * field. The +1 turns Calendar's 0-based month into the 1-based month that DateTime stores.
	 */
	static void updateStartTime(VideoSearchActivity activity) {
		String dateTime = activity.dateFormat.format(activity.calendar.getTime());
		switch (activity.searchMode) {
		case 0:
			activity.startTime.year = activity.calendar.get(Calendar.YEAR);
			activity.startTime.month = activity.calendar.get(Calendar.MONTH) + 1;
			activity.startTime.day = activity.calendar.get(Calendar.DATE);
			activity.startTime.hour = activity.calendar.get(Calendar.HOUR_OF_DAY);
			activity.startTime.minute = activity.calendar.get(Calendar.MINUTE);
			String[] parts = dateTime.split(" ");
			activity.startTimeEdit.setText(parts[0]);
			break;
		default:
			break;
		}
	}

	@Override
	public final int onConnectResult(int result, String mac, int channelCount) {
		progressDialog.cancel();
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

	}

	@Override
	public final void onColorConfig(ColorConfig config) {

	}

	@Override
	public final void onDeviceExConfig(DeviceExConfig config) {
		progressDialog.cancel();
		// A null config leaves calendar at the time onCreate set and the date field at today.
		if (config != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(config.year, config.month, config.day, config.hour,
					config.minute, config.second);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			// The field shows only the date, but calendar keeps the device's hour and minute,
			// which startPlayback sends later.
			String dateTime = format.format(calendar.getTime());
			startTimeEdit.setText(dateTime);
			this.calendar = calendar;
			// Guards against a reply that arrives before the time bar exists.
			if(timeBar != null) {
				timeBar.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
			}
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

	}

	@Override
	public final void onNetworkConfigSaved(int result) {

	}

	@Override
	public final void onConfigResult(int result) {

	}

	
	/**
	 * calendar must be set first, either by onCreate or onDeviceExConfig. The month is sent 1-based
	 * and seconds are not sent.
	 */
	public final void startPlayback(Device device, ArrayList selectedChannels) {
		Log.e("startConnect", "mServerIp = " + device.getIp()
				+ ",mPort = " + device.getPort());
		// Clears any status text from an earlier playback before the new search starts.
		statusText = "";
		System.out.println("cal.hour=" + calendar.get(Calendar.HOUR_OF_DAY)
				+ "  " + calendar.get(Calendar.MINUTE));
		playbackWindow.playRecordSearch(device, selectedChannels, calendar
				.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DATE),
				calendar.get(Calendar.HOUR_OF_DAY), calendar
						.get(Calendar.MINUTE));
	}

	@Override
	public final void onConfigDeployed(int result) {

	}

	@Override
	public void onBackPressed() {
		// The first back press during a search only clears the flag, and a later press leaves the
		// screen.
		if (searching) {
			searching = false;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public final void onDateChanged(Calendar calendar) {
		// Only the day-of-month fields are compared, so the year and month are not checked here.
		if (calendar.get(Calendar.DATE) != this.calendar.get(Calendar.DATE)) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.not_in_today), Toast.LENGTH_SHORT)
					.show();
		} else {
			// The new position is always read from the page timeBar, even when the change came
			// from the toolbar's time bar. The start time sent next includes seconds, which
			// startPlayback does not send.
			this.calendar.setTimeInMillis(timeBar.getMillis());
			playbackWindow.setStartTime(this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH) + 1, 
					this.calendar.get(Calendar.DATE), this.calendar.get(Calendar.HOUR_OF_DAY), this.calendar.get(Calendar.MINUTE), 
					this.calendar.get(Calendar.SECOND));
			searching = true;
			playbackWindow.playFromStartTime();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("videosearch", "wwwww");
		setContentView(R.layout.video_search_activity);
		this.devNameText = (TextView) findViewById(R.id.tvDevName);

		toolbarBar = (LinearLayout) findViewById(R.id.multiItemBar1);

		timeBar = (TimeBar) this.findViewById(R.id.timebar_control);
		timeBar.setListener(this);

		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		displayWindow = (FrameLayout) findViewById(R.id.displayWindow_playback);
		playbackWindow = new MorePlayBackView(this.getApplicationContext(), displayWindow,
				playbackCallback);

		playbackToolbar = (PlaybackLandscapeToolbar) findViewById(R.id.playback_landscape_toolbar);
		playbackToolbar.initViews();

		playbackToolbar.getTimeBar().setListener(this);

		progressDialog = new ProgressDialog(this);
		Intent intent = getIntent();
		// Both extras default to 0 when missing. An index past the end of the cache falls back to
		// device 0 below.
		int deviceIndex = intent.getIntExtra("record_search", 0);
		int deviceChannel = intent.getIntExtra("channel", 0);
		Button btnRet = (Button) this.findViewById(R.id.btnRet);
		btnRet.setOnClickListener(new VideoSearchExitListener(this));

		if (DeviceCache.getDevices().size() != 0
				&& DeviceCache.getDevices().size() - 1 < deviceIndex) {
			deviceIndex = 0;
		}
		if (DeviceCache.getDevices().size() != 0) {
			deviceInfo = DeviceCache.getDevices().get(deviceIndex);
			// If the device reports channels, the intent's channel is selected. If that channel is
			// 0, the selection is replaced by channel 1. A device with no channels and a nonzero
			// channel extra leaves the selection empty.
			if (deviceInfo.getChannel() != 0) {
				selectedChannels.add(intent.getExtras().getInt("channel"));
			}
			if (intent.getExtras().getInt("channel") == 0) {
				selectedChannels.clear();
				selectedChannels.add(1);
			}
			devNameText.setText(deviceInfo.getName());
			this.channelCount = deviceInfo.getChannel();
			channels = new ArrayList();
			if (deviceChannel != 0) {
				channels.add(deviceChannel + "");
			} else {
				for (int i = 1; i <= channelCount; i++) {
					channels.add("" + i);
				}
			}

			devNameText.setOnClickListener(new VideoSearchDeviceClickListener(this));

			// The list built above is dropped here, so the grid shows only the first selected
			// channel, or nothing when none is selected.
			channels.clear();
			if (selectedChannels.size() != 0) {
				channels.add("" + selectedChannels.get(0));
			}
			channelView = new ChannelGridView(this, channels).getView();

			channelListener = new VideoSearchListListener(this);
			toolbarBar.addView(channelView);
			channelDialog = new NumberChoiceDialog(this,
					getString(R.string.choose_channel), channelCount);

			ArrayList init = new ArrayList();
			if (selectedChannels.size() != 0) {
				// Converts the 1-based channel number to the dialog's 0-based index: channel 3
				// becomes 2. With no selection, index 0 is checked.
				init.add((Integer) selectedChannels.get(0) - 1);
			} else {
				init.add(0);
			}
			channelDialog.updateChecked(init);
			channelDialog.setListener(channelListener);
			toolbarBar.setOnClickListener(new VideoSearchShowDialogListener(this));

			calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);

			// The search window covers the whole day, from 00:00 to 23:59, in 1-based month form.
			startTime = new DateTime(year, month, day, 0, 0);
			endTime = new DateTime(year, month, day, 23, 59);
			Calendar now = Calendar.getInstance();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String today = format.format(now.getTime());
			
			startTimeEdit = (EditText) findViewById(R.id.edtStartTime);

			startTimeEdit.setText(today);
			startTimeEdit.setOnTouchListener(new VideoSearchTouchListener(this));
			startTimeEdit.setOnClickListener(new VideoSearchDatePickListener(this));
			dateSetListener = new VideoSearchDateSetListener(this);
			searchButton = (Button) findViewById(R.id.btnSearch);
			searchButton.setOnClickListener(new VideoSearchStartListener(this));

			VideoSearchDelayThread thread = new VideoSearchDelayThread(this);
			thread.start();

			// Called last, so the date field shows today until the device's reply replaces it.
			fetchDeviceTime();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		DialogInterface.OnClickListener mCancelListener = new VideoSearchDismissListener(this);
		AlertDialog.Builder builder = null;

		Context context = VideoSearchActivity.this;
		// Only ids 2, 3 and 4 build a dialog, and any other id returns null. All three use the
		// same dismiss listener on their positive button.
		switch (id) {

		case 2:
			builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.notice).setMessage(
					getString(R.string.select_starttime));
			builder.setPositiveButton(getString(R.string.positive),
					mCancelListener);
			dialog = builder.create();
			break;
		case 3:
			builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.notice).setMessage(
					getString(R.string.select_endtime));
			builder.setPositiveButton(getString(R.string.positive),
					mCancelListener);
			dialog = builder.create();
			break;
		case 4:
			builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.notice).setMessage(
					getString(R.string.select_time_notice));
			builder.setPositiveButton(getString(R.string.positive),
					mCancelListener);
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first, non-repeated back press stops every playback window and finishes the activity.
		// The event is then still passed to super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			playbackWindow.stopAllWindows();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
