/*
 * Applies a pick from the network settings popup by putting the picked text into the anchor view
 * and closing the popup. Mode 0 switches device and at once starts loading its configuration
 * behind a progress dialog. Modes 1 and 2 write the picked position into the loaded
 * configuration's DHCP or P2P flag.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.model.Device;

final class NetworkConfigPopupItemClickListener implements AdapterView.OnItemClickListener {
	
	final NetworkConfigActivity activity;
	private final View selectedView;
	private final int mode;
	
	NetworkConfigPopupItemClickListener(final NetworkConfigActivity activity , final View selectedView , final int mode){
		this.activity = activity;
		this.selectedView = selectedView;
		this.mode = mode;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(activity.popupWindow!=null){
			
			((TextView)selectedView).setText(activity.options.get(position));
			activity.popupWindow.dismiss();			
				
				if(mode==0){
					for(Device d:DeviceCache.getDevices()){
						if(d.getName().equals(activity.options.get(position))){
							activity.device = DeviceCache.getDevices().get(position);
							break;
						}
					}
					// The name label is set from the device object, so it shows activity.device
					// even if no name matched.
					activity.deviceNameView.setText(activity.device.getName());
					activity.progressDialog.setMessage(activity.getString(R.string.getting_network_config));
					activity.progressDialog.show();
					
					NetworkConfigActivity.connectDevice(activity, activity.device);
					
					// Returning here keeps a device pick from reaching the mode 1 and 2 branches.
					return;
				}
				
				else if(mode==1){
					String[] ipMode = activity.getResources().getStringArray(R.array.IPMode); 
					
					for(int i=0;i<ipMode.length;i++){
						// The IPMode strings are appended to options before the label is read back
						// at the picked position.
						activity.options.add(ipMode[i]);
					}
					
					activity.ipModeView.setText(activity.options.get(position));
					// The position itself becomes dhcp_enable, so the order of the IPMode array
					// decides the stored value; with no configuration loaded, only the label
					// changes.
					if(activity.networkConfig!=null)
						activity.networkConfig.dhcp_enable = position;
				}
				
				else if(mode==2){
					String[] modes = activity.getResources().getStringArray(R.array.P2Pmode); 
					
					for(int i=0;i<modes.length;i++){
						activity.options.add(modes[i]);
					}
					
					activity.p2pModeView.setText(activity.options.get(position));
					// As with DHCP, the position in the P2Pmode list is stored as p2p_enable, and
					// only when a configuration is loaded.
					if(activity.networkConfig!=null)
						activity.networkConfig.p2p_enable = position;
				}
		}
	}

}
