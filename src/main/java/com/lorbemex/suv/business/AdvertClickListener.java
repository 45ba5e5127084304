/*
 * Opens the advert page through the activity's goAdvertWeb, then constructs a PageSource for the
 * same activity and discards the instance.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.lorbemex.suv.business.views.PageSource;

final class AdvertClickListener implements View.OnClickListener {
    final DevManagerActivity activity;

    AdvertClickListener(DevManagerActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        activity.goAdvertWeb();
        new PageSource(activity);
    }
}
