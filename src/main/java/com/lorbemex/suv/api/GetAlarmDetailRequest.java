/*
 * Builds a GET request for the alarm details of one uid over a start and end time, and parses the
 * JSON reply into public fields. A caller fills the parameters with query. The base class uses
 * getMethod, getTag and buildUrl when it sends the request. checkResponse then stores errorcode,
 * reason and the alarmDetails array for the listener to read.
 */
package com.lorbemex.suv.api;

import android.util.Log;

import com.lorbemex.suv.net.base.HttpMethod;
import com.lorbemex.suv.net.base.NetRequest;
import com.lorbemex.suv.net.base.ResultListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAlarmDetailRequest
extends NetRequest {
    public int errorCode;
    public String reason;
    public JSONArray alarmDetails;

    public GetAlarmDetailRequest(ResultListener resultListener) {
        super(resultListener);
    }

    @Override
    public final HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    public final void query(long uid, long startTime, long endTime) {
        this.addParam("uid", uid);
        this.addParam("startTime", startTime);
        this.addParam("endTime", endTime);
        // getNum is fixed at 50 on every query, and query takes no argument to change it.
        this.addParam("getNum", 50L);
    }

    @Override
    public final String getTag() {
        return "GetAlarmDetail";
    }

    @Override
    public final String buildUrl(String baseUrl) {
        return baseUrl + "/ServiceInter/GetAlarmDetail?";
    }

    /**
     * Returns true even when parsing fails; fields set before the failing key keep their new
     * values, so a reply without alarmDetails still updates errorCode and reason.
     */
    @Override
    public final boolean checkResponse(String response) {
        Log.e("GetAlarmDetail", "str = " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            this.errorCode = jsonObject.getInt("errorcode");
            this.reason = jsonObject.getString("reason");
            this.alarmDetails = jsonObject.getJSONArray("alarmDetails");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }
}
