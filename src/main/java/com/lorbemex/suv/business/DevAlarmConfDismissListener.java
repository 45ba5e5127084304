/*
 * Dialog button handler that only dismisses its dialog; which button was pressed is ignored.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;

final class DevAlarmConfDismissListener implements DialogInterface.OnClickListener {

	final DevAlarmConfActivity activity;

	DevAlarmConfDismissListener(DevAlarmConfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();

	}

}
