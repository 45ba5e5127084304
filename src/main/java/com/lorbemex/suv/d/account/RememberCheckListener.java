/*
 * Copies the remember checkbox state into LoginView.rememberPassword on each change;
 * LoginResponseHandler reads that field to decide whether to save credentials.
 */
package com.lorbemex.suv.d.account;

import android.widget.CompoundButton;

final class RememberCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	final LoginView view;

	RememberCheckListener(LoginView v) {
		view = v;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean check) {
		this.view.rememberPassword = check;

	}
}
