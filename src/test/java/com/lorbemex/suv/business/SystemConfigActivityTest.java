/*
 * Tests the system settings screen against two devices that P2pClient.addDevice registers and
 * cacheDevice stores in order, Hall then Gate, so cache index 0 reaches PORT and 1 reaches
 * OTHER_PORT. Each test opens the screen through open, which waits for the load toast, then edits
 * views and checks either their text or what the device itself now holds through
 * Network_ClientGetDeviceExConfig. reset runs in both setUp and tearDown, so no device state
 * carries from one test into the next.
 */
package com.lorbemex.suv.business;

import static com.lorbemex.suv.business.SettingsScreenSupport.login;
import static com.lorbemex.suv.business.SettingsScreenSupport.pick;
import static com.lorbemex.suv.business.SettingsScreenSupport.text;
import static com.lorbemex.suv.business.SettingsScreenSupport.toastShown;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.cacheDevice;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ANKO.ujet.suv.R;
import com.ankoclient.p2pclient.DeviceExConfig;
import com.ankoclient.p2pclient.P2pClient;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The system settings screen, opened from the side menu or the device manager's bar, on stand-in devices. */
@RunWith(RobolectricTestRunner.class)
public class SystemConfigActivityTest {
	/**
	 * The two devices get separate ports so they can be told apart; each reports the name "DVR "
	 * followed by its port.
	 */
	private static final int PORT = 6230;
	private static final int OTHER_PORT = 6231;

	@Before
	public void setUp() throws Exception {
		DeviceLayerTestSupport.reset();
		P2pClient.addDevice(PORT, "admin", "1234");
		P2pClient.addDevice(OTHER_PORT, "admin", "1234");
		cacheDevice("Hall", P2pClient.HOST, PORT, "1234");
		cacheDevice("Gate", P2pClient.HOST, OTHER_PORT, "1234");
	}

	@After
	public void tearDown() throws Exception {
		DeviceLayerTestSupport.reset();
	}

	private static SystemConfigActivity open(int device) throws Exception {
		// The "system_config" extra is the cache index of the device to load.
		Intent intent = new Intent().putExtra("system_config", device);
		SystemConfigActivity activity = Robolectric.buildActivity(SystemConfigActivity.class, intent).setup().get();
		// Loading is asynchronous, so the screen is only used once its success toast has appeared.
		waitUntil("the settings are shown", () -> toastShown(R.string.get_system_config_success));
		return activity;
	}

	@Test
	public void timeTimezoneAndSettingsAreSavedToTheDevice() throws Exception {
		SystemConfigActivity activity = open(0);
		assertEquals("DVR " + PORT, text(activity, R.id.dev_name_show));
		assertEquals(activity.getString(R.string.cover), text(activity, R.id.disk_memory_mode));

		activity.findViewById(R.id.dev_shiqu_show).performClick();
		// pick returns the text of the entry it chooses; entry 20 reads "GMT 08:00" and is saved
		// as timezone_hour 8.
		assertEquals("GMT 08:00", pick(20));
		activity.findViewById(R.id.disk_memory_mode).performClick();
		pick(0);
		activity.findViewById(R.id.video_format_text).performClick();
		pick(0);
		activity.findViewById(R.id.auto_time_text).performClick();
		pick(1);
		((EditText) activity.findViewById(R.id.dev_name_show)).setText("Porch");
		// The date dialog's positive button opens the time dialog, so the looper is idled after
		// each button before the next dialog is read.
		activity.findViewById(R.id.dev_time_show).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2030, 4, 6);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(7, 8);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Month 4 in the picker counts from 0 and is shown as 05.
		assertEquals("2030-05-06 07:08:00", text(activity, R.id.dev_time_show));
		activity.findViewById(R.id.savebutton).performClick();
		// Three toasts are expected: the load toast plus one for each of the two saves.
		waitUntil("both saves are confirmed", () -> ShadowToast.shownToastCount() == 3);
		assertTrue(toastShown(R.string.system_deploy_success));

		DeviceExConfig held = P2pClient.Network_ClientGetDeviceExConfig(login(PORT));
		assertEquals(8, held.timezone_hour);
		// The list position and the saved value differ: the first video format entry is stored as
		// 1, and the second auto-time entry as ntp_enable 1. The month is stored as 4, the
		// picker's zero-based value.
		assertEquals(0, held.disk_cfg);
		assertEquals(1, held.video_standard);
		assertEquals(1, held.ntp_enable);
		assertEquals("Porch", held.dvr_name);
		assertArrayEquals(new int[] { 2030, 4, 6, 7, 8 }, new int[] { held.year, held.month, held.day, held.hour, held.minute });
	}

	@Test
	public void pickedDeviceIsLoadedAndRefreshReloadsIt() throws Exception {
		// Index 7 matches neither of the two cached devices, yet the screen shows the first one,
		// Hall.
		SystemConfigActivity activity = open(7);
		assertEquals("Hall", text(activity, R.id.device_name));
		activity.findViewById(R.id.device_name).performClick();
		pick(1);
		waitUntil("the other device is shown", () -> ("DVR " + OTHER_PORT).equals(text(activity, R.id.dev_name_show)));

		((EditText) activity.findViewById(R.id.dev_name_show)).setText("unsaved");
		activity.findViewById(R.id.refresh_button).performClick();
		waitUntil("the device's name is shown again", () -> ("DVR " + OTHER_PORT).equals(text(activity, R.id.dev_name_show)));
		activity.findViewById(R.id.back_button).performClick();
		assertTrue(activity.isFinishing());
	}
}
