/*
 * Opens the sensitivity popup with kind 3, but only while the motion-open label does not read the
 * alarm-closed string.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.ANKO.ujet.suv.R;

final class ChannelSetMotionSenseClickListener 
implements View.OnClickListener 
{
	ChannelSetMotionSenseClickListener(ChannelSetActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (!this.activity.motionOpenText.getText().equals(this.activity.getString(R.string.xml_alarmClose)))
			ChannelSetActivity.showPopup(this.activity, this.activity.motionSenseText, 3);
	}
	
	final ChannelSetActivity activity;
}
