/*
 * Click handler that finishes DevList, closing the device list screen.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final DevList devList;

	FinishClickListener(DevList l) {
	    this.devList = l;
	}
	
	public void onClick(View v) {
		devList.finish();
	}
}
