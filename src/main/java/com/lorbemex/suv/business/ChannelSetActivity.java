/*
 * Edits the configuration of one video channel on a device chosen from DeviceCache. onCreate
 * resolves the device index and channel number from the intent, sets up the form, and calls
 * loadChannel, which opens a DeviceChannel with this activity as its DeviceCallback. Replies
 * arrive as callbacks: onChannelConfig fills every field from the returned ChannelConfig and keeps
 * it in currentConfig, onConnectResult reports a failed connect, and onConfigResult reports the
 * outcome of a save. showPopup builds the pick lists that the field click listeners open. The
 * remaining callbacks are empty.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;
import com.ankoclient.p2pclient.ChannelConfig;
import com.ankoclient.p2pclient.ColorConfig;
import com.ankoclient.p2pclient.DeviceCallback;
import com.ankoclient.p2pclient.DeviceExConfig;
import com.ankoclient.p2pclient.FramePacket;
import com.ankoclient.p2pclient.NetworkConfig;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.device2.DeviceChannel;
import com.lorbemex.suv.model.Device;

import java.util.ArrayList;

public class ChannelSetActivity extends Activity implements SeekBar.OnSeekBarChangeListener, DeviceCallback {



    /**
     * Replaced on every loadChannel call, which creates a new DeviceChannel for each load.
     */
    DeviceChannel deviceChannel;
    ProgressDialog progressDialog;
    Button returnButton;
    Button refreshButton;
    Button saveButton;
    TextView deviceNameText;
    TextView channelText;
    TextView frameRateText;
    TextView bitrateText;
    TextView resolutionText;
    TextView motionOpenText;


    TextView motionSenseText;
    /**
     * The 1-based channel number shown in channelText. onCreate turns a value of 0 into 1, so 0 is
     * never displayed.
     */
    int channel;
    EditText usernameEdit;
    EditText passwordEdit;
    EditText channelNumEdit;
    EditText channelModeEdit;
    EditText isUsedEdit;
    EditText ipcPortEdit;
    EditText ipAddressEdit;
    EditText ipcModeEdit;
    EditText ipcChannelEdit;
    TextView recordSourceText;
    TextView preRecordText;
    TextView delayRecordText;

    private SeekBar frameRateSeek;
    SeekBar preRecordSeek;
    SeekBar delayRecordSeek;

    /**
     * Both sections stay hidden until a config arrives; onChannelConfig then shows at most one of
     * them.
     */
    private LinearLayout ipcLayout,localCamLayout;

     /**
      * Null while a request is pending and after a failed connect or an error reply; otherwise it
      * holds the last config received.
      */
     ChannelConfig currentConfig;
    Device device;

    View popupView;
    ListView popupList;
    PopupWindow popupWindow;
    /**
     * The entries of the pick list currently open; each showPopup call rebuilds it.
     */
    ArrayList popupItems = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_set_activity);

        returnButton = (Button) findViewById(R.id.btnReturn);
        refreshButton = (Button) findViewById(R.id.btnRefresh);
        saveButton = (Button) findViewById(R.id.savebutton);

        ipcLayout = (LinearLayout) findViewById(R.id.ipc_LinearLayout);
        ipcLayout.setVisibility(View.GONE);
        localCamLayout = (LinearLayout)findViewById(R.id.tianchong_layout);
        localCamLayout.setVisibility(View.GONE);
        deviceNameText = (TextView) findViewById(R.id.tvDevName);
        channelText = (TextView) findViewById(R.id.channel_show);
        frameRateText = (TextView) findViewById(R.id.frame_rate_text);
        frameRateText.setText("1");
        bitrateText = (TextView) findViewById(R.id.malv);
        resolutionText = (TextView) findViewById(R.id.fenbianlv);
        motionOpenText = (TextView) findViewById(R.id.move_event_open_text);
        motionSenseText = (TextView) findViewById(R.id.move_event_sense_text);
        recordSourceText = (TextView) findViewById(R.id.luruyinpin);
        preRecordText = (TextView) findViewById(R.id.prerecord_time_text);
        preRecordText.setText("1s");
        delayRecordText = (TextView) findViewById(R.id.delayrecord_time_text);
        delayRecordText.setText("1s");

        channelNumEdit = (EditText) findViewById(R.id.channelnumtext1);
        isUsedEdit = (EditText) findViewById(R.id.isusedtext);
        channelModeEdit = (EditText) findViewById(R.id.channelmodetext);
        ipcPortEdit = (EditText) findViewById(R.id.ipc_order_porttext);
        ipcChannelEdit = (EditText) findViewById(R.id.ipc_channel_num_text);
        ipAddressEdit = (EditText) findViewById(R.id.ipaddresstext);
        ipcModeEdit = (EditText) findViewById(R.id.ipc_mode);
        usernameEdit = (EditText) findViewById(R.id.usernametext);
        passwordEdit = (EditText) findViewById(R.id.passwordtext);

        frameRateSeek = (SeekBar) findViewById(R.id.seek_frame_rate);
        // A max of 29 gives progress values 0 to 29, which onProgressChanged shows as 1 to 30 by
        // adding one. The initial texts "1" and "1s" match progress 0.
        frameRateSeek.setMax(29);
        frameRateSeek.setOnSeekBarChangeListener(this);
        preRecordSeek = (SeekBar) findViewById(R.id.seek_prerecord_time);
        preRecordSeek.setMax(29);
        preRecordSeek.setOnSeekBarChangeListener(this);
        delayRecordSeek = (SeekBar) findViewById(R.id.seek_delayrecord_time);
        delayRecordSeek.setMax(29);
        delayRecordSeek.setOnSeekBarChangeListener(this);
        returnButton.setOnClickListener(new ChannelSetFinishClickListener(this));
        Intent intent = getIntent();
        // Requires the launching intent to carry extras; the device index is read from the
        // choose_device key.
        int deviceNo = intent.getExtras().getInt("choose_device");
        // An index past the end falls back to the first device. For example, with 3 devices an
        // index of 5 becomes 0; a negative index is not adjusted.
        if(DeviceCache.getDevices().size()!=0 && (DeviceCache.getDevices().size()-1)<deviceNo){
            deviceNo = 0;
        }
       // With an empty cache, device stays null, nothing is loaded, and only the return button
       // gets a listener.
       if(DeviceCache.getDevices().size()!= 0) {
           device = (Device) DeviceCache.getDevices().get(deviceNo);

           // If the device reports a channel count of 0, choose_channel is ignored; channel then
           // stays 0 and becomes 1 below.
           if (device.getChannel() != 0) {
               channel = intent.getExtras().getInt("choose_channel");
           }
           if (channel == 0) {
               channel = 1;
           }

           deviceNameText.setText(device.getName());
           channelText.setText("" + channel);
           // The dialog is created only here, before loadChannel shows it; the callbacks that
           // cancel it depend on this.
           progressDialog = new ProgressDialog(this);
           progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
           progressDialog.setCanceledOnTouchOutside(false);
           progressDialog.setMessage(getString(R.string.getting_system_config));
           loadChannel(device, channel);
           refreshButton.setOnClickListener(new ApplyChannelClickListener(this));
           deviceNameText.setOnClickListener(new ChannelSetDeviceClickListener(this));
           channelText.setOnClickListener(new ChannelSetChannelClickListener(this));
           motionOpenText.setOnClickListener(new ChannelSetMotionOpenClickListener(this));
           motionSenseText.setOnClickListener(new ChannelSetMotionSenseClickListener(this));
           bitrateText.setOnClickListener(new ChannelSetBitrateClickListener(this));
           recordSourceText.setOnClickListener(new  ChannelSetRecordSourceClickListener(this));
           saveButton.setOnClickListener(new ChannelSetSaveClickListener(this));

       }

    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Called both for user drags and for the setProgress calls in onChannelConfig, so the
        // labels follow either source.
        switch (seekBar.getId()){
            case R.id.seek_frame_rate: frameRateText.setText(""+(progress+1));
                break;
            case R.id.seek_prerecord_time: preRecordText.setText(""+(progress+1)+"s");
                break;
            case R.id.seek_delayrecord_time: delayRecordText.setText(""+(progress+1)+"s");
                break;

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }



    /**
     * Clears currentConfig before requesting, so a stale config is never kept if the device
     * replies with an error. The result arrives through onChannelConfig or onConnectResult.
     */
    final void loadChannel(Device device, int videoChannel) {
        // Publishes the chosen device in a static field of SuperMEyeActivity, where any code
        // reading that field sees it.
        SuperMEyeActivity.currentDevice = device;
        progressDialog.setMessage(getString(R.string.getting_system_config));
        progressDialog.show();
        currentConfig = null;

        deviceChannel = new DeviceChannel(device, videoChannel, this);
        deviceChannel.request(19);
    }

    /*弹出选择列表：0 设备，1 通道，2 移动侦测开关，3 移动侦测灵敏度，4 码率，5 是/否*/
    static void showPopup(ChannelSetActivity activity, View anchor, int selectorType) {
        // "layout_inflater" and "window" are the string values of Context.LAYOUT_INFLATER_SERVICE
        // and Context.WINDOW_SERVICE.
        activity.popupView = ((LayoutInflater) activity.getSystemService("layout_inflater"))
                .inflate(R.layout.popupwindowdialog, null);
        activity.popupList = (ListView) activity.popupView.findViewById(R.id.listview_group);
        activity.popupItems = new ArrayList();
        if (selectorType == 0) {
            // Device names are listed in DeviceCache order, so a list position equals the index
            // that onCreate reads from choose_device.
            for (Device item : DeviceCache.getDevices()) {
                activity.popupItems.add(item.getName());
            }
        } else if (selectorType == 1) {
            // Lists channels from 1 to the device's channel count; a count of 0 gives an empty
            // list.
            for (int channelNo = 1; channelNo <= activity.device.getChannel(); channelNo++) {
                activity.popupItems.add("" + channelNo);
            }
        } else if (selectorType == 2) {
            activity.popupItems.add(activity.getString(R.string.xml_alarmClose));
            activity.popupItems.add(activity.getString(R.string.xml_alarmOpen));
        } else if (selectorType == 3) {
            activity.popupItems.add(activity.getString(R.string.move_event_sense_0));
            activity.popupItems.add(activity.getString(R.string.move_event_sense_1));
            activity.popupItems.add(activity.getString(R.string.move_event_sense_2));
            activity.popupItems.add(activity.getString(R.string.move_event_sense_3));
            activity.popupItems.add(activity.getString(R.string.move_event_sense_4));
        } else if (selectorType == 4) {
            // Entries come from ChannelConfig.CODE_RATE in its own order.
            for (String rate : ChannelConfig.CODE_RATE) {
                activity.popupItems.add(rate);
            }
        } else if (selectorType == 5) {
            activity.popupItems.add(activity.getString(R.string.no));
            activity.popupItems.add(activity.getString(R.string.yes));
        }
        activity.popupList.setAdapter(new ChannelListAdapter(activity));
        // A value of -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup sizes itself to the
        // list for both width and height.
        activity.popupWindow = new PopupWindow(activity.popupView, -2, -2);
        activity.popupWindow.setFocusable(true);
        activity.popupWindow.setOutsideTouchable(true);
        // A background drawable is set so the outside-touch setting takes effect and a tap outside
        // the popup closes it.
        activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        activity.getSystemService("window");
        activity.popupWindow.showAsDropDown(anchor, 0, 0);
        activity.popupWindow.update();
        // The listener receives the anchor view and selectorType, the same values that chose and
        // placed this list.
        activity.popupList.setOnItemClickListener(new ChannelItemClickListener(activity, anchor, selectorType));
    }


    @Override
    public final void onDisconnected() {
    }

    @Override
    public final void onColorConfigResult(int result) {
    }

    @Override
    public final int onConnectResult(int result, String mac, int channelCount) {
        // Every connect result is handled the same way: the dialog closes, the connect_test_fail
        // toast shows, the config is cleared, and the IP camera section is hidden. The method
        // always returns 0.
        progressDialog.cancel();
        Toast.makeText(this.getApplicationContext(), getString(R.string.connect_test_fail), Toast.LENGTH_SHORT).show();
        currentConfig = null;
        ipcLayout.setVisibility(View.GONE);

        return 0;
    }

    @Override
    public final void onChannelConfig(ChannelConfig channelConfig) {
        // Stored before the null check, so a null reply also clears any earlier config.
        currentConfig = channelConfig;
        progressDialog.cancel();
        if (currentConfig == null)
        {
            Toast.makeText(this.getApplicationContext(), getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();

            return ;
        }
        channelNumEdit.setText(""+channelConfig.video_channel);

        // isUsedEdit is filled with the resolution name for ipcam_resolution.
        isUsedEdit.setText(channelConfig.getResolutionName(channelConfig.ipcam_resolution));
        // An is_ipcam value of 0 shows the local section and 1 shows the IP camera section. Any
        // other value shows the local section and leaves channelModeEdit unchanged.
        if (channelConfig.is_ipcam == 0){
            channelModeEdit.setText(R.string.local_cam);
            ipcLayout.setVisibility(View.GONE);
            localCamLayout.setVisibility(View.VISIBLE);
        }else if (channelConfig.is_ipcam == 1) {
            channelModeEdit.setText(R.string.ip_cam);
            ipcLayout.setVisibility(View.VISIBLE);
            localCamLayout.setVisibility(View.GONE);
        }else {
            ipcLayout.setVisibility(View.GONE);
            localCamLayout.setVisibility(View.VISIBLE);
        }
        ipcPortEdit.setText(""+channelConfig.ipcam_port);
        ipcChannelEdit.setText(""+channelConfig.ipcam_channel);
        String ipString=String.format("%d.%d.%d.%d",
                (channelConfig.ipcam_ipaddr&0xff),
                (channelConfig.ipcam_ipaddr>>8&0xff),
                (channelConfig.ipcam_ipaddr>>16&0xff),
                (channelConfig.ipcam_ipaddr>>24&0xff));
        ipAddressEdit.setText(ipString + "");
        ipcModeEdit.setText(channelConfig.getIpcamTypeName(channelConfig.ipcam_type));
        usernameEdit.setText(""+channelConfig.ipcam_username);
        passwordEdit.setText(""+channelConfig.ipcam_password);
        // The device values are 1-based, so one is subtracted for the 0-based seek bars. SeekBar
        // keeps the progress within 0 to 29.
        frameRateSeek.setProgress(channelConfig.framerate-1);
        preRecordSeek.setProgress(channelConfig.prerecord_time-1);
        delayRecordSeek.setProgress(channelConfig.delayrecord_time-1);
        bitrateText.setText("" + channelConfig.bitrate);
        // Reading the progress back gives the value the seek bar kept. For example, a framerate of
        // 40 shows as 30, while the prerecord and delay texts below show the raw values.
        frameRateText.setText(""+(frameRateSeek.getProgress()+1));
        resolutionText.setText(channelConfig.getResolutionName(channelConfig.resolution));
        if (channelConfig.motion_en == 0){
            motionOpenText.setText(R.string.xml_alarmClose);
        }else {
            motionOpenText.setText(R.string.xml_alarmOpen);
        }
        // A sensitivity outside 0 to 4 leaves the previous text in place; a RecordSourceType other
        // than 0 or 1 does the same for recordSourceText.
        if (channelConfig.motion_senstivity == 0) {
            motionSenseText.setText(R.string.move_event_sense_0);
        }else if (channelConfig.motion_senstivity == 1){
            motionSenseText.setText(R.string.move_event_sense_1);
        }else if (channelConfig.motion_senstivity == 2) {
            motionSenseText.setText(R.string.move_event_sense_2);
        }else if (channelConfig.motion_senstivity == 3){
            motionSenseText.setText(R.string.move_event_sense_3);
        }else if (channelConfig.motion_senstivity == 4){
            motionSenseText.setText(R.string.move_event_sense_4);
        }
        if (channelConfig.RecordSourceType == 0)
            recordSourceText.setText(R.string.no);
        else if (channelConfig.RecordSourceType == 1){
            recordSourceText.setText(R.string.yes);
        }
        preRecordText.setText("" + channelConfig.prerecord_time + "s");
        delayRecordText.setText("" + channelConfig.delayrecord_time + "s");

    }

    @Override
    public final void onNetworkConfig(NetworkConfig networkConfig) {
    }

    @Override
    public final void onDeviceExConfig(DeviceExConfig deviceExConfig) {
    }

    @Override
    public final void onColorConfig(ColorConfig colorConfig) {
    }

    @Override
    public final void onConfigSaved(int result) {
    }

    @Override
    public final void onConfigResult(int resultFlag) {
        progressDialog.cancel();
        // Only a flag of 1 counts as success; every other value shows the failure toast.
        if (resultFlag == 1)
            Toast.makeText(this.getApplicationContext(), getString(R.string.channel_config_success), Toast.LENGTH_SHORT).show();
        else {
            Toast.makeText(this.getApplicationContext(), getString(R.string.channel_config_fail), Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public final void onFramePacket(FramePacket framePacket) {
    }

    @Override
    public final void onData(byte[] data) {
    }

    @Override
    public final void onNetworkConfigSaved(int result) {
    }

    @Override
    public final void onConfigDeployed(int result) {
    }



}
