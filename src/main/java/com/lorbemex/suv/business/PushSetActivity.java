/*
 * Lets the user pick which channels of one cached device, and which of seven alarm types, the push
 * server should report, and sends that choice as a subscription. onCreate picks the device from
 * the cache index in the intent, builds the channel list and registers itself as click listener
 * for the alarm rows and check boxes. The choice lives in two masks: channelMask of
 * selectedChannels and alarmTypeMask. Refresh and the initial single-channel load send a
 * GetSubscribeRequest, and save sends a SubscribeRequest, each through requestSender after the
 * progress dialog is shown. The response handlers and the popup and channel listeners are built
 * with this activity, so they can reach its package-visible fields.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.api.GetSubscribeRequest;
import com.lorbemex.suv.api.ServerAddressResolver;
import com.lorbemex.suv.api.SubscribeRequest;
import com.lorbemex.suv.api.UserRegisterRequest;
import com.lorbemex.suv.business.views.ChannelGridView;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.device.PushSettings;
import com.lorbemex.suv.model.Device;
import com.lorbemex.suv.net.base.ResultListener;
import com.lorbemex.suv.d.push.PushClient;
import com.lorbemex.views.ChoiceListener;
import com.lorbemex.views.SelectAllChoiceDialog;

import java.util.HashMap;
import java.util.Vector;

public class PushSetActivity extends Activity implements View.OnClickListener {

	// Resets all alarm type check boxes, then checks those whose bit is set in the mask.
	void updateAlarmTypes(int mask) {
		// Bit i of the mask maps to alarmTypes index i and to checkBoxes key i, for i from 1 to 7;
		// bit 0 and bits above 7 are kept in alarmTypeMask but have no box.
		alarmTypeMask = mask;
		System.out.println("alarmTypeMask =" + alarmTypeMask);
		// The first pass clears every box, so a bit missing from the new mask does not leave its
		// box checked from an earlier state.
		for (int index = 1; index < 8; index++) {
			alarmTypes.set(index, false);
			((CheckBox) checkBoxes.get(index)).setChecked(false);
		}
		for (int index = 1; index < 8; index++) {
			// Example: mask 0x0A has bits 1 and 3 set, so index 1 (checkBox2) and index 3
			// (checkBox4) end up checked.
			if ((mask & (1 << index)) == (1 << index)) {
				alarmTypes.set(index, true);
				((CheckBox) checkBoxes.get(index)).setChecked(true);
			}
		}
	}

	// Builds a mask with bit (n - 1) set for every selected channel number n.
	static long channelMask(Vector chs) {
		// Channel numbers are 1-based, so channels 1 and 3 give 1 + 4 = 5. An empty vector gives
		// 0, which the save branch treats as no channel chosen.
		long returnValue = 0;
		for (int index = 0; index < chs.size(); index++) {
			// Shift binds looser than subtraction, so this is 1L << (n - 1); the long literal lets
			// channels up to 64 get their own bit.
			returnValue += (1l << ((Integer) chs.get(index)).intValue() - 1);
		}
		return returnValue;
	}

	/**
	 * Shows a drop-down anchored at the given view that lists the names of all cached devices;
	 * item clicks go to PushSetPopupItemClickListener.
	 */
	void showGroupPopup(View anchor) {
		// The popup content is inflated anew on each call, so the list reflects the cache at the
		// moment it opens.
		popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popupwindowdialog, null);
		groupListView = (ListView) popupView.findViewById(R.id.listview_group);
		// Names are added in cache order, so a list position equals that device's DeviceCache
		// index.
		groupNames = new Vector();
		for (Object item : DeviceCache.getDevices()) {
			groupNames.add(((Device) item).getName());
		}
		groupListView.setAdapter(new PushSetGroupAdapter(this));
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A non-null background is what lets the outside-touch setting dismiss the popup on older
		// platform releases.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		getSystemService(Context.WINDOW_SERVICE);
		popupWindow.showAsDropDown(anchor, 0, 0);
		popupWindow.update();
		// The item listener is attached after the popup is shown and receives the anchor view as
		// well as this activity.
		groupListView.setOnItemClickListener(new PushSetPopupItemClickListener(this, anchor));
	}

	/**
	 * Only the mask is zeroed; alarmTypes and the check boxes keep their state until
	 * updateAlarmTypes or a click brings them back in step.
	 */
	void clearAlarmTypeMask() {
		alarmTypeMask = 0;
	}

	@Override
	public void onClick(View v) {
		Integer indexInt;
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		case R.id.btnRefresh:
			// Refresh asks the server for the current subscription of the selected channels, and
			// the reply goes to getPushSetCallback.
			progressDialog.setMessage(getResources().getString(R.string.get_pushset_loading));
			progressDialog.show();
			getPushSetRequest = new GetSubscribeRequest(getPushSetCallback);
			getPushSetRequest.queryChannels(settings.getUserId(), device.getToken(), channelMask(selectedChannels));
			requestSender.startRequest(getPushSetRequest);
			break;
		case R.id.savebutton:
			// The device is marked as having an open session and written back to the cache only
			// when at least one channel and one alarm type are chosen. The subscribe request below
			// is sent in either case, including with a zero mask.
			if (channelMask(selectedChannels) != 0 && alarmTypeMask != 0) {
				// newDevice is the same object as device, not a copy, so setSessionOpen changes
				// the cached entry itself.
				Device newDevice = device;
				newDevice.setSessionOpen(true);
				// writeDevice takes an index, so the cache position is found by reference
				// identity. If device is not in the cache, nothing is written.
				for (indexInt = 0; indexInt < DeviceCache.count(); indexInt++) {
					if (DeviceCache.getDevices().get(indexInt) == device) {
						DeviceCache.writeDevice(indexInt);
						break;
					}
				}
			}

			progressDialog.setMessage(getResources().getString(R.string.push_set_loading));
			progressDialog.show();

			// A new request object is built on each save and carries the user id, the device token
			// and both masks.
			setPushSetRequest = new SubscribeRequest(setPushSetCallback);
			System.out.println("alarmTypeMask =" + alarmTypeMask + "channelmask ==" + channelMask(selectedChannels));
			setPushSetRequest.subscribe(settings.getUserId(), device.getToken(), channelMask(selectedChannels),
					alarmTypeMask);
			requestSender.startRequest(setPushSetRequest);
			break;
		// Each alarm type has a row (typeN) and a check box (okN) that flip the same entry, using
		// index N - 1 and bit 1 << (N - 1). Example for type4 with mask 0x02: index 3 turns on and
		// the mask becomes 0x02 | 0x08 = 0x0A; a second click gives 0x0A & 0xF7 = 0x02.
		case R.id.type2:
			indexInt = Integer.valueOf(1);
			alarmTypes.set(indexInt, !(Boolean) alarmTypes.get(indexInt));
			if ((Boolean) alarmTypes.get(indexInt)) {
				alarmTypeMask = alarmTypeMask | (1 << indexInt);
				checkBox2.setChecked(true);
			} else {
				// Masking ~bit with 0xff also clears every bit above 7, so after any clear
				// alarmTypeMask fits in one byte.
				alarmTypeMask = (alarmTypeMask) & (~(1 << indexInt) & 0xff);
				checkBox2.setChecked(false);
			}
			break;
		case R.id.type3:
			indexInt = Integer.valueOf(2);
			alarmTypes.set(indexInt, !(Boolean) alarmTypes.get(indexInt));
			if ((Boolean) alarmTypes.get(indexInt)) {
				alarmTypeMask = alarmTypeMask | (1 << indexInt);
				checkBox3.setChecked(true);
			} else {
				alarmTypeMask = (alarmTypeMask) & (~(1 << indexInt) & 0xff);
				checkBox3.setChecked(false);
			}
			break;
		case R.id.type4:
			indexInt = Integer.valueOf(3);
			alarmTypes.set(indexInt, !(Boolean) alarmTypes.get(indexInt));
			if ((Boolean) alarmTypes.get(indexInt)) {
				alarmTypeMask = alarmTypeMask | (1 << indexInt);
				checkBox4.setChecked(true);
			} else {
				alarmTypeMask = (alarmTypeMask) & (~(1 << indexInt) & 0xff);
				checkBox4.setChecked(false);
			}
			break;
		case R.id.type5:
			indexInt = Integer.valueOf(4);
			alarmTypes.set(indexInt, !(Boolean) alarmTypes.get(indexInt));
			if ((Boolean) alarmTypes.get(indexInt)) {
				alarmTypeMask = alarmTypeMask | (1 << indexInt);
				checkBox5.setChecked(true);
			} else {
				alarmTypeMask = (alarmTypeMask) & (~(1 << indexInt) & 0xff);
				checkBox5.setChecked(false);
			}
			break;
		case R.id.type6:
			indexInt = Integer.valueOf(5);
			alarmTypes.set(indexInt, !(Boolean) alarmTypes.get(indexInt));
			if ((Boolean) alarmTypes.get(indexInt)) {
				alarmTypeMask = alarmTypeMask | (1 << indexInt);
				checkBox6.setChecked(true);
			} else {
				alarmTypeMask = (alarmTypeMask) & (~(1 << indexInt) & 0xff);
				checkBox6.setChecked(false);
			}
			break;
		case R.id.type7:
			indexInt = Integer.valueOf(6);
			alarmTypes.set(indexInt, !(Boolean) alarmTypes.get(indexInt));
			if ((Boolean) alarmTypes.get(indexInt)) {
				alarmTypeMask = alarmTypeMask | (1 << indexInt);
				checkBox7.setChecked(true);
			} else {
				alarmTypeMask = (alarmTypeMask) & (~(1 << indexInt) & 0xff);
				checkBox7.setChecked(false);
			}
			break;
		case R.id.type8:
			indexInt = Integer.valueOf(7);
			alarmTypes.set(indexInt, !(Boolean) alarmTypes.get(indexInt));
			if ((Boolean) alarmTypes.get(indexInt)) {
				alarmTypeMask = alarmTypeMask | (1 << indexInt);
				checkBox8.setChecked(true);
			} else {
				alarmTypeMask = (alarmTypeMask) & (~(1 << indexInt) & 0xff);
				checkBox8.setChecked(false);
			}
			break;
		// A CheckBox has already flipped its own checked state before onClick runs. The setChecked
		// calls here set the box to match alarmTypes rather than toggle it again.
		case R.id.ok2:
			indexInt = Integer.valueOf(1);
			alarmTypes.set(indexInt, !(Boolean) alarmTypes.get(indexInt));
			if ((Boolean) alarmTypes.get(indexInt)) {
				alarmTypeMask = alarmTypeMask | (1 << indexInt);
				checkBox2.setChecked(true);
			} else {
				alarmTypeMask = (alarmTypeMask) & (~(1 << indexInt) & 0xff);
				checkBox2.setChecked(false);
			}
			break;
		case R.id.ok3:
			indexInt = Integer.valueOf(2);
			alarmTypes.set(indexInt, !(Boolean) alarmTypes.get(indexInt));
			if ((Boolean) alarmTypes.get(indexInt)) {
				alarmTypeMask = alarmTypeMask | (1 << indexInt);
				checkBox3.setChecked(true);
			} else {
				alarmTypeMask = (alarmTypeMask) & (~(1 << indexInt) & 0xff);
				checkBox3.setChecked(false);
			}
			break;
		case R.id.ok4:
			indexInt = Integer.valueOf(3);
			alarmTypes.set(indexInt, !(Boolean) alarmTypes.get(indexInt));
			if ((Boolean) alarmTypes.get(indexInt)) {
				alarmTypeMask = alarmTypeMask | (1 << indexInt);
				checkBox4.setChecked(true);
			} else {
				alarmTypeMask = (alarmTypeMask) & (~(1 << indexInt) & 0xff);
				checkBox4.setChecked(false);
			}
			break;
		case R.id.ok5:
			indexInt = Integer.valueOf(4);
			alarmTypes.set(indexInt, !(Boolean) alarmTypes.get(indexInt));
			if ((Boolean) alarmTypes.get(indexInt)) {
				alarmTypeMask = alarmTypeMask | (1 << indexInt);
				checkBox5.setChecked(true);
			} else {
				alarmTypeMask = (alarmTypeMask) & (~(1 << indexInt) & 0xff);
				checkBox5.setChecked(false);
			}
			break;
		case R.id.ok6:
			indexInt = Integer.valueOf(5);
			alarmTypes.set(indexInt, !(Boolean) alarmTypes.get(indexInt));
			if ((Boolean) alarmTypes.get(indexInt)) {
				alarmTypeMask = alarmTypeMask | (1 << indexInt);
				checkBox6.setChecked(true);
			} else {
				alarmTypeMask = (alarmTypeMask) & (~(1 << indexInt) & 0xff);
				checkBox6.setChecked(false);
			}
			break;
		case R.id.ok7:
			indexInt = Integer.valueOf(6);
			alarmTypes.set(indexInt, !(Boolean) alarmTypes.get(indexInt));
			if ((Boolean) alarmTypes.get(indexInt)) {
				alarmTypeMask = alarmTypeMask | (1 << indexInt);
				checkBox7.setChecked(true);
			} else {
				alarmTypeMask = (alarmTypeMask) & (~(1 << indexInt) & 0xff);
				checkBox7.setChecked(false);
			}
			break;
		case R.id.ok8:
			indexInt = Integer.valueOf(7);
			alarmTypes.set(indexInt, !(Boolean) alarmTypes.get(indexInt));
			if ((Boolean) alarmTypes.get(indexInt)) {
				alarmTypeMask = alarmTypeMask | (1 << indexInt);
				checkBox8.setChecked(true);
			} else {
				alarmTypeMask = (alarmTypeMask) & (~(1 << indexInt) & 0xff);
				checkBox8.setChecked(false);
			}
			break;
		}

	}

	/**
	 * The cache entry chosen in onCreate. Save and refresh send its token, and save may write it
	 * back to the cache.
	 */
	Device device;
	UserRegisterRequest registerRequest;
	ResultListener getPushSetCallback;
	GetSubscribeRequest getPushSetRequest;
	PushClient connectionManager;
	private final String tag = "PushSetActivity";
	int channelCount;
	/**
	 * Selected channel numbers as 1-based Integers; channelMask turns them into the bitmask sent
	 * to the server.
	 */
	Vector selectedChannels;
	ProgressDialog progressDialog;
	ServerAddressResolver requestSender;
	private SubscribeRequest setPushSetRequest;
	private ResultListener setPushSetCallback;

	PushSettings settings;
	Vector groupNames = null;
	/**
	 * Maps Integer keys 1 to 7 to the check boxes for types 2 to 8, matching alarmTypes indexes
	 * and mask bits.
	 */
	HashMap checkBoxes;

	/**
	 * Eight Booleans indexed like the mask bits; index 0 is created but no row or box uses it.
	 */
	Vector alarmTypes;
	/**
	 * Bit i stands for alarmTypes index i. The toggles in onClick and updateAlarmTypes keep it in
	 * step with the boxes.
	 */
	int alarmTypeMask;
	/** Alarm types shown when none or several channels are chosen; nothing sets it, so none. */
	int defaultReceiverMask;
	private CheckBox checkBox2;
	private CheckBox checkBox3;
	private CheckBox checkBox4;
	private CheckBox checkBox5;
	private CheckBox checkBox6;
	private CheckBox checkBox7;
	private CheckBox checkBox8;

	ChoiceListener channelListener;
	SelectAllChoiceDialog channelDialog;
	TextView deviceNameView;
	Button refreshButton;
	LinearLayout channelBar;
	View channelBarView;
	/**
	 * channelLabels holds the text shown in the channel bar; channelIndexes holds the positions
	 * handed to the channel dialog as checked.
	 */
	Vector channelLabels = new Vector();
	Vector channelIndexes = new Vector();

	View popupView;

	ListView groupListView;

	PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.push_set_activity);
		connectionManager = new PushClient(getApplicationContext(), new PushSetBindCallback(this));
		registerRequest = new UserRegisterRequest(new PushSetResponseHandler(this));
		requestSender = new ServerAddressResolver();
		setPushSetCallback = new PushSetRegisterResponseHandler(this);
		getPushSetCallback = new PushSetQueryResponseHandler(this);

		Intent intent = this.getIntent();
		// push_config is the DeviceCache index. chl is a 1-based channel number, and 0, which is
		// also the default, selects all channels.
		int deviceIndex = intent.getIntExtra("push_config", 0);
		int channelNumber = intent.getIntExtra("chl", 0);

		Vector devices = DeviceCache.getDevices();

		// An index past the end of a non-empty cache falls back to the first device, e.g. index 5
		// with 3 cached devices becomes 0.
		if (devices.size() != 0 && devices.size() - 1 < deviceIndex) {
			deviceIndex = 0;
		}
		// With an empty cache nothing below runs, so device, settings, progressDialog and the
		// other fields set here stay null and no listeners are attached.
		if (DeviceCache.getDevices().size() != 0) {
			device = (Device) devices.get(deviceIndex);

			selectedChannels = new Vector();
			alarmTypes = new Vector();
			// Eight slots let a mask bit number be used directly as the vector index.
			for (int alarmIndex = 0; alarmIndex < 8; alarmIndex++) {
				alarmTypes.add(Boolean.valueOf(false));
			}
			alarmTypeMask = 0;
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			settings = new PushSettings(this);
			// The server address is set here, before the first request can be started further
			// down.
			requestSender.setUrl(settings.getPushServerAddress());

			channelListener = new PushSetChannelListener(this);
			deviceNameView = (TextView) findViewById(R.id.tvDevName);
			deviceNameView.setText(device.getName());
			deviceNameView.setOnClickListener(new PushSetDeviceClickListener(this));

			channelCount = device.getChannel();
			// A single channel puts that number into all three vectors. Otherwise every channel
			// from 1 to channelCount is selected, with zero-based channelIndexes: 4 channels give
			// labels 1 to 4 and indexes 0 to 3.
			if (channelNumber != 0) {
				selectedChannels.add(Integer.valueOf(channelNumber));
				channelLabels.add(String.valueOf(channelNumber));
				channelIndexes.add(Integer.valueOf(channelNumber));
			} else {
				for (int channelIndex = 0; channelIndex < channelCount; channelIndex++) {
					selectedChannels.add(Integer.valueOf(channelIndex + 1));
					channelLabels.add(String.valueOf(channelIndex + 1));
					channelIndexes.add(Integer.valueOf(channelIndex));
				}
			}

			channelBar = (LinearLayout) findViewById(R.id.multiItemBar);
			channelBarView = new ChannelGridView(this, channelLabels).getView();
			// The dialog offers channelCount choices, starts with channelIndexes checked and
			// reports selections to PushSetChannelListener.
			channelDialog = new SelectAllChoiceDialog(this, getResources().getString(R.string.select_channel),
					channelCount, false);
			channelDialog.updateChecked(channelIndexes);
			channelDialog.setListener(channelListener);

			channelBar.setOnClickListener(new PushSetShowDialogClickListener(this));
			channelBar.addView(channelBarView);

			((RelativeLayout) findViewById(R.id.type2)).setOnClickListener(this);
			((RelativeLayout) findViewById(R.id.type3)).setOnClickListener(this);
			((RelativeLayout) findViewById(R.id.type4)).setOnClickListener(this);
			((RelativeLayout) findViewById(R.id.type5)).setOnClickListener(this);
			((RelativeLayout) findViewById(R.id.type6)).setOnClickListener(this);
			((RelativeLayout) findViewById(R.id.type7)).setOnClickListener(this);
			((RelativeLayout) findViewById(R.id.type8)).setOnClickListener(this);

			checkBoxes = new HashMap();
			checkBox2 = (CheckBox) findViewById(R.id.ok2);
			checkBox2.setOnClickListener(this);
			checkBoxes.put(Integer.valueOf(1), checkBox2);

			checkBox3 = (CheckBox) findViewById(R.id.ok3);
			checkBox3.setOnClickListener(this);
			checkBoxes.put(Integer.valueOf(2), checkBox3);

			checkBox4 = (CheckBox) findViewById(R.id.ok4);
			checkBox4.setOnClickListener(this);
			checkBoxes.put(Integer.valueOf(3), checkBox4);

			checkBox5 = (CheckBox) findViewById(R.id.ok5);
			checkBox5.setOnClickListener(this);
			checkBoxes.put(Integer.valueOf(4), checkBox5);

			checkBox6 = (CheckBox) findViewById(R.id.ok6);
			checkBox6.setOnClickListener(this);
			checkBoxes.put(Integer.valueOf(5), checkBox6);

			checkBox7 = (CheckBox) findViewById(R.id.ok7);
			checkBox7.setOnClickListener(this);
			checkBoxes.put(Integer.valueOf(6), checkBox7);

			checkBox8 = (CheckBox) findViewById(R.id.ok8);
			checkBox8.setOnClickListener(this);
			checkBoxes.put(Integer.valueOf(7), checkBox8);

			((Button) findViewById(R.id.savebutton)).setOnClickListener(this);
			((Button) findViewById(R.id.btnReturn)).setOnClickListener(this);
			refreshButton = (Button) findViewById(R.id.btnRefresh);
			refreshButton.setOnClickListener(this);

			// With one channel preselected, the current subscription is fetched at once and
			// refresh stays enabled. With all channels nothing is fetched and refresh is disabled.
			if (channelNumber != 0) {
				progressDialog.setMessage(getResources().getString(R.string.get_pushset_loading));
				progressDialog.show();
				refreshButton.setEnabled(true);
				getPushSetRequest = new GetSubscribeRequest(getPushSetCallback);
				getPushSetRequest.queryChannels(settings.getUserId(), device.getToken(),
						channelMask(selectedChannels));
				System.out.println(channelMask(selectedChannels));
				requestSender.startRequest(getPushSetRequest);
			} else {
				refreshButton.setEnabled(false);
			}
		}
	}
}
