/*
 * Handles the reply to the login request that LoginView sends. It closes the progress dialog, then
 * branches on the errorCode that UserLoginRequest parsed. On 3008 it stores the user id, shows a
 * toast, merges each device in the reply into DeviceCache and updates the remembered credentials.
 * On 3009 or -1 it shows a different toast for each, and any other code only closes the dialog. It
 * uses LoginView's device and deviceIndex fields as scratch state while merging.
 */
package com.lorbemex.suv.d.account;

import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.net.base.NetRequest;
import com.lorbemex.suv.net.base.ResultListener;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.model.Device;

import org.json.JSONArray;
import org.json.JSONObject;

final class LoginResponseHandler implements ResultListener {

	final LoginView view;

	LoginResponseHandler(LoginView v) {
		view = v;
	}

	@Override
	public final void onResult(final NetRequest request, int status) {
		// Dismissed first so the spinner goes away on every outcome, unknown codes included.
		view.progressDialog.cancel();
		final UserLoginRequest loginRequest = (UserLoginRequest) request;
		int error = loginRequest.errorCode;
		System.out.println("error=" + error);
		if (3008 == error) {
			view.prefs.setCloudUserId(loginRequest.userId);
			Toast.makeText(view.context,
					view.context.getString(R.string.login_succeess),
					Toast.LENGTH_SHORT).show();
			// When devices is null, the user id and toast still apply, but onLoggedIn and the
			// saved credentials are skipped.
			if (loginRequest.devices != null) {
				JSONArray devices = loginRequest.devices;
				for (int i = 0; i < devices.length(); i++) {
					JSONObject jsonObject;
					try {
						jsonObject = devices.getJSONObject(i);
						view.device = new Device();
						view.device.setToken(jsonObject.getString("deviceID"));
						view.device.setName(jsonObject.getString("deviceName"));
						view.device.setChannel(jsonObject.getInt("deviceChannel"));
						view.device.setIp(jsonObject.getString("deviceIP"));
						view.device.setHost(jsonObject.getString("deviceIP"));
						view.device.setUser(jsonObject.getString("deviceUserName"));
						view.device.setPassword(jsonObject.getString("devicePassWord"));
						view.device.setPort(String.valueOf(jsonObject
								.getInt("devicePort")));
						view.device.setRecording(true);
						view.device.setPtzEnabled(true);

						// A cached device matches only if both its token and its host equal the
						// incoming ones; cached entries with a null token are skipped.
						for (int j = 0; j < DeviceCache.getDevices().size(); j++) {

							if (DeviceCache.getDevices().get(j).getToken() != null) {
								if (DeviceCache.getDevices().get(j).getToken()
										.equals(view.device.getToken())
										&& DeviceCache.getDevices().get(j).getHost()
										.equals(view.device.getHost())) {
									view.deviceIndex = j;
									break;
								}
							}
						}
						// -1 means no match, so the device is appended with a false flag, keeping
						// deletedFlags the same length as the device list.
						if (view.deviceIndex == -1) {
							DeviceCache.getDevices().add(view.device);
							DeviceCache.saveDevice(view.device);
							DeviceCache.deletedFlags.add(false);
						} else {
							// On a match, the cached alarm setting is carried over, because the
							// Device built from the reply never sets it. deviceIndex is then reset
							// to -1 for the next entry.
							view.device
							.setAlarmEnabled(DeviceCache.getDevices()
									.get(view.deviceIndex).isAlarmEnabled());
							DeviceCache.getDevices()
							.set(view.deviceIndex, view.device);
							DeviceCache.writeDevice(view.deviceIndex);
							view.deviceIndex = -1;
						}

					} catch (Exception e) {
						// A malformed entry is printed and skipped, and the loop goes on to the
						// next one.
						e.printStackTrace();
					}
				}

				view.onLoggedIn();

				// The remembered value is the user name and password joined by a comma, and an
				// unchecked box clears it.
				if (view.rememberPassword) {
					view.prefs.setUserOnline(view.userName + "," + view.password);
				} else {
					view.prefs.setUserOnline(null);
				}
			}
		} else if (3009 == error) {
			Toast.makeText(view.context,
					view.context.getString(R.string.user_name_unknown),
					Toast.LENGTH_SHORT).show();
		} else if (error == -1) {
			Toast.makeText(view.context,
					view.context.getString(R.string.unable_to_connect_to_the_server),
					Toast.LENGTH_SHORT).show();
		}
	}
}
