package com.lorbemex.suv.business;

import android.view.View;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;

/**
 * Saves the loaded system config with the edited device name, then sets the device clock from the
 * time field; both results come back to the screen (onConfigSaved, onConfigDeployed).
 */
final class SaveTimeClickListener implements View.OnClickListener {
	final SystemConfigActivity activity;

	SaveTimeClickListener(SystemConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// deviceConfig stays null until a config has loaded; until then Save only shows the data
		// error toast.
		if (activity.deviceConfig == null) {
			Toast.makeText(activity, R.string.data_error, Toast.LENGTH_SHORT).show();
			return;
		}
		// The edited name goes into the loaded config before that config is sent.
		activity.deviceConfig.dvr_name = activity.devNameEdit.getText().toString();
		activity.progressDialog.setMessage(activity.getString(R.string.setting_system));
		activity.progressDialog.show();
		// The config request is issued before the time request.
		activity.configRequest.setDeviceExConfig(activity.deviceConfig);
		activity.configRequest.setDeviceTime(activity.timeText.getText().toString());
	}
}
