/*
 * Dismiss listener SelectDialog installs on itself; onDismiss is empty, so dismissal triggers no
 * further work.
 */
package com.lorbemex.suv.business.views;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {

	DismissListener(SelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
	}

	final SelectDialog dialog;
}
