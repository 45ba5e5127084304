package com.lorbemex.suv.business;

import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.model.Device;
import com.lorbemex.suv.window.ChannelListener;

/**
 * Makes the device of a tapped video window the current device, as a tap on its chip does.
 */
final class WindowDeviceSelectListener implements ChannelListener {
	final SuperMEyeActivity activity;

	WindowDeviceSelectListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChannelChanged(Device device) {
		int index = DeviceCache.indexOf(device);
		// A device not in DeviceCache gives -1 and is ignored. Otherwise the chip listener runs,
		// so a window tap updates the same state a chip tap does.
		if (index >= 0)
			new SuperMEyeDeviceListener(activity).onItemSelectionChanged(index, true);
	}
}
