/*
 * GET login request carrying a user name and password. checkResponse parses errorCode and reason,
 * and on 3008 also the devices array and userID. LoginResponseHandler reads these fields.
 */
package com.lorbemex.suv.d.account;

import com.lorbemex.suv.net.base.HttpMethod;
import com.lorbemex.suv.net.base.NetRequest;
import com.lorbemex.suv.net.base.ResultListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login request.
 * 
 */
public final class UserLoginRequest extends NetRequest {

    /** Response errno, -1 by default, 3008 when the device list is returned */
    public int errorCode = -1;

    /**
     * Set only from a 3008 reply; otherwise it stays 0.
     */
    public int userId;
    /** 每一条为 JSONObject，包含 deviceID、deviceName、deviceChannel、deviceIP、deviceUserName、devicePassWord、devicePort */
    public JSONArray devices;

    /**
     * Null until a reply with a reason field is parsed.
     */
    public String reason;
    
    public UserLoginRequest(ResultListener l) {
        super(l);
    }

    @Override
    public final HttpMethod getMethod() {
    	return HttpMethod.GET;
    }

    @Override
    public final String getTag() {
        return "UserLogin";
    }

    @Override
    public final String buildUrl(String host) {
        return host + "/Users/UserLogin?";
    }

    public final void setCredentials(String userName, String passWord) {
        addParam("userName", userName);
        addParam("passWord", passWord);
    }

    @Override
    public final boolean checkResponse(String str) {
        JSONObject responseJSONObject;
		try {
			responseJSONObject = new JSONObject(str);
			errorCode = responseJSONObject.getInt("errorCode");
			reason = responseJSONObject.getString("reason");
			// If devices is missing, the exception ends the block before userID is read, so userId
			// stays 0.
			if (errorCode == 3008) {
				// 加载设备列表
				devices = responseJSONObject.getJSONArray("devices");
				userId = responseJSONObject.getInt("userID");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // Returns true whatever the reply, so LoginResponseHandler still runs and branches on
        // errorCode.
        return true;
    }
}
