/*
 * Click handler that finishes ShowAlarmActivity, closing the screen it belongs to.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class ShowAlarmCloseListener implements View.OnClickListener {
	
	final ShowAlarmActivity activity;
	
	ShowAlarmCloseListener(ShowAlarmActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
