package com.lorbemex.suv.business;

import static com.lorbemex.suv.business.SettingsScreenSupport.channelLabels;
import static com.lorbemex.suv.business.SettingsScreenSupport.savedDevice;
import static com.lorbemex.suv.business.SettingsScreenSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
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

/** The colour settings screen that nothing starts, opened with the extras its onCreate reads. */
@RunWith(RobolectricTestRunner.class)
public class ColorConfigActivityTest {

	@Before
	@After
	public void reset() throws Exception {
		DeviceLayerTestSupport.reset();
	}

	@Test
	public void opensAndItsPickersWork() {
		savedDevice("Hall", 6260, SettingsScreenSupport.PASSWORD);
		savedDevice("Gate", 6261, SettingsScreenSupport.PASSWORD).setChannel(1);
		Intent intent = new Intent().putExtra("color_config", 0).putExtra("chl", 0);
		ColorConfigActivity activity = Robolectric.buildActivity(ColorConfigActivity.class, intent).setup().get();
		ViewGroup channelBar = (ViewGroup) activity.findViewById(R.id.channel);
		assertEquals("Hall", ((TextView) activity.findViewById(R.id.device_name)).getText().toString());
		assertEquals("1,2,3,4", channelLabels(channelBar));
		assertFalse(activity.findViewById(R.id.button1).isEnabled());
		((SeekBar) activity.findViewById(R.id.seekBar1)).setProgress(70);
		assertEquals("70", ((TextView) activity.findViewById(R.id.brightvalue)).getText().toString());

		channelBar.performClick();
		Dialog channels = ShadowDialog.getLatestDialog();
		ListView rows = (ListView) channels.findViewById(R.id.cd_listview);
		tap(rows, 0);
		tap(rows, 3);
		channels.findViewById(R.id.ok).performClick();
		assertEquals("3", channelLabels(channelBar));
		assertTrue(activity.findViewById(R.id.button1).isEnabled());

		activity.findViewById(R.id.selectdevice).performClick();
		tap((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSelect), 1);
		assertEquals("Gate", ((TextView) activity.findViewById(R.id.device_name)).getText().toString());
		assertEquals("1", channelLabels(channelBar));

		activity.findViewById(R.id.savebutton).performClick();
		assertEquals(activity.getString(R.string.setting_color) + "1",
				shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		activity.findViewById(R.id.back_button).performClick();
		assertTrue(activity.isFinishing());
	}
}
