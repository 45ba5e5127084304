/*
 * Switches to the brightness panel: whichever of the contrast or saturation panels is shown slides
 * out to the top right as brightness enters from the top left; otherwise nothing happens.
 */
package com.lorbemex.suv.business.views;

import android.view.View;

import com.lorbemex.suv.util.ViewAnimator;

final class LightButtonListener implements View.OnClickListener {
  final ColorSettingView view;

  LightButtonListener(ColorSettingView view) {
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    if (view.contrastPanel.isShown()) {
      ViewAnimator.hideToTopRight(view.contrastPanel);
      ViewAnimator.showFromTopLeft(view.lightPanel);
    }
    else if (view.saturationPanel.isShown()) {
      ViewAnimator.hideToTopRight(view.saturationPanel);
      ViewAnimator.showFromTopLeft(view.lightPanel);
    }
  }
}
