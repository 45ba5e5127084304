/*
 * Tests the device list screen built from the device cache. It covers row contents and state, the
 * search filter, and long-press delete both with and without the device in use. It also checks
 * that building the list leaves no picture file open. The cloud account area's login, enroll and
 * password retrieval are exercised against the CloudTestBase server. tearDown clears the static
 * DevList.deviceCache and resets the device layer so no state carries into other tests.
 */
package com.lorbemex.suv.business;

import static com.lorbemex.suv.business.SettingsScreenSupport.row;
import static com.lorbemex.suv.business.SettingsScreenSupport.text;
import static com.lorbemex.suv.business.SettingsScreenSupport.toastShown;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.cacheDevice;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.ankoclient.p2pclient.P2pClient;
import com.lorbemex.suv.api.CloudTestBase;
import com.lorbemex.suv.d.account.DeviceRequestTask;
import com.lorbemex.suv.d.account.UserLoginRequest;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.device.PushSettings;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;
import com.lorbemex.suv.model.Device;

import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The device list: rows, search filter, delete, and the cloud account area. */
@RunWith(RobolectricTestRunner.class)
public class DevListTest extends CloudTestBase {

	@Before
	public void setUp() throws Exception {
		DeviceLayerTestSupport.reset();
	}

	@After
	public void tearDown() throws Exception {
		DevList.deviceCache = null;
		DeviceLayerTestSupport.reset();
	}

	@Test
	public void listsTheDevicesAndTheFilterActsOnTheShownOnes() throws Exception {
		// The index values set here decide the state column asserted below: 3 gives state_online
		// and -1002 gives connection_refused.
		cacheDevice("Gate", P2pClient.HOST, 6100, "1234").index = 3;
		Device door = cacheDevice("Door", "P2P6101", 6100, "1234");
		door.index = -1002;
		door.setRecording(true);
		DevList list = Robolectric.buildActivity(DevList.class).setup().get();
		assertEquals(View.GONE, list.findViewById(R.id.user_login).getVisibility());
		ListView rows = (ListView) list.findViewById(R.id.listView1);
		assertEquals(2, rows.getAdapter().getCount());
		View gate = row(rows, 0);
		assertEquals("Gate", rowText(gate, R.id.textView1));
		// P2pClient.HOST is shown as the address 127.0.0.1.
		assertEquals("127.0.0.1", rowText(gate, R.id.textView2));
		// A cached device without setChannel shows four channels.
		assertEquals("4" + list.getString(R.string.channel), rowText(gate, R.id.TextView3));
		assertEquals(list.getString(R.string.state_online), rowText(gate, R.id.TextView4));
		assertEquals(list.getString(R.string.connection_refused), rowText(row(rows, 1), R.id.TextView4));

		((EditText) list.findViewById(R.id.searchbar)).setText("do");
		// "do" matches "Door" but not "Gate", so the filter ignores case.
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Door", rowText(row(rows, 0), R.id.textView1));
		// Position 0 now refers to the filtered rows, and the dialog names Door, so the long press
		// resolves against the shown list and not the cache order.
		rows.getOnItemLongClickListener().onItemLongClick(rows, row(rows, 0), 0, 0);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(list.getString(R.string.delete_device) + ":Door?", shadowOf(confirm).getTitle());
		confirm.dismiss();
		rows.performItemClick(row(rows, 0), 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		DevManagerActivity manager = Robolectric.buildActivity(DevManagerActivity.class, open).setup().get();
		assertEquals("Door", text(manager, R.id.device_name));
		// selectedPosition is 1, Door's place in the full cache, although the tapped row was 0 in
		// the filtered list.
		assertEquals(1, manager.selectedPosition);
	}

	@Test
	public void buildingTheListLeavesNoDevicePictureOpen() throws Exception {
		cacheDevice("Gate", P2pClient.HOST, 6100, "1234").setToken("00AA11BB22CC");
		// The picture sits under PushSettings' root plus the show_dev_image folder and is named by
		// the device token.
		File picture = new File(new PushSettings(context).getRootDir() + context.getString(R.string.show_dev_image),
				"00AA11BB22CC.jpg");
		picture.getParentFile().mkdirs();
		assertTrue(picture.createNewFile());
		Robolectric.buildActivity(DevList.class).setup();
		// /proc/self/fd lists this process's open descriptors; none resolving to the picture shows
		// the list left no handle on it.
		for (File descriptor : new File("/proc/self/fd").listFiles()) {
			assertFalse(descriptor.getCanonicalPath().equals(picture.getCanonicalPath()));
		}
	}

	@Test
	public void longPressDeletesTheDeviceUnlessItIsOpenInAWindow() throws Exception {
		cacheDevice("Gate", P2pClient.HOST, 6100, "1234");
		cacheDevice("Door", "P2P6101", 6100, "1234");
		// Slot 0 of deletedFlags is set for Gate, so its long press only shows a notice and both
		// devices stay cached.
		DeviceCache.deletedFlags.set(0, true);
		DevList list = Robolectric.buildActivity(DevList.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.listView1);
		rows.getOnItemLongClickListener().onItemLongClick(rows, row(rows, 0), 0, 0);
		AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Gate" + list.getString(R.string.nooperation_device) + "!", shadowOf(notice).getTitle());
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(2, DeviceCache.count());

		rows.getOnItemLongClickListener().onItemLongClick(rows, row(rows, 1), 1, 1);
		// The toast count is taken first, so the wait ends on the toast from this delete's
		// subscription sync.
		int toasts = ShadowToast.shownToastCount();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("the subscriptions are synced", () -> ShadowToast.shownToastCount() > toasts);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Gate", rowText(row(rows, 0), R.id.textView1));
		// The count is checked again after a reset of the device layer, so it does not rest only
		// on the adapter's rows.
		DeviceLayerTestSupport.reset();
		assertEquals(1, DeviceCache.getDevices().size());
	}

	@Test
	public void cloudLoginBringsTheAccountsDevicesAfterAWrongPasswordIsRefused() throws Exception {
		// Yard is added to the account on the server through DeviceRequestTask, and the test waits
		// until the server lists it before opening the screen.
		enroll("ann", "ann@mail.test");
		UserLoginRequest login = accountLogin("ann", "secret");
		new DeviceRequestTask(context, 2, login.userId, "00AA11BB22CC", "Yard", "P2P6102", 6102, "admin", "pw", 4);
		await(() -> server.accountDevices("ann").containsKey("00AA11BB22CC"));
		// the account area shows only while a device bears this name
		cacheDevice("lomen", P2pClient.HOST, 6100, "1234");
		DevList list = Robolectric.buildActivity(DevList.class).setup().get();
		assertEquals(View.VISIBLE, list.findViewById(R.id.user_login).getVisibility());
		list.loginPanel.performClick();
		assertTrue(list.loginView.isShown());

		((EditText) list.findViewById(R.id.editText2)).setText("ann");
		((EditText) list.findViewById(R.id.editText1)).setText("guess");
		list.findViewById(R.id.button2).performClick();
		// A wrong password is refused with user_name_unknown and leaves the single cached device
		// alone.
		await(() -> toastShown(R.string.user_name_unknown));
		assertEquals(1, DeviceCache.count());

		((EditText) list.findViewById(R.id.editText1)).setText("secret");
		list.findViewById(R.id.button2).performClick();
		await(() -> toastShown(R.string.login_succeess));
		// The right password stores the cloud user id and appends the account's device after the
		// cached one, at index 1, with its name, address, port and recording flag.
		assertEquals(login.userId, settings.getCloudUserId());
		assertEquals(2, DeviceCache.count());
		Device yard = DeviceCache.getDevices().get(1);
		assertEquals("Yard", yard.getName());
		assertEquals("P2P6102", yard.getIp());
		assertEquals(6102, yard.getPort());
		assertTrue(yard.isRecording());
		ListView rows = (ListView) list.findViewById(R.id.listView1);
		assertEquals(2, rows.getAdapter().getCount());
		// On success the login form closes and the panel shows again.
		assertTrue(list.loginPanel.isShown());
		assertFalse(list.loginView.isShown());
	}

	@Test
	public void registerAndRetrievePasswordPanelsReachTheServer() throws Exception {
		cacheDevice("lomen", P2pClient.HOST, 6100, "1234");
		DevList list = Robolectric.buildActivity(DevList.class).setup().get();
		list.loginPanel.performClick();
		// checkedTextView2 opens the enroll form, and a successful enroll closes it and returns to
		// the login view.
		list.findViewById(R.id.checkedTextView2).performClick();
		assertTrue(list.progressView.isShown());
		((EditText) list.findViewById(R.id.enroll_user_name)).setText("ann");
		((EditText) list.findViewById(R.id.enroll_real_name)).setText("Ann Lee");
		((EditText) list.findViewById(R.id.enroll_email)).setText("ann@mail.test");
		((EditText) list.findViewById(R.id.enroll_password)).setText("secret");
		list.findViewById(R.id.enrollbtn).performClick();
		await(() -> toastShown(R.string.enroll_success));
		assertTrue(list.loginView.isShown());
		assertFalse(list.progressView.isShown());

		// checkedTextView1 opens the retrieve form, and the server records exactly one mail, to
		// the address entered.
		list.findViewById(R.id.checkedTextView1).performClick();
		assertTrue(list.moreView.isShown());
		((EditText) list.findViewById(R.id.retrieve_email)).setText("ann@mail.test");
		list.findViewById(R.id.retrieve_btn).performClick();
		await(() -> toastShown(R.string.retrieve_success));
		assertEquals(Collections.singletonList("ann@mail.test"), server.mailsSent());
		// The back button of the retrieve form returns to the login view.
		list.findViewById(R.id.retrieve_back_btn).performClick();
		assertTrue(list.loginView.isShown());
	}

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
