/*
 * Handles a pick in RemoteControllerActivity's device popup. The picked name is written onto the
 * given view and the popup closes. If some cached device carries that name, the activity's device
 * is set, and then syncControlVisib updates the controls.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.model.Device;

final class RemoteControllerItemClickListener implements
        AdapterView.OnItemClickListener {
    
    final RemoteControllerActivity activity;
    private final View view;
    private final int selection;
    
    RemoteControllerItemClickListener(
            RemoteControllerActivity activity, View view) {
        this.activity = activity;
        this.view = view;
        this.selection = 0;
    }

    public final void onItemClick(AdapterView parent, View itemView,
            int position, long id) {
        if (this.activity.popupWindow == null)
            return;
        ((TextView) view)
                .setText((CharSequence) this.activity.groupNames.get(position));
        this.activity.popupWindow.dismiss();
        if (this.selection == 0) {
          // The loop only checks that a device with the picked name exists; the device assigned is
          // the one at the clicked position. So groupNames must follow DeviceCache order: picking
          // row 2 assigns cache index 2 even if the matching name sits elsewhere.
          for (Device device : DeviceCache.getDevices()) {
            if (device.getName().equals(activity.groupNames.get(position))) {
              activity.device = DeviceCache.getDevices().get(position);
              break;
            }
          }
          // Runs even when no name matched, in which case the previously chosen device is kept.
          activity.syncControlVisib();
        }
    }
}
