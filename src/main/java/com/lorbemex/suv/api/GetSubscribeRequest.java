/*
 * Asks for the subscription settings of one device's channels and extracts a type mask from the
 * reply. queryChannels wraps devid and channelmask in a one-element getSubs array and sends it as
 * a string parameter next to uid. checkResponse reads the first subscribes entry and, on success,
 * takes the typemask of that entry's first subscribe element into receiverMask.
 */
package com.lorbemex.suv.api;

import android.util.Log;

import com.lorbemex.suv.net.base.HttpMethod;
import com.lorbemex.suv.net.base.NetRequest;
import com.lorbemex.suv.net.base.ResultListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSubscribeRequest
extends NetRequest {
    public int errorCode;
    public String reason;
    public JSONArray subscribes;
    public String errorMessage;
    public int receiverMask;

    public GetSubscribeRequest(ResultListener resultListener) {
        super(resultListener);
    }

    @Override
    public final HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    public final void queryChannels(int uid, String deviceId, long channelMask) {
        JSONArray jsonArray = new JSONArray();
        JSONObject entry = new JSONObject();
        JSONObject root = new JSONObject();
        try {
            entry.put("devid", deviceId);
            entry.put("channelmask", channelMask);
            jsonArray.put(entry);
            root.put("getSubs", jsonArray);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        this.addParam("uid", uid);
        // The JSON goes out as a single string value, for example
        // {"getSubs":[{"devid":"A1","channelmask":3}]}.
        this.addParam("getSubs", root.toString());
    }

    @Override
    public final String getTag() {
        return "getSubs";
    }

    @Override
    public final String buildUrl(String baseUrl) {
        return baseUrl + "/ServiceInter/GetSubscribe?";
    }

    /**
     * Returns true only when errorcode is 0 and the nested typemask was read; a nonzero code
     * instead appends the first entry's reason to the top-level reason after a newline.
     */
    @Override
    public final boolean checkResponse(String response) {
        boolean success = false;
        Log.e("GetSubscribe", "str = " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            this.errorCode = jsonObject.getInt("errorcode");
            this.reason = jsonObject.getString("reason");
            this.subscribes = jsonObject.getJSONArray("subscribes");
            JSONObject entry = this.subscribes.getJSONObject(0);
            if (this.errorCode != 0) {
                this.reason = this.reason + "\n" + entry.getString("reason");
            } else {
                JSONObject subscription = entry.getJSONArray("subscribe").getJSONObject(0);
                this.receiverMask = subscription.getInt("typemask");
                Log.e("Receivermask", String.valueOf(this.receiverMask));
                success = true;
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            this.errorMessage = "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd:" + e.toString();
        }
        return success;
    }
}
