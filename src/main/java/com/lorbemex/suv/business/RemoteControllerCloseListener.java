/*
 * Click handler that finishes RemoteControllerActivity, closing that screen from whichever view it
 * is attached to.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class RemoteControllerCloseListener implements View.OnClickListener {

	final RemoteControllerActivity activity;

	RemoteControllerCloseListener(RemoteControllerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
