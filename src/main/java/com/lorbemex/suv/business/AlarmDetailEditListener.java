/*
 * Enters the alarm list's edit mode. The select-all button gets its unselected look, the delete
 * counter shows zero and the selection set is emptied. The edit and return buttons give way to
 * select-all, cancel and the delete bar, and every group list switches to select mode 1 and
 * redraws.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.business.views.TitledListView;

import java.util.Iterator;

final class AlarmDetailEditListener implements View.OnClickListener {
    final AlarmDetailActivity activity;

    AlarmDetailEditListener(AlarmDetailActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(View view) {
        Iterator iterator;
        activity.selectAllButton.setBackgroundDrawable(activity
                .getResources().getDrawable(
                        R.drawable.allselectbuttonselector));
        TextView textView = activity.deleteText;
        // The counter starts at zero because the selection is cleared below, so the text reads as
        // the delete label followed by "(0)".
        String string = activity.getResources().getText(R.string.delete)
                + "(0)";
        textView.setText(string);
        // groupExpanded is the flag the item click listener reads to toggle selection instead of
        // opening the detail dialog.
        activity.groupExpanded = true;
        activity.uniqueKeys.clear();
        activity.editButton.setVisibility(View.GONE);
        activity.returnButton.setVisibility(View.GONE);
        activity.selectAllButton.setVisibility(View.VISIBLE);
        activity.cancelButton.setVisibility(View.VISIBLE);
        activity.deleteLayout.setVisibility(View.VISIBLE);
        iterator = activity.groupViews.iterator();

        while (iterator.hasNext()) {
            TitledListView titledListView = (TitledListView) iterator.next();
            titledListView.adapter.setSelectMode(1);
            titledListView.adapter.notifyDataSetChanged();
        }

    }
}
