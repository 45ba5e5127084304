/*
 * On click, shows the setting-color progress message with the first selected channel appended.
 * With no channel selected, nothing happens.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.ANKO.ujet.suv.R;

final class ColorConfigSettingClickListener implements View.OnClickListener {
	
	final ColorConfigActivity activity;

	ColorConfigSettingClickListener(ColorConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		
		if(activity.channels.size() > 0) {
			
			activity.progressDialog.setMessage(activity.getString(R.string.setting_color) + activity.channels.get(0));
			activity.progressDialog.show();
			
		}
		
		
	}

}
