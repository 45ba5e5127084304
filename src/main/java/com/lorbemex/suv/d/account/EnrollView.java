/*
 * Inflates the register form into itself. A click on the enroll button sends the typed account
 * through a new ServerAddressResolver to the push server address kept in PushSettings.
 * EnrollResponseHandler then toasts the reply and, on success, calls the listener's onEnrolled.
 */
package com.lorbemex.suv.d.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.api.ServerAddressResolver;
import com.lorbemex.suv.device.PushSettings;

/**
 * The register panel of the device list: sends a new cloud account (user name, real name, sex,
 * e-mail, password) to the server. Its cancel button is wired by the device list.
 */
public final class EnrollView extends RelativeLayout implements View.OnClickListener {

	Context context;
	LoginListener listener;
	EditText userNameInput;
	EditText realNameInput;
	RadioGroup sexGroup;
	EditText emailInput;
	EditText passwordInput;
	Button enrollButton;
	Button cancelButton;

	public EnrollView(Context context, LoginListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		LayoutInflater.from(context).inflate(R.layout.enroll, this);
		userNameInput = (EditText) findViewById(R.id.enroll_user_name);
		realNameInput = (EditText) findViewById(R.id.enroll_real_name);
		sexGroup = (RadioGroup) findViewById(R.id.enroll_sex);
		emailInput = (EditText) findViewById(R.id.enroll_email);
		passwordInput = (EditText) findViewById(R.id.enroll_password);
		enrollButton = (Button) findViewById(R.id.enrollbtn);
		cancelButton = (Button) findViewById(R.id.enrollcancelbtn);
		enrollButton.setOnClickListener(this);
	}

	public final Button getCancelButton() {
		return cancelButton;
	}

	@Override
	public final void onClick(View v) {
		// Each click builds a fresh request and handler, so two clicks send two registrations.
		UserEnrollRequest request = new UserEnrollRequest(new EnrollResponseHandler(this));
		// A checked button other than the female one, or none checked (id -1), sends "male".
		request.setUserInfo(userNameInput.getText().toString(),
				realNameInput.getText().toString(),
				sexGroup.getCheckedRadioButtonId() == R.id.enroll_female ? "female" : "male",
				emailInput.getText().toString(), passwordInput.getText().toString());
		ServerAddressResolver sender = new ServerAddressResolver();
		// The address is read from PushSettings again on each click, so a changed address takes
		// effect at the next registration.
		sender.setUrl(new PushSettings(context).getPushServerAddress());
		sender.startRequest(request);
	}
}
