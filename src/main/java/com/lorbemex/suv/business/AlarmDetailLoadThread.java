/*
 * Starts a fresh alarm detail query on its own thread. It stamps the activity's startTime with the
 * current time in milliseconds and builds a new request bound to the query callback. The request
 * is filled with the stored user id, the stored temp time and that start time, then handed to the
 * resolver.
 */
package com.lorbemex.suv.business;

import com.lorbemex.suv.api.GetAlarmDetailRequest;

import java.util.Date;

final class AlarmDetailLoadThread extends Thread {
    final AlarmDetailActivity activity;

    AlarmDetailLoadThread(AlarmDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startTime = (new Date()).getTime();
        activity.alarmRequest = new GetAlarmDetailRequest(
                activity.queryCallback);
        activity.alarmRequest.query(
                activity.storage.getUserId(), activity.storage.getTempTime(),
                activity.startTime);
        activity.resolver.startRequest(activity.alarmRequest);
    }
}
