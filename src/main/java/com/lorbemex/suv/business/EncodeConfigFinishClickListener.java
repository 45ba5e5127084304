/*
 * Closes EncodeConfigActivity on click by calling finish() and nothing else.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class EncodeConfigFinishClickListener implements View.OnClickListener {
	final EncodeConfigActivity activity;

	EncodeConfigFinishClickListener(EncodeConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
