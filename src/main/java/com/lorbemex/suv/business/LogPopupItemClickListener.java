/*
 * Applies a pick from the log screen's popup by copying the picked text into the anchor view and
 * closing the popup. Mode 0 then changes the chosen device and mode 1 the chosen channel. A click
 * with no popup window does nothing.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.model.Device;

final class LogPopupItemClickListener implements AdapterView.OnItemClickListener {

	final LogActivity activity;
	
	private final View selectedView;
	private final int mode;
	
	LogPopupItemClickListener(final LogActivity activity , final View selectedView , final int mode){
		this.activity = activity;
		this.selectedView = selectedView;
		this.mode = mode;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(activity.popupWindow!=null){
			((TextView)selectedView).setText(activity.items.get(position));
			activity.popupWindow.dismiss();			
				
				if(mode==0){
					for(Device d:DeviceCache.getDevices()){
						if(d.getName().equals(activity.items.get(position))){
							activity.device = DeviceCache.getDevices().get(position);
							break;
						}
					}
					// Picking a device resets the channel to 1, both in the field and in its
					// label.
					activity.selectedChannel = 1;
					activity.channelView.setText("1");
					return;
				}
				
				else if(mode==1){
					// Channels are numbered from 1, so list position 0 stores channel 1.
					activity.selectedChannel = position + 1;
				}
		}
	}

}
