/*
 * Writes the picked row's text into the field that opened the popup. For type 1 it makes the
 * picked device current; for the other types it stores the row in a field of deviceConfig.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorbemex.suv.device.DeviceCache;

/**
 * Applies a pick from a system config popup; type 0 timezone, 1 device (reloads its config), 2
 * auto time, 3 disk mode, 4 video format, in the list orders of showOptionPopup.
 */
final class SystemConfigPopupItemClickListener implements AdapterView.OnItemClickListener {
	final SystemConfigActivity activity;
	private final View fatherView;
	private final int type;

	SystemConfigPopupItemClickListener(SystemConfigActivity activity, View fatherView, int type) {
		this.activity = activity;
		this.fatherView = fatherView;
		this.type = type;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A click that arrives when no popup is recorded is ignored, and neither the text nor the
		// config changes.
		if (activity.popupWindow == null) {
			return;
		}
		((TextView) fatherView).setText(activity.options.get(position));
		activity.popupWindow.dismiss();
		if (type == 1) {
			// The row position indexes DeviceCache.getDevices() directly, so the options must be
			// listed in that same order.
			activity.device = DeviceCache.getDevices().get(position);
			SystemConfigActivity.reloadConfig(activity, activity.device);
		} else if (activity.deviceConfig != null) {
			if (type == 0) {
				// Row 0 gives hour -12 and row 20 gives +8; minutes are always set to 0.
				activity.deviceConfig.timezone_hour = position - 12;
				activity.deviceConfig.timezone_min = 0;
			} else if (type == 2) {
				activity.deviceConfig.ntp_enable = position;
			} else if (type == 3) {
				activity.deviceConfig.disk_cfg = position;
			} else if (type == 4) {
				// The stored value is one above the row: row 0 saves 1.
				activity.deviceConfig.video_standard = position + 1;
			}
		}
	}
}
