/*
 * Live search on the device list. On each text change it rebuilds the static filtered list from
 * every cached device whose name or search key contains the typed text. It then rebuilds the list
 * items and refreshes the adapter.
 */
package com.lorbemex.suv.business;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.model.Device;
import com.lorbemex.suv.util.NameUtil;

import java.util.Vector;

final class DevListTextWatcher implements TextWatcher {

	final DevList devList;

	DevListTextWatcher(DevList devList) {
		this.devList = devList;
	}

	@Override
	public final void afterTextChanged(Editable s) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		DevList.deviceCache = new Vector<Device>();

		// Matching is a case-sensitive substring test, so empty text matches every device.
		for(Device device : DeviceCache.getDevices())
		{
			if(device.getName().contains(s.toString()) ||
					NameUtil.toSearchKey(device.getName()).contains(s.toString()))
				DevList.deviceCache.add(device);
		}

		DeviceCache.syncDevices();
		devList.buildItems(DevList.deviceCache);
		devList.adapter.notifyDataSetChanged();
	}
}
