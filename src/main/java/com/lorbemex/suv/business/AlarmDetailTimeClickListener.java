/*
 * Shows the alarms grouped by the "time" key and records 0 in selectedCount; the device and type
 * listeners set 1 and 2.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class AlarmDetailTimeClickListener implements View.OnClickListener {
    final AlarmDetailActivity activity;

    AlarmDetailTimeClickListener(AlarmDetailActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(View view) {
        activity.showAlarms("time");
        activity.selectedCount = 0;
    }
}
