/*
 * Sends remote-control keys to a cached device: pressing a navigation or menu button sends its key
 * code with state 1 through DeviceController.remoteControl, and releasing it sends state 0. Each
 * key exists twice, with and without the _l suffix, and both ids map to one code. The two play
 * buttons swap between two control rows, connecting a DisplayWindow live view on one and
 * disconnecting it on the other. The device comes from the DeviceCache index in the intent, and
 * syncControlVisib resets the rows and play buttons to match it.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.device2.DeviceController;
import com.lorbemex.suv.model.Device;
import com.lorbemex.suv.window.DisplayWindow;

import java.util.ArrayList;

public class RemoteControllerActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	
	/**
	 * Intent extra key whose int value is the DeviceCache index of the device to control.
	 */
	public static String REMOTE_EXTRA = "remote";
	Button backButton;
	Device device;
	ImageButton downButton;
	ImageButton downButtonLandscape;
	ArrayList groupNames = null;
	ImageButton leftButton;
	ImageButton leftButtonLandscape;
	ImageButton okButton;
	ImageButton okButtonLandscape;
	ImageButton playButton;
	ImageButton playButtonAlt;
	/**
	 * At most one of the two rows is meant to be visible: row 2 while the live view is connected,
	 * row 1 otherwise.
	 */
	RelativeLayout controlRow1;
	RelativeLayout controlRow2;
	ImageButton recButton;
	ImageButton recButtonLandscape;
	FrameLayout windowLayout;
	DisplayWindow remoteWindow;
	ImageButton rightButton;
	ImageButton rightButtonLandscape;
	ImageButton escButton;
	ImageButton escButtonLandscape;
	ImageButton menuButton;
	ImageButton menuButtonLandscape;
	ImageButton searchButton;
	ImageButton searchButtonLandscape;
	TextView deviceNameView;
	View windowView;
	ListView groupListView;
	PopupWindow popupWindow;
	ImageButton upButton;
	ImageButton upButtonLandscape;
	/**
	 * Maps a button id to the key code sent to the device. Portrait and landscape ids share a
	 * code, e.g. both ok buttons give 0, and any other id gives -1.
	 */
	private static int buttonToKeyCode(int id) {
		switch (id){
		case R.id.esc_button:
		case R.id.esc_button_l:
			return 5;
		case R.id.menu_button:
		case R.id.menu_button_l:
			return 7;
		case R.id.search_button:
		case R.id.search_button_l:
		    return 6;
		case R.id.rec_button:
		case R.id.rec_button_l:
			return 8;
		case R.id.up_button:
		case R.id.up_button_l:
			return 1;
		case R.id.left_button:
		case R.id.left_button_l:
			return 4;
		case R.id.right_button:
		case R.id.right_button_l:
			return 2;
		case R.id.down_button:
		case R.id.down_button_l:
			return 3;
		case R.id.ok_button:
		case R.id.ok_button_l:
			return 0;
	    }
		return -1;
	}
	
	/**
	 * If row 2 is showing, puts the screen back in the not-playing state and disconnects the live
	 * view. Then it shows the two play buttons only when the device has audio enabled.
	 */
	final void syncControlVisib() {
		
		// isShown is true only if the row and all of its ancestors are visible.
		if(controlRow2.isShown()){
			controlRow1.setVisibility(View.VISIBLE);
			controlRow2.setVisibility(View.GONE);
			remoteWindow.disconnect();
		}
		
		if(device.isAudioEnabled()){
			playButton.setVisibility(View.VISIBLE);
			playButtonAlt.setVisibility(View.VISIBLE);
		}else{
			playButton.setVisibility(View.GONE);
			playButtonAlt.setVisibility(View.GONE);
		}

	}

	/**
	 * Rebuilds the name list from the cache in cache order on each call and shows it as a
	 * drop-down under anchor. The non-null background lets outside touches dismiss it.
	 */
	void showGroupPopup(View anchor) {
		windowView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popupwindowdialog, null);
		groupListView = (ListView) windowView.findViewById(R.id.listview_group);
		groupNames = new ArrayList();
		for (Object item : DeviceCache.getDevices()) {
			groupNames.add(((Device) item).getName());
		}
		groupListView.setAdapter(new RemoteControllerGroupAdapter(this));
		popupWindow = new PopupWindow(windowView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		getSystemService(Context.WINDOW_SERVICE);
		popupWindow.showAsDropDown(anchor, 0, 0);
		popupWindow.update();
		groupListView.setOnItemClickListener(new RemoteControllerItemClickListener(this, anchor));
	}
	
	@Override
	public void onClick(View v) {
		// A negative device index blocks both play buttons and shows a toast instead.
		if(device.index < 0) {
			Toast.makeText(this, getString(R.string.unable_connect_dev), Toast.LENGTH_SHORT).show();
		}
		else{
			switch(v.getId()){
			case R.id.play_button:
				controlRow1.setVisibility(View.GONE);
				controlRow2.setVisibility(View.VISIBLE);	
				// Row 2 is made visible before connecting, and syncControlVisib relies on this: a
				// visible row 2 means a live view is open and must be disconnected.
				remoteWindow.connect(device,0,1);
				break;
			case R.id.play_button_1:
				controlRow1.setVisibility(View.VISIBLE);
				controlRow2.setVisibility(View.GONE);
				remoteWindow.disconnect();				
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote_controller);

		controlRow1 = (RelativeLayout) findViewById(R.id.remote_r1);
		controlRow2 = (RelativeLayout) findViewById(R.id.remote_r2);

		windowLayout = (FrameLayout) findViewById(R.id.remote_windowlayout);
		// The display window is created once and its container placed in the frame; connect and
		// disconnect reuse it.
		remoteWindow = new DisplayWindow(this, 0, 0, null);
		windowLayout.addView(remoteWindow.getContainer());

		escButton = (ImageButton) findViewById(R.id.esc_button);
		escButton.setOnTouchListener(this);
		menuButton = (ImageButton) findViewById(R.id.menu_button);
		menuButton.setOnTouchListener(this);
		searchButton = (ImageButton) findViewById(R.id.search_button);
		searchButton.setOnTouchListener(this);
		recButton = (ImageButton) findViewById(R.id.rec_button);
		recButton.setOnTouchListener(this);
		upButton = (ImageButton) findViewById(R.id.up_button);
		upButton.setOnTouchListener(this);
		leftButton = (ImageButton) findViewById(R.id.left_button);
		leftButton.setOnTouchListener(this);
		rightButton = (ImageButton) findViewById(R.id.right_button);
		rightButton.setOnTouchListener(this);
		downButton = (ImageButton) findViewById(R.id.down_button);
		downButton.setOnTouchListener(this);
		okButton = (ImageButton) findViewById(R.id.ok_button);
		okButton.setOnTouchListener(this);
		playButton = (ImageButton) findViewById(R.id.play_button);
		playButton.setOnClickListener(this);
		
		escButtonLandscape = (ImageButton) findViewById(R.id.esc_button_l);
		escButtonLandscape.setOnTouchListener(this);
		menuButtonLandscape = (ImageButton) findViewById(R.id.menu_button_l);
		menuButtonLandscape.setOnTouchListener(this);
		searchButtonLandscape = (ImageButton) findViewById(R.id.search_button_l);
		searchButtonLandscape.setOnTouchListener(this);
		recButtonLandscape = (ImageButton) findViewById(R.id.rec_button_l);
		recButtonLandscape.setOnTouchListener(this);
		upButtonLandscape = (ImageButton) findViewById(R.id.up_button_l);
		upButtonLandscape.setOnTouchListener(this);
		leftButtonLandscape = (ImageButton) findViewById(R.id.left_button_l);
		leftButtonLandscape.setOnTouchListener(this);
		rightButtonLandscape = (ImageButton) findViewById(R.id.right_button_l);
		rightButtonLandscape.setOnTouchListener(this);
		downButtonLandscape = (ImageButton) findViewById(R.id.down_button_l);
		downButtonLandscape.setOnTouchListener(this);
		okButtonLandscape = (ImageButton) findViewById(R.id.ok_button_l);
		okButtonLandscape.setOnTouchListener(this);

		playButtonAlt = (ImageButton) findViewById(R.id.play_button_1);
		playButtonAlt.setOnClickListener(this);

		backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnClickListener(new RemoteControllerCloseListener(this));

		deviceNameView = (TextView) findViewById(R.id.tvDevName);
		deviceNameView.setTextColor(this.getResources().getColor(android.R.color.white));
		deviceNameView.setOnClickListener(new RemoteControllerDeviceClickListener(this));

		Intent intent = getIntent();
		// Bundle.getInt returns 0 for an absent key, so without the extra the first cached device
		// is used.
		int index = intent.getExtras().getInt(REMOTE_EXTRA);
		int size =  DeviceCache.getDevices().size();
		if (size != 0) {
			// An index past the end falls back to the first device, e.g. index 4 with 2 devices
			// becomes 0. With an empty cache, device stays null.
			if (size - 1 < index) {
				index = 0;
			}
			device = (Device)DeviceCache.getDevices().get(index);
			deviceNameView.setText(device.getName());
			// syncControlVisib runs only after device is set, because it reads the device's audio
			// flag.
			syncControlVisib();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the screen closes the live view that the play button opened.
		remoteWindow.disconnect();
	}
	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Down sends state 1 and up sends state 0 for the pressed key. For example, holding the
		// left button sends code 4 with 1, then code 4 with 0 on release. Move and cancel send
		// nothing.
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			DeviceController.remoteControl(device.index, buttonToKeyCode(v.getId()), 1);
		} else if (action == MotionEvent.ACTION_UP) {
			DeviceController.remoteControl(device.index, buttonToKeyCode(v.getId()), 0);
		}
		// Returning false leaves the event to the button itself, so it still shows its pressed
		// state.
		return false;
	}
    
}
