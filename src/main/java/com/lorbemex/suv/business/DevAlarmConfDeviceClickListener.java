/*
 * Picking a device on the alarm screen records it and preselects every one of its channels. It
 * then rebuilds the channel dialog and grid and resets the mode and the set button.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.business.views.ChannelGridView;
import com.lorbemex.suv.model.Device;
import com.lorbemex.views.SelectAllChoiceDialog;

final class DevAlarmConfDeviceClickListener implements View.OnClickListener {

	final DevAlarmConfActivity activity;
	private final Device device;

	DevAlarmConfDeviceClickListener(DevAlarmConfActivity activity,Device device) {
		this.activity = activity;
		this.device = device;
	}

	@Override
	public final void onClick(View view) {

		activity.selectedDevice = device;
		activity.deviceNameText.setText(activity.selectedDevice.getName());	

		activity.channelCount = activity.selectedDevice.getChannel();

		activity.selectedChannelIds.clear();
		activity.channelIndexes.clear();
		activity.channelLabels.clear();
		
		// For 3 channels this fills ids 1..3, indexes 0..2 for the dialog's checked state and
		// labels "1".."3". A device with 0 channels leaves all three lists empty.
		for(int i = 0; i < activity.channelCount; ++ i) {
			activity.selectedChannelIds.add(i + 1);
			activity.channelIndexes.add(i);
			activity.channelLabels.add((i + 1) + "");
		}
		// A new dialog is made on each pick so its size follows the new channel count. The
		// activity's shared channelListener is attached again.
		activity.channelDialog = new SelectAllChoiceDialog(
				activity, 
				activity.getResources().getString(R.string.select_channel), 
				activity.channelCount,
				false);

		activity.channelDialog.updateChecked(activity.channelIndexes);
		activity.channelDialog.setListener(activity.channelListener);


		//创建通道视图
		activity.channelBar.removeAllViews();
		ChannelGridView channelViewBuilder = new ChannelGridView(activity, activity.channelLabels);
		activity.channelView = channelViewBuilder.getView();
		activity.channelBar.addView(activity.channelView);

		activity.selectedMode = 0;
		activity.modeSelector.clearSelection();
		// The set button stays disabled here, even for a single-channel device, until a channel
		// choice is confirmed.
		activity.setAlarmButton.setEnabled(false);
	}

}
