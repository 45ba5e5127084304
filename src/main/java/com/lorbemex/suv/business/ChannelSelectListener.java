/*
 * On click, opens a select-all multi-choice dialog sized to the current device's channel count and
 * hands the confirmed choice to ChannelSelectCallback.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.ANKO.ujet.suv.R;
import com.lorbemex.views.SelectAllChoiceDialog;

final class ChannelSelectListener implements View.OnClickListener {
	final EncodeConfigActivity activity;

	ChannelSelectListener(EncodeConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.optionsView = new SelectAllChoiceDialog(this.activity,
				this.activity.getString(R.string.channel_selecter),
				this.activity.device.getChannel(), true);
		this.activity.optionsView.show();
		// The callback keeps this listener so it can reach the activity through it.
		this.activity.optionsView
				.setListener(new ChannelSelectCallback(this));
	}
}
