/*
 * Shows the alarms grouped by the "type" key and records 2 in selectedCount; the time and device
 * listeners set 0 and 1.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class AlarmDetailTypeClickListener implements View.OnClickListener {
    final AlarmDetailActivity activity;

    AlarmDetailTypeClickListener(AlarmDetailActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(View view) {
        activity.showAlarms("type");
        activity.selectedCount = 2;
    }
}
