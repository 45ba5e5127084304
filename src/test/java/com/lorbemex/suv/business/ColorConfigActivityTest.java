/*
 * Checks that the colour settings screen opens from its extras and that its device picker, channel
 * bar and brightness slider update the view. Save and back are checked only by the progress
 * message and by the activity finishing.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.SeekBar;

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

/** The colour settings screen that nothing starts, opened with the extras its onCreate reads. */
@RunWith(RobolectricTestRunner.class)
public class ColorConfigActivityTest {

	@Before
	@After
	public void reset() throws Exception {
		DeviceLayerTestSupport.reset();
	}

	@Test
	public void opensAndItsPickersWork() throws Exception {
		cacheDevice("Hall", P2pClient.HOST, 6260, "1234");
		// Hall keeps the four channels the first label check shows, while Gate is given one, so
		// switching device must rebuild the channel bar.
		cacheDevice("Gate", P2pClient.HOST, 6261, "1234").setChannel(1);
		Intent intent = new Intent().putExtra("color_config", 0).putExtra("chl", 0);
		ColorConfigActivity activity = Robolectric.buildActivity(ColorConfigActivity.class, intent).setup().get();
		ViewGroup channelBar = (ViewGroup) activity.findViewById(R.id.channel);
		assertEquals("Hall", text(activity, R.id.device_name));
		assertEquals("1,2,3,4", channelLabels(channelBar));
		// With no channel chosen yet, the refresh button starts disabled.
		assertFalse(activity.findViewById(R.id.button1).isEnabled());
		((SeekBar) activity.findViewById(R.id.seekBar1)).setProgress(70);
		assertEquals("70", text(activity, R.id.brightvalue));

		// After this choice the bar holds only "3" and the button enables, since a channel is now
		// selected.
		chooseChannels(channelBar, 0, 3);
		assertEquals("3", channelLabels(channelBar));
		assertTrue(activity.findViewById(R.id.button1).isEnabled());
		// confirming no channel takes the grid and the refresh button away
		chooseChannels(channelBar, 0);
		assertEquals(0, channelBar.getChildCount());
		assertFalse(activity.findViewById(R.id.button1).isEnabled());

		// Choosing device index 1 switches to Gate and rebuilds the bar with its single channel.
		choose(activity, R.id.selectdevice, 1);
		assertEquals("Gate", text(activity, R.id.device_name));
		assertEquals("1", channelLabels(channelBar));

		activity.findViewById(R.id.savebutton).performClick();
		// The progress message is the setting_color text followed by "1" for Gate's one channel.
		assertEquals(activity.getString(R.string.setting_color) + "1",
				shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		activity.findViewById(R.id.back_button).performClick();
		assertTrue(activity.isFinishing());
	}
}
