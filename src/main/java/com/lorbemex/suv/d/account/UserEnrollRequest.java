/*
 * GET request that registers a user. It sends user name, real name, sex, e-mail and password as
 * five parameters and parses errorCode and reason from the reply. The raw reply body is logged and
 * printed before parsing.
 */
package com.lorbemex.suv.d.account;

import android.util.Log;

import com.lorbemex.suv.net.base.HttpMethod;
import com.lorbemex.suv.net.base.NetRequest;
import com.lorbemex.suv.net.base.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User register request.
 * 
 */
public final class UserEnrollRequest extends NetRequest {

    /** Response errno, -1 by default */
    public int errorCode = -1;
    public String reason;

    public UserEnrollRequest(ResultListener l) {
        super(l);
    }

    @Override
    public final HttpMethod getMethod() {
    	return HttpMethod.GET;
    }

    /**
     * Set user info.
     */
    public final void setUserInfo(String userName, String realName, String sex, String eMail, String passWord) {
        // Keys are sent exactly as written, including the casing of eMail and passWord, and each
        // value is passed to addParam unchanged.
        addParam("userName", userName);
        addParam("realName", realName);
        addParam("sex", sex);
        addParam("eMail", eMail);
        addParam("passWord", passWord);
    }

    @Override
    public final String getTag() {
        return "UserEnroll";
    }

    @Override
    public final String buildUrl(String host) {
        return host + "/Users/UserEnroll?";
    }

    @Override
    public final boolean checkResponse(String str) {
        // Logged before parsing, so a reply that is not JSON still shows up in the output.
        Log.e("UserEnroll", "str = " + str);
        System.out.println("UserEnroll ="+str);
        JSONObject responseJSONObject;
		// Parsing stops at the first missing field: errorCode stays -1 if it is absent, and reason
		// stays null if only it is absent.
		try {
			responseJSONObject = new JSONObject(str);
			errorCode = responseJSONObject.getInt("errorCode");
			reason = responseJSONObject.getString("reason");

		} catch (JSONException e) {
			e.printStackTrace();
		}
        // Returns true for any reply; callers read errorCode and reason instead.
        return true;
    }
}
