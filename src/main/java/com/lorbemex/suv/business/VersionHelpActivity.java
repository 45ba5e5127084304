/*
 * Shows the help and version screen: it connects the back, help and update-check buttons to
 * listener objects built with this activity, and fills the version label with the app's version
 * name from AppUpdata.getVersionName.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.business.views.AppUpdata;

public class VersionHelpActivity extends Activity {

	Button backButton;

	Button helperButton;

	Button checkVersionButton;

	TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_help);
		backButton = (Button) this.findViewById(R.id.help_back);
		helperButton = (Button) this.findViewById(R.id.helper_act);
		checkVersionButton = (Button) this.findViewById(R.id.check_version);
		versionText = (TextView) this.findViewById(R.id.version_this);

		helperButton.setOnClickListener(new VersionHelpOpenHelpListener(this));
		backButton.setOnClickListener(new VersionHelpCloseListener(this));
		checkVersionButton.setOnClickListener(new VersionHelpUpdateListener(this));
		
		
		versionText.setText(getString(R.string.version_now) + ": V" + AppUpdata.getVersionName(this));
	}

}
