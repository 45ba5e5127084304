/*
 * Shows a short fixed-text toast on every click, whatever the activity's state, unlike
 * DvrWarningClickListener, which checks the channel count.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.Toast;

final class DvrToastClickListener implements View.OnClickListener {
	final EncodeConfigActivity activity;

	DvrToastClickListener(EncodeConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Toast.makeText(this.activity.getApplicationContext(),
				"DVR\ufffd\ufffd\ufffd\ufffd\u04e6", Toast.LENGTH_SHORT).show();
	}
}
