/*
 * Switches to the saturation panel: a shown brightness or contrast panel slides out to the left as
 * saturation enters from the top right; if neither is shown, nothing moves.
 */
package com.lorbemex.suv.business.views;

import android.view.View;

import com.lorbemex.suv.util.ViewAnimator;

final class SaturationButtonListener implements View.OnClickListener {
  final ColorSettingView view;

  SaturationButtonListener(ColorSettingView view) {
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    if (view.lightPanel.isShown()) {
      ViewAnimator.hideToLeft(view.lightPanel);
      ViewAnimator.showFromTopRight(view.saturationPanel);
    }
    else if (view.contrastPanel.isShown()) {
      ViewAnimator.hideToLeft(view.contrastPanel);
      ViewAnimator.showFromTopRight(view.saturationPanel);
    }
  }
}
