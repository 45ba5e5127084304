/*
 * Checks that the device alarm settings screen opens from its extras and that its device picker,
 * channel bar and alarm mode list update the view. Pressing set is checked only by the progress
 * dialog's message.
 */
package com.lorbemex.suv.business;

import static com.lorbemex.suv.business.SettingsScreenSupport.channelLabels;
import static com.lorbemex.suv.business.SettingsScreenSupport.choose;
import static com.lorbemex.suv.business.SettingsScreenSupport.chooseChannels;
import static com.lorbemex.suv.business.SettingsScreenSupport.row;
import static com.lorbemex.suv.business.SettingsScreenSupport.tap;
import static com.lorbemex.suv.business.SettingsScreenSupport.text;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.cacheDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ANKO.ujet.suv.R;
import com.ankoclient.p2pclient.P2pClient;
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
	public void opensAndItsPickersWork() throws Exception {
		cacheDevice("Hall", P2pClient.HOST, 6280, "1234");
		// Gate is given three channels, so after the switch the bar must shrink from four labels
		// to three.
		cacheDevice("Gate", P2pClient.HOST, 6281, "1234").setChannel(3);
		Intent intent = new Intent().putExtra("alarm_config", 0).putExtra("chl", 0);
		DevAlarmConfActivity activity = Robolectric.buildActivity(DevAlarmConfActivity.class, intent).setup().get();
		ViewGroup channelBar = (ViewGroup) activity.findViewById(R.id.multiItemBar);
		assertEquals("1,2,3,4", channelLabels(channelBar));

		choose(activity, R.id.devSelector, 1);
		assertEquals("Gate", text(activity, R.id.tvDevName));
		assertEquals("1,2,3", channelLabels(channelBar));
		// Right after the switch no channel is chosen, so setting the alarm is disabled.
		assertFalse(activity.findViewById(R.id.btnSetAlarm).isEnabled());

		chooseChannels(channelBar, 0, 0, 1, 3);
		// One channel remains chosen, so the set button becomes enabled.
		assertEquals("2", channelLabels(channelBar));
		assertTrue(activity.findViewById(R.id.btnSetAlarm).isEnabled());

		// The first child of selectorContent is the mode list. Tapping row 1 moves the check mark
		// there and hides row 0's, so only one mode is marked at a time.
		ListView modes = (ListView) ((ViewGroup) activity.findViewById(R.id.selectorContent)).getChildAt(0);
		tap(modes, 1);
		assertEquals(View.VISIBLE, row(modes, 1).findViewById(R.id.im1).getVisibility());
		assertEquals(View.GONE, row(modes, 0).findViewById(R.id.im1).getVisibility());

		activity.findViewById(R.id.btnSetAlarm).performClick();
		assertEquals(activity.getString(R.string.set_alarming),
				shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}
}
