/*
 * Translates SuperMEyeActivity's PTZ pad into windowController.ptzControl calls. A touch-down on
 * items 0 to 9 sends a fixed pair of values: items 0 to 3 share first value 1, and the pairs 4/5,
 * 6/7 and 8/9 each share a first value and swap the second between 1 and 0.
 */
package com.lorbemex.suv.business;

import android.view.animation.AnimationUtils;

import com.ANKO.ujet.suv.R;
import com.lorbemex.views.ActionType;
import com.lorbemex.views.ItemActionListener;

final class SuperMEyePtzListener implements ItemActionListener {

  final SuperMEyeActivity activity;

  SuperMEyePtzListener(SuperMEyeActivity activity) {
    this.activity = activity;
  }

  public final void onPrimaryAction() {

    AnimationUtils.loadAnimation(activity,
      R.anim.push_up_out);
  }

  public final void onItemAction(int item, ActionType actionType) {
    // Any action type other than TouchDown sends (1, 8) whatever the item. On touch-down, items
    // outside 0 to 9 send nothing.
    if (actionType == ActionType.TouchDown) {
      switch (item) {
        default:
          break;
        case 0:
          this.activity.windowController.ptzControl(1, 0);
          break;
        case 1:
          this.activity.windowController.ptzControl(1, 1);
          break;
        case 2:
          this.activity.windowController.ptzControl(1, 2);
          break;
        case 3:
          this.activity.windowController.ptzControl(1, 3);
          break;
        case 4:
          this.activity.windowController.ptzControl(2, 1);
          break;
        case 5:
          this.activity.windowController.ptzControl(2, 0);
          break;
        case 6:
          this.activity.windowController.ptzControl(3, 1);
          break;
        case 7:
          this.activity.windowController.ptzControl(3, 0);
          break;
        case 8:
          this.activity.windowController.ptzControl(4, 0);
          break;
        case 9:
          this.activity.windowController.ptzControl(4, 1);
          break;
      }
    } else {
      this.activity.windowController.ptzControl(1, 8);
    }
  }
}
