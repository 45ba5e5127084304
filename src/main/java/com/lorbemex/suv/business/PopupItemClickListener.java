package com.lorbemex.suv.business;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles a pick in the main screen's drop-down list: type 0 sets the window split, type 1 opens
 * channels 1-16 or 17 to the last of the current device.
 */
final class PopupItemClickListener implements AdapterView.OnItemClickListener {
	final SuperMEyeActivity activity;
	private final int type;

	PopupItemClickListener(SuperMEyeActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.popupWindow.dismiss();
		if (type == 0) {
			// Type 0 items are numbers held as strings; "4" gives four windows per page.
			activity.windowController.setWindowsPerPage(Integer.parseInt((String) activity.popupItems.get(position)));
		} else if (position == 0) {
			// Position 0 always opens channels 1 to 16; any other position opens 17 up to the
			// device's channel count.
			SuperMEyeActivity.openChannelRange(activity, SuperMEyeActivity.currentDevice, 1, 16);
		} else {
			SuperMEyeActivity.openChannelRange(activity, SuperMEyeActivity.currentDevice, 17,
					SuperMEyeActivity.currentDevice.getChannel());
		}
		// The state is saved and the icons refreshed after either type of pick.
		activity.saveWindowState();
		activity.refreshChannelIcons();
		activity.refreshDeviceIcons();
	}
}
