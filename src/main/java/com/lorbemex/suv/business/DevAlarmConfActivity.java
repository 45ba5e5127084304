/*
 * Builds an alarm configuration screen for one cached device. It holds a device picker dialog, a
 * grid of the selected channels backed by a multi-choice channel dialog, a single-choice alarm
 * mode selector, and set, undo, return and refresh buttons. The device position and the channel
 * come from intent extras that both default to 0, and channel 0 selects every channel of the
 * device. onCreate fills the channel vectors before building the grid and the dialog from them.
 * Each listener receives this activity, so it can read and change the shared fields.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.business.views.ChannelGridView;
import com.lorbemex.suv.business.views.SelectDialog;
import com.lorbemex.suv.business.views.SingleSelector;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.model.Device;
import com.lorbemex.views.ChoiceListener;
import com.lorbemex.views.SelectAllChoiceDialog;

import java.util.Vector;

public class DevAlarmConfActivity extends Activity {
	/**
	 * Items are added to deviceSelector in this vector's order, so a dialog item's position
	 * matches its device's index here.
	 */
	private Vector devices;
	Device selectedDevice;
	
	TextView deviceNameText;
	SelectDialog deviceSelector;
	SingleSelector modeSelector;
	/**
	 * 1-based channel numbers chosen for the alarm.
	 */
	Vector selectedChannelIds;
	Vector channelIndexes;
	int channelCount;
	int selectedMode;
	
	Button refreshButton;
	int selectedIndex;

	Button setAlarmButton;
	private Button undoAlarmButton;
	private Button returnButton;

	private long lastTime =0;

	View channelView;
	Vector channelLabels = new Vector();
	/**
	 * Positions handed to channelDialog.updateChecked. In the all-channel case these are 0-based,
	 * one less than the matching channel number.
	 */
	Vector channelValues = new Vector();
	private View modeView;
	
	LinearLayout channelBar;
	
	ProgressDialog progressDialog;

	SelectAllChoiceDialog channelDialog;
	ChoiceListener channelListener;
	int channelChoice;
	Vector alarmChannels = new Vector();
	int alarmState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dev_alarmconfig_activity);

		Intent intent=getIntent();
		int devicePosition=intent.getIntExtra("alarm_config", 0);//设备序号
		int channelPosition=intent.getIntExtra("chl", 0);
		
		this.devices = DeviceCache.getDevices();
		// The position is not range-checked here, so it must be a valid index into the cached
		// devices.
		this.selectedDevice = (Device) devices.get(devicePosition);
		this.selectedChannelIds = new Vector();
		this.channelIndexes = new Vector();
		this.selectedMode = 0;
		this.selectedIndex = 0;
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		channelListener=new DevAlarmConfChannelSelectListener(this);
		
		deviceNameText=(TextView) this.findViewById(R.id.tvDevName);
		deviceSelector = new SelectDialog(
				this,
				getResources().getString(
						R.string.device_select));

		for (int i = 0; i < devices.size(); ++i) {
			Device device=(Device)devices.get(i);
			// Each item's listener is bound to its own Device object rather than to a position.
			deviceSelector.addItem(((Device) devices.get(i)).getName(),new DevAlarmConfDeviceClickListener(this, device));
		}

		ImageView devSelector = (ImageView) this.findViewById(R.id.devSelector);
		deviceNameText.setText(selectedDevice.getName());
		devSelector.setOnClickListener(new DevAlarmConfShowClickListener(this));
		this.channelCount=selectedDevice.getChannel();
		// For example, chl 2 puts only channel 2 into all three vectors, while chl 0 on a
		// 4-channel device gives ids 1 to 4, labels "1" to "4" and values 0 to 3.
		if(channelPosition!=0)
		{
			selectedChannelIds.add(channelPosition);
			channelLabels.add(channelPosition+"");
			channelValues.add(channelPosition);
		}
		else
		{
			for (int i = 0; i < channelCount; i++) {
				selectedChannelIds.add(i + 1);
				channelLabels.add(i + 1 + "");
				channelValues.add(i);
			}
		}
		this.channelBar = (LinearLayout) findViewById(R.id.multiItemBar);
		channelView = new ChannelGridView(DevAlarmConfActivity.this, channelLabels).getView();
		// The dialog is sized by the device's full channel count, so it lists every channel even
		// when the grid shows only one.
		channelDialog = new SelectAllChoiceDialog(DevAlarmConfActivity.this,
				getResources().getString(R.string.select_channel), channelCount,
				false);
		channelDialog.updateChecked(channelValues);
		channelDialog.setListener(channelListener);

		channelBar.setOnClickListener(new DevAlarmConfShowFormClickListener(this));
		channelBar.addView(channelView);

		LinearLayout alarmModeLayout = (LinearLayout) findViewById(R.id.modeSelector);
		
		Vector modeNames = new Vector();
		
		// Names are added in this order, so the selector's positions are home, outside and sleep;
		// selectedMode starts at 0.
		modeNames.add(this.getResources().getString(R.string.home_mode));
		modeNames.add(this.getResources().getString(R.string.outside_mode));
		modeNames.add(this.getResources().getString(R.string.sleep_mode));
	
		modeSelector = new SingleSelector(this, modeNames, this.getResources().getString(R.string.alarm_mode));
		modeSelector.setListener(new DevAlarmConfModeListener(this));
		modeView = modeSelector.getView();
		alarmModeLayout.addView(modeView);

		setAlarmButton = (Button) findViewById(R.id.btnSetAlarm);
		setAlarmButton.setOnClickListener(new DevAlarmConfSetClickListener(this));
		undoAlarmButton = (Button) findViewById(R.id.btnUndoAlarm);
		undoAlarmButton.setOnClickListener(new DevAlarmConfCancelClickListener(this));
		returnButton = (Button) findViewById(R.id.btnReturn);
		returnButton.setOnClickListener(new DevAlarmConfFinishClickListener(this));
		refreshButton=(Button)findViewById(R.id.btnRefresh);
		refreshButton.setOnClickListener(new DevAlarmConfNoOpClickListener(this));
		// Refresh can only be used when a single channel was requested.
		if(channelPosition==0)
		{	refreshButton.setEnabled(false);}
	}
	
	/**
	 * Returns null for every id, so showDialog creates no managed dialog from this activity.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		String notice = this.getResources().getString(R.string.notice);

		String confirm = this.getResources().getString(R.string.confirm);

		DialogInterface.OnClickListener dismiss = new DevAlarmConfDismissListener(this);
		return null;
	}
}
