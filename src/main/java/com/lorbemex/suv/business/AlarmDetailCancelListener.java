/*
 * Leaves the alarm list's edit mode. The edit and return buttons come back, and the select-all,
 * cancel and delete controls are hidden. Every log in the selection has its selection mark
 * cleared, and each group list goes back to select mode 0 and redraws.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.lorbemex.suv.business.views.TitledListView;
import com.lorbemex.suv.device.AlarmLog;

import java.util.Iterator;

final class AlarmDetailCancelListener implements View.OnClickListener {
    final AlarmDetailActivity activity;

    AlarmDetailCancelListener(AlarmDetailActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(View view) {
        activity.groupExpanded = false;
        activity.selectAllButton.setVisibility(View.GONE);
        activity.returnButton.setVisibility(View.VISIBLE);
        activity.cancelButton.setVisibility(View.GONE);
        activity.editButton.setVisibility(View.VISIBLE);
        activity.deleteLayout.setVisibility(View.GONE);
        // The uploaded flag doubles as each log's selection mark, so only the logs still in the
        // selection need resetting.
        Iterator iterator = activity.uniqueKeys.iterator();
        while (iterator.hasNext()) {
            ((AlarmLog) iterator.next()).setUploaded(false);
        }
        iterator = activity.groupViews.iterator();
        while (iterator.hasNext()) {
            TitledListView titledListView = (TitledListView) iterator.next();
            titledListView.adapter.setSelectMode(0);
            titledListView.adapter.notifyDataSetChanged();
        }
        // The set is emptied last, after the loop above has used it to find the marked logs.
        activity.uniqueKeys.clear();
    }
}
