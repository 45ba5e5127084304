/*
 * Deletes the alarm logs picked in AlarmDetailActivity's edit mode and puts the screen back in
 * browse mode. Each selected log is removed from the activity's alarmLogs list and from the
 * adapter of the group view that itemViewMap maps it to. A group whose adapter becomes empty is
 * detached from contentLayout. Then every group view leaves select mode, the button set swaps
 * back, the persisted alarmLogStore drops the whole selection in one call, and the empty tip
 * appears if no logs remain.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.business.views.LogAdapter;
import com.lorbemex.suv.business.views.TitledListView;
import com.lorbemex.suv.device.AlarmLog;

import java.util.Iterator;

final class AlarmDetailDeleteListener implements View.OnClickListener {

	final AlarmDetailActivity activity;

	AlarmDetailDeleteListener(AlarmDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// With an empty selection only a toast is shown, and the screen stays in edit mode.
		if (activity.uniqueKeys.size() != 0) {
			Iterator selectedIterator = activity.uniqueKeys.iterator();
			while (true) {
				if (selectedIterator.hasNext()) {
					AlarmLog alarmLog = (AlarmLog) selectedIterator.next();
					activity.alarmLogs.remove(alarmLog);
					// Every selected log needs an entry in itemViewMap, or listView is null and
					// reading its adapter throws.
					TitledListView listView = (TitledListView) activity.itemViewMap.get(alarmLog);
					LogAdapter logAdapter = listView.adapter;
					logAdapter.removeItem(alarmLog);
					logAdapter.notifyDataSetChanged();

					// Only a group left with zero items is removed from the layout; groups that
					// still hold items stay in place.
					if (logAdapter.getItems().size() == 0) {
						activity.contentLayout.removeView(listView.getView());
					}
				} else { // 更新分组视图
					// Reached only after every selected log is handled; each group's adapter goes
					// back to select mode 0 and its height is re-measured after the removals.
					Iterator groupIterator = activity.groupViews.iterator();
					while (true) {
						if (groupIterator.hasNext()) {
							TitledListView listView = (TitledListView) groupIterator.next();
							listView.adapter.setSelectMode(0);
							listView.adapter.notifyDataSetChanged();
							listView.refreshHeight();
						} else {
							activity.cancelButton.setVisibility(View.GONE);
							activity.editButton.setVisibility(View.VISIBLE);
							activity.selectAllButton.setVisibility(View.GONE);
							activity.returnButton.setVisibility(View.VISIBLE);
							activity.deleteLayout.setVisibility(View.GONE);
							activity.groupExpanded = false;
							// The store is updated once, with the whole selection, after the
							// in-memory lists and views.
							activity.alarmLogStore.removeAll(activity.uniqueKeys);
							// emptyTipView is added only when the last log is gone.
							if (activity.alarmLogs.isEmpty()) {
								activity.contentLayout.addView(activity.emptyTipView);
							}
							return;
						}
					}
				}
			}
		} else {
			Toast.makeText(activity.getApplicationContext(),
					R.string.no_flie_selected, Toast.LENGTH_SHORT).show();
			return;
		}
	}
}
