package com.lorbemex.suv.business;

import android.view.View;
import android.widget.ImageButton;

import com.lorbemex.suv.util.ViewAnimator;

/**
 * The header's right button shows the settings page (control page child 1) in place of the
 * device and channel rows, or hides it again; the button looks selected while the page shows.
 */
final class SettingsPageClickListener implements View.OnClickListener {
	final SuperMEyeActivity activity;
	private final ImageButton button;

	SettingsPageClickListener(SuperMEyeActivity activity, ImageButton button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public final void onClick(View v) {
		// Each click flips the flag; the branches below follow its new value.
		activity.secondControlVisible = !activity.secondControlVisible;
		if (activity.secondControlVisible) {
			// Showing the page also clears controlVisible, hides the play view and swaps child 0
			// for child 1.
			activity.controlVisible = false;
			activity.playView.setVisibility(View.GONE);
			activity.controlPageLayout.getChildAt(0).setVisibility(View.GONE);
			activity.controlPageLayout.getChildAt(1).setVisibility(View.VISIBLE);
			ViewAnimator.hideUpwardKeepSpace(activity.devChannelLayout);
			ViewAnimator.showFromBottomRight(activity.controlPageLayout);
		} else {
			// Hiding happens at once, with no animation, and leaves the play view and the children
			// as they are.
			activity.controlPageLayout.setVisibility(View.GONE);
			activity.devChannelLayout.setVisibility(View.VISIBLE);
		}
		button.setSelected(activity.secondControlVisible);
	}
}
