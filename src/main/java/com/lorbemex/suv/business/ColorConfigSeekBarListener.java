/*
 * Copies the brightness, contrast and saturation seek bars into the activity's values and their
 * text labels as the bars move. The bar's view id picks which pair is updated.
 */
package com.lorbemex.suv.business;

import android.widget.SeekBar;

import com.ANKO.ujet.suv.R;

final class ColorConfigSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final ColorConfigActivity activity;

	ColorConfigSeekBarListener(ColorConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// fromUser is not checked, so changes made from code update the values and labels too.
		switch(bar.getId())
		{
		case R.id.seekBar1:
			activity.brightValue = progress;
			activity.brightText.setText("" + activity.brightValue);
			break;
			
		case R.id.SeekBar2:
			activity.contrastValue = progress;
			activity.contrastText.setText("" + activity.contrastValue);
			break;
			
		case R.id.seekBar4:
			activity.saturationValue = progress;
			activity.saturationText.setText("" + activity.saturationValue);
			break;
			
		// Bars with any other id are ignored. The touch start and stop callbacks do nothing.
		default:
			break;
			
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar bar) {
		
	}

	@Override
	public final void onStopTrackingTouch(SeekBar bar) {
		
	}
}
