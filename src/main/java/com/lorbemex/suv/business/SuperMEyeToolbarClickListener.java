/*
 * Handles SuperMEyeActivity's toolbar buttons by the integer parsed from each view's tag: 0
 * captures the screen, 1 toggles recording, 2 toggles sound, 3 toggles talk, and 4 cycles the
 * control panels. A failed capture or record shows a long toast; unavailable talk shows a short
 * one. Case 4 relies on controlVisible and secondControlVisible, which SuperMEyeMenuListener sets
 * together when it opens the play view.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.util.ViewAnimator;

final class SuperMEyeToolbarClickListener implements View.OnClickListener {
  
  final SuperMEyeActivity activity;
  
  SuperMEyeToolbarClickListener(SuperMEyeActivity superMEyeActivity) {
    this.activity = superMEyeActivity;
  }

  public final void onClick(View view) {
    // The tag must be an integer string, or parsing throws; values outside 0 to 4 do nothing.
    switch (Integer.parseInt(view.getTag().toString())) {
    default:
      return;
    case 0:
      if (!this.activity.windowController.captureScreen())
        Toast.makeText(this.activity.getApplicationContext(),
            R.string.screen_short_notice, Toast.LENGTH_LONG).show();
      break;
    case 1:
      if (!this.activity.windowController.toggleRecord())
        Toast.makeText(this.activity.getApplicationContext(),
            R.string.record_notice, Toast.LENGTH_LONG).show();
      break;
    case 2:
      activity.windowController.toggleSound();
      break;
    case 3:
      // Returns after toggling so that the toast below is shown only when talk is unavailable.
      if (!this.activity.windowController.isTalkUnavailable()) {
        this.activity.windowController.toggleTalk();
        return;
      }
      Toast.makeText(this.activity, R.string.Toast_talk_no_operation, Toast.LENGTH_SHORT)
          .show();
      break;
    case 4:
      // The flag is flipped first. When controls are being shown and the second panel was open,
      // the play view hides and page 0 animates in over page 1. Otherwise the channel layout hides
      // but keeps its space, and the page container animates in showing page 0.
      activity.controlVisible = !activity.controlVisible;
      if (activity.controlVisible) {
        if (activity.secondControlVisible) {
          activity.playView.setVisibility(View.GONE);
          ViewAnimator.hideToTopRight(this.activity.controlPageLayout
                  .getChildAt(1));
          ViewAnimator.showFromTopLeft(this.activity.controlPageLayout
                  .getChildAt(0));
        } else {
          ViewAnimator
              .hideUpwardKeepSpace(this.activity.devChannelLayout);
          activity.playView.setVisibility(View.GONE);
          this.activity.controlPageLayout.getChildAt(1).setVisibility(
              View.GONE);
          this.activity.controlPageLayout.getChildAt(0).setVisibility(
              View.VISIBLE);
          ViewAnimator
              .showFromBottomRight(this.activity.controlPageLayout);
        }
        this.activity.controlPageLayout
            .setBackgroundResource(R.drawable.more_operation_background2);
      } else if (activity.playView.isShown()) {
        ViewAnimator.hideDownward(this.activity.playView);
        ViewAnimator
            .showFromTop(this.activity.controlPageLayout.getChildAt(0));
        activity.controlVisible = true;
      } else {
        // With no play view shown, the control page is hidden and the device and channel layout
        // returns.
        activity.controlPageLayout.setVisibility(View.GONE);
        activity.devChannelLayout.setVisibility(View.VISIBLE);
      }
      // Cleared after every case-4 click, so the second panel state lasts only until the next
      // toggle.
      activity.secondControlVisible = false;
    }
  }
}
