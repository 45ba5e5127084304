/*
 * Alarm-screen click handler whose onClick body is empty, so a click has no effect.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class DevAlarmConfNoOpClickListener implements View.OnClickListener {

	final DevAlarmConfActivity activity;

	DevAlarmConfNoOpClickListener(DevAlarmConfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

	}

}
