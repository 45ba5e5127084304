/*
 * Switches to the contrast panel: a shown brightness panel slides out left as contrast enters from
 * the top right; a shown saturation panel exits top right as contrast enters top left.
 */
package com.lorbemex.suv.business.views;

import android.view.View;

import com.lorbemex.suv.util.ViewAnimator;

final class ContrastButtonListener implements View.OnClickListener {
  final ColorSettingView view;

  ContrastButtonListener(ColorSettingView view) {
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    if (view.lightPanel.isShown()) {
      ViewAnimator.hideToLeft(view.lightPanel);
      ViewAnimator.showFromTopRight(view.contrastPanel);
    }
    else if (view.saturationPanel.isShown()) {
      ViewAnimator.hideToTopRight(view.saturationPanel);
      ViewAnimator.showFromTopLeft(view.contrastPanel);
    }
  }
}
