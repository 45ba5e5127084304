/*
 * Shows encoding options for either one channel or every channel of a cached device. onCreate
 * takes the device's cache index from the "system_config" extra and a channel from "chl". A "chl"
 * of 0 selects channels 1 through the device's channel count, and any other value selects only
 * that channel. The channel labels feed a ChannelGridView. All twelve option labels share one
 * click listener, and separate listener classes handle device selection, channel selection, next,
 * save and back.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.business.views.ChannelGridView;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.model.Device;
import com.lorbemex.views.SelectAllChoiceDialog;

import java.util.Vector;

public class EncodeConfigActivity  extends Activity {
	TextView deviceNameText;
	private TextView labelText2;
	private TextView labelText1;
	private TextView labelText12;
	private TextView labelText11;
	private TextView labelText3;
	private TextView labelText4;
	private TextView labelText5;
	private TextView labelText6;
	private TextView labelText13;
	private TextView labelText14;
	private TextView labelText15;
	private TextView labelText16;
	private Button saveButton;
	private Button backButton;
	Button nextButton;
	Vector channelList;
	private View.OnClickListener clickListener;
	private int channelNumber = 0;
	Device device;
	SelectAllChoiceDialog optionsView;
	ProgressDialog progressDialog;
	LinearLayout channelLayout;
	private Button selectDeviceButton;
	int channelCount = 0;
	private ChannelGridView channelGrid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Light_NoTitleBar);
		setContentView(R.layout.encode_config);
		clickListener = new EncodeConfigOptionClickListener(this);
		deviceNameText = (TextView) findViewById(R.id.device_name);
		channelLayout = (LinearLayout) findViewById(R.id.channel);
		saveButton = (Button) findViewById(R.id.savebutton);
		nextButton = (Button) findViewById(R.id.button1);
		backButton = (Button) findViewById(R.id.back_button);
		selectDeviceButton = (Button) findViewById(R.id.selectdevice);
		labelText1 = (TextView) findViewById(R.id.text1);
		labelText11 = (TextView) findViewById(R.id.text11);
		labelText2 = (TextView) findViewById(R.id.text2);
		labelText12 = (TextView) findViewById(R.id.text12);
		labelText3 = (TextView) findViewById(R.id.text3);
		labelText4 = (TextView) findViewById(R.id.text4);
		labelText5 = (TextView) findViewById(R.id.text5);
		labelText6 = (TextView) findViewById(R.id.text6);
		labelText13 = (TextView) findViewById(R.id.text13);
		labelText14 = (TextView) findViewById(R.id.text14);
		labelText15 = (TextView) findViewById(R.id.text15);
		labelText16 = (TextView) findViewById(R.id.text16);
		// The twelve labels all share one listener instance.
		labelText1.setOnClickListener(clickListener);
		labelText11.setOnClickListener(clickListener);
		labelText2.setOnClickListener(clickListener);
		labelText12.setOnClickListener(clickListener);
		labelText3.setOnClickListener(clickListener);
		labelText4.setOnClickListener(clickListener);
		labelText5.setOnClickListener(clickListener);
		labelText6.setOnClickListener(clickListener);
		labelText13.setOnClickListener(clickListener);
		labelText14.setOnClickListener(clickListener);
		labelText15.setOnClickListener(clickListener);
		labelText16.setOnClickListener(clickListener);
		Intent intent = this.getIntent();
		// The extras must exist and hold a valid cache index; otherwise this line throws.
		device = DeviceCache.getDevices().get(intent.getExtras().getInt("system_config"));
		channelNumber = intent.getExtras().getInt("chl");
		deviceNameText.setText(device.getName());
		Vector mapList = new Vector();
		channelList = new Vector();
		if (channelNumber == 0) {
			channelList.clear();
			mapList.clear();
			channelCount = device.getChannel();
			// A device with zero channels returns here, before the grid, the progress dialog and
			// the button listeners are set up.
			if (channelCount == 0)
				return;
			// For example, 4 channels give channelList [1, 2, 3, 4] and mapList ["1", "2", "3",
			// "4"].
			for (int chl = 0; chl < channelCount; ++chl) {
				channelList.add(chl + 1);
			}
			for (int chl = 0; chl < channelList.size(); ++chl) {
				String str = "" + channelList.get(chl);
				mapList.add(str);
			}
		} else {
			channelList.clear();
			mapList.clear();
			// For example, a "chl" of 3 gives channelList [3], mapList ["3"] and a channelCount of
			// 1.
			channelList.add(channelNumber);
			mapList.add(channelNumber + "");
			channelCount = 1;
		}
		channelGrid = new ChannelGridView(this, mapList);
		channelLayout.addView(channelGrid.getView());			
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		// Next stays disabled unless exactly one channel is shown. In that case the spinner opens
		// at once and cannot be dismissed by touching outside it.
		nextButton.setEnabled(false);
		if (channelCount == 1) {
			nextButton.setEnabled(true);
			progressDialog.setMessage("\ufffd\ufffd\ufffd\u06bb\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...");
			progressDialog.show();
		}
		selectDeviceButton
				.setOnClickListener(new DeviceSelectListener(this));
		channelLayout.setOnClickListener(new ChannelSelectListener(this));
		nextButton.setOnClickListener(new DvrWarningClickListener(this));
		saveButton.setOnClickListener(new DvrToastClickListener(this));
		backButton.setOnClickListener(new EncodeConfigFinishClickListener(this));
	}
}
