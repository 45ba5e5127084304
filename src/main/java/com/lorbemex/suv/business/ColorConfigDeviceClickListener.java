/*
 * Builds a device picker with one row per cached device. Each row is bound to a
 * ColorConfigDeviceSelectListener for that device and the shared button.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.Button;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.business.views.SelectDialog;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.model.Device;

import java.util.Vector;

final class ColorConfigDeviceClickListener implements View.OnClickListener {
	
	final ColorConfigActivity activity;
	private final Button button;

	ColorConfigDeviceClickListener(ColorConfigActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public final void onClick(View view) {
		
		SelectDialog dialog = new SelectDialog(activity, activity.getResources().getString(R.string.please_select_device));
		Vector<Device> devices = DeviceCache.getDevices();
		
		// With no cached devices the method returns before show(), so the click has no visible
		// effect.
		if(devices.size() != 0)
		{
			for(int i = 0; i < devices.size(); ++i)
			{
				Device device = devices.get(i);
				dialog.addItem(device.getName(), new ColorConfigDeviceSelectListener(this, device, button));
			}
		}
		else return ;
		
		dialog.show();
	}
}
