package com.lorbemex.suv.business;

import android.view.View;
import android.widget.Button;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.business.views.ChannelGridView;
import com.lorbemex.suv.model.Device;

import java.util.Vector;

/**
 * After a device is chosen, selects all of its channels, shows them as a grid, and enables the
 * button only for a one-channel device.
 */
final class ColorConfigDeviceSelectListener implements View.OnClickListener {

	final ColorConfigDeviceClickListener outer;
	private final Device device;
	private final Button button;

	ColorConfigDeviceSelectListener(ColorConfigDeviceClickListener outer,
			Device device, Button button) {
		this.outer = outer;
		this.device = device;
		this.button = button;
	}

	@Override
	public final void onClick(View v) {
		
		outer.activity.selectedDevice = device;
		outer.activity.deviceNameText.setText(outer.activity.selectedDevice.getName());
		
		outer.activity.channelLayout.removeAllViews();
		outer.activity.channelCount = outer.activity.selectedDevice.getChannel();
		
		// The previous selection and the button are cleared first, so a device with 0 channels
		// leaves the layout empty, no channel chosen and the button disabled.
		outer.activity.channels.clear();
		button.setEnabled(false);
		if(outer.activity.channelCount != 0)
		{
			// Channels are numbered from 1, e.g. 4 channels give 1, 2, 3, 4.
			for(int i = 0; i < outer.activity.channelCount; ++ i)
				outer.activity.channels.add(i + 1);
			
			Vector<String> messages = new Vector<String>();
			
			for(int i = 0; i < outer.activity.channels.size(); ++i)
				messages.add(outer.activity.channels.get(i) + "");
			
			ChannelGridView channelViewBuilder = new ChannelGridView(outer.activity, messages);
			
			outer.activity.channelLayout.addView(channelViewBuilder.getView());
			
			//只有一个通道时才能使用该按钮
			// Only a single channel may use this button, and the progress dialog is shown for that
			// case.
			if(outer.activity.channelCount == 1) {
				button.setEnabled(true);
				outer.activity.progressDialog.setMessage(outer.activity.getString(R.string.getting_color_config));
				outer.activity.progressDialog.show();
				
				
				
			}
			
		}
		
	}
	
}
