/*
 * Reacts to gestures on SuperMEyeActivity's device chips. A long press records in
 * DeviceCache.deletedFlags which devices have active windows, then opens DevManagerActivity for
 * the pressed index. Selecting a chip makes that device the static currentDevice, may start a
 * background channel check, and rebuilds the channel icon grid with connected channels selected. A
 * double tap uses the device's talk flag as an "opened" marker: it either closes channels or
 * closes everything and opens the tapped device, then saves window state.
 */
package com.lorbemex.suv.business;

import android.content.Intent;

import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.model.Device;
import com.lorbemex.views.ChipListener;

import java.util.ArrayList;
import java.util.Iterator;

final class SuperMEyeDeviceListener implements ChipListener {
	final SuperMEyeActivity activity;
	
	SuperMEyeDeviceListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}
	
	public final void onItemLongClick(int index) {
		Intent intent = new Intent();
		// Every flag up to DeviceCache.count() is reset, then set true when an active channel's
		// device has the same name. Matching is by name, not identity, and deletedFlags needs at
		// least count() entries.
		for (int i = 0; i < DeviceCache.count(); i++) {
			DeviceCache.deletedFlags.set(i, false);
			for (Device device : (ArrayList<Device>) activity.windowController.getActiveChannels()) {
				if (device.getName().equals(DeviceCache.getDevices().get(i).getName())) {
					DeviceCache.deletedFlags.set(i, true);
					break;
				}
			}
		}
		intent.putExtra("device", index);
		intent.setClass(activity, DevManagerActivity.class);
		activity.startActivity(intent);
	}

	public final void onItemSelectionChanged(int index, boolean selected) {
		// Deselecting only refreshes channel icons; currentIndex and currentDevice keep their
		// previous values.
		if (!selected) {
			activity.refreshChannelIcons();
			return;
		}

		activity.currentIndex = index; // 当前选中的设备
		// index must be a valid DeviceCache position.
		SuperMEyeActivity.currentDevice = DeviceCache.getDevices().get(activity.currentIndex);
		activity.firstRun = false;
		SuperMEyeActivity.currentDevice.setPtzEnabled(true);
		// firstRun becomes true when the device already has at least one connected channel; the
		// value read from the iterator is discarded.
		Iterator openedIterator = activity.windowController.getConnectedChannels(SuperMEyeActivity.currentDevice).iterator();
		if (openedIterator.hasNext()) {
			((Integer) openedIterator.next()).intValue();
			activity.firstRun = true;
		}

		// The check thread starts only for a host with no dot in it, no connected channels, and
		// active false, so a dotted host never triggers it.
		if (SuperMEyeActivity.currentDevice.getHost() != null
				&& !SuperMEyeActivity.currentDevice.getHost().contains(".")
				&& !activity.firstRun && !SuperMEyeActivity.currentDevice.active)
			new SuperMEyeDeviceThread(this).start();
		if (SuperMEyeActivity.currentDevice != null) {
			// for loop index
			int i = 0;
			// With audio the grid gets an extra first icon. For 4 channels with audio the items
			// are (-1,"0"), (0,"1"), (1,"2"), (2,"3"), (3,"4"); without audio they are (0,"1") to
			// (3,"4").
			if (activity.channelIconGrid.getItemCount() != 0) {
				activity.channelIconGrid.clear();
			}
			int j = SuperMEyeActivity.currentDevice.getChannel();
			if (SuperMEyeActivity.currentDevice.isAudioEnabled()) {
				j += 1;
			}
			while (i < j) {
				if (SuperMEyeActivity.currentDevice.isAudioEnabled()) {
					if (i == 0) {
						activity.channelIconGrid.addItem(-1, "0", 0);
					} else {
						activity.channelIconGrid.addItem(i - 1, String.valueOf(i), 0);
					}
				} else {
					activity.channelIconGrid.addItem(i, String.valueOf(i + 1), 0);
				}
				i += 1;
			}
			// Connected channels are one-based, so channel 3 passes 2 to select.
			for (Integer channel : (ArrayList<Integer>) activity.windowController.getConnectedChannels(SuperMEyeActivity.currentDevice)) {
				activity.channelIconGrid.select(channel - 1);
			}
			activity.refreshChannelIcons();
			activity.refreshDeviceIcons();
		}
	}

	public final void onItemDoubleTap(int index) {
		System.out.println("mSelectedDevice " + "双击   " + index);
		// The grid is rebuilt the same way as on selection; firstRun and the check thread are not
		// involved here.
		activity.currentIndex = index;
		Device device = DeviceCache.getDevices().get(index);
		SuperMEyeActivity.currentDevice = device;
		if (activity.channelIconGrid.getItemCount() != 0) {
			activity.channelIconGrid.clear();
		}
		int i = SuperMEyeActivity.currentDevice.getChannel();
		if (SuperMEyeActivity.currentDevice.isAudioEnabled()) {
			i += 1;
		}
		int j = 0;
		while (j < i) {
			if (SuperMEyeActivity.currentDevice.isAudioEnabled()) {
				if (j == 0) {
					activity.channelIconGrid.addItem(-1, "0", 0);
				} else {
					activity.channelIconGrid.addItem(j - 1, String.valueOf(j), 0);
				}
			} else {
				activity.channelIconGrid.addItem(j, String.valueOf(j + 1), 0);
			}
			j += 1;
		}

		// The talk flag is cleared when the device has no active window, so the branches below see
		// its real state.
		if (!activity.windowController.getActiveChannels().contains(device)) {
			device.setTalkEnabled(false);
		}
		// The device was opened before: only its own channels are closed, and the flag is cleared.
		if (device.isTalkEnabled()) {
			for (Integer channel : (ArrayList<Integer>) activity.windowController.getConnectedChannels(device)) {
				activity.windowController.closeChannel(device, channel);
			}
			device.setTalkEnabled(false);
		} else if (!activity.windowController.getActiveChannels().contains(device)) {
			// close every opened channel before opening the tapped device
			for (Device other : DeviceCache.getDevices()) {
				for (Integer channel : (ArrayList<Integer>) activity.windowController.getConnectedChannels(other)) {
					activity.windowController.closeChannel(other, channel);
				}
			}
			// Opening starts at window 0. An audio device gets a one-window page through
			// autoConnect, and a failure shows the window-full dialog. A device with more than 16
			// channels shows a popup list. Otherwise channels 1 through getChannel() are opened.
			activity.windowController.selectWindow(0);
			if (device.isAudioEnabled()) {
				activity.windowController.setWindowsPerPage(1);
				if (!activity.windowController.autoConnect(device, 0)) {
					activity.showWindowFullDialog();
				}
			} else if (device.getChannel() > 16) {
				SuperMEyeActivity.showPopupList(activity, activity.deviceIconGrid.getRoot(), 1);
			} else {
				SuperMEyeActivity.openChannelRange(activity, device, 1, device.getChannel());
			}
			// Set whichever of the three routes above was taken.
			device.setTalkEnabled(true);
		} else {
			// The device is active but not flagged: every cached device's channels are closed, and
			// the flag stays false.
			for (Device other : DeviceCache.getDevices()) {
				for (Integer channel : (ArrayList<Integer>) activity.windowController.getConnectedChannels(other)) {
					activity.windowController.closeChannel(other, channel);
				}
			}
		}
		// Icons and saved window state are refreshed on every double-tap path.
		activity.refreshChannelIcons();
		activity.refreshDeviceIcons();
		activity.saveWindowState();
	}
}
