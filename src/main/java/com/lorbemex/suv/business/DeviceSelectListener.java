/*
 * On click, shows a dialog that lists every cached device by name. Each entry is wired to a
 * DeviceOptionListener that makes that device current.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.model.Device;
import com.lorbemex.suv.business.views.SelectDialog;

import java.util.Vector;

final class DeviceSelectListener implements View.OnClickListener {
	final EncodeConfigActivity activity;

	DeviceSelectListener(EncodeConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SelectDialog sd = new SelectDialog(this.activity,
				this.activity.getResources().getString(
						R.string.please_select_device));
		Vector<Device> devices = DeviceCache.getDevices();
		// With no cached devices no dialog is shown, so the click has no effect.
		if (devices.size() != 0) {
			for (int i = 0; i < devices.size(); i++) {
				Device dev = devices.get(i);
				sd.addItem(dev.getName(), new DeviceOptionListener(this, dev));
			}
			sd.show();
		}
	}
}
