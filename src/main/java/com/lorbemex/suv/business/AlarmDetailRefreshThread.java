package com.lorbemex.suv.business;

import com.lorbemex.suv.api.GetAlarmDetailRequest;

/**
 * Queries again with the stored start time rather than the current time.
 */
final class AlarmDetailRefreshThread extends Thread {
    final AlarmDetailActivity activity;

    AlarmDetailRefreshThread(AlarmDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.alarmFilter = new GetAlarmDetailRequest(activity.queryCallback);
        activity.alarmFilter.query(activity.storage.getUserId(),
                activity.storage.getTempTime(), activity.startTime);
        activity.deviceSelector.startRequest(activity.alarmFilter);
    }
}
