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
import android.view.View;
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

/** The device alarm settings screen that nothing starts, opened with the extras its onCreate reads. */
@RunWith(RobolectricTestRunner.class)
public class DevAlarmConfActivityTest {

	@Before
	@After
	public void reset() throws Exception {
		DeviceLayerTestSupport.reset();
	}

	@Test
	public void opensAndItsPickersWork() {
		savedDevice("Hall", 6280, SettingsScreenSupport.PASSWORD);
		savedDevice("Gate", 6281, SettingsScreenSupport.PASSWORD).setChannel(3);
		Intent intent = new Intent().putExtra("alarm_config", 0).putExtra("chl", 0);
		DevAlarmConfActivity activity = Robolectric.buildActivity(DevAlarmConfActivity.class, intent).setup().get();
		ViewGroup channelBar = (ViewGroup) activity.findViewById(R.id.multiItemBar);
		assertEquals("1,2,3,4", channelLabels(channelBar));

		activity.findViewById(R.id.devSelector).performClick();
		tap((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSelect), 1);
		assertEquals("Gate", ((TextView) activity.findViewById(R.id.tvDevName)).getText().toString());
		assertEquals("1,2,3", channelLabels(channelBar));
		assertFalse(activity.findViewById(R.id.btnSetAlarm).isEnabled());

		channelBar.performClick();
		Dialog channels = ShadowDialog.getLatestDialog();
		ListView rows = (ListView) channels.findViewById(R.id.cd_listview);
		tap(rows, 0);
		tap(rows, 0);
		tap(rows, 1);
		tap(rows, 3);
		channels.findViewById(R.id.ok).performClick();
		assertEquals("2", channelLabels(channelBar));
		assertTrue(activity.findViewById(R.id.btnSetAlarm).isEnabled());

		ListView modes = (ListView) ((ViewGroup) activity.findViewById(R.id.selectorContent)).getChildAt(0);
		tap(modes, 1);
		assertEquals(View.VISIBLE, modes.getAdapter().getView(1, null, modes).findViewById(R.id.im1).getVisibility());
		assertEquals(View.GONE, modes.getAdapter().getView(0, null, modes).findViewById(R.id.im1).getVisibility());

		activity.findViewById(R.id.btnSetAlarm).performClick();
		assertEquals(activity.getString(R.string.set_alarming),
				shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}
}
