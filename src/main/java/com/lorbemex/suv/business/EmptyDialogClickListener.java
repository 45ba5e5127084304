/*
 * Positive-button handler for the "cannot operate" dialog in DevItemLongClickListener. Its onClick
 * does nothing, so pressing the button only dismisses the dialog.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final DevItemLongClickListener itemLongClickListener;

    EmptyDialogClickListener(DevItemLongClickListener l) {
        this.itemLongClickListener = l;
    }
    
	public void onClick(DialogInterface dialog, int which) {

	}
}
