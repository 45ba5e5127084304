/*
 * Registers a user with the service and reads back the assigned uid. register adds eight query
 * parameters for a GET to /ServiceInter/UserRegister. checkResponse copies errorcode and reason
 * and, on success, the uid.
 */
package com.lorbemex.suv.api;

import android.util.Log;

import com.lorbemex.suv.net.base.HttpMethod;
import com.lorbemex.suv.net.base.NetRequest;
import com.lorbemex.suv.net.base.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterRequest
extends NetRequest {
    public int uid;
    public int errorCode;
    public String reason;

    public UserRegisterRequest(ResultListener resultListener) {
        super(resultListener);
    }

    @Override
    public final HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    public final void register(String userName, String from, String puid, String pname, String appName, String imei, String language) {
        this.addParam("uName", userName);
        // hasUser is always sent as the text "false"; register has no argument to change it.
        this.addParam("hasUser", String.valueOf(false));
        this.addParam("from", from);
        this.addParam("puid", puid);
        this.addParam("pname", pname);
        this.addParam("appname", appName);
        this.addParam("imei", imei);
        this.addParam("language", language);
    }

    @Override
    public final String getTag() {
        return "UserRegister";
    }

    @Override
    public final String buildUrl(String baseUrl) {
        return baseUrl + "/ServiceInter/UserRegister?";
    }

    /**
     * Returns false, with errorCode -1, when the reply can't be read; uid is set only when
     * errorcode is 0, otherwise it keeps its previous value.
     */
    @Override
    public final boolean checkResponse(String response) {
        Log.e("UserRegister", "str = " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            this.errorCode = jsonObject.getInt("errorcode");
            this.reason = jsonObject.getString("reason");
            if (this.errorCode == 0) {
                // A reply with errorcode 0 but no uid key throws here and is treated as
                // unreadable, so the errorCode of 0 just stored is replaced by -1.
                this.uid = jsonObject.getInt("uid");
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            this.errorCode = -1;
            return false;
        }
        return true;
    }
}
