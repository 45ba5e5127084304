package com.lorbemex.suv.d.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.api.ServerAddressResolver;
import com.lorbemex.suv.device.PushSettings;

/**
 * The retrieve-password panel of the device list: asks the server to send the account of the
 * given e-mail address. Its back button is wired by the device list.
 */
public final class RetrieveView extends RelativeLayout implements View.OnClickListener {

	Context context;
	EditText emailInput;
	Button sendButton;
	Button backButton;

	public RetrieveView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.retrieve, this);
		emailInput = (EditText) findViewById(R.id.retrieve_email);
		sendButton = (Button) findViewById(R.id.retrieve_btn);
		backButton = (Button) findViewById(R.id.retrieve_back_btn);
		// Only send is wired here. Back is wired through getBackButton by whoever holds the view.
		sendButton.setOnClickListener(this);
	}

	public final Button getBackButton() {
		return backButton;
	}

	@Override
	public final void onClick(View v) {
		RetrieveBackRequest request = new RetrieveBackRequest(new RetrieveResponseHandler(this));
		// The e-mail is sent as typed, so an empty field still sends a request.
		request.setEmail(emailInput.getText().toString());
		ServerAddressResolver sender = new ServerAddressResolver();
		// The server address is read again from PushSettings on every click.
		sender.setUrl(new PushSettings(context).getPushServerAddress());
		sender.startRequest(request);
	}
}
