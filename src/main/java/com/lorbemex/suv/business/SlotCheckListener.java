package com.lorbemex.suv.business;

import com.lorbemex.views.ChipGroup;
import com.lorbemex.views.ChipListener;

/**
 * Channel chips (keyed channel - 1): selecting one opens that channel of the current device in a
 * free window, or shows the window-full notice and unselects it; unselecting closes it.
 */
final class SlotCheckListener implements ChipListener {
	final SuperMEyeActivity activity;
	private final ChipGroup grid;

	SlotCheckListener(SuperMEyeActivity activity, ChipGroup grid) {
		this.activity = activity;
		this.grid = grid;
	}

	@Override
	public final void onItemSelectionChanged(int itemIndex, boolean selected) {
		// Chip indices are 0-based and channels 1-based, so chip 0 is channel 1.
		int channel = itemIndex + 1;
		if (selected) {
			// false means no free window; the chip is then unselected again.
			if (!activity.windowController.autoConnect(SuperMEyeActivity.currentDevice, channel)) {
				activity.showWindowFullDialog();
				grid.deselect(itemIndex);
			}
		} else {
			activity.windowController.closeChannel(SuperMEyeActivity.currentDevice, channel);
		}
		// Runs after every change, including a rejected one, so the chips match the windows.
		activity.saveWindowState();
		activity.refreshChannelIcons();
		activity.refreshDeviceIcons();
	}

	@Override
	public final void onItemDoubleTap(int itemIndex) {
	}

	@Override
	public final void onItemLongClick(int itemIndex) {
	}
}
