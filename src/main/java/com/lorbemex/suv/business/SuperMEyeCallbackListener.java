package com.lorbemex.suv.business;

import com.lorbemex.suv.window.ManagerCallback;

/**
 * Receives window manager events, persisting focus and zoom and keeping the icons in step.
 */
final class SuperMEyeCallbackListener implements ManagerCallback {
	
	final SuperMEyeActivity activity;
	
	SuperMEyeCallbackListener(SuperMEyeActivity activity) {
		this.activity = activity;
	}

	public final void onWindowSelected() {
    if (activity.windowController != null) {
      System.out.println("设置焦点框所在位置  " + activity.windowController.getSelectedIndex());
      activity.dbConfig.setCurWin(activity.windowController.getSelectedIndex());

      if (activity.playView.isShown() && !activity.windowController.ignoreFocusChange) {
        activity.showCurrentDevice();
      }
      // The flag suppresses a single focus-change reaction and is cleared after each animation.
      activity.windowController.ignoreFocusChange = false;
      activity.refreshDeviceIcons();
    }
	}

	public final void onLoginFailed(int channel) {
    // Called with the channel of a window that was removed: channels count from 1 while grid
    // items count from 0, so channel 1 maps to item 0.
    activity.channelIconGrid.deselect(channel-1);
	}

	public final void onWindowsPerPageChanged(int index) {
    
    if (activity.dbConfig != null) {
      activity.dbConfig.setMode(index);
    }
	}

}
