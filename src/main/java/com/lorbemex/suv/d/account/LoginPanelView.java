package com.lorbemex.suv.d.account;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;

/**
 * The cloud account panel of the device list: shows the logged-in user's name, or a prompt to log
 * in. A click opens the log-off view for that user, or the login view when no one is logged in.
 */
public final class LoginPanelView extends RelativeLayout implements View.OnClickListener {

	/** The logged-in user's name, "" when no one is logged in. */
	public static TextView userNameLabel;

	LoginListener listener;

	public LoginPanelView(Context context, LoginListener listener, String userOnline) {
		super(context);
		this.listener = listener;
		// The label is static, so each new panel replaces the one that other code reads through
		// LoginPanelView.userNameLabel.
		userNameLabel = new TextView(context);
		userNameLabel.setHint(R.string.login_panel_hint);
		userNameLabel.setTextColor(0xFF202020);
		userNameLabel.setHintTextColor(0xFF2E6BD6);
		addView(userNameLabel);
		// userOnline is "user,password" while a login is remembered.
		if (userOnline != null) {
			// Only the part before the first comma is shown. A value with no comma is shown whole.
			userNameLabel.setText(userOnline.split(",")[0]);
		}
		setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		String name = userNameLabel.getText().toString();
		// Any non-empty text opens the log-off view. Empty text means no one is logged in.
		if (name.length() > 0) {
			listener.onUserNameClicked(name);
		} else {
			listener.onLoginClicked();
		}
	}
}
