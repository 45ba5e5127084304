/*
 * Builds a GET request that sends one device's connection details for a user, and parses the
 * server's reply into an error code and a reason. setDeviceInfo is the only method here that adds
 * parameters. checkResponse fills errorCode and reason, which a listener can read afterwards.
 */
package com.lorbemex.suv.d.account;

import android.util.Log;

import com.lorbemex.suv.net.base.HttpMethod;
import com.lorbemex.suv.net.base.NetRequest;
import com.lorbemex.suv.net.base.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device request
 * 
 */
public final class DeviceRequest extends NetRequest {

    /**
     * Stays -1 until checkResponse reads an errorCode from the reply, so -1 also covers a reply
     * that is not JSON.
     */
    public int errorCode = -1;

    public String reason;

    public DeviceRequest(ResultListener l) {
        super(l);
    }

    @Override
    public final HttpMethod getMethod() {
    	return HttpMethod.GET;
    }

    /**
     * Set the device info.
     */
	public final void setDeviceInfo(int operation, long userId, String deviceID,
			String deviceName, String deviceIP, int devicePort,
			int deviceChannel, String deviceUserName, String devicePassWord) {
		// operation is sent as text, while userId goes to addParam as a long.
		addParam("operation", String.valueOf(operation));
		addParam("userID", userId);
		
		// All device fields are packed into one JSON object and sent as a single "device"
		// parameter rather than as separate parameters.
		JSONObject jo = new JSONObject();
		// The password is masked in this printout, and the other fields are printed as given.
		System.out.println("deviceID--> "+deviceID+
				" deviceName-->"+deviceName +
				"  deviceIP-->"+deviceIP	+
				"  devicePort-->"+devicePort +
				"  deviceChannel-->"+deviceChannel +
				"  deviceUserName-->"+deviceUserName +
				"  devicePassWord-->"+"******") ;
		
		// If a put throws, the object keeps the fields put so far and the "device" parameter is
		// still added below.
		try {
			jo.put("deviceID", deviceID);
			jo.put("deviceName", deviceName);
			jo.put("deviceIP", deviceIP);
			jo.put("devicePort", devicePort);
			jo.put("deviceChannel", deviceChannel);
			jo.put("deviceUserName", deviceUserName);
			jo.put("devicePassWord", devicePassWord);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		 addParam("device",jo.toString());

	}
	
    @Override
    public final String getTag() {
        return "DeviceCl";
    }

    @Override
    public final String buildUrl(String host) {
        return host + "/Users/DeviceCl?";
    }

    @Override
    public final boolean checkResponse(String str) {
        Log.e("DeviceCl", "str = " + str);
        JSONObject responseJSONObject;

		// A reply that lacks reason after errorCode was read leaves errorCode set and reason null.
		try {
			responseJSONObject = new JSONObject(str);
			errorCode = responseJSONObject.getInt("errorCode");
			reason = responseJSONObject.getString("reason");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // Returns true whether or not the reply parsed, so the outcome shows only through
        // errorCode and reason.
        return true;
    }
}
