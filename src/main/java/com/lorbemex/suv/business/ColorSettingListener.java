package com.lorbemex.suv.business;

import com.lorbemex.suv.business.views.MenuActionListener;

/**
 * Opens the image-settings panel when the side menu's image-settings entry is picked.
 */
final class ColorSettingListener implements MenuActionListener {
	final SuperMEyeActivity activity;

	ColorSettingListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onImageSettingClick() {
		// The image settings are part of the play panel, so showing it is all this menu entry
		// does.
		activity.showPlayPanel();
	}
}
