/*
 * Background step of DevList's deletion. It constructs a PageSource for DevList. If the removed
 * device was recording, it also issues a DeviceRequestTask with code 1 carrying the cloud user id
 * and the pending token and IP that DeleteDeviceClickListener stored.
 */
package com.lorbemex.suv.business;

import com.lorbemex.suv.business.views.PageSource;
import com.lorbemex.suv.d.account.DeviceRequestTask;

final class DeleteDeviceThread extends Thread {
    final DeleteDeviceClickListener deleteListener;

    DeleteDeviceThread(DeleteDeviceClickListener l) {
        this.deleteListener = l;
    }
    
    @Override
    public void run() {
        new PageSource(deleteListener.itemLongClickListener.devList);
        // enabledFlag holds the removed device's recording state; when it is false, nothing else
        // is sent.
        if (deleteListener.itemLongClickListener.devList.enabledFlag){
            new DeviceRequestTask(deleteListener.itemLongClickListener.devList, 1, deleteListener.itemLongClickListener.devList.pushSettings.getCloudUserId(), deleteListener.itemLongClickListener.devList.pendingToken, "", deleteListener.itemLongClickListener.devList.pendingIp, 0, "", "", 0);
        }
    }
}
