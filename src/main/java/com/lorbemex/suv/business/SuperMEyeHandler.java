package com.lorbemex.suv.business;

import android.os.Handler;
import android.os.Message;

/**
 * On the UI thread: arg1 1 (MemoryPlayThread) reopens the last viewed channels, arg1 2
 * (SuperMEyeMessageThread) refreshes the device and channel chips.
 */
final class SuperMEyeHandler extends Handler {
	final SuperMEyeActivity activity;

	SuperMEyeHandler(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Any other arg1 is ignored. Messages run on the looper of the thread that built this
		// handler.
		if (msg.arg1 == 1) {
			SuperMEyeActivity.restoreMemoryPlay(activity);
		} else if (msg.arg1 == 2) {
			activity.refreshChannelIcons();
			activity.refreshDeviceIcons();
		}
	}
}
