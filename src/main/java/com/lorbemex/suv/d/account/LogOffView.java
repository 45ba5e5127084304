/*
 * Shows the signed-in user name with back, log-off and change-user buttons, and routes each click
 * to the matching LoginListener method. Log-off and change-user share one sequence. First, they
 * refuse with a toast if any cached device with isRecording true is flagged in
 * DeviceCache.deletedFlags. Otherwise they prune the device cache, clear the static login inputs
 * and the panel label, store -1 as the cloud user id and clear the saved online user.
 */
package com.lorbemex.suv.d.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.business.DevList;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.device.PushSettings;
import com.lorbemex.suv.model.Device;

public final class LogOffView extends RelativeLayout implements
View.OnClickListener, LoginListener {
	TextView usernameText;
	Button backButton;
	Button logOffButton;
	Button changeUserButton;
	PushSettings prefs;

	LoginListener listener;
	Context context;

	public LogOffView(Context context, LoginListener listener, String userName) {
		super(context);
		this.listener = listener;
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.log_off, this);
		this.prefs = new PushSettings(context);
		this.usernameText = (TextView) findViewById(R.id.log_off_username);
		this.backButton = (Button) findViewById(R.id.log_off_back_button);
		this.logOffButton = (Button) findViewById(R.id.log_off_button);
		this.changeUserButton = (Button) findViewById(R.id.change_user_button);
		backButton.setOnClickListener(this);
		logOffButton.setOnClickListener(this);
		changeUserButton.setOnClickListener(this);
		this.usernameText.setText(userName);
	}

	@Override
	public final int onEnrolled() {
		return 0;
	}

	@Override
	public final void onUserNameClicked(String userName) {
	}

	@Override
	public final void onLoginClicked() {
	}

	@Override
	public final void onBack() {
		listener.onBack();
	}

	@Override
	public final void onChangeUser() {
		// deletedFlags is read at the same index as each device, so the two lists must stay in
		// step; LoginResponseHandler adds a false flag with each new device.
		for (int i = 0; i < DeviceCache.getDevices().size(); i++) {
			if (DeviceCache.getDevices().get(i).isRecording()
					&& DeviceCache.deletedFlags.get(i)) {
				Toast.makeText(context,
						context.getString(R.string.nooperation_device_cloud),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// Reached only when the scan finds no blocked device, so a refusal leaves the cache and
		// the stored user untouched.
		clearDeviceList();
		LoginPanelView.userNameLabel.setText("");
		listener.onChangeUser();
		LoginView.passwordInput.setText("");
		LoginView.accountInput.setText("");
		// LoginResponseHandler writes the real id here after a 3008 reply.
		prefs.setCloudUserId(-1);
		DevList.lastDevName = null;
		// Null clears the value that LoginResponseHandler stores as name and password joined by a
		// comma when remember is checked.
		prefs.setUserOnline(null);
	}

	@Override
	public final void onLogOff() {
		// Same guard as onChangeUser; the only difference below is that the listener is told
		// before the user name label is cleared.
		for (int i = 0; i < DeviceCache.getDevices().size(); i++) {
			if (DeviceCache.getDevices().get(i).isRecording()
					&& DeviceCache.deletedFlags.get(i)) {
				Toast.makeText(context,
						context.getString(R.string.nooperation_device_cloud),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		clearDeviceList();
		listener.onLogOff();
		LoginPanelView.userNameLabel.setText("");
		LoginView.passwordInput.setText("");
		LoginView.accountInput.setText("");
		prefs.setCloudUserId(-1);
		DevList.lastDevName = null;
		prefs.setUserOnline(null);
	}

	@Override
	public final void onLoggedIn() {
	}

	/**
	 * Only devices with isRecording true are touched, as LoginResponseHandler sets for devices
	 * from the login reply. Those with alarm enabled are kept with recording turned off, and the
	 * rest are removed.
	 */
	private static void clearDeviceList() {
		for (int i = 0; i < DeviceCache.getDevices().size(); i++) {
			Device devInfo = DeviceCache.getDevices().get(i);
			if (devInfo.isRecording()) {
				if (devInfo.isAlarmEnabled()) {
					devInfo.setRecording(false);
				} else {
					DeviceCache.removeDevice(i);
					// Steps back after a removal so the element that shifted into slot i is
					// checked next; removing index 2 of 5 moves the old index 3 to 2.
					i--;
				}
			}
		}
	}

	@Override
	public final void onClick(View v) {
		// Dispatches on view id; ids other than the three buttons are ignored.
		switch (v.getId()) {
		case R.id.log_off_back_button:
			onBack();
			break;
		case R.id.log_off_button:
			onLogOff();
			break;
		case R.id.change_user_button:
			onChangeUser();
			break;
		default:
			break;
		}
	}
}
