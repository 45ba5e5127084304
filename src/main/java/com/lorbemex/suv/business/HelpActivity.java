/*
 * Shows the help layout, looks up its content view, picture and two buttons, and gives both
 * buttons a single close listener.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ANKO.ujet.suv.R;

/**
 * The app's help: a scrollable help picture; its close and back buttons leave the screen.
 */
public class HelpActivity extends Activity {

	View contentView;

	ImageView imageView;

	Button closeButton;

	Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		contentView = findViewById(R.id.help_content);
		imageView = (ImageView) findViewById(R.id.help_image);
		closeButton = (Button) findViewById(R.id.help_close);
		backButton = (Button) findViewById(R.id.help_back);

		// Because one instance serves both buttons, close and back always behave the same.
		HelpCloseListener closeListener = new HelpCloseListener(this);
		closeButton.setOnClickListener(closeListener);
		backButton.setOnClickListener(closeListener);
	}

}
