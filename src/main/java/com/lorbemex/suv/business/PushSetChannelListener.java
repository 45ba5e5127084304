/*
 * Receives the channel choice confirmed in PushSetActivity's channel dialog, rebuilds the channel
 * bar from it, and decides whether alarm settings can be fetched. With exactly one channel it
 * sends a GetSubscribeRequest, and the reply goes to getPushSetCallback. With zero or several
 * channels it falls back to defaultReceiverMask and disables refresh.
 */
package com.lorbemex.suv.business;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.api.GetSubscribeRequest;
import com.lorbemex.suv.business.views.ChannelGridView;
import com.lorbemex.views.ChoiceListener;

import java.util.Vector;

final class PushSetChannelListener implements ChoiceListener {
	
	final PushSetActivity activity;
	
	PushSetChannelListener(PushSetActivity activity) {
		this.activity = activity;
	}

	public final void onConfirm(Vector selectedChannels) {
		// The activity keeps the confirmed vector itself as its current selection.
		activity.selectedChannels = selectedChannels;
		// Labels are rebuilt from scratch from the string form of each value; for example, a
		// selection of [2, 5] gives the labels "2" and "5".
		activity.channelBar.removeAllViews();
		activity.channelLabels.clear();
		if (!selectedChannels.isEmpty()) {
			for (int i = 0; i < selectedChannels.size(); i++) {
				activity.channelLabels.add(String
						.valueOf(selectedChannels.get(i)));
			}
		}
		// A new ChannelGridView is built on each confirmation, after the old bar content was
		// removed above.
		activity.channelBarView = new ChannelGridView(activity,
				activity.channelLabels).getView();
		activity.channelBar.addView(activity.channelBarView);

		// A query goes out only for a single-channel selection, carrying the mask that channelMask
		// computes from it.
		if (selectedChannels.size() == 1) {
			activity.progressDialog.setMessage(activity.getResources()
					.getString(R.string.get_pushset_loading));
			activity.progressDialog.show();
			activity.refreshButton.setEnabled(true);
			activity.getPushSetRequest = new GetSubscribeRequest(
					activity.getPushSetCallback);
			activity.getPushSetRequest.queryChannels(
					activity.settings.getUserId(), activity.device.getToken(),
					PushSetActivity.channelMask(selectedChannels));
			System.out.println(PushSetActivity
					.channelMask(selectedChannels));
			activity.requestSender.startRequest(activity.getPushSetRequest);
		} else {
			// For an empty or multi-channel selection, the alarm type mask is cleared and the
			// checkboxes show defaultReceiverMask.
			activity.clearAlarmTypeMask();
			activity.updateAlarmTypes(activity.defaultReceiverMask);
			activity.refreshButton.setEnabled(false);
		}
	}
}
