/*
 * Drives the device manager screen under Robolectric, against a P2pClient device on port 6100 and
 * the cloud server from CloudTestBase. Each test starts the activity with start, fills the form
 * with fill, and taps button4, which saves in add mode and switches from view to edit mode for an
 * existing device. Results are checked on the screen, in toasts and in DeviceCache. After
 * DeviceLayerTestSupport.reset they are checked again in what the cache reads back. Asynchronous
 * work such as the subscription sync is awaited with waitUntil on a toast or a cache condition.
 */
package com.lorbemex.suv.business;

import static com.lorbemex.suv.business.SettingsScreenSupport.assertStarted;
import static com.lorbemex.suv.business.SettingsScreenSupport.row;
import static com.lorbemex.suv.business.SettingsScreenSupport.text;
import static com.lorbemex.suv.business.SettingsScreenSupport.toastShown;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.cacheDevice;
import static com.lorbemex.suv.device2.DeviceLayerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.ankoclient.p2pclient.P2pClient;
import com.lorbemex.suv.api.CloudTestBase;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.device.PushSettings;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;
import com.lorbemex.suv.model.Device;
import com.zf.myzxing.CaptureActivity;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The device manager: add, view, edit and delete a device, discovery and QR, on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DevManagerActivityTest extends CloudTestBase {
	/**
	 * The device is registered on this port, and fill always writes it into the port field, so
	 * discovery is expected to report "6100".
	 */
	private static final int PORT = 6100;
	/**
	 * Registered afresh before each test. Its mac with the colons removed is the token the screen
	 * is expected to save, and its p2pId serves as an address with no dots.
	 */
	private P2pClient.StandInDevice dvr;

	@Before
	public void setUp() throws Exception {
		// The device layer is cleared before registering, so no device or cached entry from an
		// earlier test remains.
		DeviceLayerTestSupport.reset();
		dvr = P2pClient.addDevice(PORT, "admin", "1234");
	}

	@After
	public void tearDown() throws Exception {
		// DevList holds its device cache in a static field, so it is cleared here along with the
		// device layer to keep the next test from seeing devices added in this one.
		DevList.deviceCache = null;
		DeviceLayerTestSupport.reset();
	}

	@Test
	public void addTestsTheDeviceThenSubscribesAllItsChannels() throws Exception {
		// A phone user id registered with the push server lets the subscription succeed.
		// refusedSubscriptionLeavesTheAddedDeviceClosed skips this step and gets push_set_fail
		// instead.
		settings.setUserId(registerPhone("700400"));
		// A position of -1 leaves out the "device" extra, so the screen opens in add mode with the
		// add_devices title.
		DevManagerActivity activity = start(-1);
		assertEquals(activity.getString(R.string.add_devices), text(activity, R.id.textView1));
		// With button_auto the channel count is taken from the device, which reports 4, as the
		// channel assertion below expects.
		fill(activity, "Gate", P2pClient.HOST, "admin", "1234", R.id.button_auto);
		activity.findViewById(R.id.button4).performClick();
		// Saving connects, stores the device and then syncs the push subscription; the
		// synchronous_success toast marks the end of that chain.
		waitUntil("the subscription is synced", () -> toastShown(R.string.synchronous_success));

		// After a successful save the screen switches to view mode and locks the name field.
		assertEquals(activity.getString(R.string.check_device), text(activity, R.id.textView1));
		assertFalse(activity.findViewById(R.id.device_name).isEnabled());
		Device gate = DeviceCache.getDevices().get(0);
		assertEquals(dvr.mac.replace(":", ""), gate.getToken());
		assertEquals(4, gate.getChannel());
		// The push server's stored mask for this user, the device token and the channel argument
		// 15 is checked against 0xfe.
		assertEquals(0xfe, typemask(settings.getUserId(), gate.getToken(), 15));
		assertTrue(gate.isSessionOpen());
		// the token, channel count and open session are saved with the device
		DeviceLayerTestSupport.reset();
		assertEquals(dvr.mac.replace(":", ""), DeviceCache.getDevices().get(0).getToken());
		assertEquals(4, DeviceCache.getDevices().get(0).getChannel());
		assertTrue(DeviceCache.getDevices().get(0).isSessionOpen());
	}

	@Test
	public void refusedSubscriptionLeavesTheAddedDeviceClosed() throws Exception {
		// the phone is not registered with the push server
		DevManagerActivity activity = start(-1);
		// Here the channel count is fixed with button_4 rather than auto, and no phone user id is
		// set, so the save meets a refused subscription.
		fill(activity, "Gate", P2pClient.HOST, "admin", "1234", R.id.button_4);
		activity.findViewById(R.id.button4).performClick();
		waitUntil("the subscription is answered", () -> toastShown(R.string.push_set_fail));

		// The device is still cached after the refusal, but its session is left closed.
		assertFalse(DeviceCache.getDevices().get(0).isSessionOpen());
	}

	@Test
	public void cloudSwitchAsksForALoginThenPutsTheAddedDeviceOnTheAccount() throws Exception {
		// the cloud switch shows only while a device bears this name
		cacheDevice("lomen", "P2P6109", PORT, "1234");
		DevManagerActivity activity = start(-1);
		assertTrue(activity.findViewById(R.id.switchButton2).isShown());
		// With no cloud user id set, tapping the switch asks for a login; confirming the dialog
		// starts DevList with value AccountRegiester.
		activity.findViewById(R.id.switchButton2).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the dialog button posted, so the started intent is
		// recorded before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertStarted(activity, DevList.class, "value", "AccountRegiester");

		// Enrolling and logging in sets a cloud user id, after which the same switch tap turns the
		// cloud option on without a dialog.
		enroll("ann", "ann@mail.test");
		settings.setCloudUserId(accountLogin("ann", "secret").userId);
		activity.findViewById(R.id.switchButton2).performClick();
		fill(activity, "Gate", P2pClient.HOST, "admin", "1234", R.id.button_4);
		activity.findViewById(R.id.button4).performClick();
		// With the switch on, saving uploads the device to the account; the wait polls the
		// server's device map until the name appears.
		waitUntil("the device is on the account", () -> server.accountDevices("ann").containsValue("Gate"));
		// A fresh login returns the account's devices, and the first one must carry the device's
		// mac token, host and port.
		JSONObject gate = accountLogin("ann", "secret").devices.getJSONObject(0);
		assertEquals(dvr.mac.replace(":", ""), gate.getString("deviceID"));
		assertEquals(P2pClient.HOST, gate.getString("deviceIP"));
		assertEquals(PORT, gate.getInt("devicePort"));
		// The added device is at index 1 because the cached "lomen" device sits at index 0; it is
		// saved with recording on.
		assertTrue(DeviceCache.getDevices().get(1).isRecording());
	}

	@Test
	public void addRefusesAnEmptyFieldAndANameOrAddressInUse() throws Exception {
		// The cached Gate on HOST makes the name-in-use and address-in-use checks fail for
		// matching input.
		cacheDevice("Gate", P2pClient.HOST, PORT, "1234");
		DevManagerActivity activity = start(-1);
		// Each fill below trips a single check, in this order: empty name, empty user, name in
		// use, address in use.
		fill(activity, "", "P2P6101", "admin", "", R.id.button_4);
		assertSaveRefused(activity, R.string.dev_name_non);
		fill(activity, "Door", "P2P6101", "", "", R.id.button_4);
		assertSaveRefused(activity, R.string.user_non);
		fill(activity, "Gate", "P2P6101", "admin", "", R.id.button_4);
		assertSaveRefused(activity, R.string.device_exist_name);
		fill(activity, "Door", P2pClient.HOST, "admin", "", R.id.button_4);
		assertSaveRefused(activity, R.string.device_exist_ip);
		// None of the refused saves reached the cache, so only the pre-cached Gate is there.
		assertEquals(1, DeviceCache.count());
	}

	@Test
	public void aSavedDeviceWithoutAnAddressLeavesTheAddressCheckWorking() throws Exception {
		// A device with a null host is cached before Gate, so the address comparison must get past
		// it to reach Gate's matching HOST.
		cacheDevice("Cloud", null, PORT, "1234");
		cacheDevice("Gate", P2pClient.HOST, PORT, "1234");
		DevManagerActivity activity = start(-1);
		fill(activity, "Door", P2pClient.HOST, "admin", "", R.id.button_4);
		assertSaveRefused(activity, R.string.device_exist_ip);
	}

	@Test
	public void viewOpensTheDeviceSettingsAndEditReconnectsWithTheChangedFields() throws Exception {
		// on Wi-Fi, with the device's host a P2P id (no dots), as a scanned id gives it
		shadowOf((ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The saved device gets the P2P id as its host and a password of 4321, different from the
		// device's 1234, so the edit below has something to correct.
		cacheDevice("Gate", P2pClient.HOST, PORT, "4321").setHost(dvr.p2pId);
		// Position 0 opens the saved device in view mode.
		DevManagerActivity activity = start(0);
		assertEquals(activity.getString(R.string.check_device), text(activity, R.id.textView1));
		assertEquals("Gate", text(activity, R.id.device_name));
		// In view mode the fields are locked, and the channel choice shows the button_4 segment.
		assertFalse(activity.findViewById(R.id.EditText06).isEnabled());
		assertEquals(R.id.button_4, ((RadioGroup) activity.findViewById(R.id.segment_text)).getCheckedRadioButtonId());
		// The first row of the bottom bar holds the device actions; its first child starts
		// VideoSearchActivity with record_search set to 0.
		ViewGroup bar = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.bottom)).getChildAt(0);
		assertTrue(bar.isShown());
		bar.getChildAt(0).performClick();
		assertStarted(activity, VideoSearchActivity.class, "record_search", 0);

		// In view mode, button4 switches to edit mode, which also shows the delete button,
		// button3.
		activity.findViewById(R.id.button4).performClick();
		assertEquals(activity.getString(R.string.edit_device), text(activity, R.id.textView1));
		assertTrue(activity.findViewById(R.id.button3).isShown());
		((EditText) activity.findViewById(R.id.device_name)).setText("Gate 2");
		((EditText) activity.findViewById(R.id.EditText06)).setText("1234");
		// The second tap saves: the screen reconnects with the changed fields, stores the token
		// and returns to view mode.
		activity.findViewById(R.id.button4).performClick();
		waitUntil("back in view mode", () -> activity.getString(R.string.check_device).equals(text(activity, R.id.textView1)));

		// The token comes from the reconnect. Name and password are read after reset, so they must
		// have been written out.
		assertEquals(dvr.mac.replace(":", ""), DeviceCache.getDevices().get(0).getToken());
		DeviceLayerTestSupport.reset();
		assertEquals("Gate 2", DeviceCache.getDevices().get(0).getName());
		assertEquals("1234", DeviceCache.getDevices().get(0).getPassword());
	}

	@Test
	public void deleteRemovesTheDeviceAndItsPictureUnlessItIsOpenInAWindow() throws Exception {
		// Gate gets a known token so that its picture file name, token plus .jpg, is known in
		// advance.
		cacheDevice("Gate", P2pClient.HOST, PORT, "1234").setToken("00AA11BB22CC");
		cacheDevice("Door", "P2P6101", PORT, "1234");
		// Flagging index 1 makes the screen refuse edits of Door: tapping button4 shows
		// nooperation_device, and the screen stays in view mode.
		DeviceCache.deletedFlags.set(1, true);
		DevManagerActivity door = start(1);
		door.findViewById(R.id.button4).performClick();
		assertEquals(door.getString(R.string.nooperation_device), ShadowToast.getTextOfLatestToast());
		assertEquals(door.getString(R.string.check_device), text(door, R.id.textView1));

		// The picture is placed under the PushSettings root dir plus the show_dev_image folder,
		// named after the token.
		File picture = new File(new PushSettings(context).getRootDir() + context.getString(R.string.show_dev_image),
				"00AA11BB22CC.jpg");
		picture.getParentFile().mkdirs();
		assertTrue(picture.createNewFile());
		DevManagerActivity gate = start(0);
		gate.findViewById(R.id.button4).performClick();
		gate.findViewById(R.id.button3).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The confirm title joins delete_device, a colon, the name and a question mark.
		assertEquals(gate.getString(R.string.delete_device) + ":Gate?", shadowOf(confirm).getTitle());
		// Counting toasts before confirming lets the wait end on the sync toast, whichever of
		// success or failure it is.
		int toasts = ShadowToast.shownToastCount();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("the subscriptions are synced", () -> ShadowToast.shownToastCount() > toasts);

		assertEquals(1, DeviceCache.count());
		assertEquals("Door", DeviceCache.getDevices().get(0).getName());
		assertFalse(picture.exists());
		// After the delete the screen starts DevList and finishes itself.
		assertStarted(gate, DevList.class);
		assertTrue(gate.isFinishing());
		// Reading after a reset shows that the delete was written out and not only applied in
		// memory.
		DeviceLayerTestSupport.reset();
		assertEquals(1, DeviceCache.getDevices().size());
	}

	@Test
	public void eachDeviceKeepsItsOwnFileThroughARenameAloneAndADelete() throws Exception {
		DevManagerActivity add = start(-1);
		fill(add, "Attic", P2pClient.HOST, "admin", "1234", R.id.button_4);
		add.findViewById(R.id.button4).performClick();
		// No phone user id is set, so Attic's subscription is refused, and that toast marks the
		// save as done.
		waitUntil("Attic is added", () -> toastShown(R.string.push_set_fail));
		add = start(-1);
		// Barn uses the P2P id as its address, so it does not clash with Attic in the
		// address-in-use check.
		fill(add, "Barn", dvr.p2pId, "admin", "1234", R.id.button_4);
		add.findViewById(R.id.button4).performClick();
		// The wait ends once Barn is cached and its index field is not negative.
		waitUntil("Barn is added", () -> DeviceCache.count() == 2 && DeviceCache.getDevices().get(1).index >= 0);

		DevManagerActivity barn = start(1);
		barn.findViewById(R.id.button4).performClick();
		((EditText) barn.findViewById(R.id.device_name)).setText("Loft");
		// The rename's toast is checked right after the tap with no wait, so a rename alone
		// completes within the tap.
		barn.findViewById(R.id.button4).performClick();
		assertTrue(toastShown(R.string.connect_test_succeed));
		DevManagerActivity attic = start(0);
		attic.findViewById(R.id.button4).performClick();
		attic.findViewById(R.id.button3).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Attic is at index 0. Deleting it must leave Barn's renamed record intact.
		waitUntil("Attic is deleted", () -> DeviceCache.count() == 1);
		// the delete's subscription sync ends here, not in a later test
		waitUntil("the subscriptions are synced", () -> toastShown(R.string.synchronous_success) || toastShown(R.string.synchronous_fail));

		// what the next start reads back from the files
		DeviceLayerTestSupport.reset();
		// Only Loft remains: deleting Attic removed Attic's record and not the renamed Barn's.
		assertEquals(1, DeviceCache.getDevices().size());
		assertEquals("Loft", DeviceCache.getDevices().get(0).getName());
	}

	@Test
	public void discoveredDeviceFillsTheForm() throws Exception {
		DevManagerActivity activity = start(-1);
		// the stand-in device answers a LAN discovery
		P2pClient.Network_ClientDiscovery();
		ListView found = (ListView) activity.findViewById(R.id.list_search_dev);
		// The discovery answer reaches the list asynchronously, hence the wait for one row.
		waitUntil("the device is listed", () -> found.getAdapter().getCount() == 1);
		View row = row(found, 0);
		assertEquals("P2P6100", ((TextView) row.findViewById(R.id.search_dev_id)).getText().toString());

		// Picking the row fills the name as "1(" plus the id plus ")", the address with the id and
		// the port field, and the screen stays in add mode.
		found.performItemClick(row, 0, 0);
		assertEquals("1(P2P6100)", text(activity, R.id.device_name));
		assertEquals("P2P6100", text(activity, R.id.EditText03));
		assertEquals("6100", text(activity, R.id.EditText02));
		assertEquals(activity.getString(R.string.add_devices), text(activity, R.id.textView1));
	}

	@Test
	public void scannedQrCodeFillsTheForm() {
		DevManagerActivity activity = start(-1);
		// The QR button starts CaptureActivity, and the scan result is fed back through
		// receiveResult as a JSON "content" extra.
		activity.findViewById(R.id.qr_code_button).performClick();
		Intent scan = assertStarted(activity, CaptureActivity.class);

		// The JSON's fields map onto the form; its chl of 9 selects the button_8 segment.
		shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("content",
				"{\"name\":\"Yard\",\"ip\":\"127.0.0.1\",\"user\":\"admin\",\"pwd\":\"1234\",\"port\":6100,\"chl\":9}"));
		assertEquals("Yard", text(activity, R.id.device_name));
		assertEquals("127.0.0.1", text(activity, R.id.EditText03));
		assertEquals("6100", text(activity, R.id.EditText02));
		assertEquals("admin", text(activity, R.id.EditText04));
		assertEquals("1234", text(activity, R.id.EditText06));
		assertEquals(R.id.button_8, ((RadioGroup) activity.findViewById(R.id.segment_text)).getCheckedRadioButtonId());
	}

	/**
	 * Builds and sets up the activity. A negative position leaves out the "device" extra for add
	 * mode; any other value opens that cached device.
	 */
	private static DevManagerActivity start(int position) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DevManagerActivity.class);
		if (position >= 0) {
			intent.putExtra("device", position);
		}
		return Robolectric.buildActivity(DevManagerActivity.class, intent).setup().get();
	}

	/**
	 * Writes every form field, always with PORT as the port, and checks the given channel radio
	 * button.
	 */
	private static void fill(Activity a, String name, String address, String user, String password, int channels) {
		((EditText) a.findViewById(R.id.device_name)).setText(name);
		((EditText) a.findViewById(R.id.EditText03)).setText(address);
		((EditText) a.findViewById(R.id.EditText02)).setText("" + PORT);
		((EditText) a.findViewById(R.id.EditText04)).setText(user);
		((EditText) a.findViewById(R.id.EditText06)).setText(password);
		((RadioGroup) a.findViewById(R.id.segment_text)).check(channels);
	}

	/**
	 * Taps save and expects the given refusal toast, with no progress dialog left showing.
	 */
	private static void assertSaveRefused(Activity a, int message) {
		a.findViewById(R.id.button4).performClick();
		assertEquals(a.getString(message), ShadowToast.getTextOfLatestToast());
		assertFalse(((DevManagerActivity) a).progressDialog.isShowing());
	}
}
