/*
 * Lets the user pick a cached device and one of its channels for a log view. onCreate takes the
 * device index and channel from the launching intent, clamps them and shows both as labels. Only
 * when the cache has devices does it hand this activity to the listener objects for each label and
 * the save button. showOptionsPopup is static and writes the item list, list view and popup into
 * the activity's package-visible fields, so helper classes can drive it.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.model.Device;

import java.util.ArrayList;

public class LogActivity extends Activity  {

    Button returnButton;
    Button saveButton;

    TextView logTextView;
    ArrayList<String> items = null;
    View popupView;
    ListView listView;
    PopupWindow popupWindow;
    TextView deviceNameView;
    TextView channelView;

    Device device;
    int selectedChannel;

    /**
     * Type 0 lists every cached device name in cache order, and type 1 lists the channels of
     * activity.device, which must already be set. Any other type gives an empty list.
     */
    static void showOptionsPopup(LogActivity activity, View parent, int type) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        activity.popupView = layoutInflater.inflate(R.layout.popupwindowdialog, null);
        activity.listView = (ListView) activity.popupView.findViewById(R.id.listview_group);

        activity.items = new ArrayList<String>();

        if (type == 0) {
            for (Device dev : DeviceCache.getDevices()) {
                activity.items.add(dev.getName());
            }
        } else if (type == 1) {
            // channel numbers are listed starting from 1
            for (int channel = 1; channel <= activity.device.getChannel(); channel++) {
                activity.items.add(String.valueOf(channel));
            }
        }

        activity.listView.setAdapter(new LogListAdapter(activity));

        activity.popupWindow = new PopupWindow(activity.popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        activity.popupWindow.setFocusable(true);
        activity.popupWindow.setOutsideTouchable(true);
        activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());

        activity.getSystemService(Context.WINDOW_SERVICE);

        activity.popupWindow.showAsDropDown(parent, 0, 0);
        activity.popupWindow.update();
        // The listener receives the same anchor view and type that chose the list.
        activity.listView.setOnItemClickListener(new LogPopupItemClickListener(activity, parent, type));
    }
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.log_activity);

        returnButton = (Button) findViewById(R.id.btnReturn);
        logTextView = (TextView) findViewById(R.id.log_text);
        saveButton = (Button) findViewById(R.id.savebutton);
        deviceNameView = (TextView) findViewById(R.id.tvDevName);
        channelView = (TextView) findViewById(R.id.channel_show);

        returnButton.setOnClickListener(new LogCloseListener(this));

        Intent intent = getIntent();
        // An index past the end falls back to the first device. For example, with 3 cached devices
        // and index 5, 2 < 5 holds and the index becomes 0.
        int index = intent.getExtras().getInt("choose_device");
        if (DeviceCache.getDevices().size() != 0){
            if (DeviceCache.getDevices().size() - 1 < index) {
                index = 0;
            }
        }

        // With an empty cache, device stays null and only the return button is wired, so no type 1
        // popup can run without a device.
        if (DeviceCache.getDevices().size() != 0){
            device = (Device) DeviceCache.getDevices().get(index);
            // The stored channel is read only for a device that has channels. A missing or zero
            // channel then becomes 1, the first number in the channel list.
            if (device.getChannel() != 0) {
                selectedChannel = intent.getExtras().getInt("choose_channel");
            }
            if (selectedChannel == 0) {
                selectedChannel = 1;
            }
    
            deviceNameView.setText(device.getName());
            channelView.setText(selectedChannel + "");
    
            deviceNameView
                    .setOnClickListener(new LogDeviceClickListener(this));
    
            channelView.setOnClickListener(new LogChannelClickListener(this));
    
            saveButton
                    .setOnClickListener(new LogDisplayClickListener(this));
            
        }

        }

}
