/*
 * Opens the help screen from the version and help screen through an explicit intent naming
 * HelpActivity. The current screen is not finished, so it stays on the back stack.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.view.View;

final class VersionHelpOpenHelpListener implements View.OnClickListener {
    final VersionHelpActivity activity;

    VersionHelpOpenHelpListener(VersionHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, HelpActivity.class);
        activity.startActivity(intent);
    }
}
