package com.lorbemex.suv.business;

import android.widget.SeekBar;

import com.ANKO.ujet.suv.R;

/**
 * Mirrors the three colour seek bars into the activity fields and their labels; other bars are
 * ignored.
 */
final class ColorConfigSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final ColorConfigActivity activity;

	ColorConfigSeekBarListener(ColorConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar bar, int process, boolean fromUser) {
		switch(bar.getId())
		{
		case R.id.seekBar1:
			activity.brightness = process;
			activity.brightnessText.setText("" + activity.brightness);
			break;
			
		case R.id.SeekBar2:
			activity.contrast = process;
			activity.contrastText.setText("" + activity.contrast);
			break;
			
		case R.id.seekBar4:
			activity.saturation = process;
			activity.saturationText.setText("" + activity.saturation);
			break;
			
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
