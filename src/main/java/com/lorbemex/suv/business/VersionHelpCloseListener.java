/*
 * Closes the version and help screen on click by finishing the activity, returning to the screen
 * beneath it.
 */
package com.lorbemex.suv.business;

import android.view.View;

final class VersionHelpCloseListener implements View.OnClickListener {
    final VersionHelpActivity activity;

    VersionHelpCloseListener(VersionHelpActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
