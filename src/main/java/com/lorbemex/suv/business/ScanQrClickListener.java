/*
 * Starts CaptureActivity for a result with request code 0, so the scan result comes back to
 * DevManagerActivity's onActivityResult under that code.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.view.View;

import com.zf.myzxing.CaptureActivity;

final class ScanQrClickListener implements View.OnClickListener {
    final DevManagerActivity activity;

    ScanQrClickListener(DevManagerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    /*
     * 启动二维码扫描
     *
     */
    public void onClick(View v) {

    	Intent openCameraIntent = new Intent(activity,CaptureActivity.class);
        activity.startActivityForResult(openCameraIntent, 0);
        
	}
}
