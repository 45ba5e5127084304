/*
 * Closes the alarm settings screen when its finish button is clicked.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class DevAlarmConfFinishClickListener implements View.OnClickListener {

	final DevAlarmConfActivity activity;

	DevAlarmConfFinishClickListener(DevAlarmConfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		activity.finish();
	}

}
