/*
 * Cancel-alarm button: it empties the alarm channel list, sets alarmState to 0 and shows the
 * cancelling progress dialog.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.ANKO.ujet.suv.R;

final class DevAlarmConfCancelClickListener implements View.OnClickListener {

	final DevAlarmConfActivity activity;

	DevAlarmConfCancelClickListener(DevAlarmConfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		activity.alarmChannels.clear();
		activity.alarmState=0;

		activity.progressDialog.setMessage(activity.getString(R.string.cancel_alarming));
		activity.progressDialog.show();
	}

}
