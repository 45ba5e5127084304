/*
 * Maps the label picked in the mode selector to the activity's selectedMode by comparing it with
 * localized resource strings. It therefore depends on the selector items being exactly those
 * strings.
 */
package com.lorbemex.suv.business;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.business.views.SelectorListener;
import com.lorbemex.suv.business.views.SingleSelector;

/**
 * Turns the chosen mode label into selectedMode: home 1, outside 2, sleep 3; any other label keeps
 * the previous value.
 */
final class DevAlarmConfModeListener implements SelectorListener {

	final DevAlarmConfActivity activity;

	DevAlarmConfModeListener(DevAlarmConfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(SingleSelector selector, int index) {
		// The lookup goes by the item's text, not its position, so reordering the selector items
		// keeps the mapping.
		String selected = selector.getItem(index);
		if (selected.equals(activity.getResources().getString(R.string.home_mode))) {
			activity.selectedMode = 1;
		} else if(selected.equals(activity.getResources().getString(R.string.outside_mode)))
			activity.selectedMode = 2;
		else if(selected.equals(activity.getResources().getString(R.string.sleep_mode)))
			activity.selectedMode = 3;
	}

}
