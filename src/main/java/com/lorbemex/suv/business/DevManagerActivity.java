/*
 * Drives a single screen for adding, viewing and editing one camera device record, shown beside a
 * list of devices found by local discovery. onCreate binds the views, registers the activity as
 * DeviceManager's discovery listener, and opens either view mode, for an existing device chosen by
 * the "device" extra, or add mode. showViewMode, showAddMode and showEditMode switch the same form
 * between read-only and editable, and each installs its own save-button listener. The static
 * helpers take the activity as an argument so the separate listener classes can call them, and
 * they share selectedPosition: -1 for a new device, otherwise an index into DeviceCache.
 * onConnectResult receives the outcome of a connection test, then stores the token, subscribes to
 * alarms and writes the cached device back.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.ankoclient.p2pclient.ChannelConfig;
import com.ankoclient.p2pclient.ColorConfig;
import com.ankoclient.p2pclient.DeviceCallback;
import com.ankoclient.p2pclient.DeviceExConfig;
import com.ankoclient.p2pclient.FramePacket;
import com.ankoclient.p2pclient.NetworkConfig;
import com.lorbemex.suv.api.ServerAddressResolver;
import com.lorbemex.suv.api.SubscribeRequest;
import com.lorbemex.suv.net.base.ResultListener;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.device.PushSettings;
import com.lorbemex.suv.device2.DeviceChannel;
import com.lorbemex.suv.device2.DeviceManager;
import com.lorbemex.suv.device2.DiscoveryListener;
import com.lorbemex.suv.device2.SubnetChecker;
import com.lorbemex.suv.model.Device;
import com.lorbemex.views.ButtonBar;
import com.lorbemex.views.SegmentedRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevManagerActivity extends  Activity implements
		OnRefreshListener, DeviceCallback, DiscoveryListener {
	FrameLayout bottomLayout;
	LinearLayout addDevLayout;
	Button addNewButton;
	RelativeLayout searchLayout;
	RelativeLayout cloudLayout;
	TextView titleText;
	EditText userEdit, passwordEdit, deviceNameEdit, ipEdit, portEdit;
	Button deleteButton;
	Button saveButton;
	SegmentedRadioGroup channelGroup;
	ImageButton switchButton;
	String logTag = "DevManagerActivity";
	Device device;
	Boolean enabledFlag;
	private SubscribeRequest subscribeRequest;
	/**
	 * -1 marks a device that is not yet in DeviceCache; any other value is its cache index, which
	 * the name and address checks skip and the save and delete paths use.
	 */
	int selectedPosition = -1;
	PushSettings deviceDatabase;
	private ResultListener subscribeCallback;
	private Button backButton;
	private Button qrCodeButton;
	DeviceChannel deviceMonitor;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * These three are static, so they are shared by every instance. The adapter is bound to the
	 * searchResults list object itself, so loadSearchResults must clear and refill that same list
	 * rather than replace it.
	 */
	public static ListView searchListView = null;
	public static SimpleAdapter searchAdapter = null;
	public static List searchResults = new ArrayList<Map<String, String>>();
	/**
	 * Set to 1 in onCreate when an existing device is opened; otherwise it stays 0.
	 */
	int editMode = 0;
	/**
	 * Its URL is set in onCreate from the stored push server address, before any subscription is
	 * sent through it.
	 */
	private ServerAddressResolver resolver = new ServerAddressResolver();
	SubnetChecker searchController;
	String pendingAddress;
	ProgressDialog progressDialog;
	String pendingSecret;

	// Returns true (after showing a toast) when the name is used by another
	// device or contains '+'.
	static boolean isNameInvalid(DevManagerActivity activity, String name) {
		// With cached names ["cam", "door"] and selectedPosition 1, the name "door" only matches
		// the device being edited, so it passes, while "cam" matches index 0 and is rejected. The
		// '+' check runs only when no duplicate was found.
		boolean invalid = false;
		for (int i = 0; i < DeviceCache.getDevices().size(); i++) {
			if (DeviceCache.getDevices().get(i).getName().equals(name)
					&& (activity.selectedPosition == -1 || activity.selectedPosition != i)) {
				Toast.makeText(activity.getApplicationContext(),
						R.string.device_exist_name, Toast.LENGTH_SHORT).show();
				invalid = true;
				return invalid;
			}
		}
		if (name.contains("+")) {
			Toast.makeText(activity.getApplicationContext(),
					R.string.not_allow_charactor, Toast.LENGTH_SHORT).show();
			invalid = true;
		}
		return invalid;
	}

	/**
	 * Decides whether a discovered entry is already in the cache. A cached device with an address
	 * is matched on the address, and one without an address is matched on the name. A null
	 * discovered address gives false without scanning.
	 */
	private static boolean isDeviceAdded(String addr, String name) {
		if (addr != null) {
			for (int devNum = 0; devNum < DeviceCache.count(); devNum++) {
				if (DeviceCache.getDevices().get(devNum).getIp() == null) {
					if (DeviceCache.getDevices().get(devNum).getName()
							.equals(name)) {
						return true;
					}
				} else {
					if (DeviceCache.getDevices().get(devNum).getIp().equals(addr) == true) {
						return true;
					}
				}

			}
		}
		return false;
	}

	// Returns true (after showing a toast) when another device already uses
	// this address.
	static boolean isIpExists(DevManagerActivity activity, String ip) {
		boolean exists = false;
		// Syncs the cache before scanning, so the check runs against the stored devices. A cached
		// device without an address matches no typed address.
		DeviceCache.syncDevices();
		for (int i = 0; i < DeviceCache.getDevices().size(); i++) {
			if (ip.equals(DeviceCache.getDevices().get(i).getIp())
					&& (activity.selectedPosition == -1 || activity.selectedPosition != i)) {
				Toast.makeText(activity.getApplicationContext(),
						R.string.device_exist_ip, Toast.LENGTH_SHORT).show();
				exists = true;
				break;
			}
		}
		return exists;
	}

	/**
	 * Fills every field from device, so device must be non-null. It also reselects the channel
	 * segment that matches the stored channel count.
	 */
	final void showViewMode() {
		// Read-only mode disables every field and hides the delete button. The save button becomes
		// the edit entry point through EditDevClickListener.
		qrCodeButton.setClickable(false);
		bottomLayout.setVisibility(View.VISIBLE);
		titleText.setText(getString(R.string.check_device));
		deleteButton.setVisibility(View.GONE);
		saveButton.setBackgroundResource(R.drawable.editbuttonselector);
		userEdit.setText(device.getUser());
		userEdit.setEnabled(false);
		passwordEdit.setText(device.getPassword());
		passwordEdit.setEnabled(false);
		deviceNameEdit.setText(device.getName());
		deviceNameEdit.setEnabled(false);
		ipEdit.setText(device.getIp());
		ipEdit.setEnabled(false);
		portEdit.setText("" + device.getPort());
		portEdit.setEnabled(false);
		checkChannelNum(device.getChannel());
		// Disables the first six children of the channel group, so the group must hold at least
		// six. showEditMode enables the same six again.
		for (int i = 0; i < 6; i++)
			channelGroup.getChildAt(i).setEnabled(false);
		// The switch's tag records the recording state as the Integer 1 or 0. onConnectResult
		// reads that tag to decide whether recording is turned on.
		if (device.isRecording()) {
			switchButton.setBackgroundResource(R.drawable.switch_on);
			switchButton.setTag(1);
		} else {
			switchButton.setBackgroundResource(R.drawable.switch_off);
			switchButton.setTag(0);
		}
		switchButton.setEnabled(false);
		saveButton.setOnClickListener(new EditDevClickListener(this));
	}

	/**
	 * Starts a fresh Device with selectedPosition -1, so saving treats it as a new entry. The text
	 * in the fields is not changed here.
	 */
	final void showAddMode() {
		qrCodeButton.setClickable(true);
		device = new Device();
		selectedPosition = -1;
		deleteButton.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		titleText.setText(getString(R.string.add_devices));
		saveButton.setBackgroundResource(R.drawable.savebuttonselector);
		userEdit.setEnabled(true);
		passwordEdit.setEnabled(true);
		deviceNameEdit.setEnabled(true);
		ipEdit.setEnabled(true);
		portEdit.setEnabled(true);
		// Sets the tag to 0, so a connection test reports recording as off until the switch is
		// toggled.
		switchButton.setTag(0);
		saveButton.setOnClickListener(new AddDevClickListener(this));
	}

	private List loadSearchResults() {
		// Clears the shared list first, so the adapter never shows stale rows. When nothing has
		// been discovered it returns null and leaves the list empty.
		searchResults.clear();
		if (DeviceManager.discoveredDevices == null) {
			return null;
		}
		if (DeviceManager.discoveredDevices.size() == 0) {
			return null;
		}
		for (int listOffset = 0; listOffset < DeviceManager.discoveredDevices
				.size(); ++listOffset) {
			String fields[] = DeviceManager.discoveredDevices
					.get(listOffset).split("##");
			Map row = new HashMap<String, String>();
			row.put("DevName", fields[2]);// \u663e\u793a\u540d
			row.put("DevIp", fields[1]);// \u663e\u793aUID
			row.put("DevPort", fields[3]);
			// A null "hasAdd" value makes SimpleAdapter show empty text in the marker view.
			if (isDeviceAdded(fields[1], fields[2]))
				row.put("hasAdd", getString(R.string.hasAdded));
			else
				row.put("hasAdd", null);
			searchResults.add(row);
		}
		return searchResults;
	}

	// Maps a segment button id to its channel count (the "8" button stands for 9).
	static int channelCountForButton(int buttonId) {
		// Any other id, including the auto segment, yields 0.
		int count = 0;
		switch (buttonId) {
		case R.id.button_1:
			count = 1;
			break;
		case R.id.button_4:
			count = 4;
			break;
		case R.id.button_8:
			count = 9;
			break;
		case R.id.button_16:
			count = 16;
			break;
		case R.id.button_32:
			count = 32;
			break;
		default:
			break;
		}
		return count;
	}

	/**
	 * The inverse of channelCountForButton. For example, a count of 9 checks button_8, and any
	 * count outside 1, 4, 9, 16 and 32, including 0, checks the auto segment.
	 */
	private void checkChannelNum(int num) {
		switch (num) {
		case 1:
			channelGroup.check(R.id.button_1);
			break;
		case 4:
			channelGroup.check(R.id.button_4);
			break;
		case 9:
			channelGroup.check(R.id.button_8);
			break;
		case 16:
			channelGroup.check(R.id.button_16);
			break;
		case 32:
			channelGroup.check(R.id.button_32);
			break;
		default:
			channelGroup.check(R.id.button_auto);
		}
	}

	/**
	 * Editing is refused while the device's operation-state flag is true. The flag is only
	 * consulted when selectedPosition is inside deletedFlags. A position of -1 inside that
	 * range returns with no change.
	 */
	static void showEditMode(DevManagerActivity activity) {
		System.out.println("position===" + activity.selectedPosition + "   "
				+ DeviceCache.deletedFlags.size());
		// When selectedPosition lies past the end of deletedFlags, the busy check is skipped and
		// editing goes ahead. For example, with a size of 3 and position 5, 2 >= 5 is false.
		if (DeviceCache.deletedFlags.size() - 1 >= activity.selectedPosition) {
			if (activity.selectedPosition == -1) {
				return;
			}
			// the device is busy and must not be edited
			if ((Boolean) DeviceCache.deletedFlags.get(activity.selectedPosition)) {
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.nooperation_device),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		activity.bottomLayout.setVisibility(View.GONE);
		activity.titleText.setText(activity.getString(R.string.edit_device));
		activity.userEdit.setEnabled(true);
		activity.passwordEdit.setEnabled(true);
		activity.deviceNameEdit.setEnabled(true);
		activity.ipEdit.setEnabled(true);
		activity.portEdit.setEnabled(true);
		for (int i = 0; i < 6; i++)
			activity.channelGroup.getChildAt(i).setEnabled(true);
		activity.switchButton.setEnabled(true);
		activity.deleteButton.setVisibility(View.VISIBLE);
		activity.deleteButton.setText(R.string.delete_device);
		activity.deleteButton.setBackgroundResource(R.drawable.deletedeviceselector);
		// Edit mode is the only state in which delete is wired up. Save now routes through
		// SaveDevClickListener instead of EditDevClickListener.
		activity.deleteButton.setOnClickListener(new DeleteDevClickListener(activity));
		activity.saveButton.setBackgroundResource(R.drawable.savebuttonselector);
		activity.saveButton.setOnClickListener(new SaveDevClickListener(activity));
	}

	static void confirmDelete(DevManagerActivity activity) {
		// selectedPosition must be a valid cache index here; -1 throws when the title is built.
		// The deletion itself happens in DeleteDevDialogListener, and cancel only dismisses the
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.delete_device) + ":"
				+ DeviceCache.getDevices().get(activity.selectedPosition).getName() + "?");
		builder.setPositiveButton(R.string.positive, new DeleteDevDialogListener(activity));
		builder.setNegativeButton(activity.getString(R.string.cancel), null);
		builder.setIcon(R.drawable.list_activity_device_im);
		builder.create().show();
	}

	// Checks that all required fields are filled in, showing a toast for the first empty one.
	static boolean validateInput(DevManagerActivity activity) {
		// Fields are checked in this order: name, address, user, port, channel segment. Only the
		// first failure gets a toast. The password is never checked, and a blank value counts as
		// empty because of trim().
		boolean valid = false;
		if (activity.deviceNameEdit.getText() != null
				&& !"".equals(activity.deviceNameEdit.getText().toString().trim())) {
			if (activity.ipEdit.getText() != null
					&& !"".equals(activity.ipEdit.getText().toString().trim())) {
				// Whether the address contains '.' only chooses which log line is printed; it does
				// not affect whether the input is valid.
				if (activity.ipEdit.getText().toString().indexOf(".") != -1) {
					System.out.println("\u8bbe\u7f6e\u8fde\u63a5\u6a21\u5f0f\u4e3aDEVICE");
				} else {
					System.out.println("\u8bbe\u7f6e\u8fde\u63a5\u6a21\u5f0f\u4e3aP2PSERVER");
				}
				if (activity.userEdit.getText() != null
						&& !"".equals(activity.userEdit.getText().toString().trim())) {
					if (activity.portEdit.getText() != null
							&& !"".equals(activity.portEdit.getText().toString().trim())) {
						// getCheckedRadioButtonId returns -1 when no segment is checked.
						if (activity.channelGroup.getCheckedRadioButtonId() == -1) {
							Toast.makeText(activity.getApplicationContext(),
									activity.getString(R.string.chanum_non),
									Toast.LENGTH_SHORT).show();
						} else {
							valid = true;
						}
					} else {
						Toast.makeText(activity.getApplicationContext(),
								activity.getString(R.string.port_non),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity.getApplicationContext(),
							activity.getString(R.string.user_non),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.dev_ip_non),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.dev_name_non),
					Toast.LENGTH_SHORT).show();
		}
		return valid;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A result for request code 0 carries a "content" string. Device.parseConfig loads it into
		// the current device, and the form fields are then refreshed from that device.
		case 0:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				String content = bundle.getString("content");
				if (content != null && content.length() > 0) {
					Log.e(logTag, "length = " + content.split(",").length);
					device.parseConfig(content);
					deviceNameEdit.setText(device.getName());
					ipEdit.setText(device.getIp());
					userEdit.setText(device.getUser());
					passwordEdit.setText(device.getPassword());
					portEdit.setText(String.valueOf(device.getPort()));
					checkChannelNum(device.getChannel());
				}
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_dev2);
		progressDialog = new ProgressDialog(this);
		searchController = new SubnetChecker(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		addDevLayout = (LinearLayout) findViewById(R.id.LinearLayout_add_dev);
		searchLayout = (RelativeLayout) findViewById(R.id.LinearLayout_search_dev);
		cloudLayout = (RelativeLayout) this.findViewById(R.id.layout_cloud);
		titleText = (TextView) findViewById(R.id.textView1);
		userEdit = (EditText) findViewById(R.id.EditText04);
		passwordEdit = (EditText) findViewById(R.id.EditText06);
		deviceNameEdit = (EditText) findViewById(R.id.device_name);
		// Suggests a default name from the cache size; for example, 2 cached devices give "2 dev".
		deviceNameEdit.setText(DeviceCache.count() + " dev");
		ipEdit = (EditText) findViewById(R.id.EditText03);
		portEdit = (EditText) findViewById(R.id.EditText02);
		deleteButton = (Button) findViewById(R.id.button3);
		saveButton = (Button) findViewById(R.id.button4);
		backButton = (Button) findViewById(R.id.back_button);
		addNewButton = (Button) findViewById(R.id.add_new_dev);
		qrCodeButton = (Button) findViewById(R.id.qr_code_button);
		channelGroup = (SegmentedRadioGroup) findViewById(R.id.segment_text);
		bottomLayout = (FrameLayout) findViewById(R.id.bottom);
		cloudLayout.setVisibility(View.GONE);

		// Registers for discovery callbacks; onDestroy clears the listener again.
		DeviceManager.setListener(this);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// Syncs the cache before scanning names. The cloud layout becomes visible only when a
		// cached device is named "lomen".
		DeviceCache.syncDevices();
		if (DeviceCache.count() > 0) {
			for (int i = 0; i < DeviceCache.count(); i++) {
				if (DeviceCache.getDevices().get(i).getName().equals("lomen")) {
					cloudLayout.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
		switchButton = (ImageButton) findViewById(R.id.switchButton2);
		subscribeCallback = new PushSetResultListener(this);
		searchListView = (ListView) findViewById(R.id.list_search_dev);
		// The keys DevName, DevIp and hasAdd are bound, in order, to the three row views. DevPort
		// is stored in each row but not displayed.
		searchAdapter = new SimpleAdapter(this, searchResults,
				R.layout.search_list, new String[] { "DevName", "DevIp",
						"hasAdd" }, new int[] { R.id.search_dev_name,
						R.id.search_dev_id, R.id.isadd });
		searchListView.setAdapter(searchAdapter);
		searchListView
				.setOnItemClickListener(new DevPresetItemClickListener(this));
		addNewButton.setOnClickListener(new ResetClickListener(this));
		deviceDatabase = new PushSettings(getApplicationContext());
		resolver.setUrl(deviceDatabase.getPushServerAddress());
		switchButton.setOnClickListener(new SwitchClickListener(this));
		qrCodeButton.setOnClickListener(new ScanQrClickListener(this));
		
		backButton.setOnClickListener(new CloseClickListener(this));
		// The bottom bar holds four image buttons, one each for record search, network settings,
		// system settings and alarm push. It is visible only in view mode.
		ButtonBar bar = new ButtonBar(this, 0);
		bar.setBarBackground(R.drawable.main_control_background);
		bar.addImage(R.drawable.recordsearchselector, new SearchClickListener(
						this));
		bar.addImage(R.drawable.network_set_selector,
				new NetworkConfigClickListener(this));
		bar.addImage(R.drawable.system_set_selector, new SystemConfigClickListener(this));
		bar.addImage(R.drawable.alarmpushselector, new PushSetClickListener(this));
		((FrameLayout) bottomLayout).addView(bar.getLayout());
		Bundle extras = getIntent().getExtras();
		// An extra "device" other than -1 opens an existing device in view mode. When DevList
		// handed over its own list (its rows), that list is used once and then cleared, and the
		// position becomes the device's index in DeviceCache.
		if (extras != null && extras.getInt("device", -1) != -1) {
			selectedPosition = extras.getInt("device", 0);
			if (DevList.deviceCache == null)
				device = DeviceCache.getDevices().get(selectedPosition);
			else {
				device = DevList.deviceCache.get(selectedPosition);
				selectedPosition = DeviceCache.indexOf(device);
				DevList.deviceCache = null;
			}
			editMode = 1;
			showViewMode();
		} else {
			device = new Device();
			showAddMode();
		}
		// Fills the discovery list once at startup from whatever DeviceManager already holds.
		onDiscoveryChanged();
	}

	@Override
	protected void onDestroy() {
		DeviceManager.clearListener();
		super.onDestroy();
	}

	@Override
	public void onDiscoveryChanged() {
		loadSearchResults();
		searchAdapter.notifyDataSetChanged();
		searchListView.invalidate();
	}

	@Override
	public void onRefresh() {
		// Resets DeviceManager's discovery state, then rebuilds the rows from whatever
		// discoveredDevices holds after the reset. Later results arrive through
		// onDiscoveryChanged.
		DeviceManager.resetDiscovery();
		loadSearchResults();
		searchAdapter.notifyDataSetChanged();
		searchListView.invalidate();
	}

	@Override
	public final int onConnectResult(int result, String message, int channelNum) {
		// Dismisses the progress spinner whatever the outcome.
		progressDialog.cancel();
		if (device != null) {
			// Only result code 6 is handled as success; every other code takes the failure branch.
			if (result == 6) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.connect_test_succeed),
						Toast.LENGTH_SHORT).show();
				// The token is the message with colons removed; for example, "AA:BB:CC" becomes
				// "AABBCC".
				String epid = message.replace(":", "");
				device.setToken(epid);
				device.setChannel(channelNum);				
				// A tag of 1 sets recording and starts SyncDevThread with this activity.
				if ((Integer) switchButton.getTag() == 1) {
					device.setRecording(true);
					new SyncDevThread(this).start();
				} else
					device.setRecording(false);
				// The mask sets one bit per channel. For example, 4 channels give 2^4 - 1 = 15
				// (binary 1111), and 32 channels give 4294967295, which still fits in a long.
				long eventMask = (long) Math.pow(2, device.getChannel()) - 1;
				System.out.println("\u8ba2\u9605\u62a5\u8b66\u4e86"
						+ eventMask + "   254");
				subscribeRequest = new SubscribeRequest(subscribeCallback);
				// Subscribes to alarms for all channels, using the same mask with the fixed value
				// 0x0fe. The result arrives at subscribeCallback.
				subscribeRequest.subscribe(deviceDatabase.getUserId(),
						device.getToken(),
						(long) (Math.pow(2, device.getChannel())) - 1, 0x0fe);
				resolver.startRequest(subscribeRequest);		
				// Only a device already in the cache is written back here. A new device, with
				// position -1, is not stored by this method.
				if (selectedPosition != -1)
					DeviceCache.writeDevice(selectedPosition);
			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.connect_test_fail),
						Toast.LENGTH_SHORT).show();
				System.out.println("\u83b7\u53d6\u5931\u8d25");
				if (selectedPosition != -1)
					DeviceCache.writeDevice(selectedPosition);
				// After a failed test the form returns to read-only view mode.
				showViewMode();
			}
			// Rebuilds the discovery rows so the "added" markers reflect the current cache. The
			// method always returns 0.
			onDiscoveryChanged();
		}
		return 0;
	}

	/**
	 * This and the remaining DeviceCallback methods are empty; onConnectResult is the only
	 * callback this screen acts on.
	 */
	@Override
	public final void onChannelConfig(ChannelConfig cfg) {
	}

	@Override
	public final void onNetworkConfig(NetworkConfig cfg) {
	}

	@Override
	public final void onDeviceExConfig(DeviceExConfig cfg) {
	}

	@Override
	public final void onData(byte[] data) {
	}

	@Override
	public final void onColorConfigResult(int result) {
	}

	@Override
	public final void onConfigSaved(int result) {
	}

	@Override
	public final void onNetworkConfigSaved(int result) {
	}

	@Override
	public final void onConfigResult(int result) {

	}

	@Override
	public final void onConfigDeployed(int result) {
	}

	@Override
	public final void onColorConfig(ColorConfig cfg) {
	}

	@Override
	public final void onFramePacket(FramePacket frame) {
	}

	@Override
	public final void onDisconnected() {
	}

	@Override
	protected void onResume() {
		// Rebuilds the discovery list on every resume, so changes made elsewhere are shown.
		onDiscoveryChanged();
		super.onResume();
	}
}
