/*
 * Confirms deletion from DevList's long-press dialog. It copies the device's token, IP and
 * recording flag onto DevList, deletes the cached display image and detaches the device from
 * DeviceManager. It clears SuperMEyeActivity.currentDevice when that has the same name, removes
 * and syncs the cache, rebuilds the list rows, then starts DeleteDeviceThread, which reads the
 * copied fields.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.device2.DeviceManager;

import java.io.File;

final class DeleteDeviceClickListener implements DialogInterface.OnClickListener {
    final DevItemLongClickListener itemLongClickListener;

    /**
     * Index into DeviceCache, already mapped from the list row by DevItemLongClickListener.
     */
    private final int position;
    
    DeleteDeviceClickListener(DevItemLongClickListener listener, int position) {
        this.itemLongClickListener = listener;
        this.position = position;
    }
    
	public void onClick(final DialogInterface dialog, final int which) {
		itemLongClickListener.devList.pendingToken = DeviceCache.getDevices().get(position).getToken();
		itemLongClickListener.devList.pendingIp = DeviceCache.getDevices().get(position).getIp();
		itemLongClickListener.devList.enabledFlag = DeviceCache.getDevices().get(position).isRecording();
		File disImg = new File(itemLongClickListener.devList.pushSettings.getRootDir() + itemLongClickListener.devList.getString(R.string.show_dev_image) + "/" + itemLongClickListener.devList.pendingToken + ".jpg");
		if (disImg.exists()) {
			disImg.delete();
		}
		DeviceManager.removeDevice(DeviceCache.getDevices().get(position));
		// The match is by name only, and it must run before DeviceCache.removeDevice because it
		// reads the entry at position.
		if ((SuperMEyeActivity.currentDevice != null) && (DeviceCache.getDevices().get(position).getName().equals(SuperMEyeActivity.currentDevice.getName()))) {
			SuperMEyeActivity.currentDevice = null;
		}
		System.err.println("删除设备！！！");
		DeviceCache.removeDevice(position);
		DeviceCache.syncDevices();
		// The rows are rebuilt from the changed cache before the adapter is notified, so the
		// removed row disappears from the list.
		itemLongClickListener.devList.buildItems(DeviceCache.getDevices());
	    itemLongClickListener.devList.adapter.notifyDataSetChanged();
	    itemLongClickListener.devList.listView.invalidate();
	    new DeleteDeviceThread(this).start();
	}
}
