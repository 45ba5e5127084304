/*
 * On click, constructs an AppUpdata for the activity with the argument 1. The object is not
 * stored, so the click's whole effect lies in that construction.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.lorbemex.suv.business.views.AppUpdata;

final class VersionHelpUpdateListener implements View.OnClickListener {
    final VersionHelpActivity activity;

    VersionHelpUpdateListener(VersionHelpActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(View view) {
        new AppUpdata(activity, 1);
    }

}
