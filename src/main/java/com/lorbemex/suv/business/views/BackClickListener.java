/*
 * Back-button handler for a SelectDialog: sets its selected index to -1, meaning nothing chosen,
 * then dismisses it.
 */
package com.lorbemex.suv.business.views;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
  final SelectDialog dialog;

  BackClickListener(SelectDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    dialog.selectedIndex = -1;
    dialog.dismiss();
  }
}
