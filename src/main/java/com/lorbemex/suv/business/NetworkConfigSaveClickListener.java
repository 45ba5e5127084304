/*
 * Validates the network settings form and, if all checks pass, writes it into the loaded
 * configuration and hands that to the activity's config task. The checks form one else-if chain,
 * so only the first failure is shown: host, gateway and mask addresses, port fields present, DNS
 * addresses, port range, then port clashes. Without a loaded configuration the click does nothing.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.ankoclient.p2pclient.NetworkConfig;

final class NetworkConfigSaveClickListener implements View.OnClickListener {

	
	final NetworkConfigActivity activity;
	
	NetworkConfigSaveClickListener(final NetworkConfigActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		
		// With no loaded configuration the click is ignored, with no toast.
		if(activity.networkConfig!=null){
				// A port that is no plain number in int range (spaces, too many digits) shows a port
				// error instead of the parse exception.
				try{
				// setAddress gets index 0 for the host field, 1 gateway, 2 mask, 3 DNS1 and 4
				// DNS2, and a false result stops the chain at that field's error toast.
				if(!activity.deviceInfo.setAddress(activity.hostIpEdit.getText().toString(), 0)){
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error_input_hostip), Toast.LENGTH_SHORT).show();
				}else if(!activity.deviceInfo.setAddress(activity.gatewayEdit.getText().toString(), 1)){
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error_input_gateway), Toast.LENGTH_SHORT).show();
				}else if(!activity.deviceInfo.setAddress(activity.subnetMaskEdit.getText().toString(), 2)){
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error_input_submask), Toast.LENGTH_SHORT).show();
				}else if(activity.tcpPortEdit.getText()== null || "".equals(activity.tcpPortEdit.getText().toString().trim())){
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_input_tcpport), Toast.LENGTH_SHORT).show();
				}else if(activity.udpPortEdit.getText()==null || "".equals(activity.udpPortEdit.getText().toString().trim())){
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_input_udpport), Toast.LENGTH_SHORT).show();
				}else if(activity.webPortEdit.getText()==null || "".equals(activity.webPortEdit.getText().toString().trim())){
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_input_webport), Toast.LENGTH_SHORT).show();
				}else if(activity.mobilePortEdit.getText()==null || "".equals(activity.mobilePortEdit.getText().toString().trim())){
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_input_mobileport), Toast.LENGTH_SHORT).show();
				}
				
				else if(!activity.deviceInfo.setAddress(activity.dns1Edit.getText().toString(), 3)){
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error_input_dns1), Toast.LENGTH_SHORT).show();
				}else if(!activity.deviceInfo.setAddress(activity.dns2Edit.getText().toString(), 4)){
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error_input_dns2), Toast.LENGTH_SHORT).show();
				}
				
				else if(Integer.parseInt(activity.tcpPortEdit.getText().toString())>65535){
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.http_port)+" "+activity.getString(R.string.error), Toast.LENGTH_SHORT).show();
				}else if(Integer.parseInt(activity.udpPortEdit.getText().toString())>65535){
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.signal_port)+" "+activity.getString(R.string.error), Toast.LENGTH_SHORT).show();
				}else if(Integer.parseInt(activity.webPortEdit.getText().toString())>65535){
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.media_port)+" "+activity.getString(R.string.error), Toast.LENGTH_SHORT).show();
				}
				//比较输入端口的冲突，不能相同
				else if(Integer.parseInt(activity.webPortEdit.getText().toString())
								== Integer.parseInt(activity.udpPortEdit.getText().toString())
								||
								Integer.parseInt(activity.webPortEdit.getText().toString())
									== Integer.parseInt(activity.tcpPortEdit.getText().toString())
									||
									Integer.parseInt(activity.udpPortEdit.getText().toString())
										== Integer.parseInt(activity.tcpPortEdit.getText().toString()))
				{
										Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.port_not_allowed_repeat), Toast.LENGTH_SHORT).show();
				}
				
				//和手机端口进行比较，不可与手机端口相同
				else if(Integer.parseInt(activity.mobilePortEdit.getText().toString())== Integer.parseInt(activity.webPortEdit.getText().toString())
						|| Integer.parseInt(activity.mobilePortEdit.getText().toString())==Integer.parseInt(activity.udpPortEdit.getText().toString())
						|| Integer.parseInt(activity.mobilePortEdit.getText().toString())==Integer.parseInt(activity.tcpPortEdit.getText().toString()))
				{
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.port_not_allowed_repeat), Toast.LENGTH_SHORT).show();
				}
				
				else{
					// The progress dialog is shown before the values are written, and it stays
					// open after the task is handed the configuration.
					activity.progressDialog.setMessage(activity.getString(R.string.setting_network_config));
					activity.progressDialog.show();
					
					// Values are converted with NetworkConfig.parseIp only after all checks, so a
					// rejected form leaves the loaded configuration unchanged.
					activity.networkConfig.ip = NetworkConfig.parseIp(activity.hostIpEdit.getText().toString());
					activity.networkConfig.dns1 = NetworkConfig.parseIp(activity.dns1Edit.getText().toString());
					activity.networkConfig.dns2 = NetworkConfig.parseIp(activity.dns2Edit.getText().toString());
					activity.networkConfig.gateway = NetworkConfig.parseIp(activity.gatewayEdit.getText().toString());
					activity.networkConfig.submask = NetworkConfig.parseIp(activity.subnetMaskEdit.getText().toString());
					
					// Port mapping: the TCP field goes to http_port, UDP to cmd_port, web to
					// data_port and mobile to mobile_port.
					activity.networkConfig.http_port = Integer.parseInt(activity.tcpPortEdit.getText().toString());
					activity.networkConfig.cmd_port = Integer.parseInt(activity.udpPortEdit.getText().toString());
					activity.networkConfig.data_port = Integer.parseInt(activity.webPortEdit.getText().toString());
					activity.networkConfig.mobile_port = Integer.parseInt(activity.mobilePortEdit.getText().toString());

					// The task gets the same object the activity holds, now with every field
					// updated.
					activity.configTask.setNetworkConfig(activity.networkConfig);
				}
				}catch(NumberFormatException e){
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.port_hint)+" "+activity.getString(R.string.error), Toast.LENGTH_SHORT).show();
				}
		      }
	 }

}
