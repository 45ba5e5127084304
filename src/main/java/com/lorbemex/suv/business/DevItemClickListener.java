/*
 * Opens DevManagerActivity for a tapped device row, passing the adapter row position as the
 * "device" extra and nothing else.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class DevItemClickListener implements AdapterView.OnItemClickListener {
	final DevList devList;

	DevItemClickListener(DevList l) {
	    this.devList = l;
	}
	
	/**
	 *  设备项点击事件
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(devList, DevManagerActivity.class);
		intent.putExtra("device", position);
		devList.startActivity(intent);
	}
}
