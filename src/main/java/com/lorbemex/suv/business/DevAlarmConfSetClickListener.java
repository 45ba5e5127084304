/*
 * Set-alarm button: it empties the alarm channel list, sets alarmState to 1 and shows the setting
 * progress dialog, mirroring the cancel listener's state 0.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.ANKO.ujet.suv.R;

final class DevAlarmConfSetClickListener implements View.OnClickListener {

	final DevAlarmConfActivity activity;

	DevAlarmConfSetClickListener(DevAlarmConfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		activity.alarmChannels.clear();
		activity.alarmState=1;

		activity.progressDialog.setMessage(activity.getString(R.string.set_alarming));
		activity.progressDialog.show();
	}

}
