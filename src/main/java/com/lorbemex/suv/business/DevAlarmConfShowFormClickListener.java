/*
 * Shows the channelDialog stored on the activity, which DevAlarmConfDeviceClickListener replaces
 * on each device pick.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class DevAlarmConfShowFormClickListener implements View.OnClickListener {

	final DevAlarmConfActivity activity;

	DevAlarmConfShowFormClickListener(DevAlarmConfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		activity.channelDialog.show();

	}

}
