package com.lorbemex.suv.business;

import android.view.View;

import com.lorbemex.suv.window.DisplayWindow;

/**
 * Opens the side menu: hands it the selected window's channel, loads its icons, and moves the
 * main content right by the screen width less 150 px (the distance hideControlPanel slides it
 * back), with the cover over what stays in view.
 */
final class SlideInClickListener implements View.OnClickListener {
	final SuperMEyeActivity activity;

	SlideInClickListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		DisplayWindow window = activity.windowController.getSelectedWindow();
		// Channel 0 when no window is selected or the selected window has no device.
		activity.slidingMenu.channel = (window != null && window.device != null) ? window.getChannel() : 0;
		activity.slidingMenu.loadIcons();
		activity.leftLayout.setVisibility(View.VISIBLE);
		// On a 720 px wide display the content moves 570 px, leaving 150 px in view.
		activity.rightLayout.setTranslationX(activity.getWindowManager().getDefaultDisplay().getWidth() - 150);
		activity.coverImage.setVisibility(View.VISIBLE);
		// The cover goes above the content so taps land on it.
		activity.coverImage.bringToFront();
	}
}
