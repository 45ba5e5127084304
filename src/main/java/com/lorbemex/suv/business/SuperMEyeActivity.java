/*
 * Runs the live-view screen: a grid of video windows managed by PlaybackWindowView, rows of device
 * and channel icons built as ChipGroups, a sliding side menu, and a control area that stacks the
 * PTZ page, the settings page and the color panel. onCreate builds the views and either restores
 * saved windows or starts loading directly; onResume refills the device row from DeviceCache, then
 * refreshes the icons and opens any device and channel picked from a push notification.
 * saveWindowState and restoreMemoryPlay store and rebuild the window layout as a "devices:windows"
 * string. The static currentDevice is shared with the helper listeners, and the resumed flag gates
 * icon updates from device callbacks.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.ankoclient.p2pclient.ChannelConfig;
import com.ankoclient.p2pclient.ColorConfig;
import com.ankoclient.p2pclient.DeviceCallback;
import com.ankoclient.p2pclient.DeviceExConfig;
import com.ankoclient.p2pclient.FramePacket;
import com.ankoclient.p2pclient.NetworkConfig;
import com.lorbemex.suv.business.views.AppUpdata;
import com.lorbemex.suv.business.views.ColorSettingView;
import com.lorbemex.suv.business.views.MenuActionListener;
import com.lorbemex.suv.business.views.SlidingMenu;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.device.PushSettings;
import com.lorbemex.suv.model.Device;
import com.lorbemex.suv.device2.DeviceManager;
import com.lorbemex.suv.util.MyPushMessageReceiver;
import com.lorbemex.suv.util.ViewAnimator;
import com.lorbemex.suv.window.ChannelListener;
import com.lorbemex.suv.window.ManagerCallback;
import com.lorbemex.suv.window.PlaybackWindowView;
import com.lorbemex.views.ActionType;
import com.lorbemex.views.ButtonBar;
import com.lorbemex.views.ChipGroup;
import com.lorbemex.views.PagerPanel;

import java.util.ArrayList;
import java.util.Locale;

public class SuperMEyeActivity extends Activity implements DeviceCallback
{

	/**
	 * Initial split handed to WindowModeTask: 4 when DeviceCache holds devices, otherwise 1.
	 */
	int windowMode;

	//加载菊花
	ProgressDialog loadingDialog;
	
	/**
	 * Holds the sliding menu; slides out together with rightLayout in hideControlPanel.
	 */
	RelativeLayout leftLayout;
	//right 右侧浮游条
	RelativeLayout rightLayout;
	/**
	 * While this image is shown, rotation is not applied to the windows and Back-free panel logic
	 * skips the slide-out in hideControlPanel.
	 */
	ImageView coverImage;
	//下拉框
	PopupWindow popupWindow;
	View popupView;
	ListView popupListView;
	ArrayList popupItems;

	/**
	 * One icon per cached device, rebuilt in onResume; item index equals the device's position in
	 * DeviceCache.
	 */
	ChipGroup deviceIconGrid;
	/**
	 * Channel icons; item index is channel number minus one, with an extra item at index -1 when
	 * audio is enabled.
	 */
	ChipGroup channelIconGrid;
	LinearLayout deviceLayout;
	LinearLayout channelLayout;
	LinearLayout devChannelLayout;
	
	FrameLayout windowLayout;
	AlertDialog dialog;
	
	PlaybackWindowView windowController;
	
	PushSettings dbConfig;
	
	ColorSettingView playView;
	SlidingMenu slidingMenu;

	/**
	 * Children are kept in a fixed order: 0 is the PTZ page, 1 the settings page, 2 playView;
	 * several methods address them by these indexes.
	 */
	LinearLayout controlPageLayout;

	private LinearLayout dotLayout;
	private LinearLayout dotLayoutH;
	private ViewGroup fillScreenLayout;
	private RelativeLayout hpLayout;

	/**
	 * Position in DeviceCache of the device opened from a push target; stays -1 until a token
	 * match is found.
	 */
	int currentIndex = -1;
	
	/**
	 * Device whose channels the channel row shows; static, so it outlives this instance and is
	 * read by the helper listeners.
	 */
	public static Device currentDevice;

	Boolean firstRun = true;
	/**
	 * True while the PTZ page is open; Back and portrait rotation check it before
	 * secondControlVisible.
	 */
	boolean controlVisible = false;
	boolean secondControlVisible = false;
	/**
	 * Set true at the start of onCreate and in onResume, false in onPause; refreshChannelIcons
	 * does nothing while false.
	 */
	boolean resumed = false;

	private ManagerCallback windowListener = new SuperMEyeCallbackListener(this);
	
	private MenuActionListener menuListener = new ColorSettingListener(this);
	
	private ChannelListener windowCallback = new WindowDeviceSelectListener(this);
	DisplayMetrics windowMetrics = new DisplayMetrics();
	DisplayMetrics screenMetrics = new DisplayMetrics();
	
	int baseWidth = 500;
	int baseHeight = 600;
	/**
	 * Computed once at construction: 500 * 0.8 gives 400 and 600 * 0.2 gives 120, so later changes
	 * to the base sizes do not update them.
	 */
	int scaledWidth = (int)(baseWidth * 0.8);
	int scaledHeight = (int)(baseHeight * 0.2);

	/**
	 * Each listener and the handler gets this activity so it can reach its fields and
	 * package-level methods.
	 */
	Handler handler = new SuperMEyeHandler(this);
	
	public static void checkChannel(Device dev)
	{
		if (!dev.active && dev.isConnected())
		{
		}
	}

	/**
	 * Shows the drop-down list: type 0 offers the window split counts,
	 * type 1 the channel ranges of the current device.
	 */
	static void showPopupList(SuperMEyeActivity activity, View anchor, int type)
	{
		// Inflates a fresh popup view and item list on every call, replacing the previous popup's
		// fields.
		activity.popupView = ((LayoutInflater) activity.getSystemService("layout_inflater"))
				.inflate(R.layout.popupwindowdialog, null);
		activity.popupListView = (ListView) activity.popupView.findViewById(R.id.listview_group);
		activity.popupItems = new ArrayList<>();
		if (type == 0)
		{
			activity.popupItems.add("1");
			activity.popupItems.add("3");
			activity.popupItems.add("4");
			activity.popupItems.add("6");
			activity.popupItems.add("8");
			activity.popupItems.add("9");
			activity.popupItems.add("16");
		}
		else if (type == 1)
		{
			activity.popupItems.add("1-16" + activity.getString(R.string.channel));
			// The second range ends at the device's channel count, e.g. 32 channels gives "17-32"
			// plus the localized channel word; both ranges are added whatever the count.
			activity.popupItems.add("17-" + currentDevice.getChannel() + activity.getString(R.string.channel));
		}
		activity.popupListView.setAdapter(new PopupListAdapter(activity));
		activity.popupWindow = new PopupWindow(activity.popupView, -2, -2);
		activity.popupWindow.setFocusable(true);
		activity.popupWindow.setOutsideTouchable(true);
		activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Horizontal offset that centers the drop-down on the display: half the display width less
		// half the popup's width.
		int offsetX = ((WindowManager) activity.getSystemService("window")).getDefaultDisplay().getWidth() / 2
				- activity.popupWindow.getWidth() / 2;
		if (type == 0)
		{
			activity.popupWindow.showAsDropDown(anchor, offsetX, 0);
		}
		else
		{
			activity.popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		}
		// The listener gets the type so a click is read against the right list; it is attached
		// after the popup is shown.
		activity.popupListView.setOnItemClickListener(new PopupItemClickListener(activity, type));
	}

	/**
	 * Picks a window split that fits the device's channel count, then opens
	 * the channels from first to last until no window is left.
	 */
	static void openChannelRange(SuperMEyeActivity activity, Device dev, int first, int last)
	{
		// Chooses the smallest split holding every channel: 1 channel gives 1 window, 2–4 give 4,
		// 5–9 give 9, and more than 9 give 16; e.g. 6 channels selects 9 per page.
		if (dev.getChannel() == 1)
		{
			activity.windowController.setWindowsPerPage(1);
		}
		else if (dev.getChannel() <= 4)
		{
			activity.windowController.setWindowsPerPage(4);
		}
		else if (dev.getChannel() <= 9)
		{
			activity.windowController.setWindowsPerPage(9);
		}
		else if (dev.getChannel() > 9)
		{
			activity.windowController.setWindowsPerPage(16);
		}
		for (; first <= last; first++)
		{
			// Opens channels in ascending order and stops at the first one autoConnect refuses, so
			// later channels in the range are not tried after the dialog appears.
			if (!activity.windowController.autoConnect(dev, first))
			{
				activity.showWindowFullDialog();
				break;
			}
		}
	}

	private void handlePushTarget()
	{
		// Starts the network layer first so the autoConnect call below can open a connection.
		if (!DeviceManager.initialized)
			DeviceManager.initNetwork();
		
		String targetDevId = MyPushMessageReceiver.clickedDeviceId;
		int targetChannel = MyPushMessageReceiver.clickedChannel;
		
		for(int i = 0 ; i < DeviceCache.getDevices().size() ; i ++)
		{
			// Matches the push target by device token, not by name; devices without a token are
			// skipped.
			if(((Device) DeviceCache.getDevices().get(i)).getToken() != null
					&& ((Device) DeviceCache.getDevices().get(i)).getToken().equals(targetDevId))
			{
				currentIndex = i;
				SuperMEyeActivity.currentDevice = (Device) DeviceCache.getDevices().get(currentIndex);
				
				int hintCount = currentDevice.getChannel();
				// Rebuilds the channel row for the matched device from scratch.
				if(channelIconGrid.getItemCount() !=0 )
				{
					channelIconGrid.clear();
				}
				
				if(SuperMEyeActivity.currentDevice.isAudioEnabled())
				{
					hintCount++;
				}
				for(int j = 0; j < hintCount;j++)
				{
					// With audio enabled an extra first item with index -1 and label "0" is added
					// and video items shift by one; e.g. 4 channels with audio give items
					// (-1,"0"), (0,"1"), (1,"2"), (2,"3"), (3,"4"), and without audio (0,"1") to
					// (3,"4").
					if(SuperMEyeActivity.currentDevice.isAudioEnabled())
					{
						if(j == 0)
							channelIconGrid.addItem(-1, "0", 0);
						else
							channelIconGrid.addItem(j-1, String.valueOf(j), 0);
					}
					else
						channelIconGrid.addItem(j, String.valueOf(j+1), 0);
				}
				ArrayList<Integer> list = windowController.getConnectedChannels(SuperMEyeActivity.currentDevice);
				for (Integer i2 : list)
				{
					// Connected channels are 1-based, so channel n selects item n-1.
					channelIconGrid.select(i2-1);
				}
				// When no window is free the dialog is shown, the channel icon is cleared again
				// and the push target is cleared so the next resume does not retry it.
				if(!windowController.autoConnect(SuperMEyeActivity.currentDevice, targetChannel))
				{
					showWindowFullDialog();
					channelIconGrid.deselect(targetChannel - 1);
					MyPushMessageReceiver.clickedDeviceId = null;
					MyPushMessageReceiver.clickedChannel = -1;
					return;
				}
				// Saves the new layout before the icons are refreshed, so restoreMemoryPlay can
				// reopen this channel later.
				saveWindowState();
				refreshChannelIcons();
				refreshDeviceIcons();
				// The static push target is cleared after use, so each notification is handled by
				// only one resume.
				MyPushMessageReceiver.clickedDeviceId = null;
				MyPushMessageReceiver.clickedChannel = -1;
				windowController.selectChannelWindow(currentDevice, targetChannel);
				if(!windowController.hasActiveWindow() && !ChooseActivity.popupShown)
					windowController.focusFirstActive();
				break;
			}
		}
		// The popupShown flag is checked even when no device matched the push target, and it is reset
		// so the play panel opens only once.
		if(ChooseActivity.popupShown)
		{
			ChooseActivity.popupShown = false;
			showPlayPanel();
		}
	}

	/**
	 * Builds the settings menu: five items on the first row, three on the second.
	 * @return page view 
	 */
	private View buildPlayMenu()
	{
		PagerPanel panel = new PagerPanel(this);
		
		// Pages must be populated before buttons are added to them.
		panel.populatePages();
		int[] iconsId = { R.drawable.filemanagerselector, R.drawable.recordsearchselector,
							R.drawable.imagesetselector,R.drawable.network_set_selector,R.drawable.system_set_selector};
		int[] descId = {R.string.FileManage, R.string.RecSearch, R.string.ImageSet, R.string.NetSet, R.string.SystemSet};
		
		int[] iconsId_h = {R.drawable.alarmsetselector, R.drawable.localsetselector,R.drawable.alarmpushselector};
		int[] descId_h = {R.string.AlaDetail, R.string.LocalSet, R.string.push_set};
		for(int i = 0; i < iconsId.length; i++)
		{
			// Buttons take indexes 0–4 on row 0 and 5–7 on row 1; the listener receives these
			// indexes.
			panel.addButton(i, 0, descId[i], iconsId[i],ActionType.Click);
		}
		for(int i = 0; i < iconsId_h.length; i++)
		{
			panel.addButton(iconsId.length + i, 1, descId_h[i], iconsId_h[i],ActionType.Click);
		}
		
		
		View layout = panel.getView();
		
		panel.setListener(new SuperMEyeMenuListener(this));
		
		return layout;	
	}
	
	/**
	 * Builds the ptz menu: five items on each of two rows.
	 * @return page view 
	 */
	private View buildPtzMenu()
	{
		PagerPanel panel = new PagerPanel(this);
		
		panel.populatePages();
		int[] iconsId =
			{ R.drawable.cloudupselector, R.drawable.clouddownselector,
						R.drawable.cloudleftselector, R.drawable.cloudrightselector,
						R.drawable.cloudbigselector };
		int[] descId = { R.string.up, R.string.down, R.string.left, R.string.right, R.string.englarge };

		int[] iconsId_h =
			{ R.drawable.cloudsmallselector, R.drawable.cloudfocusbigselector,
						R.drawable.cloudfocussmallselector, R.drawable.cloudapertureselector,
						R.drawable.cloudaperturesmallselector };
		int[] descId_h = { R.string.shrink, R.string.focus, R.string.zoom, R.string.apeturelarge, R.string.apeturesmall };


		for(int i = 0; i < iconsId.length; i++)
		{
			// Touch action type on every PTZ button, with indexes 0–4 on row 0 and 5–9 on row 1.
			panel.addButton(i, 0, descId[i], iconsId[i],ActionType.Touch);
		}
		for(int i = 0; i < iconsId_h.length; i++)
		{
			panel.addButton(iconsId.length + i, 1, descId_h[i], iconsId_h[i],ActionType.Touch);
		}
		
		panel.setListener(new SuperMEyePtzListener(this));
		
		return panel.getView();	
	} 
	
	final void showCurrentDevice()
	{
		// Loads color settings only for a selected window with a device whose index is not
		// negative; the log message treats a negative index as a device still connecting.
		if(windowController.selectedWindow.device == null)
		{
			System.out.println("mDevice == null return");
			return;
		}
		if(windowController.selectedWindow.device.index  < 0)
		{
			System.out.println("mDevice is connecting  " + windowController.selectedWindow.device.getName());
			return;
		}
		this.playView.loadColorConfig(windowController.selectedWindow);
	}
	
	final void showWindowFullDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.window_full);
		builder.setTitle(R.string.window_full_title);
		// The dialog has only a positive button; DismissClickListener gets this activity.
		builder.setPositiveButton(R.string.window_full_positive, new DismissClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Reopens the saved windows. The saved value is "devices:windows",
	 * each part holding sixteen '+'-separated entries.
	 */
	static void restoreMemoryPlay(SuperMEyeActivity activity)
	{
		String saved = activity.dbConfig.getDevsAndChannels();
		// An empty or missing value, or one without '+', skips restoring and goes straight to
		// loadMemoryPlay.
		if (saved != null && !saved.equals("") && saved.contains("+"))
		{
			String[] parts = saved.split(":");
			if (parts == null)
			{
				activity.loadMemoryPlay();
				activity.loadingDialog.cancel();
			}
			else
			{
				System.out.println(parts[0] + "   " + parts[1]);
				// The '+' is escaped because split takes a regular expression; consecutive '+'
				// give empty entries, which mark unused windows.
				String[] devs = parts[0].split("\\+");
				String[] wids = parts[1].split("\\+");
				System.out.println(parts[0] + "   " + parts[1] + "  " + devs.length + "  " + wids.length);
				if (devs.length == 16 && wids.length == 16)
				{
					for (int i = 0; i < 16; i++)
					{
						// Window i receives the channel in wids[i]; parseInt throws if the entry
						// is not a number, and -1 marks an empty window.
						int channel = Integer.parseInt(wids[i]);
						if (!devs[i].equals("") && channel != -1)
						{
							for (int j = 0; j < DeviceCache.count(); j++)
							{
								// Devices are found by name, so the first cached device with that
								// name is used.
								if (((Device) DeviceCache.getDevices().get(j)).getName().equals(devs[i]))
								{
									activity.windowController.connectWindow((Device) DeviceCache.getDevices().get(j), channel, i);
									break;
								}
							}
						}
					}
					System.out.println("mDBConfig.getCurWin()=" + activity.dbConfig.getCurWin());
					// Restores the focused window saved in settings, then redraws the page.
					activity.windowController.selectWindow(activity.dbConfig.getCurWin());
					activity.windowController.refreshPage();
					activity.loadingDialog.cancel();
					// Rebuilds the playing flags from the windows just opened, comparing by device
					// name. This assumes deletedFlags holds at least DeviceCache.count() entries.
					for (int i = 0; i < DeviceCache.count(); i++)
					{
						DeviceCache.deletedFlags.set(i, false);
						for (Device dev : (ArrayList<Device>) activity.windowController.getActiveChannels())
						{
							if (dev.getName().equals(((Device) DeviceCache.getDevices().get(i)).getName()))
							{
								DeviceCache.deletedFlags.set(i, true);
							}
						}
					}
					activity.loadMemoryPlay();
					return;
				}
				// Any other entry count abandons restoring, but loading still continues and the
				// loading dialog is closed, as on every other path.
				System.out.println("length is wrong ,quit memory play");
				activity.loadMemoryPlay();
				activity.loadingDialog.cancel();
			}
		}
		else
		{
			activity.loadMemoryPlay();
			activity.loadingDialog.cancel();
		}
	}

	final void saveWindowState()
	{
		String devs = windowController.describeChannels();
		String wids = windowController.getWindowIds();
		// Writes the value restoreMemoryPlay reads back; it accepts it only when each side of the
		// ':' splits into sixteen '+'-separated entries.
		String saved = devs + ":" + wids;
		dbConfig.setDevsAndChannels(saved);
	}

	final void loadMemoryPlay()
	{
		new SuperMEyeMessageThread(this).start();
	}
	
	final void showPlayPanel()
	{
		// Without a device in the selected window there is nothing to adjust, so the user is sent
		// to ChooseActivity instead.
		if(windowController.selectedWindow.device ==null )
		{
			Toast.makeText(this, R.string.focus_no_picture, Toast.LENGTH_SHORT).show();
			Intent srv = new Intent();
			srv.setClass(this, ChooseActivity.class);
			startActivity(srv);
			return;
		}
		
		// Slides the side menu away first, then shows only playView (child 2) inside the control
		// area.
		hideControlPanel();
		if(!controlPageLayout.isShown())
		{
			controlPageLayout.getChildAt(0).setVisibility(View.GONE);
			controlPageLayout.getChildAt(1).setVisibility(View.GONE);
			playView.setVisibility(View.VISIBLE);
			// Animates only when the control area is not yet visible; otherwise the pages are
			// swapped in place.
			ViewAnimator.hideUpwardKeepSpace(devChannelLayout);
			ViewAnimator.showFromBottomRight(controlPageLayout);
		}
		else
		{
			controlPageLayout.getChildAt(0).setVisibility(View.GONE);
			controlPageLayout.getChildAt(1).setVisibility(View.GONE);
			playView.setVisibility(View.VISIBLE);
		}

		showCurrentDevice();
	}
	
	final void hideControlPanel()
	{
		if(coverImage.isShown())
		{
			// Slides the right layout left by the display width minus 150 pixels, e.g. 930 on a
			// 1080-pixel display, over 500 ms; fillAfter keeps it at the end position.
			Animation outToLeft = new TranslateAnimation(		
					0.1f, -(getWindowManager().getDefaultDisplay().getWidth()-150), 0.1f, 
					0.1f);
			outToLeft.setDuration(500);
			outToLeft.setFillAfter(true);
			outToLeft.setAnimationListener(new SlideOutAnimationListener(this));
			
			ViewAnimator.hideToLeft(leftLayout);
			rightLayout.startAnimation(outToLeft);
		}
	}

	@Override
	public final int onConnectResult(int result, String mac, int channelCount)
	{
		// Every connection result, success or failure, triggers an icon refresh; the return value
		// is always 0.
		refreshChannelIcons();
		return 0;
	}

	@Override
	public final void onDisconnected()
	{
	}

	@Override
	public final void onColorConfigResult(int result)
	{
	}

	@Override
	public final void onChannelConfig(ChannelConfig config)
	{
	}

	@Override
	public final void onColorConfig(ColorConfig config)
	{
	}

	@Override
	public final void onDeviceExConfig(DeviceExConfig config)
	{
		refreshChannelIcons();
	}

	@Override
	public final void onFramePacket(FramePacket packet)
	{
	}

	@Override
	public final void onNetworkConfig(NetworkConfig config)
	{
	}

	@Override
	public final void onData(byte[] data)
	{
	}

	final public void refreshDeviceIcons()
	{
		if(SuperMEyeActivity.currentDevice == null)
		{
			System.out.println("所选设备为空");
			channelIconGrid.clear();
			// With no current device the channel row is emptied.
			return;
		}
		ArrayList<Integer> list = windowController.getConnectedChannels(SuperMEyeActivity.currentDevice);
		for (Integer i : list)
		{
			// Only the channel shown in the selected window is marked active, and only if that
			// window belongs to currentDevice; every other connected channel is marked inactive.
			if (windowController.selectedWindow.channel == i  && windowController.selectedWindow.device ==  SuperMEyeActivity.currentDevice)
				channelIconGrid.setItemActive(i - 1, true);
			else
				channelIconGrid.setItemActive(i - 1, false);
		}
	}

	@Override
	public final void onConfigSaved(int result)
	{
	}
	
	final public void refreshChannelIcons()
	{
		if(resumed)
		{
			int count = DeviceCache.count();
			for (int i = 0; i < count; i++)
			{
				Device current = (Device) DeviceCache.getDevices().get(i);
				// deviceIconGrid is built late in onCreate, after resumed is already true, so
				// callbacks arriving earlier return here.
				if(deviceIconGrid==null){
					return;
				}
				// A negative device index unlocks the icon, any other index locks it.
				if (current.index < 0)
				{
					deviceIconGrid.setItemLocked(i, false);
				}
				else
				{
					deviceIconGrid.setItemLocked(i, true);
				}
				if (current.equals(currentDevice))
				{
					// Records the current device's position for the sliding menu and highlights
					// it; every other device has talk turned off.
					slidingMenu.recordSearch = i;
					deviceIconGrid.highlightItem(i);
				}
				else
				{
					current.setTalkEnabled(false);
				}
			}
		}
	}

	@Override
	public final void onNetworkConfigSaved(int result)
	{
	}

	@Override
	public final void onConfigResult(int result)
	{
	}

	@Override
	public final void onConfigDeployed(int result)
	{
	}
	
	@Override
	public void onConfigurationChanged(Configuration config)
	{
		// While the cover image or color panel is shown, rotation changes no window sizes.
		if (coverImage.isShown()||playView.isShown())
		{
			super.onConfigurationChanged(config);
			return;
		}
		
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			this.getWindowManager().getDefaultDisplay().getMetrics(windowMetrics);
			// Landscape stretches the windows to the full display size read from the window
			// manager.
			windowController.enterFullscreen(windowMetrics.widthPixels, windowMetrics.heightPixels);
		}
		else
		{
			windowController.enterPortrait(windowLayout.getWidth(), windowLayout.getHeight());
			if (controlVisible)
			{
				// The open page is rebuilt for the new orientation and put back at its own index,
				// keeping the child order PTZ, settings, playView.
				controlPageLayout.removeViewAt(0);
				controlPageLayout.addView(buildPtzMenu(), 0);
			}
			else if (secondControlVisible)
			{
				controlPageLayout.removeViewAt(1);
				controlPageLayout.addView(buildPlayMenu(), 1);
			}
		}
		super.onConfigurationChanged(config);

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before the views exist; refreshChannelIcons checks deviceIconGrid for null to cover
		// this gap.
		resumed = true;
		
		Locale locale = Locale.getDefault();
		
		Configuration config = getResources().getConfiguration();
		// Applies the default locale to the resources before any layout or string is loaded.
		config.locale = locale;
		getResources().updateConfiguration(config, null);
		Intent intent = new Intent();
		/* 指定intent要启动的类 */
		intent.setClass(getBaseContext(), this.getClass());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
		startActivity(intent);
		setContentView(R.layout.mainplay);

		dbConfig = new PushSettings(this);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		boolean checkedShown = dbConfig.isCheckedShowed();
		
		if(!checkedShown)
		{
			new AppUpdata(this,0);
		}
		playView = new ColorSettingView(this);
		
		this.slidingMenu = new SlidingMenu(this, menuListener);

		coverImage = (ImageView) findViewById(R.id.cover_image);
		
		leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
		leftLayout.addView(slidingMenu);

		rightLayout = (RelativeLayout) findViewById(R.id.right_layout);
		rightLayout.bringToFront();

		//设备通道控制面板
		controlPageLayout = (LinearLayout) findViewById(R.id.controlpagelayout);
		controlPageLayout.setGravity(Gravity.CENTER);
		channelLayout = (LinearLayout) findViewById(R.id.channellayout);
		deviceLayout = (LinearLayout) findViewById(R.id.devicelayout);
		devChannelLayout = (LinearLayout) findViewById(R.id.dev_cha);
		//添加菜单显示的图片显示控制
		dotLayout = (LinearLayout)findViewById(R.id.dotLayout);
		dotLayoutH = (LinearLayout)findViewById(R.id.dotLayoutH);
		hpLayout = (RelativeLayout)findViewById(R.id.HP);
		
		if(DeviceCache.getDevices().size() > 0)
		{
			windowMode = 4;
		}else
		{
			windowMode = 1;
		}
		// The split is chosen before the window controller is created below and handed to
		// WindowModeTask.
		new WindowModeTask(this).execute(new Object());

		RelativeLayout headLayout = (RelativeLayout)findViewById(R.id.headlayout1);

		ImageButton homeBtn = (ImageButton) headLayout.findViewById(R.id.head_right_btn);
		ImageButton tubeBtn = (ImageButton) headLayout.findViewById(R.id.head_left_btn);
		fillScreenLayout = (FrameLayout)findViewById(R.id.fillscreen);
		windowLayout = (FrameLayout) findViewById(R.id.windowlayout);
		
		// Static resources are loaded before the window controller is constructed.
		PlaybackWindowView.loadResources();
		windowController = new PlaybackWindowView(getApplicationContext(), windowLayout, windowListener, fillScreenLayout,dotLayout, dotLayoutH, hpLayout);
		windowController.setChannelListener(windowCallback);
		if (windowController != null)
		{
			windowController.setDisplayMode(dbConfig.getStreamMode());
			// Display mode and the static tile-or-draw setting are read from stored settings here
			// and again in onResume.
			PushSettings.UNSET = dbConfig.getTileOrDraw();
			windowController.resumeCurrentPage();
		}

		homeBtn.setOnClickListener(new SettingsPageClickListener(this,homeBtn));
		
		// Pages are added only when the control area is empty, in the order the index-based code
		// depends on: PTZ, settings, playView; all start hidden.
		if(this.controlPageLayout.getChildCount() == 0)
		{
			//add direction&operation panel and color/capture/microphone setting
			controlPageLayout.addView(buildPtzMenu());
			controlPageLayout.addView(buildPlayMenu());
			controlPageLayout.addView(playView);
			controlPageLayout.getChildAt(0).setVisibility(View.GONE);
			controlPageLayout.getChildAt(1).setVisibility(View.GONE);
			playView.setVisibility(View.GONE);
		}
		coverImage.bringToFront();
		coverImage.setOnClickListener(new OrientationClickListener(this));
		tubeBtn.setOnClickListener(new SlideInClickListener(this));
		LinearLayout controlLayout = (LinearLayout)findViewById(R.id.controllayout);
		Button addDevBtn = (Button)findViewById(R.id.addBtn);
		ImageButton deviceListBtn = (ImageButton) findViewById(R.id.devicelistBtn);
		addDevBtn.setOnClickListener(new DevManagerOpenListener(this));
		deviceListBtn.setOnClickListener(new DevListOpenListener(this));

		// The last argument is 10 here and 15 for the channel row.
		this.deviceIconGrid = new ChipGroup(this, R.drawable.deviceiconoffline, R.drawable.deviceiconofflinepreseed,
					R.drawable.deviceicon, R.drawable.deviceiconpressed, 10);
		this.deviceIconGrid.setDefaultSpacing();

		this.deviceLayout.addView(this.deviceIconGrid.getRoot());
		
		ChipGroup channelIcons = new ChipGroup(this,R.drawable.channel,R.drawable.channelpressed, R.drawable.channelfocused,-1,15);
		channelIcons.setDefaultSpacing();

		channelIcons.setListener(new SlotCheckListener(this,channelIcons));
		
		this.channelIconGrid = channelIcons;

		this.channelLayout.addView(this.channelIconGrid.getRoot());
		this.channelLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		this.deviceIconGrid.setListener(new SuperMEyeDeviceListener(this));

		
		ChipGroup grid = this.deviceIconGrid;
		new SuperMEyeHolder(this);
		
		SuperMEyeToolbarClickListener toolbarListener = new SuperMEyeToolbarClickListener(this);
		ButtonBar toolbar = new ButtonBar(this, 0);
		int[] iconIds;
		int tag = 0;
		int[] previewIcons =
			{ R.drawable.screenshotselector, R.drawable.recordselector,
				R.drawable.voicetubeselector, R.drawable.voicereceiverselector, R.drawable.cloudcontrolselector};
		iconIds = previewIcons;
		// Each toolbar button is tagged with its position: 0 screenshot, 1 record, 2 voice tube, 3
		// voice receiver, 4 cloud control; one listener object serves all five.
		for (int icon : iconIds)
		{
			View v = toolbar.addImage(icon, toolbarListener);
			v.setTag(tag++);
		}
		controlLayout.addView(toolbar.getLayout());
		
		// With auto-open enabled a spinner is shown while MemoryPlayThread runs; otherwise loading
		// starts at once.
		if (dbConfig.isAutoOpen())
		{
			loadingDialog.setMessage(this.getString(R.string.memory_playing));
			loadingDialog.show();
			new MemoryPlayThread(this).start();
		}
		else
		{
			loadMemoryPlay();
		}

	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (windowController != null)
		{
			// Releases every window's playback when the activity ends.
			windowController.clearAllWindows();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		if (keyCode == KeyEvent.KEYCODE_BACK )
		{			
			// Back closes the innermost open panel first. The exit dialog appears only when no
			// panel is open, and it takes the key, so the screen stays under the dialog.
			if (controlVisible)
			{
				controlVisible = ! controlVisible;
				controlPageLayout.setVisibility(View.INVISIBLE);
				devChannelLayout.setVisibility(View.VISIBLE);
				return true;
			}
			else if (secondControlVisible)
			{
				secondControlVisible = ! secondControlVisible;
				controlPageLayout.setVisibility(View.INVISIBLE);
				devChannelLayout.setVisibility(View.VISIBLE);
				return true;
			}
			else if (playView.isShown())
			{
				playView.setVisibility(View.GONE);
				controlPageLayout.setVisibility(View.INVISIBLE);
				devChannelLayout.setVisibility(View.VISIBLE);
				return true;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.exit_dialog_title).setMessage(R.string.exit_dialog_message);
			builder.setPositiveButton(R.string.positive, new ShutdownClickListener(this));
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Stops icon updates from device callbacks until the next resume.
		resumed = false;
		if (windowController != null)
		{
			windowController.pauseWindows();
		}
		System.gc();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		resumed = true;
		if (windowController != null)
		{
			// Reapplies stored display settings, which may have changed in other screens, before
			// resuming the current page.
			windowController.setDisplayMode( dbConfig.getStreamMode());
			PushSettings.UNSET = dbConfig.getTileOrDraw();
			windowController.updateWindowStates();
			windowController.resumeCurrentPage();
		}

		RelativeLayout titleLayout = (RelativeLayout)this.findViewById(R.id.headlayout1);
		TextView title = (TextView)titleLayout.findViewById(R.id.head_tittle);
		title.setText(R.string.app_name);

		// Syncs the device cache before the device row is rebuilt from it.
		DeviceCache.syncDevices();
		if (controlVisible || secondControlVisible)
		{
			controlPageLayout.setVisibility(View.GONE);
		}
		deviceIconGrid.clear();
		if (controlVisible)
		{
			controlPageLayout.setVisibility(View.VISIBLE);
		}
		else if (secondControlVisible)
		{
			controlPageLayout.setVisibility(View.VISIBLE);
		}
		if(DeviceCache.getDevices().size() == 0)
		{
			channelIconGrid.clear();
			// With no devices the user must choose between adding one and leaving; the dialog
			// cannot be cancelled, and any earlier dialog is dismissed so only one is shown.
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setMessage(R.string.add_device_dialog)
					.setTitle(R.string.add_device_dialog_title)
					.setPositiveButton(R.string.positive, new DevManagerClickListener(this))
					.setNegativeButton(R.string.cancel,new SuperMEyeFinishClickListener(this));
			
			if(dialog != null)
				dialog.dismiss();
			dialog = builder.create();
			dialog.setCancelable(false);	//这里设定对话框不能取消
			dialog.show();
		}
		else
		{
			deviceIconGrid.setSingleSelect();
			int count = DeviceCache.count();
			for (int i = 0; i < count; i++)
			{
				Device dev = (Device) DeviceCache.getDevices().get(i);
				// Device icons are rebuilt in cache order, and the one equal to currentDevice is
				// selected.
				this.deviceIconGrid.addItem(i, dev.getName(), Gravity.BOTTOM
							| Gravity.CENTER_HORIZONTAL);
				if (dev.equals(SuperMEyeActivity.currentDevice))
				{
					this.deviceIconGrid.select(i);
				}
			}
		}
		// Icons are refreshed after the device row is rebuilt, and the push target is handled last
		// so it works on the fresh rows.
		refreshChannelIcons();
		refreshDeviceIcons();
		handlePushTarget();
	}
	
}
