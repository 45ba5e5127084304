/*
 * Opens a multi-choice channel dialog sized to the selected device's channel count. The confirmed
 * choice goes to ColorConfigChannelSelectListener.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.Button;

import com.ANKO.ujet.suv.R;
import com.lorbemex.views.SelectAllChoiceDialog;

final class ColorConfigChannelClickListener implements View.OnClickListener {
	
	final ColorConfigActivity activity;
	private final Button button;

	ColorConfigChannelClickListener(ColorConfigActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public final void onClick(View v) {
		
		activity.channelChoice = new SelectAllChoiceDialog(
				activity, 
				activity.getString(R.string.channel_selecter), 
				activity.selectedDevice.getChannel(),
				true);
		activity.channelChoice.show();
		// The listener is attached after show(). The dialog is stored on the activity, so each
		// click replaces the one made before.
		activity.channelChoice.setListener(new ColorConfigChannelSelectListener(this, button));
		
	}

}
