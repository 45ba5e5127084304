package com.lorbemex.suv.business;

import static com.lorbemex.suv.business.SettingsScreenSupport.login;
import static com.lorbemex.suv.business.SettingsScreenSupport.toastShown;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;

import com.ANKO.ujet.suv.R;
import com.ankoclient.p2pclient.ColorConfig;
import com.ankoclient.p2pclient.P2pClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The image panel of the main screen, opened from the side menu's image settings for the selected window. */
@RunWith(RobolectricTestRunner.class)
public class ColorSettingViewTest extends MainScreenTestBase {

	/** Moves a slider and lets go of it, as a drag does. */
	private void slide(int id, int value) {
		// Calls the listener's stop callback, as a released drag does; each release below waits
		// for one more toast.
		SeekBar bar = (SeekBar) screen.playView.findViewById(id);
		bar.setProgress(value);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	@Test
	public void slidersAreLoadedAndSavedToTheSelectedChannel() throws Exception {
		// the settings screens leave their device here; this start has none yet
		SuperMEyeActivity.currentDevice = null;
		startMainScreen();
		// The window is connected on channel 2, the one the panel reads and writes.
		assertTrue(screen.windowController.autoConnect(device, 2));
		waitUntil("the window's connect logs in", () -> device.active);
		screen.findViewById(R.id.ycsz_tuxiangshezhi).performClick();
		assertEquals(View.VISIBLE, screen.playView.getVisibility());
		waitUntil("the channel's colours are shown", () -> toastShown(R.string.get_color_config_success));
		// 128 is the value the device holds for the channel at start.
		assertEquals(128, ((SeekBar) screen.playView.findViewById(R.id.seek_contrast)).getProgress());

		slide(R.id.seek_light, 200);
		// The load made toast 1, so each write adds one: 2, 3 and 4.
		waitUntil("the brightness is set", () -> ShadowToast.shownToastCount() == 2);
		slide(R.id.seek_contrast, 100);
		waitUntil("the contrast is set", () -> ShadowToast.shownToastCount() == 3);
		slide(R.id.seek_saturation, 50);
		waitUntil("the saturation is set", () -> ShadowToast.shownToastCount() == 4);
		assertEquals(screen.getString(R.string.channel) + screen.getString(R.string.color_config_success),
				ShadowToast.getTextOfLatestToast());

		ColorConfig held = P2pClient.Network_ClientGetChannelColorConfig(login(PORT), 2);
		assertEquals(200, held.brightness);
		assertEquals(100, held.contrast);
		assertEquals(50, held.saturation);
		// Channel 1 keeps 128, so only the selected channel was written.
		assertEquals(128, P2pClient.Network_ClientGetChannelColorConfig(login(PORT), 1).brightness);

		// a write that the device refuses (it now has one channel) moves the slider back
		dvr.channelCount = 1;
		// With one channel the device refuses the write to channel 2.
		slide(R.id.seek_light, 10);
		waitUntil("the brightness is refused", () -> ShadowToast.shownToastCount() == 5);
		assertEquals(screen.getString(R.string.channel) + screen.getString(R.string.color_config_fail),
				ShadowToast.getTextOfLatestToast());
		// The slider goes back to 200, the last value the device took.
		assertEquals(200, ((SeekBar) screen.playView.findViewById(R.id.seek_light)).getProgress());
	}
}
