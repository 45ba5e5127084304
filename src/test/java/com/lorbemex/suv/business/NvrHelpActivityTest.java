/*
 * Opens the help screen and checks that its web view loads the bundled index page and that this
 * asset holds the help heading. It then checks that both the screen's back button and the Back key
 * finish it.
 */
package com.lorbemex.suv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;

import com.ANKO.ujet.suv.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NvrHelpActivityTest {

	@Test
	public void loadsTheBundledHelpPageAndItsButtonAndBackClose() throws Exception {
		NvrHelpActivity activity = Robolectric.buildActivity(NvrHelpActivity.class).setup().get();
		String page = shadowOf((WebView) activity.findViewById(R.id.help_webview_doc)).getLastLoadedUrl();
		assertEquals("file:///android_asset/index/index.htm", page);
		// Stripping the asset URL prefix leaves the path inside the app's assets, so the file
		// itself is read.
		try (InputStream asset = activity.getAssets().open(page.substring("file:///android_asset/".length()))) {
			assertTrue(new String(asset.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Device help</h1>"));
		}
		activity.findViewById(R.id.help_back).performClick();
		assertTrue(activity.isFinishing());

		// A second instance is needed because the first is already finishing.
		NvrHelpActivity again = Robolectric.buildActivity(NvrHelpActivity.class).setup().get();
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
	}
}
