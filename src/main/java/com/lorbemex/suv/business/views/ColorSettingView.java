/*
 * Lets the user read and change one device channel's brightness, contrast and saturation with
 * three seek bars. loadColorConfig binds a window's device and channel, opens a DeviceChannel with
 * this view as its callback and requests data; onColorConfig puts a received config on the bars
 * and records it as confirmed. Releasing a bar away from its confirmed value sends all three bar
 * positions, and onColorConfigResult either adopts them as confirmed or rolls the bars back. A
 * spinner dialog covers each pending read or write, and three buttons slide between the three
 * panels.
 */
package com.lorbemex.suv.business.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.ankoclient.p2pclient.ChannelConfig;
import com.ankoclient.p2pclient.ColorConfig;
import com.ankoclient.p2pclient.DeviceCallback;
import com.ankoclient.p2pclient.DeviceExConfig;
import com.ankoclient.p2pclient.FramePacket;
import com.ankoclient.p2pclient.NetworkConfig;
import com.lorbemex.suv.device2.DeviceChannel;
import com.lorbemex.suv.model.Device;
import com.lorbemex.suv.window.DisplayWindow;

public final class ColorSettingView extends LinearLayout implements
android.widget.SeekBar.OnSeekBarChangeListener, DeviceCallback {
	private Context context;
	TextView lightText;
	TextView contrastText;
	TextView saturationText;
	SeekBar lightSeek;
	SeekBar contrastSeek;
	SeekBar saturationSeek;
	LinearLayout lightPanel;
	LinearLayout contrastPanel;
	LinearLayout saturationPanel;
	LinearLayout colorPanel;
	Button lightButton;
	Button contrastButton;
	Button saturationButton;
	public Device device;
	public int channel;
	
	private DeviceChannel colorSetter;
	private ProgressDialog progressDialog;
	/**
	 * Last values confirmed by the device, from a loaded config or a successful set; a bar
	 * released at its confirmed value sends nothing, and a failed set moves the bars back to
	 * these.
	 */
	int brightness;
	int contrast;
	int saturation;
	
	public final int modeFirst=1;
	public final int modeSecond=2;	

	public ColorSettingView(Context context) {
		super(context);
		this.context = context;
		((LayoutInflater) context.getSystemService("layout_inflater"))
				.inflate(R.layout.colorcolor, this);
		lightText = (TextView) findViewById(R.id.light_text);
		contrastText = (TextView) findViewById(R.id.contrast_text);
		saturationText = (TextView) findViewById(R.id.saturation_text);
		lightSeek = (SeekBar) findViewById(R.id.seek_light);
		// Each bar spans 0 to 255; labels read "0" until a config or a drag moves the bars.
		lightSeek.setMax(255);
		contrastSeek = (SeekBar) findViewById(R.id.seek_contrast);
		contrastSeek.setMax(255);
		saturationSeek = (SeekBar) findViewById(R.id.seek_saturation);
		saturationSeek.setMax(255);
		colorPanel = (LinearLayout) findViewById(R.id.color);
		lightPanel = (LinearLayout) findViewById(R.id.light);
		contrastPanel = (LinearLayout) findViewById(R.id.contrast);
		saturationPanel = (LinearLayout) findViewById(R.id.saturation);
		lightButton = (Button) findViewById(R.id.lightBtn);
		contrastButton = (Button) findViewById(R.id.contrastBtn);
		saturationButton = (Button) findViewById(R.id.saturationBtn);
		lightSeek.setOnSeekBarChangeListener(this);
		contrastSeek.setOnSeekBarChangeListener(this);
		saturationSeek.setOnSeekBarChangeListener(this);

		progressDialog = new ProgressDialog(this.context);
		// Style 0 is the spinner; the dialog stays up until a device callback cancels it.
		progressDialog.setProgressStyle(0);
		lightText.setText("0");
		contrastText.setText("0");
		saturationText.setText("0");
		
		lightButton.setOnClickListener(new LightButtonListener(this));
		contrastButton.setOnClickListener(new ContrastButtonListener(this));
		saturationButton.setOnClickListener(new SaturationButtonListener(this));
	}


	@Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser){
		
		// setProgress calls also reach this listener, so labels follow loaded and rolled-back
		// values as well as drags.
		switch (seekbar.getId()) {
		case R.id.seek_saturation:
			saturationText.setText(String.valueOf(progress));
			break;
		case R.id.seek_light:
			lightText.setText(String.valueOf(progress));
			break;
		case R.id.seek_contrast:
			contrastText.setText(String.valueOf(progress));
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
		// Any bar other than brightness or contrast is compared with the confirmed saturation.
		int confirmed = 0;
		if (seekbar == lightSeek)
			confirmed = brightness;
		else if (seekbar == contrastSeek)
			confirmed = contrast;
		else
			confirmed = saturation;
		// only send when the value changed and a channel has been opened
		if (seekbar.getProgress() != confirmed && device != null && colorSetter != null) {
			// Example: brightness confirmed at 100 and the light bar released at 130 sends (130,
			// current contrast, current saturation); a failed result then returns the light bar to
			// 100.
			colorSetter.setColor(lightSeek.getProgress(), contrastSeek.getProgress(), saturationSeek.getProgress());
			progressDialog.setMessage(this.context
					.getString(R.string.setting_color));
			progressDialog.show();
		}
	}

	/**
	 * Until an active device is bound here, colorSetter is null and released bars send nothing; an
	 * inactive or null device clears the earlier colorSetter and only logs.
	 */
	public void loadColorConfig(DisplayWindow window) {
		device = window.device;
		channel = window.channel;
		colorSetter = null;
		if (device != null && device.active) {
			progressDialog.setMessage(this.context
					.getString(R.string.getting_color_config));
			progressDialog.show();
			
			colorSetter = new DeviceChannel(device,channel,this);
			colorSetter.request(2);
		}
		else
			System.out.println("getColorConfig error return");

	}

	@Override
	public int onConnectResult(int result, String mac, int channelCount) {
		progressDialog.cancel();
		Toast.makeText(this.context,
				this.context.getString(R.string.connect_test_fail),
				Toast.LENGTH_SHORT).show();
		return 0;
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public void onColorConfigResult(final int result) {
		// Result 1 means the set was applied, so the bar positions become the confirmed values;
		// any other result restores the bars to the last confirmed values.
		if (result == 1) {
			Toast.makeText(
					this.context,
					this.context.getString(R.string.channel)
							+ this.context.getString(R.string.color_config_success), Toast.LENGTH_SHORT).show();
			brightness = lightSeek.getProgress();
			saturation = saturationSeek.getProgress();
			contrast = contrastSeek.getProgress();
		} else {
			Toast.makeText(
					this.context,
					this.context.getString(R.string.channel)
							+ this.context.getString(R.string.color_config_fail), Toast.LENGTH_SHORT).show();
			lightSeek.setProgress(brightness);
			saturationSeek.setProgress(saturation);
			contrastSeek.setProgress(contrast);
		}
		progressDialog.cancel();
	}

	@Override
	public void onChannelConfig(ChannelConfig config) {
	}

	@Override
	public void onColorConfig(ColorConfig config) {
		// A null config leaves the bars and confirmed values unchanged and only closes the spinner
		// with a failure notice.
		if (config == null) {
			progressDialog.cancel();
			Toast.makeText(this.context,
					this.context.getString(R.string.connect_fail),
					Toast.LENGTH_SHORT).show();
		} else {
			brightness = config.brightness;
			contrast = config.contrast;
			saturation = config.saturation;
			lightSeek.setProgress(brightness);
			contrastSeek.setProgress(contrast);
			saturationSeek.setProgress(saturation);
			Log.e("ColorSet", config.brightness + ";" + config.contrast + ";" + config.saturation + ";");
			lightSeek.setProgress(config.brightness);
			contrastSeek.setProgress(config.contrast);
			saturationSeek.setProgress(config.saturation);
			Toast.makeText(
					this.context,
					this.context.getString(R.string.get_color_config_success),
					Toast.LENGTH_SHORT).show();
			progressDialog.cancel();
		}
	}

	@Override
	public void onDeviceExConfig(DeviceExConfig config) {
	}

	@Override
	public void onFramePacket(FramePacket packet) {
	}

	@Override
	public void onNetworkConfig(NetworkConfig config) {
	}

	@Override
	public void onData(byte[] data) {
	}

	@Override
	public void onConfigSaved(int value) {
	}


	@Override
	public void onNetworkConfigSaved(int value) {
	}


	@Override
	public void onConfigResult(int value) {
	}


	@Override
	public void onConfigDeployed(int value) {
	}
}
