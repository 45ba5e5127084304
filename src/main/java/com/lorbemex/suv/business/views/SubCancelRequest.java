/*
 * Builds a GET request to the SubCancel service path that lists the tokens of each cached device
 * with an open session. It parses the reply's errorcode and reason into public fields, which
 * SyncResultCallback reads afterwards.
 */
package com.lorbemex.suv.business.views;

import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.model.Device;
import com.lorbemex.suv.net.base.HttpMethod;
import com.lorbemex.suv.net.base.NetRequest;
import com.lorbemex.suv.net.base.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubCancelRequest extends NetRequest {
    public String devMacs = null;
    public int deviceCount = 0;
    /**
     * Hold -1 and the text -1 until a reply is parsed; SyncResultCallback counts anything but
     * errorCode 0 with reason 0 as failure.
     */
    public int errorCode = -1;
    public String reason = "-1";

    public SubCancelRequest(ResultListener listener) {
        super(listener);
    }

    @Override
    public final HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    public final void putParams(String imei) {
        this.devMacs = null;
        // Resetting first makes repeated calls rebuild the list from scratch instead of appending
        // to it.
        this.deviceCount = 0;
        // Join the tokens of all devices with an open session, separated by "|"
        for (int i = 0; i < DeviceCache.getDevices().size(); i++) {
            if (((Device) DeviceCache.getDevices().get(i)).isSessionOpen()) {
                this.deviceCount++;
                // Example: with devices A, B and C where only A and C have open sessions, the
                // count ends at 2. devMacs becomes A's token, then A's token, a bar and C's token.
                if (this.deviceCount == 1) {
                    this.devMacs = ((Device) DeviceCache.getDevices().get(i)).getToken();
                } else {
                    this.devMacs = this.devMacs + "|" + DeviceCache.getDevices().get(i).getToken();
                }
            }
        }
        System.out.println("DevMac =" + this.devMacs);
        addParam("Imei", imei);
        addParam("DevAlmNum", this.deviceCount);
        // A space is appended to the joined list. With no open session, devMacs stays null, so the
        // concatenation sends the text null followed by the space.
        addParam("DevMac", this.devMacs + " ");
    }

    @Override
    public final String getTag() {
        return null;
    }

    @Override
    public final String buildUrl(String host) {
        return host + "/ServiceInter/SubCancel?";
    }

    @Override
    public final boolean checkResponse(String response) {
        // Returns true whether or not the reply parses. On a JSONException the fields keep what
        // they held: a fresh request keeps its -1 values, and if errorcode was read but reason was
        // missing, only errorCode changes.
        try {
            JSONObject result = new JSONObject(response);
            this.errorCode = result.getInt("errorcode");
            this.reason = result.getString("reason");
            System.out.println(this.errorCode + "  " + this.reason);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return true;
        }
    }
}
