/*
 * Fetches one cached device's network settings over a device channel and shows them for editing.
 * onCreate shows a spinner, picks the device from the intent's index, and connectDevice opens a
 * DeviceChannel with this activity as its DeviceCallback. Replies arrive through the callbacks:
 * onNetworkConfig checks the reply, decodes its packed IPv4 addresses into dotted text and fills
 * the fields and mode labels. onConnectResult and onNetworkConfigSaved close the spinner and
 * report by toast. Popups for the device list and the IP and P2P modes share the options, popup
 * and list fields, and static wrappers let listener classes reach the popup and the private
 * connect method.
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.ankoclient.p2pclient.ChannelConfig;
import com.ankoclient.p2pclient.ColorConfig;
import com.ankoclient.p2pclient.DeviceCallback;
import com.ankoclient.p2pclient.DeviceExConfig;
import com.ankoclient.p2pclient.FramePacket;
import com.ankoclient.p2pclient.NetworkConfig;
import com.lorbemex.suv.device2.DeviceChannel;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.model.Device;
import com.lorbemex.suv.model.NetworkAddresses;

import java.util.ArrayList;

public class NetworkConfigActivity extends Activity implements
		View.OnClickListener, DeviceCallback {

	Device device = null;

	private Button saveButton;
	private Button refreshButton;
	private Button backButton;

	EditText hostIpEdit;
	private EditText macEdit;
	EditText gatewayEdit;
	EditText subnetMaskEdit;
	EditText tcpPortEdit;
	EditText udpPortEdit;
	EditText webPortEdit;

	EditText mobilePortEdit;
	EditText dns1Edit;
	EditText dns2Edit;

	TextView ipModeView;
	TextView p2pModeView;

	TextView deviceNameView;
	
	ProgressDialog progressDialog;

	NetworkAddresses deviceInfo;
	NetworkConfig networkConfig;

	/**
	 * Set by connectDevice to a new channel for the chosen device, replacing any earlier one.
	 */
	DeviceChannel configTask;
	
	ArrayList<String> options = null;
    View popupView;
    ListView listView;
    PopupWindow popupWindow;

    /**
     * Type 0 lists every cached device name, type 1 the IPMode array and type 2 the P2Pmode array,
     * in resource order. Each call replaces popupView, listView, options and popupWindow, and any
     * other type yields an empty list.
     */
    final void showOptionsPopup(View parent, int type) 
    {
        LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = layoutInflater.inflate(R.layout.popupwindowdialog, null);
        listView = (ListView)popupView.findViewById(R.id.listview_group);

        options = new ArrayList<String>();   

        if (type == 0) {
            for (Device device : DeviceCache.getDevices()) {
                options.add(device.getName());
            }
        } else if (type == 1){
            // An entry's position in IPMode or P2Pmode is the value onNetworkConfig uses to pick
            // its label, so reordering an array changes how stored modes read.
            String[] menuItems = getResources().getStringArray(
                    R.array.IPMode);
            int size = menuItems.length;
            for (int i = 0; i < size; i++) {
                options.add(menuItems[i]);
            }

        } else if (type == 2){
            String[] menuItems = getResources().getStringArray(
                    R.array.P2Pmode);
            int size = menuItems.length;
            for (int i = 0; i < size; i++) {
                options.add(menuItems[i]);
            }
            
        }


        NetworkConfigGroupAdapter adapter = new NetworkConfigGroupAdapter(this);
        listView.setAdapter(adapter);
        
        popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);  
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Being focusable and outside-touchable, with a background set, lets a tap outside close
        // the popup and lets the list take focus.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());    

        WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

        popupWindow.showAsDropDown(parent, 0, 0);
        popupWindow.update();   
        // The listener gets the anchor view and the type that chose this list.
        listView.setOnItemClickListener(new NetworkConfigPopupItemClickListener(this, parent, type));


    }
    
	/**
	 * Publishes the device as SuperMEyeActivity.currentDevice, a static shared across the app. It
	 * then clears networkConfig so the field only ever holds a reply for the current device, and
	 * opens a channel that reports back to this activity through onConnectResult or
	 * onNetworkConfig.
	 */
	private void connectDevice(Device dev) {
		SuperMEyeActivity.currentDevice = dev;
		networkConfig = null;
		configTask = new DeviceChannel(dev, 0, this);
		configTask.request(5);
	}

	/**
	 * Static wrappers that take the activity, so listener classes given this activity can open the
	 * device popup or reconnect.
	 */
	static void refreshDeviceName(NetworkConfigActivity activity, View parent) {
		activity.showOptionsPopup(parent, 0);
	}

	static void connectDevice(NetworkConfigActivity activity, Device dev) {
		activity.connectDevice(dev);
	}

	/**
	 * Every connect result, whatever its value, cancels the spinner and shows the connection-test
	 * failure toast; the return value is always 0.
	 */
	@Override
	public final int onConnectResult(int result, String mac, int channelCount) {
		progressDialog.cancel();
		Toast.makeText(getApplicationContext(), getString(R.string.connect_test_fail), Toast.LENGTH_SHORT).show();
		return 0;
	}

	/**
	 * This and the other empty callbacks do nothing; only onConnectResult, onNetworkConfig and
	 * onNetworkConfigSaved act on device replies.
	 */
	@Override
	public final void onDisconnected()
	{
	}

	@Override
	public final void onColorConfigResult(int result) {
	}

	@Override
	public final void onChannelConfig(ChannelConfig config)
	{
		
	}

	@Override
	public final void onColorConfig(ColorConfig colorCfg)
	{
	}

	@Override
	public final void onDeviceExConfig(DeviceExConfig devInfo) {
	}

	@Override
	public final void onFramePacket(FramePacket framePacket) {
	}

	/**
	 * A valid reply is stored in networkConfig, fills every field and mode label, then cancels the
	 * spinner and shows success. An invalid reply cancels with a failure toast, and a device with
	 * a negative index cancels silently.
	 */
	@Override
	public final void onNetworkConfig(NetworkConfig netConfig)
	{
		// Rejects a reply that is missing, has a zero IP, or has modes outside the list ranges.
		// dhcp_enable and p2p_enable are used as array indexes below, so each must be 0 or 1.
		if (netConfig==null||(netConfig.dhcp_enable<0)|| (netConfig.p2p_enable<0)||(netConfig.ip==0)||(netConfig.p2p_enable>1)||(netConfig.dhcp_enable>1)) {
			progressDialog.cancel();
	        Toast.makeText(getApplicationContext(), getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
	        return;
		}
		else if (device.index < 0)
		{
			progressDialog.cancel();
			return;
		}
		else {
			networkConfig = netConfig;

			// addresses are packed with the first octet in the lowest byte
			String strTemp = String.format("%d.%d.%d.%d" , (netConfig.ip&0x000000ff), (netConfig.ip>>8&0xff), (netConfig.ip>>16&0xff),(netConfig.ip>>24&0xff));
			hostIpEdit.setText(strTemp);
			
			// The MAC is shown as its plain string form in a field that onCreate disabled, so it
			// cannot be edited here.
			macEdit.setText(netConfig.mac+"");

			// Gateway, subnet mask and both DNS servers use the same low-byte-first decoding.
			strTemp = String.format("%d.%d.%d.%d" , (netConfig.gateway&0x000000ff), (netConfig.gateway>>8&0xff), (netConfig.gateway>>16&0xff),(netConfig.gateway>>24&0xff));		    	
			gatewayEdit.setText(strTemp+"");

			
			strTemp = String.format("%d.%d.%d.%d" , (netConfig.submask&0x000000ff), (netConfig.submask>>8&0xff), (netConfig.submask>>16&0xff),(netConfig.submask>>24&0xff));		    	
			subnetMaskEdit.setText(strTemp+"");

			// Ports are filled crosswise by name: http_port goes to the TCP field, cmd_port to UDP
			// and data_port to web.
			tcpPortEdit.setText(netConfig.http_port+"");
			udpPortEdit.setText(netConfig.cmd_port+"");
			webPortEdit.setText(netConfig.data_port + "");
			mobilePortEdit.setText(netConfig.mobile_port + "");
			
			strTemp = String.format("%d.%d.%d.%d" , (netConfig.dns1&0x000000ff), (netConfig.dns1>>8&0xff), (netConfig.dns1>>16&0xff),(netConfig.dns1>>24&0xff));		    	
			dns1Edit.setText(strTemp + "");
			strTemp = String.format("%d.%d.%d.%d" , (netConfig.dns2&0x000000ff), (netConfig.dns2>>8&0xff), (netConfig.dns2>>16&0xff),(netConfig.dns2>>24&0xff));		    	
			dns2Edit.setText(strTemp + "");
			
            // Both mode arrays need at least two entries, since the checked values 0 and 1 are
            // used as list indexes.
            String[] IpModes = getResources().getStringArray(
                    R.array.IPMode);
            ArrayList all = new ArrayList();
            for (int i = 0; i < IpModes.length; i++) {
                all.add(IpModes[i]);
            }
			// dhcp_enable was checked above to be 0 or 1, the two entries of IPMode.
			ipModeView.setText((CharSequence)all.get(netConfig.dhcp_enable));
	
	
			// The list is cleared and reused for the P2P labels, so index 0 again means the first
			// P2Pmode entry.
			all.clear();
            String[] P2Pmode = getResources().getStringArray(
                    R.array.P2Pmode);
            for (int i = 0; i < P2Pmode.length; i++) {
                all.add(P2Pmode[i]);
            }
			p2pModeView.setText((CharSequence)all.get(netConfig.p2p_enable));
			
	        // Writes the P2P and UPnP flags to standard output, which Android routes to the system
	        // log.
	        System.out.println("ntw.p2p_enable ========" + netConfig.p2p_enable + "    ntw.upnp_enable ===" + netConfig.upnp_enable);
	        progressDialog.cancel();
	        Toast.makeText(getApplicationContext(), getString(R.string.get_network_config_success), Toast.LENGTH_SHORT).show();
			
		}
	}

	@Override
	public final void onData(byte[] data) {
	}

	@Override
	public final void onConfigSaved(int result) {
	}

	/**
	 * Cancels the spinner first; only a result of 1 counts as saved, and any other value reports
	 * failure.
	 */
	@Override
	public final void onNetworkConfigSaved(int result)
	{
		progressDialog.cancel();
		
		if (result == 1) {
			Toast.makeText(getApplicationContext(), getString(R.string.network_config_success), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.network_config_fail), Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public final void onConfigResult(int result) {
	}

	@Override
	public final void onConfigDeployed(int result) {
	}

	/**
	 * Only the IP mode and P2P mode labels route here; the device-name popup is reached through
	 * refreshDeviceName.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ip_mode:
			showOptionsPopup(ipModeView, 1);

			break;
		case R.id.p2p_mode:
			showOptionsPopup(p2pModeView, 2);

			break;
		default:
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.networkset);

		this.hostIpEdit = (EditText) findViewById(R.id.hostIPText);

		this.macEdit = (EditText) findViewById(R.id.macText);
		this.macEdit.setEnabled(false);

		this.gatewayEdit = (EditText) findViewById(R.id.gateWayText);
		this.subnetMaskEdit = (EditText) findViewById(R.id.subnetMaskText);

		this.tcpPortEdit = (EditText) findViewById(R.id.tcpPortText);
		this.udpPortEdit = (EditText) findViewById(R.id.udpPortText);
		this.webPortEdit = (EditText) findViewById(R.id.webPortText);
		this.mobilePortEdit = (EditText) findViewById(R.id.mobilePortText);
		this.dns1Edit = (EditText) findViewById(R.id.dns1Text);
		this.dns2Edit = (EditText) findViewById(R.id.dns2Text);

		this.saveButton = (Button) findViewById(R.id.network_savebutton);
		this.refreshButton = (Button) findViewById(R.id.refreshbutton);
		this.backButton = (Button) findViewById(R.id.back_button);

		this.ipModeView = (TextView) findViewById(R.id.ip_mode);
		this.ipModeView.setOnClickListener(this);
		
        this.p2pModeView = (TextView) findViewById(R.id.p2p_mode);
        this.p2pModeView.setOnClickListener(this);
		
		
		this.deviceNameView = (TextView) findViewById(R.id.tvDevName);

		   progressDialog = new ProgressDialog(this);
	        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progressDialog.setCanceledOnTouchOutside(false);

	        progressDialog.setMessage(getString(R.string.getting_network_config));
	        // The spinner stays until onNetworkConfig or onConnectResult cancels it. It cannot be
	        // dismissed by touching outside, and with an empty cache nothing ever cancels it.
	        progressDialog.show();

	        Intent intent = getIntent();
	        // An index past the end falls back to the first device. For example, with 2 cached
	        // devices and index 4, 1 < 4 holds, so the index becomes 0.
	        int index = intent.getExtras().getInt("network_config");

	        if (DeviceCache.getDevices().size() != 0){
	            if (DeviceCache.getDevices().size() - 1 < index) {
	                index = 0;
	            }
	        }


		// With an empty cache no connection is made and no button listeners are set.
		if (DeviceCache.getDevices().size() != 0){
			this.device = (Device) DeviceCache.getDevices().get(index);
			deviceNameView.setText(this.device.getName());

			// The spinner shown above waits on this request's reply.
			this.connectDevice(this.device);

			deviceInfo = new NetworkAddresses();
			deviceNameView
					.setOnClickListener(new NetworkConfigRefreshClickListener(
							this));

			this.saveButton
					.setOnClickListener(new NetworkConfigSaveClickListener(this));

			this.refreshButton
					.setOnClickListener(new NetworkConfigLoadClickListener(this));

			this.backButton
					.setOnClickListener(new NetworkConfigCloseListener(this));
		}
	}


}
