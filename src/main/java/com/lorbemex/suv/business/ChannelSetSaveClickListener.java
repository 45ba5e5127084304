/*
 * Save button for the channel settings form. It copies the form fields into the activity's current
 * config, shows a progress dialog and hands the config to the device channel. With no config
 * loaded, it only shows an error toast.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;

final class ChannelSetSaveClickListener implements View.OnClickListener {

	final ChannelSetActivity activity;

	ChannelSetSaveClickListener(ChannelSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(activity.currentConfig == null) {
			Toast.makeText(activity, R.string.data_error, Toast.LENGTH_SHORT).show();
			return;
		}
		else {
			// parseInt throws NumberFormatException on empty or non-numeric text. A bad bitrate
			// therefore leaves the framerate already written and no dialog shown.
			activity.currentConfig.framerate = Integer.parseInt(activity.frameRateText.getText().toString());
			activity.currentConfig.bitrate = Integer.parseInt(activity.bitrateText.getText().toString());

			// Text that matches neither the yes nor the no string leaves RecordSourceType
			// unchanged; the motion toggle below follows the same rule.
			if(activity.recordSourceText.getText().equals(activity.getString(R.string.yes))) activity.currentConfig.RecordSourceType = 1;
			else if(activity.recordSourceText.getText().equals(activity.getString(R.string.no))) activity.currentConfig.RecordSourceType = 0;

			// Seek bar progress starts at 0, so the saved time is one higher: progress 4 saves 5.
			activity.currentConfig.prerecord_time = activity.preRecordSeek.getProgress() + 1;

			activity.currentConfig.delayrecord_time = activity.delayRecordSeek.getProgress() + 1;

			if(activity.motionOpenText.getText().equals(activity.getString(R.string.xml_alarmOpen))) activity.currentConfig.motion_en = 1;
			else if(activity.motionOpenText.getText().equals(activity.getString(R.string.xml_alarmClose))) activity.currentConfig.motion_en = 0;

			activity.progressDialog.setMessage(activity.getString(R.string.setting_system));
			activity.progressDialog.show();

			System.out.println(activity.currentConfig.framerate + "  " + activity.currentConfig.bitrate
					+ "  " + activity.currentConfig.RecordSourceType + "  " + activity.currentConfig.prerecord_time
					+ "  " + activity.currentConfig.delayrecord_time + "  " + activity.currentConfig.motion_en
					+ "  " + activity.currentConfig.motion_senstivity);

			activity.deviceChannel.setChannelConfig(activity.currentConfig);
		}
		
	}
	
}
