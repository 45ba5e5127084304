/*
 * Toggles between selecting and clearing every alarm in edit mode, driven by the activity's
 * editing flag. Selecting walks each group list, adds all its logs to the shared selection set and
 * marks the adapter all-selected. Clearing empties the set and deselects each adapter. Either way
 * the lists redraw and the delete counter is rewritten from the set's size.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.business.views.TitledListView;
import com.lorbemex.suv.device.AlarmLog;

import java.util.Iterator;

final class AlarmDetailSelectAllListener implements View.OnClickListener {
    final AlarmDetailActivity activity;

    AlarmDetailSelectAllListener(AlarmDetailActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(View view) {
        // editing true means everything is selected, and the button then shows the deselect
        // drawable.
        activity.editing = !activity.editing;
        if (activity.editing) {
            activity.selectAllButton.setBackgroundResource(R.drawable.allnotselectselector);
            Iterator iterator = activity.groupViews.iterator();
            while (iterator.hasNext()) {
                TitledListView ltView = (TitledListView) iterator.next();
                Iterator logIterator = ltView.adapter
                        .getItems().iterator();
                while (logIterator.hasNext()) {
                    AlarmLog record = (AlarmLog) logIterator.next();
                    activity.uniqueKeys.add(record);
                }
                ltView.adapter.selectAll();
                ltView.adapter.notifyDataSetChanged();
            }
        } else {
            activity.selectAllButton.setBackgroundResource(R.drawable.allselectbuttonselector);
            Iterator iterator = activity.groupViews.iterator();
            while (iterator.hasNext()) {
                TitledListView ltView = (TitledListView) iterator.next();
                activity.uniqueKeys.clear();
                ltView.adapter.deselectAll();
                ltView.adapter.notifyDataSetChanged();
            }
        }
        // The count comes from the set, for example 0 after clearing.
        activity.deleteText.setText(String.format(activity.getResources().getText(R.string.delete)
                + "(%d)", activity.uniqueKeys.size()));
    }

}
