/*
 * Shows the cached devices in a list, each row with its name, address, channel count, picture,
 * recording icon and connection state, and hosts a stack of login panels above the list. Rows come
 * from buildItems, which refills the shared items list that the SimpleAdapter was built on.
 * onResume and the login callbacks that change the session rebuild that list and notify the
 * adapter. The login panels all live in loginLayout and are swapped by pairing a scale animation
 * with a visibility change, so one panel goes GONE as the next becomes VISIBLE. Search, add, item
 * clicks and long clicks are delegated to listener objects that receive this activity.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.d.account.LoginListener;
import com.lorbemex.suv.d.account.LoginView;
import com.lorbemex.suv.d.account.LoginPanelView;
import com.lorbemex.suv.d.account.LogOffView;
import com.lorbemex.suv.d.account.RetrieveView;
import com.lorbemex.suv.d.account.EnrollView;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.device.PushSettings;
import com.lorbemex.suv.model.Device;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Displays the list of devices.
 */

public class DevList extends Activity implements LoginListener {

	/**
	 * Static, so it can be read from other classes, and null until the first buildItems call.
	 */
	public static Vector<Device> deviceCache = null;
	public static String lastDevName;
	Boolean enabledFlag;
	ListView listView = null;
	RelativeLayout loginLayout;
	LoginView loginView;
    LogOffView logOffView;
    EnrollView progressView;
    RetrieveView moreView;
    LoginPanelView loginPanel;  
    CheckedTextView autoLoginCheck;
    CheckedTextView rememberCheck;
    PushSettings pushSettings;
    Button logButton;
    Button moreButton;
    Button backButton;
    String pendingIp;
    String pendingToken;
    /**
     * Reassigned on every loadDeviceImage call, so it holds the path of the last picture looked
     * up.
     */
    File imageFile = null;
		
	/**
	 * onResume and the login callbacks reassign this field to buildItems' return value, which is
	 * this same object, so the adapter keeps seeing it.
	 */
	List items = new Vector();
	SimpleAdapter adapter = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.devicelist1);

		loginLayout = (RelativeLayout)findViewById(R.id.user_login);
		
		pushSettings = new PushSettings(this);
		
		loginPanel = new LoginPanelView(this,this,pushSettings.getUserOnline());
		loginView = new LoginView(this,this);
		progressView = new EnrollView(this,this);
		moreView = new RetrieveView(this);
		
		loginLayout.addView(loginPanel);
		loginLayout.addView(loginView);
		loginLayout.addView(progressView);
		loginLayout.addView(moreView);
		
		// 8 is View.GONE and 0 is View.VISIBLE. The login area stays hidden unless some cached
		// device is named "lomen".
		loginLayout.setVisibility(8);
		
		if(DeviceCache.count()>0){	
			for(int i = 0; i<DeviceCache.count();i++){
				if(((Device) DeviceCache.getDevices().get(i)).getName().equals("lomen")){
					loginLayout.setVisibility(0);
					break;
				}
			}
		}
		
		Intent intent=getIntent();
		String login=intent.getStringExtra("value");
		if(login==null){
			login="1";
		}	    
		// A missing "value" extra becomes "1" and takes the else branch. Only "AccountRegiester"
		// starts on loginView with loginPanel hidden; any other value shows loginPanel and hides
		// loginView.
		if(login.equals("AccountRegiester")){
			loginPanel.setVisibility(8);
		}		
		else{
			loginView.setVisibility(8);
		}
		
		progressView.setVisibility(8);
		moreView.setVisibility(8);
		// These fields keep controls of the login subviews. The local backButton further down
		// shadows this field and holds the screen's own back button.
		backButton=loginView.getBackButton();
		logButton=progressView.getCancelButton();
		autoLoginCheck=loginView.getAutoLoginText();
		rememberCheck=loginView.getRememberText();
		moreButton=moreView.getBackButton();
		// Each of the five controls gets its own instance of the same listener class.
		backButton.setOnClickListener(new DevListTabClickListener(this));
		autoLoginCheck.setOnClickListener(new DevListTabClickListener(this));
		logButton.setOnClickListener(new DevListTabClickListener(this));
		rememberCheck.setOnClickListener(new DevListTabClickListener(this));
		moreButton.setOnClickListener(new DevListTabClickListener(this));
				
		/* Searchbar text change listener*/
		EditText searchBar=(EditText) findViewById(R.id.searchbar);
		searchBar.addTextChangedListener(new DevListTextWatcher(this));		
		
		Button add = (Button) findViewById(R.id.add_button);
		Button backButton = (Button) findViewById(R.id.back_button);
		// listeners for the add and back buttons
		add.setOnClickListener(new DevListManagerClickListener(this));
		backButton.setOnClickListener(new FinishClickListener(this));
		
		this.listView = (ListView) findViewById(R.id.listView1);
		
		adapter = new SimpleAdapter(this, items, R.layout.vlist, new String[] {
				"devName", "addString", "channel",
				"DevIcon", "MoreIcon", "CloudIcon", "state" }, new int[] {
				R.id.textView1, R.id.textView2, R.id.TextView3, R.id.list_dev_image,
				R.id.imageView2, R.id.imageView3, R.id.TextView4 });
		// DevIcon may hold a Bitmap, and SimpleAdapter's default ImageView binding only takes an
		// int resource or a string, so a view binder is set.
		adapter.setViewBinder(new BitmapViewBinder(this));

		this.listView.setAdapter(adapter);

		// listener for clicking on each list item
		this.listView.setOnItemClickListener(new DevItemClickListener(this));
		
		/* listener for long clicking on each list item */
		this.listView.setOnItemLongClickListener(new DevItemLongClickListener(this));		

	}
    
	/**
	 * Method for getting List of contents in each list item.
	 * @param devices the devices to show
	 * @return List array list of the items to display in device list
	 */
	List buildItems(Vector<Device> devices) {
		// The shared items list is cleared and refilled in place. The adapter was built on this
		// same list, so notifyDataSetChanged is enough to refresh it. deviceCache keeps the
		// devices of the rows, so a row position finds its device.
		items.clear();
		deviceCache = devices;

		DeviceCache.syncDevices();

		for (int i = 0; i < devices.size(); i++) {

			Map map = new HashMap();

			map.put("devName",devices.get(i).getName());
			map.put("addString", devices.get(i).getIp());
			// For example, a device with 4 channels shows 4 followed by the channel string
			// resource.
			map
					.put(
							"channel",
							devices.get(i).getChannel()
									+ this.getString(R.string.channel));
	         
			Bitmap bitmap = loadDeviceImage(devices.get(i));
			// Without a readable picture, the row falls back to the default device drawable.
			if(bitmap != null){
				map.put("DevIcon", bitmap);
			}
			else{
				map.put("DevIcon", R.drawable.list_activity_device_im);                                         
			}
			map.put("MoreIcon", R.drawable.moreinfo);
			if (devices.get(i).isRecording()) {
				map.put("CloudIcon", R.drawable.list_device_cloud);
			} else {
				map.put("CloudIcon", R.drawable.list_device_local);
			}
		
			// hard code for three status
			if (devices.get(i).index >= 0) {
				// Reached for an index of 0 or above. Exactly -1002 gives the refused text, and
				// any other negative value, such as -1, gives the offline text.
				map.put("state", this.getString(R.string.state_online));
			} else if (devices.get(i).index == -1002) {
				map.put("state", this.getString(R.string.connection_refused));
			} else {
				map.put("state", this.getString(R.string.state_unonline));
			}

			items.add(map);
		}

		return items;
	}


 
	/** Refreshes the device list when the activity resumes */
	@Override
	protected void onResume() {
		// The cache is synced here and again inside buildItems. notifyDataSetChanged must follow
		// so the ListView redraws the refilled list.
		DeviceCache.syncDevices();
		items = buildItems(DeviceCache.getDevices());

		adapter.notifyDataSetChanged();
		
		super.onResume();
	}
		
	/**
	 * Each login-state callback hides one panel and shows another, starting the animation just
	 * before the matching visibility change.
	 */
	@Override
	public final void onLoginClicked() {
		this.loginPanel.setVisibility(8);
		this.startShowAnimation(this.loginView);
		this.loginView.setVisibility(0);
		}      
    
	@Override
	public final int onEnrolled() {
		this.startHideAnimation(this.progressView);
		this.progressView.setVisibility(8);
		
        this.startShowAnimation(this.loginView);
        this.loginView.setVisibility(0);
        return 0;
	}
	
	@Override
    public final void onUserNameClicked(String s) {
        // Creates and adds a new LogOffView on each call. onBack, onChangeUser and onLogOff use
        // this field, so they need this method to have run first.
        this.logOffView = new LogOffView(this,this,s);
        this.loginLayout.addView(this.logOffView);
        this.logOffView.setVisibility(8);
        this.startHideAnimation(this.loginPanel);
        this.loginPanel.setVisibility(8);
        this.startShowAnimation(this.logOffView);
        this.logOffView.setVisibility(0);
    }
    
	
	@Override
    public final void onBack() {
        this.startHideAnimation(this.logOffView);
        this.logOffView.setVisibility(8);
        this.startShowAnimation(this.loginPanel);
        this.loginPanel.setVisibility(0);
    }
	
	@Override
    public final void onChangeUser() {
        this.startHideAnimation(this.logOffView);
        this.logOffView.setVisibility(8);
        this.startShowAnimation(this.loginView);
        this.loginView.setVisibility(0);
        // Rebuilds the rows from the cache after the panel swap, so the list reflects the cache
        // after the session change.
        items = buildItems(DeviceCache.getDevices());
		adapter.notifyDataSetChanged();
		this.listView.invalidate();     
    }
	
	@Override
    public final void onLogOff() {
        this.startHideAnimation(this.logOffView);
        this.logOffView.setVisibility(8);
        this.startShowAnimation(this.loginPanel);
        this.loginPanel.setVisibility(0);
        items = buildItems(DeviceCache.getDevices());
		adapter.notifyDataSetChanged();
		this.listView.invalidate();     
    }
	
	@Override
    public final void onLoggedIn() {
        this.startHideAnimation(this.loginView);
        this.loginView.setVisibility(8);
        this.startShowAnimation(this.loginPanel);
        this.loginPanel.setVisibility(0);
        items = buildItems(DeviceCache.getDevices());
		adapter.notifyDataSetChanged();
		this.listView.invalidate();     
    }
	
	/**
	 * Shrinks the view from full size to zero toward its top-left corner over 500 ms, speeding up
	 * as it goes. The pivot is 0,0 relative to the view itself, since pivot type 1 is
	 * RELATIVE_TO_SELF. The method is synchronized on the activity.
	 */
	public final synchronized void startHideAnimation(View ui) {
        ScaleAnimation scale = new ScaleAnimation(1f,
        0f, 1f, 0f, Animation.RELATIVE_TO_SELF,
        0, 1, 0.0f);
        scale.setInterpolator(new AccelerateInterpolator());
        scale.setAnimationListener(new EmptyAnimationListener(this));
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scale);
        set.setDuration(500);
        ui.startAnimation(set);
    }
	
	/**
	 * Grows the view from 10% to full size out of its top-right corner (pivot x 1.0, y 0) over 500
	 * ms. Unlike the hide animation, it sets no animation listener.
	 */
	public final synchronized void startShowAnimation(View ui) {
        ScaleAnimation scale = new ScaleAnimation(0.1f,
        1f, 0.1f, 1f, Animation.RELATIVE_TO_SELF,
        1f, 1, 0.0f);
        scale.setInterpolator(new AccelerateInterpolator());
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scale);
        set.setDuration(500);
        ui.startAnimation(set);
    }
	
	/**
	 * Reads the picture at the root dir plus the show_dev_image string, "/", the token and ".jpg".
	 * Returns null when the file is missing, cannot be opened or cannot be decoded, and buildItems
	 * then uses the default icon.
	 */
	private Bitmap loadDeviceImage(Device device){
		Bitmap bitmap = null;
		String token = device.getToken();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Uses a 100 KB (102400 bytes) scratch buffer for decoding. RGB_565 takes 2 bytes per
		// pixel instead of 4 for ARGB_8888, so a 640x480 picture needs about 600 KB instead of 1.2
		// MB.
		options.inTempStorage = new byte[100*1024]; 
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		// Lets the platform purge the decoded pixels under memory pressure and decode them again
		// from the shared input when needed.
		options.inPurgeable = true;
		options.inInputShareable = true;
		this.imageFile = new File(pushSettings.getRootDir()+ getString(R.string.show_dev_image) + "/" + token +".jpg" );
		if(this.imageFile.exists())
		{
			try {
			FileInputStream in = new FileInputStream(this.imageFile);
			bitmap = BitmapFactory.decodeStream(in, null, options);						
			in.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		}
		
		return bitmap;
	}
	
}
