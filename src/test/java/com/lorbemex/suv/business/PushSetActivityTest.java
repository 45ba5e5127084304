/*
 * Tests the push settings screen against the cloud server set up by CloudTestBase, with devices
 * cached for push. One test subscribes a device's channel on the server and picks that device and
 * channel on the screen. It checks that the ticked alarm types match and that a changed selection
 * is saved for that channel only. Another test starts unregistered, accepts the dialog that offers
 * registration and then saves. The last expects a failure toast when the server refuses the
 * subscribe.
 */
package com.lorbemex.suv.business;

import static com.lorbemex.suv.business.SettingsScreenSupport.chooseChannels;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.cachePushDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.api.CloudTestBase;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;
import com.lorbemex.suv.model.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushSetActivityTest extends CloudTestBase {
	/**
	 * Alarm type bits in the layout the type mask uses; checkedTypes maps the boxes ok2..ok8 to
	 * bits 1..7.
	 */
	private static final int MOTION = 1 << 1, VIDEO_LOSS = 1 << 2, TAMPER = 1 << 4;
	/** Channel masks: a bit each, channel 1 the lowest. */
	private static final long CHANNEL_2 = 1L << 1, CHANNEL_3 = 1L << 2;

	@Before
	@After
	public void resetDevices() throws Exception {
		DeviceLayerTestSupport.reset();
	}

	@Test
	public void readsAChannelsAlarmTypesAndSavesNewOnes() {
		int uid = registerPhone("700801");
		settings.setUserId(uid);
		cachePushDevice("Hall", "00AA11BB22C0", false);
		Device yard = cachePushDevice("Yard", "00AA11BB22C1", false);
		subscribe(uid, "00AA11BB22C1", CHANNEL_2, MOTION | TAMPER);
		// from the side menu: first device, all channels
		PushSetActivity activity = start(0);

		// pick the second device, then only its channel 2
		activity.deviceNameView.performClick();
		activity.groupListView.performItemClick(null, 1, 1);
		assertEquals("Yard", activity.deviceNameView.getText().toString());
		// The read that follows must match the subscription made for CHANNEL_2 on Yard, and it
		// runs in the background behind the progress dialog.
		chooseChannels(activity.channelBar, 0, 2);
		await(() -> !activity.progressDialog.isShowing());
		// MOTION | TAMPER is 2 | 16 = 18, which in checkedTypes' order means boxes ok2 and ok5.
		assertEquals(MOTION | TAMPER, checkedTypes(activity));

		activity.findViewById(R.id.ok2).performClick();
		activity.findViewById(R.id.type3).performClick();
		// Unticking ok2 and ticking type3 is expected to turn 18 into 16 | 4 = 20, that is
		// VIDEO_LOSS | TAMPER.
		activity.findViewById(R.id.savebutton).performClick();
		await(() -> ShadowToast.getLatestToast() != null);

		assertEquals(activity.getString(R.string.push_set_succeed), ShadowToast.getTextOfLatestToast());
		assertEquals(VIDEO_LOSS | TAMPER, typemask(uid, "00AA11BB22C1", CHANNEL_2));
		// Hall's channel 2 stays unsubscribed, so the save went to the picked device only.
		assertEquals(0, typemask(uid, "00AA11BB22C0", CHANNEL_2));
		assertTrue(yard.isSessionOpen());
	}

	@Test
	public void notRegisteredAnswerBindsPushAndRegisters() {
		cachePushDevice("Hall", "00AA11BB22C0", false);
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
		// Registering the stored push id again must give back the same uid the app saved.
		assertEquals(registerPhone(puid), settings.getUserId());

		activity.findViewById(R.id.type8).performClick();
		activity.findViewById(R.id.savebutton).performClick();
		await(() -> ShadowToast.getLatestToast() != null);
		// The screen was started with chl 3, so the mask is saved under CHANNEL_3, bit 2; type8 is
		// bit 7.
		assertEquals(1 << 7, typemask(settings.getUserId(), "00AA11BB22C0", CHANNEL_3));
	}

	@Test
	public void subscribeThatTheServerRefusesIsShownAsFailed() {
		cachePushDevice("Hall", "00AA11BB22C0", false);
		// the phone is not registered, so the server answers the subscribe with error code 1
		PushSetActivity activity = start(0);
		activity.findViewById(R.id.type8).performClick();
		activity.findViewById(R.id.savebutton).performClick();
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals(activity.getString(R.string.push_set_fail), ShadowToast.getTextOfLatestToast());
	}

	private PushSetActivity start(int channel) {
		Intent intent = new Intent().putExtra("push_config", 0).putExtra("chl", channel);
		return Robolectric.buildActivity(PushSetActivity.class, intent).setup().get();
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
		// Also checks that the activity's own mask agrees with its boxes.
		assertEquals(activity.alarmTypeMask, mask);
		return mask;
	}
}
