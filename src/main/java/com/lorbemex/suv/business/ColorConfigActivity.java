/*
 * Sets up a screen for adjusting the brightness, contrast and saturation of a cached device's
 * channels. The device index and channel come from the intent extras "color_config" and "chl".
 * Channel 0 stands for every channel of the device, and any other value for that single channel.
 * The chosen channels are shown as a grid, and the refresh button and an initial progress dialog
 * are enabled only when exactly one channel is in play. Reading, refreshing and saving the values
 * are handed to listener objects, each of which receives this activity.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.business.views.ChannelGridView;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.model.Device;
import com.lorbemex.views.SelectAllChoiceDialog;

import java.util.Vector;

public class ColorConfigActivity extends Activity{

	TextView brightText;
	TextView contrastText;
	TextView saturationText;
    TextView deviceNameText;

	Button saveButton;
	Button backButton;
	Button selectDeviceButton;

	private SeekBar brightnessBar;
	private SeekBar contrastBar;
	private SeekBar saturationBar;

	int brightValue;
	int contrastValue;
	int saturationValue;

	LinearLayout channelLayout;
    SelectAllChoiceDialog channelChoice;
	Vector channels;
	
    /**
     * Channel number taken from the intent: 0 means all channels, and any other value is a 1-based
     * channel number.
     */
    private int channel=0;
    /**
     * Number of channels listed in the grid: the device's channel count, or 1 when a single
     * channel was requested.
     */
    int channelCount=0;
	
	Device selectedDevice;

	ProgressDialog progressDialog;
	private ChannelGridView channelGrid;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colorconfig);

		this.deviceNameText = (TextView)this.findViewById(R.id.device_name);
		this.brightText = (TextView) this.findViewById(R.id.brightvalue);
		this.contrastText = (TextView) this.findViewById(R.id.contrastvalue);
		this.saturationText = (TextView) this.findViewById(R.id.saturationvalue);

		this.saveButton = (Button) this.findViewById(R.id.savebutton);
		Button refreshButton = (Button) this.findViewById(R.id.button1);
		this.backButton = (Button) this.findViewById(R.id.back_button);
		this.selectDeviceButton = (Button) this.findViewById(R.id.selectdevice);

		brightnessBar = (SeekBar) this.findViewById(R.id.seekBar1);
		// Each bar runs from 0 to 99 and starts at 50 below, and each bar gets its own listener
		// instance.
		brightnessBar.setMax(99);
		contrastBar = (SeekBar) this.findViewById(R.id.SeekBar2);
		contrastBar.setMax(99);
		saturationBar = (SeekBar) this.findViewById(R.id.seekBar4);
		saturationBar.setMax(99);
		this.channelLayout =(LinearLayout) this.findViewById(R.id.channel);

		brightnessBar.setOnSeekBarChangeListener(
				new ColorConfigSeekBarListener(this));
		contrastBar.setOnSeekBarChangeListener(
				new ColorConfigSeekBarListener(this));
		saturationBar.setOnSeekBarChangeListener(
				new ColorConfigSeekBarListener(this));
		brightnessBar.setProgress(50);
		contrastBar.setProgress(50);
		saturationBar.setProgress(50);

		Intent intent=getIntent();
		int deviceChosen = intent.getExtras().getInt("color_config");
		// An index past the end falls back to the first device; for example, index 5 with 3 cached
		// devices becomes 0.
		if(DeviceCache.getDevices().size()!=0){
			if(DeviceCache.getDevices().size()-1<deviceChosen){
				deviceChosen = 0;
			}
		}
		
		// With an empty cache everything below is skipped, so no button and not the channel area
		// get a listener, and selectedDevice stays null.
		if(DeviceCache.getDevices().size()!=0){
		selectedDevice = (Device) DeviceCache.getDevices().get(deviceChosen);
		this.channel=intent.getExtras().getInt("chl");
		
		deviceNameText.setText(selectedDevice.getName());
		
		Vector choiceList = new Vector();
        channels= new Vector();
        // For example, chl 0 on a 4-channel device gives channels 1 to 4 and grid labels "1" to
        // "4", while chl 3 gives only channel 3 with channelCount 1.
        if(channel==0)
        {
        	channels.clear();
        	choiceList.clear();
    	    channelCount=selectedDevice.getChannel();
    	    for(int i=0;i<channelCount;++i){
        	    channels.add(i+1);
        	}
        	for(int i=0;i<channels.size();++i){
        		choiceList.add(channels.get(i)+"");
        	}
        }
        else
        {
        	channels.clear();
    		choiceList.clear();
    		channels.add(channel);
    		choiceList.add(channel+"");
        	channelCount=1;
        }
        this.channelGrid = new ChannelGridView(this, choiceList);
        this.channelLayout.addView(this.channelGrid.getView());
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		refreshButton.setEnabled(false);
		// This single-channel case also covers chl 0 on a one-channel device. Refresh is enabled
		// and the progress dialog is shown at once, and a touch outside does not dismiss it.
		if(channelCount==1){
			refreshButton.setEnabled(true);
    		progressDialog.setMessage(ColorConfigActivity.this.getString(R.string.getting_color_config));
    		progressDialog.show();
    	}
		
		selectDeviceButton.setOnClickListener(new ColorConfigDeviceClickListener(this, refreshButton));
		channelLayout.setOnClickListener(new ColorConfigChannelClickListener(this, refreshButton));
		refreshButton.setOnClickListener(new ColorConfigRefreshClickListener(this));
		saveButton.setOnClickListener(new ColorConfigSettingClickListener(this));
		backButton.setOnClickListener(new ColorConfigFinishClickListener(this));
		}


	}
	


}
