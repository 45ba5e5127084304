package com.lorbemex.suv.business;

import static com.lorbemex.suv.business.DevManagerActivityTest.cache;
import static com.lorbemex.suv.business.DevManagerActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
		cache("Gate", P2pClient.HOST, "1234");
		cache("Door", "P2P6101", "1234").setToken("00AA11BB22CC");
		ChooseActivity activity = Robolectric.buildActivity(ChooseActivity.class).setup().get();
		assertEquals("Gate", text(activity, R.id.choose_dev1));

		activity.findViewById(R.id.choose_dev1).performClick();
		pick(activity, 1);
		assertEquals("Door", text(activity, R.id.choose_dev1));
		activity.findViewById(R.id.choose_channel1).performClick();
		assertEquals(4, popupList(activity).getAdapter().getCount());
		pick(activity, 2);
		assertEquals("3", text(activity, R.id.choose_channel1));

		activity.findViewById(R.id.button_choose_conf).performClick();
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(SuperMEyeActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("00AA11BB22CC", MyPushMessageReceiver.clickedDeviceId);
		assertEquals(3, MyPushMessageReceiver.clickedChannel);
		assertTrue(ChooseActivity.popupShown);
		assertTrue(activity.isFinishing());
	}

	private static ListView popupList(ChooseActivity activity) {
		assertTrue(activity.popup.isShowing());
		return (ListView) activity.popup.getContentView().findViewById(R.id.listview_group);
	}

	private static void pick(ChooseActivity activity, int position) {
		ListView list = popupList(activity);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}
