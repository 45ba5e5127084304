/*
 * Shows a dialog when a device row is long-pressed. The row position is first translated to the
 * device's index in DeviceCache. If deletedFlags marks that index, the dialog only reports that
 * the device cannot be operated on. Otherwise it asks to delete and hands the index to
 * DeleteDeviceClickListener.
 */
package com.lorbemex.suv.business;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.device.DeviceCache;

final class DevItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final DevList devList;

	DevItemLongClickListener(DevList l) {
	    this.devList = l;
	}
	
	/**
	 * 设备操作
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(devList);
		// The row position becomes the device's index in DeviceCache, which deletedFlags shares.
		position = DeviceCache.indexOf(DevList.deviceCache.get(position));
		// deletedFlags is indexed like DeviceCache, so it needs an entry for the mapped index or
		// get throws.
		if (DeviceCache.deletedFlags.get(position)) {
			builder.setTitle(DeviceCache.getDevices().get(position).getName() + devList.getString(R.string.nooperation_device) + "!");
			builder.setPositiveButton(devList.getString(R.string.positive), new EmptyDialogClickListener(this));
		} else {
			builder.setTitle(devList.getString(R.string.delete_device) + ":"
					+ DeviceCache.getDevices().get(position).getName() + "?");
			builder.setPositiveButton(devList.getString(R.string.delete), new DeleteDeviceClickListener(this, position));
			builder.setNegativeButton(devList.getString(R.string.cancel), null);
		}
		builder.setIcon(R.drawable.list_activity_device_im);
		builder.show();
		// Returning true consumes the long press, so no ordinary item click follows.
		return true;
	}
}
