/*
 * Opens the encoding settings screen directly, with system_config and chl extras of 0, over two
 * cached devices, and checks its pickers. It follows the device name, the channel bar's labels and
 * the Next button's enabled state as channels are chosen and the device is switched.
 */
package com.lorbemex.suv.business;

import static com.lorbemex.suv.business.SettingsScreenSupport.channelLabels;
import static com.lorbemex.suv.business.SettingsScreenSupport.choose;
import static com.lorbemex.suv.business.SettingsScreenSupport.chooseChannels;
import static com.lorbemex.suv.business.SettingsScreenSupport.text;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.cacheDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.ANKO.ujet.suv.R;
import com.ankoclient.p2pclient.P2pClient;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The encoding settings screen that nothing starts, opened with the extras its onCreate reads. */
@RunWith(RobolectricTestRunner.class)
public class EncodeConfigActivityTest {

	/**
	 * The same method runs both before and after each test, so cached devices never carry across
	 * tests.
	 */
	@Before
	@After
	public void reset() throws Exception {
		DeviceLayerTestSupport.reset();
	}

	@Test
	public void opensAndItsPickersWork() throws Exception {
		cacheDevice("Hall", P2pClient.HOST, 6270, "1234");
		// Gate is given 2 channels, so switching to it shows the labels 1,2, while Hall shows
		// 1,2,3,4.
		cacheDevice("Gate", P2pClient.HOST, 6271, "1234").setChannel(2);
		Intent intent = new Intent().putExtra("system_config", 0).putExtra("chl", 0);
		EncodeConfigActivity activity = Robolectric.buildActivity(EncodeConfigActivity.class, intent).setup().get();
		ViewGroup channelBar = (ViewGroup) activity.findViewById(R.id.channel);
		assertEquals("Hall", text(activity, R.id.device_name));
		assertEquals("1,2,3,4", channelLabels(channelBar));
		// Next starts disabled until a non-empty channel choice is confirmed.
		assertFalse(activity.findViewById(R.id.button1).isEnabled());

		// Choosing index 2 in each of these two pickers shows HD1 and 512K.
		choose(activity, R.id.text1, 2);
		assertEquals("HD1", text(activity, R.id.text1));
		choose(activity, R.id.text15, 2);
		assertEquals("512K", text(activity, R.id.text15));

		// After this choice the bar shows only label 2 and Next is enabled.
		chooseChannels(channelBar, 0, 2);
		assertEquals("2", channelLabels(channelBar));
		assertTrue(activity.findViewById(R.id.button1).isEnabled());
		// confirming no channel takes the grid and Next away
		chooseChannels(channelBar, 0);
		assertEquals(0, channelBar.getChildCount());
		assertFalse(activity.findViewById(R.id.button1).isEnabled());

		// Switching to Gate rebuilds the bar with its two channels and disables Next again.
		choose(activity, R.id.selectdevice, 1);
		assertEquals("Gate", text(activity, R.id.device_name));
		assertEquals("1,2", channelLabels(channelBar));
		assertFalse(activity.findViewById(R.id.button1).isEnabled());
		activity.findViewById(R.id.back_button).performClick();
		assertTrue(activity.isFinishing());
	}
}
