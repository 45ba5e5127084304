/*
 * Receives the channels confirmed in the multi-choice dialog opened by ChannelSelectListener. It
 * stores them and their count on EncodeConfigActivity and rebuilds the channel grid from them.
 */
package com.lorbemex.suv.business;

import com.lorbemex.views.ChoiceListener;
import com.lorbemex.suv.business.views.ChannelGridView;

import java.util.Vector;

final class ChannelSelectCallback implements ChoiceListener {
	final ChannelSelectListener owner;

	ChannelSelectCallback(ChannelSelectListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onConfirm(Vector chosenOptions) {
		this.owner.activity.channelList.clear();
		this.owner.activity.channelList = chosenOptions;
		this.owner.activity.channelCount = chosenOptions.size();
		// The previous grid goes and Next is disabled first, so choosing nothing leaves both so.
		this.owner.activity.channelLayout.removeAllViews();
		this.owner.activity.nextButton.setEnabled(false);
		if (this.owner.activity.channelCount != 0) {
			// Each chosen option is turned into its string form to label a grid cell.
			Vector<String> stringList = new Vector();
			for (int i = 0; i < this.owner.activity.channelCount; i++) {
				stringList.add(this.owner.activity.channelList.get(i) + "");
			}
			ChannelGridView cgv = new ChannelGridView(this.owner.activity,
					stringList);
			this.owner.activity.channelLayout.addView(cgv.getView());
			// Only a single chosen channel enables Next and shows the progress dialog; two or more
			// channels leave Next disabled.
			if (this.owner.activity.channelCount == 1) {
				this.owner.activity.nextButton.setEnabled(true);
				this.owner.activity.progressDialog.setMessage("\ufffd\ufffd\ufffd\u06bb\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...");
				this.owner.activity.progressDialog.show();
			}
		}
	}
}
