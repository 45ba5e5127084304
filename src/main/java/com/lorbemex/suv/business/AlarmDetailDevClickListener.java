/*
 * Shows the alarms grouped by the "dev" key and records 1 in selectedCount; the time and type
 * listeners set 0 and 2.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class AlarmDetailDevClickListener implements View.OnClickListener {
    final AlarmDetailActivity activity;

    AlarmDetailDevClickListener(AlarmDetailActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(View view) {
        activity.showAlarms("dev");
        activity.selectedCount = 1;
    }
}
