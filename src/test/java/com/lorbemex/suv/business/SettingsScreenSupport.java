package com.lorbemex.suv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.ankoclient.p2pclient.P2pClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the screens' tests share: reading the stand-in devices, texts, toasts and started screens,
 * and popup, dialog and list picks.
 */
final class SettingsScreenSupport {

	private SettingsScreenSupport() {
	}

	/** A fresh login to the stand-in device, to read back what it holds. */
	static int login(int port) {
		// A separate session with the credentials every test adds its device with. Its handle goes
		// to later P2pClient calls.
		return P2pClient.Network_ClientLogin(P2pClient.HOST, port, "admin", "1234");
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the item at position in the drop-down list shown last, and returns its text. */
	static String pick(int position) {
		// Only the newest popup is looked at, so pick must follow the click that opened it.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.listview_group);
		// Read before tapping, so the returned text is that of the row tapped.
		String text = String.valueOf(list.getAdapter().getItem(position));
		tap(list, position);
		return text;
	}

	/** The row view that a list's adapter makes for position. */
	static View row(ListView list, int position) {
		// A fresh row from the adapter, passed to the click listener as the clicked view. It is
		// not the row in the list.
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps the row at position of a list. */
	static void tap(ListView list, int position) {
		// The position is also passed as the id, so listeners that read the id get the position.
		list.performItemClick(row(list, position), position, position);
	}

	/** Opens a field's choices and taps one. */
	static void choose(Activity activity, int field, int position) {
		activity.findViewById(field).performClick();
		// Takes the newest dialog, so the field's click must be what opened it.
		tap((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSelect), position);
	}

	/** Opens a channel bar's channel dialog, taps its rows at the positions and confirms. */
	static void chooseChannels(View bar, int... positions) {
		bar.performClick();
		Dialog channels = ShadowDialog.getLatestDialog();
		ListView rows = (ListView) channels.findViewById(R.id.cd_listview);
		for (int position : positions) {
			tap(rows, position);
		}
		// The picks take effect only on OK.
		channels.findViewById(R.id.ok).performClick();
	}

	/** The channel labels shown in a bar that holds a ChannelGridView, comma-separated. */
	static String channelLabels(ViewGroup bar) {
		ViewGroup row = (ViewGroup) bar.getChildAt(0);
		StringBuilder labels = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++) {
			labels.append(i == 0 ? "" : ",").append(((TextView) row.getChildAt(i)).getText());
		}
		return labels.toString();
	}

	/** Checks that the activity started the screen with these extras (name, value, ...), and returns the intent. */
	static Intent assertStarted(Activity from, Class<?> screen, Object... extras) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// Extras come in pairs, name then expected value. An odd count throws at the last name.
		for (int i = 0; i < extras.length; i += 2) {
			// The message holds the intent and the extra's name, to show which check failed.
			assertEquals(started + " " + extras[i], extras[i + 1], started.getExtras().get((String) extras[i]));
		}
		return started;
	}

	static boolean toastShown(int text) {
		// Only the newest toast counts. With no toast the text is null, and the result is false.
		return RuntimeEnvironment.getApplication().getString(text).equals(ShadowToast.getTextOfLatestToast());
	}
}
