/*
 * Handles a pick in the activity's shared popup list. It copies the chosen text into the view that
 * opened the popup, closes the popup, then acts by kind. Kind 0 selects a device and resets the
 * channel to 1. Kind 1 selects and loads a channel. Kind 3 also stores motion sensitivity in the
 * current config. Kinds 2, 4 and 5 only update their labels.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.model.Device;

final class ChannelItemClickListener 
implements AdapterView.OnItemClickListener 
{
	ChannelItemClickListener(ChannelSetActivity activity, View view, int kind) {
		this.activity = activity;
		this.view = view;
		this.kind = kind;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Does nothing when the activity holds no popup window.
		if (activity.popupWindow != null) {
			((TextView)this.view).setText((CharSequence) activity.popupItems.get(position));
			activity.popupWindow.dismiss();
			
			if (kind == 0) {
				for (Device device : DeviceCache.getDevices()) {
					if (device.getName().equals(activity.popupItems.get(position))) {
						this.activity.device = DeviceCache.getDevices().get(position);
						break;
					}
				}
				
				activity.channel = 1;
				this.activity.channelText.setText("1");
			}
			else if (kind == 1) {
				// Channels count from 1, so list position 0 becomes channel 1.
				activity.channel = position + 1;
				activity.loadChannel(activity.device, activity.channel);
			}
			else if (kind == 2) {
				activity.motionOpenText.setText((CharSequence) activity.popupItems.get(position));
			}
			else if (kind == 3) {
				// Sensitivity is stored as the list index, and only when a config is loaded.
				if (activity.currentConfig != null)
					activity.currentConfig.motion_senstivity = position;
				activity.motionSenseText.setText((CharSequence) activity.popupItems.get(position));
			}
			else if (kind == 4) {
				activity.bitrateText.setText((CharSequence) activity.popupItems.get(position));
			}
			else if (kind == 5) {
				activity.recordSourceText.setText((CharSequence) activity.popupItems.get(position));
			}
		}
	}
	
	final ChannelSetActivity activity;
	private final View view;
	private final int kind;
}
