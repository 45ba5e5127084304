package com.lorbemex.suv.business;

import static com.lorbemex.suv.business.SettingsScreenSupport.channelLabels;
import static com.lorbemex.suv.business.SettingsScreenSupport.savedDevice;
import static com.lorbemex.suv.business.SettingsScreenSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The encoding settings screen that nothing starts, opened with the extras its onCreate reads. */
@RunWith(RobolectricTestRunner.class)
public class EncodeConfigActivityTest {

	@Before
	@After
	public void reset() throws Exception {
		DeviceLayerTestSupport.reset();
	}

	private static String text(EncodeConfigActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Opens a field's choices and taps one. */
	private static void choose(EncodeConfigActivity activity, int field, int position) {
		activity.findViewById(field).performClick();
		tap((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSelect), position);
	}

	@Test
	public void opensAndItsPickersWork() {
		savedDevice("Hall", 6270, SettingsScreenSupport.PASSWORD);
		savedDevice("Gate", 6271, SettingsScreenSupport.PASSWORD).setChannel(2);
		Intent intent = new Intent().putExtra("system_config", 0).putExtra("chl", 0);
		EncodeConfigActivity activity = Robolectric.buildActivity(EncodeConfigActivity.class, intent).setup().get();
		ViewGroup channelBar = (ViewGroup) activity.findViewById(R.id.channel);
		assertEquals("Hall", text(activity, R.id.device_name));
		assertEquals("1,2,3,4", channelLabels(channelBar));
		assertFalse(activity.findViewById(R.id.button1).isEnabled());

		choose(activity, R.id.text1, 2);
		assertEquals("HD1", text(activity, R.id.text1));
		choose(activity, R.id.text15, 2);
		assertEquals("512K", text(activity, R.id.text15));

		channelBar.performClick();
		Dialog channels = ShadowDialog.getLatestDialog();
		ListView rows = (ListView) channels.findViewById(R.id.cd_listview);
		tap(rows, 0);
		tap(rows, 2);
		channels.findViewById(R.id.ok).performClick();
		assertEquals("2", channelLabels(channelBar));
		assertTrue(activity.findViewById(R.id.button1).isEnabled());

		activity.findViewById(R.id.selectdevice).performClick();
		tap((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSelect), 1);
		assertEquals("Gate", text(activity, R.id.device_name));
		assertEquals("1,2", channelLabels(channelBar));
		assertFalse(activity.findViewById(R.id.button1).isEnabled());
		activity.findViewById(R.id.back_button).performClick();
		assertTrue(activity.isFinishing());
	}
}
