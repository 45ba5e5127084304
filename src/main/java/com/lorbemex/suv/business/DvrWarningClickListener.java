/*
 * Shows the same short fixed-text toast as DvrToastClickListener, but only while exactly one
 * channel is selected on EncodeConfigActivity; at any other count the click does nothing.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.Toast;

final class DvrWarningClickListener implements View.OnClickListener {
	final EncodeConfigActivity activity;

	DvrWarningClickListener(EncodeConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (this.activity.channelCount == 1)
			Toast.makeText(this.activity.getApplicationContext(),
					"DVR\ufffd\ufffd\ufffd\ufffd\u04e6", Toast.LENGTH_SHORT).show();
	}
}
