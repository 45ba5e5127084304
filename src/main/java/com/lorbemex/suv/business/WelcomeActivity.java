/*
 * Launch screen with two paths. On every launch it starts push, points the server resolver at the
 * stored push address and starts the config loader thread. If the welcome was already shown, it
 * resets every cached device, handles recording devices when no user is online and jumps to
 * SuperMEyeActivity. On first run it marks the welcome as shown and builds a three-page swipeable
 * intro with a dot indicator and a hidden start button wired to the bind handler.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.api.ServerAddressResolver;
import com.lorbemex.suv.api.UserRegisterRequest;
import com.lorbemex.suv.d.push.PushClient;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.device.PushSettings;
import com.lorbemex.suv.model.Device;
import com.lorbemex.views.PageIndicator;
import com.lorbemex.views.ScrollableViewGroup;

public class WelcomeActivity extends Activity {

	private final String tag = "WelcomeActivity";
	private RelativeLayout rootLayout;
	PushSettings settings;
	PushClient networkClient;
	ServerAddressResolver serverConnector;
	UserRegisterRequest registerRequest;

    private ScrollableViewGroup scrollView;
	Button startButton;
	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Push starts before the first-run check, so both paths run it.
		PushClient.startPush(this);

		settings = new PushSettings(this);
		
		this.serverConnector = new ServerAddressResolver();
		serverConnector.setUrl(settings.getPushServerAddress());
		
		// Spinner-style dialog that the back key cannot cancel.
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setCancelable(false);
		
		// The config loader thread starts on every launch and runs alongside whichever path
		// follows.
		new ConfigLoaderThread(this).start();
		
		if (settings.isWelcomeShown()) {
			
			// Each cached device is marked inactive, disconnected, set to index -1 and mode 0,
			// then written back, so no session state carries over.
			for (int i=0; i<DeviceCache.getDevices().size(); i++) {
				((Device) DeviceCache.getDevices().get(i)).active = false;
				((Device) DeviceCache.getDevices().get(i)).disconnect();
				((Device) DeviceCache.getDevices().get(i)).index = -1;
				((Device) DeviceCache.getDevices().get(i)).mode = 0;
				DeviceCache.writeDevice(i);
			}
			
			new WelcomeAlarmThread(this).start();
			
			if (settings.getUserOnline() != null) {
				// Only the first comma-separated field is used, e.g. "user1,abc" gives "user1". A
				// value without a comma is used whole.
				String username = settings.getUserOnline().split(",")[0];
				DevList.lastDevName = username;
			} else {
				// With no user online, the cloud id is reset to -1. Recording devices with alarms
				// enabled stop recording, and other recording devices are removed.
				settings.setCloudUserId(-1);
				for (int i=0; i<DeviceCache.count(); i++) {
					Device device = (Device) DeviceCache.getDevices().get(i);
					if (device.isRecording()) {
						if (device.isAlarmEnabled()) {
							device.setRecording(false);
						} else {
							int before = DeviceCache.count();
							DeviceCache.removeDevice(i);
							// Step back only after a removal, so the device that shifted into slot i
							// is still checked and a device that stays is not checked forever.
							if (DeviceCache.count() < before)
								i --;
						}
					}
				}
			}
			
			// finish() removes this screen from the back stack, and return skips building the
			// intro.
			Intent intent = new Intent(WelcomeActivity.this, SuperMEyeActivity.class);
			startActivity(intent);
			finish();
			return ;
		}
		
		// The flag is set before the intro is built, so the next launch takes the early branch
		// even if the start button is never pressed.
		settings.markWelcomeShown();
		settings.setPushAccepted(false);
		
		// networkClient and registerRequest are created only on this first-run path, so they stay
		// null when the early branch returns.
		this.networkClient = new PushClient(getApplicationContext(), new WelcomeBindCallback(this));
		
		this.registerRequest = new UserRegisterRequest(new WelcomeRegisterCallback(this));

		this.rootLayout = new RelativeLayout(this);
		this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		
		setContentView(rootLayout);
		
		final PageIndicator dotSelector = new PageIndicator(WelcomeActivity.this, 
				new int[] { R.drawable.darkdot, R.drawable.lightdot, R.drawable.lightdot });
		// Three dots for the three pages; dot 0 starts selected.
		dotSelector.addDots(3);
		dotSelector.setSelectedDot(0);
		
		this.scrollView = new ScrollableViewGroup(this);
		this.scrollView.disableWrap();
		this.scrollView.resetInitialPage();
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A 100 KB scratch buffer, 2-byte RGB_565 pixels and purgeable, shareable input reduce the
		// memory used by the three image decodes. The same options object is used for all three.
		options.inTempStorage = new byte[100 * 1024];
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		
		ImageView scrollItemView1 = new ImageView(this);
		scrollItemView1.setImageBitmap(BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.bestrong), null, options));
		ImageView scrollItemView2 = new ImageView(this);
		scrollItemView2.setImageBitmap(BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.ontheroad), null, options));
		ImageView scrollItemView3 = new ImageView(this);
		scrollItemView3.setImageBitmap(BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.top), null, options));
		
		this.scrollView.addView(scrollItemView1);
		this.scrollView.addView(scrollItemView2);
		this.scrollView.addView(scrollItemView3);
		
		// WelcomeTabCallback receives both the activity and the dot indicator.
		this.scrollView.setOnPageChangeListener(new WelcomeTabCallback(this, dotSelector));
		
		this.scrollView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		
		this.rootLayout.addView(scrollView);
		
		RelativeLayout.LayoutParams dotLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dotLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		dotLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.rootLayout.addView(dotSelector, dotLayoutParams);
		
		this.startButton = new Button(this);
		this.startButton.setText(R.string.welcome);
		// Starts as GONE, taking no space. It sits at the same bottom centre as the dots but 20 px
		// up, and is added after them, so it draws above them.
		this.startButton.setVisibility(View.GONE);
		this.startButton.setOnClickListener(new WelcomeBindClickListener(this));
		RelativeLayout.LayoutParams startButtonLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		startButtonLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		startButtonLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		startButtonLp.bottomMargin = 20;
		
		this.rootLayout.addView(startButton, startButtonLp);
		
		
	}
	
	@Override
	protected void onDestroy() {

		super.onDestroy();
		
	}
}
