package com.lorbemex.suv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.api.CloudTestBase;
import com.lorbemex.suv.api.GetSubscribeRequest;
import com.lorbemex.suv.api.SubscribeRequest;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;
import com.lorbemex.suv.model.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushSetActivityTest extends CloudTestBase {
	private static final int MOTION = 1 << 1, VIDEO_LOSS = 1 << 2, TAMPER = 1 << 4;

	@Before
	@After
	public void resetDevices() throws Exception {
		DeviceLayerTestSupport.reset();
	}

	@Test
	public void readsAChannelsAlarmTypesAndSavesNewOnes() {
		int uid = registerPhone("700801");
		settings.setUserId(uid);
		cacheDevice("Hall", "00AA11BB22C0");
		Device yard = cacheDevice("Yard", "00AA11BB22C1");
		subscribe(uid, "00AA11BB22C1", 2, MOTION | TAMPER);
		// from the side menu: first device, all channels
		PushSetActivity activity = start(0);

		// pick the second device, then only its channel 2
		activity.deviceNameView.performClick();
		activity.groupListView.performItemClick(null, 1, 1);
		assertEquals("Yard", activity.deviceNameView.getText().toString());
		activity.channelBar.performClick();
		ListView channels = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.cd_listview);
		channels.performItemClick(null, 0, 0);
		channels.performItemClick(null, 2, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		await(() -> !activity.progressDialog.isShowing());
		assertEquals(MOTION | TAMPER, checkedTypes(activity));

		activity.findViewById(R.id.ok2).performClick();
		activity.findViewById(R.id.type3).performClick();
		activity.findViewById(R.id.savebutton).performClick();
		await(() -> ShadowToast.getLatestToast() != null);

		assertEquals(activity.getString(R.string.push_set_succeed), ShadowToast.getTextOfLatestToast());
		assertEquals(VIDEO_LOSS | TAMPER, typemask(uid, "00AA11BB22C1", 2));
		assertEquals(0, typemask(uid, "00AA11BB22C0", 2));
		assertTrue(yard.isSessionOpen());
	}

	@Test
	public void notRegisteredAnswerBindsPushAndRegisters() {
		cacheDevice("Hall", "00AA11BB22C0");
		// from the main screen's menu on channel 3: read at once, but the phone is not registered
		PushSetActivity activity = start(3);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.no_regiest),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> settings.getUserId() != -1);
		assertTrue(settings.isPushAccepted());
		// the server knows the push platform's id of this phone under that uid
		String puid = context.getSharedPreferences("push_data_sp", 0).getString("puid", null);
		assertEquals(registerPhone(puid), settings.getUserId());

		activity.findViewById(R.id.type8).performClick();
		activity.findViewById(R.id.savebutton).performClick();
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals(1 << 7, typemask(settings.getUserId(), "00AA11BB22C0", 3));
	}

	private PushSetActivity start(int channel) {
		Intent intent = new Intent().putExtra("push_config", 0).putExtra("chl", channel);
		return Robolectric.buildActivity(PushSetActivity.class, intent).setup().get();
	}

	private static Device cacheDevice(String name, String token) {
		Device device = new Device();
		device.setName(name);
		device.setToken(token);
		device.setChannel(4);
		DeviceCache.getDevices().add(device);
		DeviceCache.deletedFlags.add(false);
		return device;
	}

	/** The bits (1..7) of the ticked alarm type boxes ok2..ok8. */
	private static int checkedTypes(PushSetActivity activity) {
		int[] boxes = { R.id.ok2, R.id.ok3, R.id.ok4, R.id.ok5, R.id.ok6, R.id.ok7, R.id.ok8 };
		int mask = 0;
		for (int i = 0; i < boxes.length; i++) {
			if (((CheckBox) activity.findViewById(boxes[i])).isChecked()) {
				mask |= 1 << (i + 1);
			}
		}
		assertEquals(activity.alarmTypeMask, mask);
		return mask;
	}

	private void subscribe(int uid, String token, int channel, int types) {
		SubscribeRequest request = new SubscribeRequest(replies);
		request.subscribe(uid, token, 1L << (channel - 1), types);
		send(request);
	}

	private int typemask(int uid, String token, int channel) {
		GetSubscribeRequest query = new GetSubscribeRequest(replies);
		query.queryChannels(uid, token, 1L << (channel - 1));
		send(query);
		assertEquals(0, query.errorCode);
		return query.receiverMask;
	}
}
