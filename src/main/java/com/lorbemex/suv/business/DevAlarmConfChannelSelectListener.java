/*
 * Applies a confirmed channel choice on the alarm screen. It stores the choice, rebuilds the
 * labels and the channel grid, and clears the mode choice. The set button is enabled only when
 * exactly one channel was chosen.
 */
package com.lorbemex.suv.business;

import com.lorbemex.views.ChoiceListener;
import com.lorbemex.suv.business.views.ChannelGridView;

import java.util.Vector;

final class DevAlarmConfChannelSelectListener implements ChoiceListener {

	final DevAlarmConfActivity activity;

	DevAlarmConfChannelSelectListener(DevAlarmConfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirm(Vector value) {

		activity.selectedChannelIds = value;
		activity.channelBar.removeAllViews();
		activity.channelLabels.clear();
		if(!value.isEmpty())
		{
			for(int i = 0; i < value.size(); ++i)
				activity.channelLabels.add(String.valueOf(value.get(i)));
		}

		// The grid is rebuilt even for an empty choice, which gives a grid with no labels.
		ChannelGridView channelViewBuilder = new ChannelGridView(activity, activity.channelLabels);
		activity.channelView = channelViewBuilder.getView();
		activity.channelBar.addView(activity.channelView);

		activity.selectedMode = 0;
		// Any mode picked before is dropped, so a new channel choice always needs a fresh mode
		// pick.
		activity.modeSelector.clearSelection();

		if(value.size() == 1)
			activity.setAlarmButton.setEnabled(true);
		else activity.setAlarmButton.setEnabled(false);
	}

}
