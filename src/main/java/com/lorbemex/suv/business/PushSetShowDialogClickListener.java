/*
 * Click handler that shows PushSetActivity's channelDialog. The dialog must already exist; it is
 * rebuilt each time a device is picked.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class PushSetShowDialogClickListener implements View.OnClickListener {

	final PushSetActivity activity;

	PushSetShowDialogClickListener(PushSetActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.channelDialog.show();
	}
}
