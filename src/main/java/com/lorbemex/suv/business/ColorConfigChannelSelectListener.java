/*
 * Applies a confirmed channel choice on the color screen. The chosen vector becomes the activity's
 * channel list and the channel grid is rebuilt from it. Only a choice of exactly one channel
 * enables the button and shows the fetching progress dialog.
 */
package com.lorbemex.suv.business;

import android.widget.Button;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.business.views.ChannelGridView;
import com.lorbemex.views.ChoiceListener;

import java.util.Vector;

final class ColorConfigChannelSelectListener implements ChoiceListener {
	
	final ColorConfigChannelClickListener outer;
	private final Button button;

	ColorConfigChannelSelectListener(ColorConfigChannelClickListener outer,
			Button button) {
		this.outer = outer;
		this.button = button;
	}

	@Override
	public final void onConfirm(Vector value) {
		
		
		outer.activity.channels.clear();
		// clear() runs on the old vector before it is replaced, so any holder of that old list
		// sees it emptied.
		outer.activity.channels = value;
		outer.activity.channelCount = value.size();
		
		
		// The old grid goes and the button is disabled first, so an empty choice leaves both so.
		outer.activity.channelLayout.removeAllViews();
		button.setEnabled(false);
		if(outer.activity.channelCount != 0)
		{
			//创建通道视图
			Vector<String> messages = new Vector<String>();
			
			// Labels are the string forms of the chosen values, e.g. [2, 5] gives "2" and "5".
			for(int i = 0; i < outer.activity.channelCount; ++i)
				messages.add(outer.activity.channels.get(i) + "");
			
			ChannelGridView channelViewBuilder = new ChannelGridView(outer.activity, messages);
			outer.activity.channelLayout.addView(channelViewBuilder.getView());

			if(outer.activity.channelCount == 1) {
				button.setEnabled(true);
				outer.activity.progressDialog.setMessage(outer.activity.getString(R.string.getting_color_config));
				outer.activity.progressDialog.show();
				
				
				
			}
		}
		
	};
	
}
