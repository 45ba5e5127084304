/*
 * Fills the device manager form from a discovered device. The entry at the tapped position is
 * split on "##": field 0 becomes the name, field 1 the IP and field 3 the port. The activity then
 * switches to add mode with the save button visible.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.AdapterView;

import com.lorbemex.suv.device2.DeviceManager;

final class DevPresetItemClickListener implements AdapterView.OnItemClickListener {
    final DevManagerActivity activity;

    DevPresetItemClickListener(DevManagerActivity a) {
        this.activity = a;
    }
    
    /**
     * 预置设备连接 
     */
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) 
    {
        // Field 2 is not used, and an entry with fewer than four fields throws
        // ArrayIndexOutOfBoundsException at host[3].
        String[] host = DeviceManager.discoveredDevices.get(position).split("##");

        activity.saveButton.setVisibility(View.VISIBLE); 
        activity.deviceNameEdit.setText(host[0]);
        activity.ipEdit.setText(host[1]);
        activity.portEdit.setText(host[3]);
        activity.showAddMode();

    }

}
