/*
 * Sends one subscription setting for a uid, made of a device id, a channel mask and a type mask,
 * and reads the server's verdict. subscribe packs the setting into a one-element subscribes array
 * and sends it serialized as a string parameter. checkResponse fills errorCode and reason, plus
 * the results array when the reply has one.
 */
package com.lorbemex.suv.api;

import android.util.Log;

import com.lorbemex.suv.net.base.HttpMethod;
import com.lorbemex.suv.net.base.NetRequest;
import com.lorbemex.suv.net.base.ResultListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeRequest
extends NetRequest {
    public int errorCode;
    public String reason;
    public String errorMessage;
    public JSONArray results = null;

    public SubscribeRequest(ResultListener resultListener) {
        super(resultListener);
    }

    @Override
    public final HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    public final void subscribe(int uid, String deviceId, long channelMask, int typeMask) {
        JSONObject root = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject entry = new JSONObject();
        try {
            entry.put("devid", deviceId);
            entry.put("channelmask", channelMask);
            entry.put("typemask", typeMask);
            jsonArray.put(entry);
            root.put("subscribes", jsonArray);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        this.addParam("uid", uid);
        // The subscribes value is the whole root object as text, for example
        // {"subscribes":[{"devid":"A1","channelmask":3,"typemask":1}]}.
        this.addParam("subscribes", root.toString());
    }

    @Override
    public final String getTag() {
        return "Subscribe";
    }

    @Override
    public final String buildUrl(String baseUrl) {
        return baseUrl + "/ServiceInter/Subscribe?";
    }

    /**
     * Returns false, with errorCode -1, only when JSON parsing fails; a nonzero errorcode still
     * returns true, so callers must check errorCode.
     */
    @Override
    public final boolean checkResponse(String response) {
        boolean success = true;
        try {
            JSONObject jsonObject = new JSONObject(response);
            this.errorCode = jsonObject.getInt("errorcode");
            this.reason = jsonObject.getString("reason");
            // A plain substring test on the raw text decides whether results is read, so a reply
            // without it leaves results at its previous value, which is null on a fresh request.
            if (response.contains("results")) {
                this.results = jsonObject.getJSONArray("results");
                Log.e("Subscribe", "str= " + response);
                // Only a single-entry results array on failure gets its reason appended; with two
                // or more entries, the per-entry reasons stay only inside results.
                if (this.results.length() == 1 && this.errorCode != 0) {
                    JSONObject entry = this.results.getJSONObject(0);
                    this.reason = this.reason + "\n" + entry.getString("reason");
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            this.errorMessage = e.toString();
            // Overwrites an errorcode already parsed before the failing key, so a reply with
            // errorcode 0 but a results value that is not an array still ends with -1.
            this.errorCode = -1;
            success = false;
        }
        return success;
    }
}
