/*
 * Tests the device and channel chooser. Two devices are cached, the device and channel pickers are
 * driven through the popup, and confirming must start SuperMEyeActivity with the choice left in
 * MyPushMessageReceiver's static fields. tearDown restores those statics and
 * ChooseActivity.popupShown, since they outlive the activity and would leak into later tests.
 */
package com.lorbemex.suv.business;

import static com.lorbemex.suv.business.SettingsScreenSupport.assertStarted;
import static com.lorbemex.suv.business.SettingsScreenSupport.pick;
import static com.lorbemex.suv.business.SettingsScreenSupport.text;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.cacheDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.ANKO.ujet.suv.R;
import com.ankoclient.p2pclient.P2pClient;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;
import com.lorbemex.suv.util.MyPushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing a device and channel for the main screen's image settings. */
@RunWith(RobolectricTestRunner.class)
public class ChooseActivityTest {

	@Before
	public void setUp() throws Exception {
		DeviceLayerTestSupport.reset();
	}

	@After
	public void tearDown() throws Exception {
		ChooseActivity.popupShown = false;
		MyPushMessageReceiver.clickedDeviceId = null;
		MyPushMessageReceiver.clickedChannel = -1;
		DeviceLayerTestSupport.reset();
	}

	@Test
	public void confirmHandsTheChosenDeviceAndChannelToTheMainScreen() throws Exception {
		// the main screen opens this only with devices saved
		cacheDevice("Gate", P2pClient.HOST, 6100, "1234");
		// Door gets a token because confirm hands the device on by its token, not its name.
		cacheDevice("Door", "P2P6101", 6100, "1234").setToken("00AA11BB22CC");
		ChooseActivity activity = Robolectric.buildActivity(ChooseActivity.class).setup().get();
		assertEquals("Gate", text(activity, R.id.choose_dev1));

		activity.findViewById(R.id.choose_dev1).performClick();
		pick(1);
		assertEquals("Door", text(activity, R.id.choose_dev1));
		activity.findViewById(R.id.choose_channel1).performClick();
		// Door's channel popup lists four entries; pick(2) takes the third, shown as "3".
		assertEquals(4, ((ListView) activity.popup.getContentView().findViewById(R.id.listview_group)).getAdapter().getCount());
		pick(2);
		assertEquals("3", text(activity, R.id.choose_channel1));

		activity.findViewById(R.id.button_choose_conf).performClick();
		assertStarted(activity, SuperMEyeActivity.class);
		assertEquals("00AA11BB22CC", MyPushMessageReceiver.clickedDeviceId);
		// The channel arrives as 3, the same one-based number the screen showed.
		assertEquals(3, MyPushMessageReceiver.clickedChannel);
		assertTrue(ChooseActivity.popupShown);
		assertTrue(activity.isFinishing());
	}
}
