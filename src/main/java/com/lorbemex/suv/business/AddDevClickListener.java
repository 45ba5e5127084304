/*
 * Handles the add button of the device manager. It builds a fresh Device from the form fields,
 * appends it to DeviceCache, persists it and then starts a channel check through DeviceChannel.
 * The activity's device, selectedPosition and deviceMonitor fields are shared with the other
 * DevManagerActivity listeners, so after a successful add they point at the new entry.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.device2.DeviceChannel;
import com.lorbemex.suv.model.Device;

final class AddDevClickListener implements View.OnClickListener {
    final DevManagerActivity activity;

    AddDevClickListener(DevManagerActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        activity.device = new Device();
        // -1 marks that no cached device is selected until the new one is appended below.
        activity.selectedPosition = -1;
        // The checks run in order: validateInput first, then the name check, then the duplicate-IP
        // check. Each one is evaluated only if the ones before it passed.
        if (DevManagerActivity.validateInput(activity) && !DevManagerActivity.isNameInvalid(activity, activity.deviceNameEdit.getText().toString()) && !DevManagerActivity.isIpExists(activity, activity.ipEdit.getText().toString())) {
            activity.progressDialog.setMessage(activity.getResources().getString(R.string.connect_test_loading));
            activity.progressDialog.show();
            activity.device.setName(activity.deviceNameEdit.getText().toString());
            activity.device.setIp(activity.ipEdit.getText().toString());
            activity.device.setPort(activity.portEdit.getText().toString());
            activity.device.setUser(activity.userEdit.getText().toString());
            activity.device.setPassword(activity.passwordEdit.getText().toString() + "");
            activity.device.setChannel(DevManagerActivity.channelCountForButton(activity.channelGroup.getCheckedRadioButtonId()));
            activity.device.setAlarmEnabled(true);
            
            activity.device.setToken(null);
            DeviceCache.getDevices().add(activity.device);
            DeviceCache.saveDevice(activity.device);
            // The size is read after the append, so the new device's index is found. With two
            // devices already cached, the new one is at 3 minus 1, index 2. deletedFlags gets a
            // false entry at that same index so the two lists stay aligned.
            activity.selectedPosition = DeviceCache.getDevices().size() - 1;
            DeviceCache.deletedFlags.add(false);
            
            /**
             * 检测通道
             */
            activity.deviceMonitor = new DeviceChannel(activity.device, 0, activity);
            activity.deviceMonitor.request(3);
        }
    }
}
