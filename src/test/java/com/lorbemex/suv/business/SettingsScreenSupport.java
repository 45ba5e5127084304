package com.lorbemex.suv.business;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.ankoclient.p2pclient.P2pClient;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.model.Device;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the settings screens' tests share: saved devices on stand-in devices and popup picks. */
final class SettingsScreenSupport {
	static final String USER = "admin";
	static final String PASSWORD = "1234";

	private SettingsScreenSupport() {
	}

	/** A saved 4-channel device at the stand-in device on 127.0.0.1:port, as the device list keeps it. */
	static Device savedDevice(String name, int port, String password) {
		Device device = new Device();
		device.setName(name);
		device.setIp(P2pClient.HOST);
		device.setPort("" + port);
		device.setUser(USER);
		device.setPassword(password);
		device.setChannel(4);
		DeviceCache.getDevices().add(device);
		DeviceCache.deletedFlags.add(false);
		return device;
	}

	/** A fresh login to the stand-in device, to read back what it holds. */
	static int login(int port) {
		return P2pClient.Network_ClientLogin(P2pClient.HOST, port, USER, PASSWORD);
	}

	/** Taps the item at position in the drop-down list shown last, and returns its text. */
	static String pick(int position) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.listview_group);
		String text = String.valueOf(list.getAdapter().getItem(position));
		tap(list, position);
		return text;
	}

	/** Taps the row at position of a list. */
	static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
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

	static boolean toastShown(int text) {
		return RuntimeEnvironment.getApplication().getString(text).equals(ShadowToast.getTextOfLatestToast());
	}
}
