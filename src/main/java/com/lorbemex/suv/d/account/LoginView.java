/*
 * Login form that reads the account and password and checks that neither is empty. It then records
 * the account in history, shows a spinner and sends a UserLoginRequest through
 * ServerAddressResolver to the stored push server address. LoginResponseHandler handles the reply
 * and calls back onLoggedIn. onLoggedIn copies the account to DevList.lastDevName and the panel
 * label, then notifies the outer listener. The account field suggests earlier accounts from the
 * saved comma-separated history.
 */
package com.lorbemex.suv.d.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.api.ServerAddressResolver;
import com.lorbemex.suv.business.DevList;
import com.lorbemex.suv.device.PushSettings;
import com.lorbemex.suv.model.Device;

import java.util.StringTokenizer;

public final class LoginView extends RelativeLayout implements View.OnClickListener,
LoginListener {

	Context context;

	/**
	 * Static so LogOffView can clear them without a reference to this view; each new LoginView
	 * replaces them, so they refer to the latest one.
	 */
	static AutoCompleteTextView accountInput;
	static EditText passwordInput;

	String userName;
	String password;

	ProgressDialog progressDialog;

	PushSettings prefs;
	Button loginButton;
	Button backButton;
	CheckedTextView autoLoginText;
	CheckedTextView rememberText;
	CheckBox rememberCheck;
	/**
	 * Kept in step with the checkbox by RememberCheckListener and read by LoginResponseHandler
	 * after a successful login.
	 */
	boolean rememberPassword = false;

	String savedUsers;
	String[] savedUserArray;

	Device device;
	/**
	 * Scratch state for LoginResponseHandler, where -1 means no cached device matched; the handler
	 * resets it to -1 after each match.
	 */
	int deviceIndex = -1;
	ServerAddressResolver requestSender;
	LoginListener listener;

	UserLoginRequest loginRequest;

	public LoginView(final Context context, LoginListener listener) {
		super(context);

		this.context = context;
		this.listener = listener;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.log_in, this);
		this.prefs = new PushSettings(context);
		progressDialog = new ProgressDialog(this.context);
		requestSender = new ServerAddressResolver();
		// The address is read once here, so a later change in prefs applies only to LoginView
		// instances built afterwards.
		requestSender.setUrl(this.prefs.getPushServerAddress());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loginButton = (Button) findViewById(R.id.button2);
		backButton = (Button) findViewById(R.id.register_back_button);
		autoLoginText = (CheckedTextView) findViewById(R.id.checkedTextView2);
		rememberText = (CheckedTextView) findViewById(R.id.checkedTextView1);
		accountInput = (AutoCompleteTextView) findViewById(R.id.editText2);
		passwordInput = (EditText) findViewById(R.id.editText1);
		rememberCheck = (CheckBox) findViewById(R.id.checkBox1);
		savedUsers = prefs.getHistory();
		rememberCheck
		.setOnCheckedChangeListener(new RememberCheckListener(this));
		loginButton.setOnClickListener(this);
		// With no history, the account field gets no adapter and offers no suggestions.
		if (savedUsers != null) {
			// A history of "u1,u2" gives {u1, u2}, and a value without a comma becomes a
			// one-element array. StringTokenizer skips empty tokens, so "u1,,u2" also gives two
			// entries.
			if (savedUsers.contains(",")) {
				StringTokenizer st = new StringTokenizer(savedUsers, ",");
				savedUserArray = new String[st.countTokens()];
				int i = 0;
				while (st.hasMoreElements()) {
					savedUserArray[i] = st.nextToken();
					i++;
				}
			} else {
				savedUserArray = new String[1];
				savedUserArray[0] = savedUsers;
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
					android.R.layout.simple_dropdown_item_1line, savedUserArray);
			accountInput.setAdapter(adapter);
		}
	}

	@Override
	public final int onEnrolled() {
		return 0;
	}

	@Override
	public final void onUserNameClicked(String userName) {

	}

	@Override
	public final void onLoginClicked() {
	}

	@Override
	public final void onBack() {

	}

	@Override
	public final void onChangeUser() {
	}

	@Override
	public final void onLogOff() {
	}

	@Override
	public final void onLoggedIn() {
		// Reads the static input, so the value comes from the most recently built LoginView.
		DevList.lastDevName = accountInput.getText().toString();
		String name = accountInput.getText().toString();
		LoginPanelView.userNameLabel.setText(name);
		listener.onLoggedIn();
	}

	public final Button getBackButton() {
		return this.backButton;
	}

	public final CheckedTextView getAutoLoginText() {
		return this.autoLoginText;
	}

	public final CheckedTextView getRememberText() {
		return this.rememberText;
	}

	@Override
	public final void onClick(View v) {
		// Only loginButton is registered with this listener, so every click here is a login
		// attempt.
		userName = accountInput.getText().toString();
		password = passwordInput.getText().toString();
		// The account is checked first, so an empty account and password together get the account
		// message, not the password one.
		if ((userName == null) || (userName.equals(""))) {
			Toast.makeText(context,
					context.getString(R.string.check_input),
					Toast.LENGTH_SHORT).show();
		} else if ((password != null) && (!password.equals(""))) {
			// The account enters history before the reply arrives, so it is saved even if the
			// login later fails.
			prefs.addHistory(userName);
			progressDialog.setMessage(getResources()
					.getString(R.string.logining));
			progressDialog.show();
			// Each click makes a fresh request and handler; the handler gets this view so it can
			// read and set the fields above.
			loginRequest = new UserLoginRequest(new LoginResponseHandler(this));
			loginRequest.setCredentials(userName, password);
			this.requestSender.startRequest(loginRequest);
		} else {
			Toast.makeText(context,
					context.getString(R.string.check_input_password),
					Toast.LENGTH_SHORT).show();
		}
	}
}
