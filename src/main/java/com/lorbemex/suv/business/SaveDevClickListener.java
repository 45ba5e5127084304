/*
 * Saves edits to the device shown in DevManagerActivity, after the same validation used for
 * adding. If user, password, port and IP are unchanged and the device already has a channel count,
 * it only renames the device, updates the channel and writes it back, finishing early when the
 * device has an index. Otherwise it detaches the device from DeviceManager, copies in every form
 * field, clears the token and possibly the host, writes the device back and starts a new
 * DeviceChannel check, as adding does.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.device2.DeviceChannel;
import com.lorbemex.suv.device2.DeviceManager;

final class SaveDevClickListener implements View.OnClickListener {
    final DevManagerActivity activity;

    SaveDevClickListener(DevManagerActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        if (DevManagerActivity.validateInput(activity) && !DevManagerActivity.isNameInvalid(activity, activity.deviceNameEdit.getText().toString()) && !DevManagerActivity.isIpExists(activity, activity.ipEdit.getText().toString())) {
            activity.progressDialog.setMessage(activity.getResources().getString(R.string.connect_test_loading));
            activity.progressDialog.show();
            //只在 IP和端口没有修改的情况下才进行重复判断
            if (activity.device.getUser().equals(activity.userEdit.getText().toString())
                    && activity.device.getPassword().equals(activity.passwordEdit.getText()
                            .toString() + "")
                    && activity.device.getPort() == Integer.parseInt(activity.portEdit.getText()
                            .toString())
                    && activity.device.getIp().equals(activity.ipEdit.getText().toString())
                    && (activity.device.getChannel() != 0)) {
                // The quick path runs no connection test, so the dialog shown just above is closed
                // again.
                activity.progressDialog.cancel();
                // Finds the device's cache index with equals; if no entry matches,
                // selectedPosition keeps its previous value.
                for (int i = 0; i < DeviceCache.count(); i++) {
                    if (DeviceCache.getDevices().get(i).equals(activity.device)) {
                        activity.selectedPosition = i;
                        break;
                    }
                }
                activity.device.setName(activity.deviceNameEdit.getText().toString());
                activity.device.setChannel(DevManagerActivity
                        .channelCountForButton(activity.channelGroup.getCheckedRadioButtonId()));
                DeviceCache.writeDevice(activity.selectedPosition);
                // When index is -1, control falls through to the full path below, so the channel
                // check still runs even though no connection field changed.
                if (activity.device.index != -1) {
                    Toast.makeText(activity.getApplicationContext(),
                            activity.getString(R.string.connect_test_succeed), Toast.LENGTH_SHORT)
                            .show();
                    activity.showViewMode();
                    return;
                }
            }
            // Full path: the device is detached from DeviceManager before any of its fields are
            // changed.
            DeviceManager.removeDevice(activity.device);
            activity.device.setUser(activity.userEdit.getText().toString());
            activity.device.setPassword(activity.passwordEdit.getText().toString() + "");
            activity.device.setName(activity.deviceNameEdit.getText().toString());
            activity.device.setIp(activity.ipEdit.getText().toString());
            // Host is cleared only when searchController reports the device off the local network;
            // otherwise the stored host is kept.
            if (!activity.searchController.isOnSameNetwork(activity.device)) {
                activity.device.setHost(null);
            }
            activity.device.setPort(activity.portEdit.getText().toString());
            activity.device.setChannel(DevManagerActivity
                    .channelCountForButton(activity.channelGroup.getCheckedRadioButtonId()));
            // The token is cleared, as in AddDevClickListener, before the new channel check
            // starts.
            activity.device.setToken(null);
            
            DeviceCache.writeDevice(activity.selectedPosition);
            
            activity.deviceMonitor = new DeviceChannel(activity.device, 0, activity);
            activity.deviceMonitor.request(3);
        }
    }
}
