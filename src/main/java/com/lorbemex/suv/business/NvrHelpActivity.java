/*
 * Shows a help page bundled in the app's assets in a WebView with JavaScript enabled; the return
 * button and the Back key both close the screen.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.ANKO.ujet.suv.R;

public class NvrHelpActivity extends Activity {
	
	Button helpBackButton;
    private WebView helpWebView;

	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.nvr_help);
        helpBackButton = (Button)findViewById(R.id.help_back);
        helpWebView = (WebView) findViewById(R.id.help_webview_doc);
        
        WebSettings webSettings = helpWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        helpWebView.loadUrl("file:///android_asset/index/index.htm");
        helpBackButton.setOnClickListener(new NvrHelpCloseListener(this));
    }

	
	/**
	 * Back finishes the activity, and the key still goes on to the superclass handler.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Reloading here returns the view to the index page each time the screen comes back to the
	 * foreground.
	 */
	protected void onStart() {
		super.onStart();
		helpWebView.loadUrl("file:///android_asset/index/index.htm");
	}

}
