/*
 * Runs after a device is deleted in DevManagerActivity. It constructs a PageSource for the
 * activity. If the deleted device was recording, it also sends a DeviceRequestTask with code 1
 * carrying the cloud user id, the saved token and the saved IP.
 */
package com.lorbemex.suv.business;

import com.lorbemex.suv.business.views.PageSource;
import com.lorbemex.suv.d.account.DeviceRequestTask;

 final class DeleteDevThread extends Thread {
    final DeleteDevDialogListener dialogListener;

    DeleteDevThread(DeleteDevDialogListener l) {
        this.dialogListener = l;
    }
    
    @Override
    public void run() {
        new PageSource(dialogListener.activity);
        // enabledFlag was captured before removal; when it is false the request is skipped.
        if (dialogListener.activity.enabledFlag){
            new DeviceRequestTask(dialogListener.activity, 1, dialogListener.activity.deviceDatabase.getCloudUserId(), dialogListener.activity.pendingSecret, "", dialogListener.activity.pendingAddress, 0, "", "", 0);
        }
    }
}
