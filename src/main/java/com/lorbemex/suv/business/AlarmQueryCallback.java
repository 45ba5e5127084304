/*
 * Handles the reply to an alarm-detail request for AlarmDetailActivity. It first stops the
 * progress dialog and the pull-to-refresh indicator. It then turns each returned JSON entry into
 * an AlarmLog, puts it at the front of the activity's alarm store, saves the store and redraws the
 * list in the grouping chosen by selectedCount. The stored temp time is set to the activity's
 * startTime, and a trailing channel -1 entry can replace it. A reply of another request class, or
 * a mark of -1, only shows a network toast.
 */
package com.lorbemex.suv.business;

import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.api.GetAlarmDetailRequest;
import com.lorbemex.suv.device.AlarmLog;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.net.base.NetRequest;
import com.lorbemex.suv.net.base.ResultListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

final class AlarmQueryCallback implements ResultListener {
	final AlarmDetailActivity activity;

	AlarmQueryCallback(AlarmDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(NetRequest request, int mark) {

		// Both busy indicators are cleared before any check, so they stop even when the reply is
		// rejected below.
		this.activity.progressDialog.cancel();
		this.activity.refreshLayout.setRefreshing(false);
		if ((request.getClass() != GetAlarmDetailRequest.class)
				|| (mark == -1)) {
			Toast.makeText(this.activity, R.string.Toast_checkNetConnect, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		GetAlarmDetailRequest ad = (GetAlarmDetailRequest) request;

		// A non-zero errorCode or a null array ends the method with no toast; nothing is stored or
		// redrawn.
		if (ad.errorCode == 0 && ad.alarmDetails != null) {
			if (ad.alarmDetails.length() == 0) {
				Toast.makeText(this.activity.getApplicationContext(),
						this.activity.getString(R.string.not_found_new_data), Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(this.activity.getApplicationContext(),
						this.activity.getString(R.string.get_alarm_info_succeed),
						Toast.LENGTH_SHORT).show();
			}
			// startTime is stored before the loop, so it stays the saved time unless a trailing
			// channel -1 entry replaces it.
			this.activity.storage.setTempTime(this.activity.startTime);
			try {
				for (int i = 0; i < ad.alarmDetails.length(); i++) {
					JSONObject jbo = ad.alarmDetails.getJSONObject(i);
					// A trailing entry with channel -1 only carries the time to store
					if ((i == ad.alarmDetails.length() - 1)
							&& (jbo.getInt("channel") == -1)) {
						// A channel -1 entry that is not last falls to the else branch and is read
						// as an ordinary alarm. On a parse failure the stored time stays at
						// startTime.
						String datetimeString = jbo.getString("datetime");

						SimpleDateFormat fm = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						Date date = null;
						try {
							date = fm.parse(datetimeString);
							this.activity.storage.setTempTime(date.getTime());
							System.out.println("stopTime ==" + date.getTime());
						} catch (ParseException e) {

							e.printStackTrace();
						}
					} else {
						AlarmLog alarmLog = new AlarmLog();
						String type = jbo.getString("type");
						// Type codes 2 to 8 map to localized labels; any other code leaves the
						// log's type unset.
						if (type.equals("2")) {
							alarmLog.setType(this.activity
									.getString(R.string.motion_detect));
						} else if (type.equals("3")) {
							alarmLog.setType(this.activity
									.getString(R.string.video_sight_loss));
						} else if (type.equals("4")) {
							alarmLog.setType(this.activity
									.getString(R.string.dev_exception));
						} else if (type.equals("5")) {
							alarmLog.setType(this.activity
									.getString(R.string.video_tamper));
						} else if (type.equals("6")) {
							alarmLog.setType(this.activity
									.getString(R.string.hdd_formate));
						} else if (type.equals("7")) {
							alarmLog.setType(this.activity
									.getString(R.string.user_login));
						} else if (type.equals("8")) {
							alarmLog.setType(this.activity
									.getString(R.string.switch_quantity_probe));
						}
						alarmLog.setChannel(jbo.getInt("channel"));
						// The value must have a space between its date and time parts, as in the
						// "yyyy-MM-dd HH:mm:ss" pattern used above, so that index 1 exists.
						String[] datetime = jbo.getString("datetime")
								.split(" ");
						alarmLog.setDate(datetime[0]);
						alarmLog.setTime(datetime[1]);
						String description = jbo.getString("description");
						// description is itself a JSON string. Its deviceID is compared with every
						// cached device token, and the last device that matches supplies the name.
						JSONObject description_json = new JSONObject(description);
						String deviceID = description_json.getString("deviceID");
						for (int l = 0; l < DeviceCache.getDevices().size(); l++) {
							if (DeviceCache.getDevices().get(l).getToken() != null
									&& DeviceCache.getDevices().get(l).getToken()
											.equals(deviceID)) {
								alarmLog.setDevName(DeviceCache.getDevices()
										.get(l).getName());
							}
						}

						alarmLog.setDescription(jbo.getString("description"));
						// An entry whose deviceID matches no cached device is dropped, so only
						// alarms of known devices reach the store.
						if (alarmLog.getDevName() != null) {
							this.activity.alarmLogStore.addFirst(alarmLog);
						}
					}
				}
				// Saving and redrawing happen only after the whole loop succeeds. A JSONException
				// in any entry skips both, although earlier entries were already added to the
				// store.
				this.activity.alarmLogStore.save();
				// selectedCount 0, 1 and 2 redraw the list grouped by time, device and type; any
				// other value leaves the view as it is.
				if (this.activity.selectedCount == 0)
					this.activity.showAlarms("time");
				else if (this.activity.selectedCount == 1) {
					this.activity.showAlarms("dev");
				} else if (this.activity.selectedCount == 2)
					this.activity.showAlarms("type");
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
	}
}
