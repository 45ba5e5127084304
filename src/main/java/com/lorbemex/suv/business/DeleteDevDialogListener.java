/*
 * Confirms deletion of the device selected in DevManagerActivity. It removes the device's cached
 * display image and records its token, IP and recording flag on the activity. It then removes the
 * device from DeviceCache, starts DeleteDevThread and returns to DevList.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;
import android.content.Intent;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.device.DeviceCache;

import java.io.File;

/**
 * 删除设备对话框
 */
 final class DeleteDevDialogListener implements
        DialogInterface.OnClickListener {
    final DevManagerActivity activity;

    DeleteDevDialogListener(DevManagerActivity ac) {
        this.activity = ac;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        // The image is named after the device token plus ".jpg", under the root directory and the
        // show_dev_image path. It must be removed while the token can still be read from the cache
        // entry.
        File disImg = new File(activity.deviceDatabase.getRootDir() + activity.getString(R.string.show_dev_image) + "/" + DeviceCache.getDevices().get(activity.selectedPosition).getToken() + ".jpg");
        if (disImg.exists()) {
            disImg.delete();
        }
        
        // Token, address and recording state are copied before removal, because the thread below
        // reads them after the entry is gone.
        activity.pendingSecret = DeviceCache.getDevices().get(activity.selectedPosition).getToken();
        activity.pendingAddress = DeviceCache.getDevices().get(activity.selectedPosition).getIp();
		
        activity.enabledFlag = DeviceCache.getDevices().get(activity.selectedPosition).isRecording();
        
        DeviceCache.removeDevice(activity.selectedPosition);
        // Started after the removal; the thread reads only the pending fields copied above.
        new DeleteDevThread(this).start();
        
        Intent intent = new Intent();
        intent.setClass(activity, DevList.class);
        activity.startActivity(intent);
        // Finishing the manager keeps the deleted device's screen off the back stack.
        activity.finish();
    }

}
