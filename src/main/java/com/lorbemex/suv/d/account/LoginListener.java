package com.lorbemex.suv.d.account;

/**
 * What the cloud account panels tell the screen that holds them (DevList): which panel to show
 * next.
 */
public interface LoginListener {
	/** The register panel is done: back to the login view. */
	int onEnrolled();

	/** The panel's logged-in name was clicked: open the log-off view for that name. */
	void onUserNameClicked(String userName);

	/** The panel's login button was clicked: show the login view. */
	void onLoginClicked();

	/** Back from the log-off view. */
	void onBack();

	/** Change user: from the log-off view to the login view. */
	void onChangeUser();

	/** Log off: from the log-off view to the panel. */
	void onLogOff();

	/** Login succeeded: back to the panel. */
	void onLoggedIn();
}
