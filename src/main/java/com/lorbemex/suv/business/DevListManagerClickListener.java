/*
 * Opens DevManagerActivity from the device list on click. The list is not finished, so it stays in
 * the back stack.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.view.View;

final class DevListManagerClickListener implements View.OnClickListener {

	final DevList devList;

	DevListManagerClickListener(DevList devList) {
		this.devList = devList;
	}

	@Override
	public final void onClick(View v) {

		Intent intent = new Intent();
		intent.setClass(devList, DevManagerActivity.class);
		devList.startActivity(intent);
		
	}

}
