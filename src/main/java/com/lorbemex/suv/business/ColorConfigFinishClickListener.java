/*
 * Closes the color settings screen when its finish button is clicked.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class ColorConfigFinishClickListener implements View.OnClickListener {

	final ColorConfigActivity activity;

	ColorConfigFinishClickListener(ColorConfigActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public final void onClick(View v) {
		
		activity.finish();
		
	}

}
