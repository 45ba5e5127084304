/*
 * Lets the user pick a cached device and one of its channels through drop-down popups anchored to
 * two text views. onCreate starts with the first cached device and channel 1, then wires click
 * listeners to both views and to the confirm button. showPopup rebuilds the popup on every call
 * and fills groupNames before the adapter is set. It passes the same mode and anchor to the item
 * click listener, so each pick can be matched to the list it came from.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.model.Device;

import java.util.ArrayList;

public class ChooseActivity extends Activity {

    public static boolean popupShown = false;
    TextView devNameView;
    TextView channelView;
    Button confButton;
    ListView groupList;
    PopupWindow popup;
    View popupView;
    /**
     * Holds the rows of the popup being shown: device names in mode 0, channel numbers as strings
     * in mode 1.
     */
    ArrayList groupNames = null;
    Device selectedDevice;
    /**
     * Channel numbers are 1-based, and onCreate starts at 1.
     */
    int selectedChannel;

    static void showPopup(ChooseActivity activity, View anchor, int mode) {
        activity.popupView = ((LayoutInflater) activity.getSystemService("layout_inflater"))
                .inflate(R.layout.popupwindowdialog, null);
        activity.groupList = (ListView) activity.popupView.findViewById(R.id.listview_group);
        activity.groupNames = new ArrayList();
        // mode 0 lists the devices, mode 1 the channels of the selected device
        if (mode == 0) {
            for (Device device : DeviceCache.getDevices()) {
                activity.groupNames.add(device.getName());
            }
        } else if (mode == 1) {
            // Mode 1 needs selectedDevice to be set. A device reporting 4 channels yields the rows
            // "1" to "4", and 0 channels yields an empty list.
            for (int i = 1; i <= activity.selectedDevice.getChannel(); i++) {
                activity.groupNames.add(String.valueOf(i));
            }
        }
        activity.groupList.setAdapter(new GroupItemAdapter(activity));
        // -2 is WRAP_CONTENT for both width and height.
        activity.popup = new PopupWindow(activity.popupView, -2, -2);
        activity.popup.setFocusable(true);
        activity.popup.setOutsideTouchable(true);
        // Older platform versions do not dismiss a popup on an outside touch unless it has a
        // background drawable.
        activity.popup.setBackgroundDrawable(new BitmapDrawable());
        activity.getSystemService("window");
        activity.popup.showAsDropDown(anchor, 0, 0);
        activity.popup.update();
        activity.groupList.setOnItemClickListener(new ChooseItemClickListener(activity, anchor, mode));
    }
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.choose_color_window);
        this.devNameView = (TextView) this.findViewById(R.id.choose_dev1);
        this.channelView = (TextView) this.findViewById(R.id.choose_channel1);
        
        this.channelView.setText("1");
        // Needs at least one cached device; the first one is the default selection, and its name
        // is shown below.
        this.selectedDevice = (Device) DeviceCache.getDevices().get(0);
        
        this.selectedChannel = 1;
        this.devNameView.setText(this.selectedDevice.getName());

        this.confButton = (Button) this.findViewById(R.id.button_choose_conf);
        this.confButton.setOnClickListener(new ChooseSuperMEyeClickListener(this));
        this.devNameView.setOnClickListener(new ChooseDeviceClickListener(this));
        this.channelView.setOnClickListener(new ChooseChannelClickListener(this));
    }
   
}
