/*
 * Dispatches SuperMEyeActivity's menu items: most indexes open another activity, and item 2 swaps
 * the control page for the play view. First it works out a device index and a channel. The index
 * comes from the focused window's device when that window has one, otherwise from currentIndex,
 * with -1 mapped to 0. The index is passed as an extra to the screens that need a device.
 */
package com.lorbemex.suv.business;

import android.content.Intent;

import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.util.ViewAnimator;
import com.lorbemex.suv.window.DisplayWindow;
import com.lorbemex.views.ActionType;
import com.lorbemex.views.ItemActionListener;

final class SuperMEyeMenuListener implements ItemActionListener {

  final SuperMEyeActivity activity;

  SuperMEyeMenuListener(SuperMEyeActivity superMEyeActivity) {
    this.activity = superMEyeActivity;
  }

  public final void onItemAction(int item, ActionType actionType) {
    Intent intent = new Intent();
    DisplayWindow focusedWindow = this.activity.windowController.getSelectedWindow();
    int channel = 0;
    int i;
    if (focusedWindow != null) {
      if (focusedWindow.device != null) {
        // Lookup is by identity: it walks DeviceCache until it finds the same object. A device at
        // index 3 gives i = 3; a device not in the cache runs the loop past the end and throws.
        i = 0;
        while (focusedWindow.device != DeviceCache.getDevices()
          .get(i)) {
          i += 1;
        }
        // channel stays 0 whenever there is no focused window with a device.
        channel = focusedWindow.getChannel(); // 当前选中的通道
      } else {
        i = this.activity.currentIndex; // 当前选中的设备
      }
    } else {
      i = this.activity.currentIndex; // 当前选中的设备
    }
      
    // No device selected (-1) falls back to the first cached device.
    if (i == -1) {
      i = 0;
    }
    // Each screen reads the same index i under its own key: record_search, network_config,
    // system_config or push_config. Item numbers outside 0 to 7 do nothing.
    switch (item) {
      default:
        break;
      case 0:
        intent.setClass(activity, FileManagerActivity.class);
        activity.startActivity(intent);
        break;
      case 1:
        intent.setClass(activity, VideoSearchActivity.class);
        intent.putExtra("record_search", i);
        intent.putExtra("channel", channel);
        activity.startActivity(intent);
        break;
      case 2:
        // Both flags are set true, so a later toolbar item 4 click takes the play-view hiding
        // path.
        ViewAnimator.hideUpward(activity.controlPageLayout.getChildAt(1));
        ViewAnimator.showFromBottomRight(activity.playView);
        activity.secondControlVisible = true;
        activity.controlVisible = true;
        activity.showCurrentDevice();
        break;
      case 3:
        intent.setClass(activity, NetworkConfigActivity.class);
        intent.putExtra("network_config", i);
        activity.startActivity(intent);
        break;
      case 4:
        intent.setClass(activity, SystemConfigActivity.class);
        intent.putExtra("system_config", i);
        activity.startActivity(intent);
        break;
      case 5:
        intent.setClass(activity, AlarmDetailActivity.class);
        activity.startActivity(intent);
        break;
      case 6:
        intent.setClass(activity, LocalSetActivity.class);
        activity.startActivity(intent);
        break;
      case 7:
        intent.setClass(activity, PushSetActivity.class);
        intent.putExtra("push_config", i);
        intent.putExtra("chl", channel);
        activity.startActivity(intent);
        break;
    }
  }

  /**
   * The menu has no primary action, so this is intentionally empty.
   */
  public final void onPrimaryAction() {
    }
}
