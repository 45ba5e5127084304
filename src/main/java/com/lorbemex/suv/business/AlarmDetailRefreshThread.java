/*
 * Repeats the alarm detail query with a new request bound to the same query callback. Unlike the
 * load thread it does not update startTime; it sends whatever start time the activity already
 * holds.
 */
package com.lorbemex.suv.business;

import com.lorbemex.suv.api.GetAlarmDetailRequest;

final class AlarmDetailRefreshThread extends Thread {
    final AlarmDetailActivity activity;

    AlarmDetailRefreshThread(AlarmDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.alarmRequest = new GetAlarmDetailRequest(activity.queryCallback);
        activity.alarmRequest.query(activity.storage.getUserId(),
                activity.storage.getTempTime(), activity.startTime);
        activity.resolver.startRequest(activity.alarmRequest);
    }
}
