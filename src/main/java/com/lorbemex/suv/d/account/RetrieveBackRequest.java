/*
 * GET request that sends one e-mail address as its only parameter, through setEmail, and parses
 * errorCode and reason from the reply.
 */
package com.lorbemex.suv.d.account;

import com.lorbemex.suv.net.base.HttpMethod;
import com.lorbemex.suv.net.base.NetRequest;
import com.lorbemex.suv.net.base.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieve user info by e-mail.
 * 
 */
public final class RetrieveBackRequest extends NetRequest {
    /** Response errno, -1 by default */
    public int errorCode = -1;
    
    /**
     * Null until a reply with a reason field is parsed.
     */
    public String reason;

    public RetrieveBackRequest(ResultListener l) {
        super(l);
    }

    @Override
    public final HttpMethod getMethod() {
    	return HttpMethod.GET;
    }

    public final void setEmail(String email) {
        addParam("eMail", email);
    }

    @Override
    public final String getTag() {
        return "RetrieveBack";
    }

    @Override
    public final String buildUrl(String host) {
        return host + "/UserInfo/examplecorp/RetrieveUserInfo?";
    }

    @Override
    public final boolean checkResponse(String str) {
        JSONObject responseJSONObject;

		// A non-JSON reply, or one without errorCode, leaves errorCode at -1. A reply that lacks
		// only reason leaves reason null after errorCode is read.
		try {
			responseJSONObject = new JSONObject(str);
			errorCode = responseJSONObject.getInt("errorCode");
			reason = responseJSONObject.getString("reason");
		} catch (JSONException e) {
			e.printStackTrace();
		}

        // Returns true for any reply, so the outcome is visible only through errorCode and reason.
        return true;
    }
}
