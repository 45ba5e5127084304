/*
 * Shows and edits local and push settings. onCreate reads PushSettings once, turns each stored
 * value into a label on its own TextView, and routes taps on those views to onClick. onClick maps
 * the tapped view's id to a popup type. showOptionsPopup then fills the shared options list for
 * that type, shows it in a popup under the view, and passes the view and type to
 * LocalSetPopupItemClickListener. The push client, the register request and the return button each
 * get a helper object built from this activity, and the resolver's URL is set from the stored push
 * server address.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.api.ServerAddressResolver;
import com.lorbemex.suv.api.UserRegisterRequest;
import com.lorbemex.suv.device.PushSettings;
import com.lorbemex.suv.d.push.PushClient;

import java.util.ArrayList;

public class LocalSetActivity extends Activity implements View.OnClickListener {

    /**
     * Static, so one value is shared by every instance of this activity and outlives any single
     * screen.
     */
    static int selectedIndex = 0;

    private final String tag = "LocalSetActivity";
    
    private TextView alarmModeView;
    private TextView pushPlatView;
    private TextView recordChannelView;
    private TextView previewView;
    private TextView streamModeView;
    TextView acceptPushView;

    
    PushClient pushClient;
    
    PushSettings settings;
    
    UserRegisterRequest registerRequest;
    ServerAddressResolver resolver = new ServerAddressResolver();
    
    ArrayList<String> options = null;
    View popupView;
    ListView listView;
    PopupWindow popupWindow;
    
    ProgressDialog progressDialog;
    
    /**
     * Builds the option list for one setting, shows it below the tapped label and hands picks to
     * the item listener. Each call inflates a new view and replaces popupView, listView, options
     * and popupWindow, so these fields always describe the latest popup.
     */
    private void showOptionsPopup(View parent, int type) 
    {
    	
    	
        LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = layoutInflater.inflate(R.layout.popupwindowdialog, null);
        listView = (ListView)popupView.findViewById(R.id.listview_group);

        // Entry order mirrors how onCreate turns stored values into labels: stream modes 0, 1 and
        // 2 are listed in that order, requisition (notify style 1) comes second for type 3, and
        // types 1 and 2 put closed before open. A type outside 0–5 leaves the list empty.
        options = new ArrayList<String>();   

        if (type == 0) {
        	options.add(getString(R.string.baidu));

        } else if (type == 1){
        	options.add(getString(R.string.xml_alarmClose));
        	options.add(getString(R.string.xml_alarmOpen));
            
        } else if (type == 2){
        	options.add(getString(R.string.xml_alarmClose));
        	options.add(getString(R.string.xml_alarmOpen));
            
        } else if (type == 3){
        	options.add(getString(R.string.suspension));
        	options.add(getString(R.string.requisition));
            
        } else if (type == 4){
        	options.add(getString(R.string.tile));
        	options.add(getString(R.string.draw));
            
        } else if (type == 5){
        	options.add(getString(R.string.sub_stream));
        	options.add(getString(R.string.single_panel_stream));
        	options.add(getString(R.string.landscape_stream));
            
        }


        LocalSetGroupAdapter adapter = new LocalSetGroupAdapter(this);
        listView.setAdapter(adapter);
        
        popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);  
        popupWindow.setFocusable(true);
        // Being focusable and outside-touchable, with a background drawable set, lets a tap
        // outside close the popup and lets the list take focus.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());    

        WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

        popupWindow.showAsDropDown(parent, 0, 0);  
        popupWindow.update();   
        // The listener receives the same anchor label and type that chose the option list above.
        listView.setOnItemClickListener(new LocalSetPopupItemClickListener(this, parent, type));


    }
    
    /**
     * The record-channel label uses type 1 and accept-push uses type 2, which list the same two
     * entries. Unknown ids are ignored.
     */
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.push_plat_show:
            showOptionsPopup(pushPlatView, 0);
            break;
        case R.id.accept_push_show:
            showOptionsPopup(acceptPushView, 2);

            break;
        case R.id.alarm_mode_show:
            showOptionsPopup(alarmModeView, 3);


            break;
        case R.id.recode_channel_show:
            showOptionsPopup(recordChannelView, 1);

				break;
			case R.id.preview_show:
				showOptionsPopup(previewView, 4);

				break;
			case R.id.StreamMode:
				showOptionsPopup(streamModeView, 5);

				break;
			default:
				break;
			}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_set_activity);
        Button btnReturn = (Button) findViewById(R.id.btnReturn);

        
        settings = new PushSettings(this);
        resolver.setUrl(settings.getPushServerAddress());
        
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        
        pushPlatView = (TextView)findViewById(R.id.push_plat_show);
        pushPlatView.setOnClickListener(this);
        pushPlatView.setText(getString(R.string.baidu));
        
        recordChannelView = (TextView)findViewById(R.id.recode_channel_show);
        recordChannelView.setOnClickListener(this);
        if (settings.isAutoOpen()) {
        	recordChannelView.setText(getString(R.string.xml_alarmOpen));
		} else {
			recordChannelView.setText(getString(R.string.xml_alarmClose));
		}
        
        previewView = (TextView)findViewById(R.id.preview_show);
        previewView.setOnClickListener(this);
        // Only -1 shows the tile label; any other stored value shows draw.
        if (settings.getTileOrDraw()==-1) {
			previewView.setText(getString(R.string.tile));

		} else {
			previewView.setText(getString(R.string.draw));
		}
        
        streamModeView = (TextView) findViewById(R.id.StreamMode);
        streamModeView.setOnClickListener(this);
        // Values 0 and 1 pick the first two stream labels; every other value, negatives included,
        // falls to the landscape label.
        if (settings.getStreamMode() == 0) {
			streamModeView.setText(getString(R.string.sub_stream));

		} else if (settings.getStreamMode() == 1){
			streamModeView.setText(getString(R.string.single_panel_stream));
		} else {
			streamModeView.setText(getString(R.string.landscape_stream));
		}
        
        
        acceptPushView = (TextView)findViewById(R.id.accept_push_show);
        acceptPushView.setOnClickListener(this);
        
        alarmModeView = (TextView)findViewById(R.id.alarm_mode_show);
        // Notify style 1 shows requisition; every other value shows suspension.
        if (settings.getNotifyStyle() == 1) {
        	alarmModeView.setText(getString(R.string.requisition));
		} else {
			alarmModeView.setText(getString(R.string.suspension));
		}
        alarmModeView.setOnClickListener(this);
        
        // Both helpers get callbacks that hold this activity; the push client is given the
        // application context.
        pushClient = new PushClient(this.getApplicationContext(), new LocalSetBindCallback(this));        
        registerRequest = new UserRegisterRequest(new LocalSetResponseHandler(this));

        
        if (settings.isPushAccepted()) {
			acceptPushView.setText(getString(R.string.xml_alarmOpen));
		} else {
			acceptPushView.setText(getString(R.string.xml_alarmClose));

		}
        btnReturn.setOnClickListener(new LocalSetCloseListener(this));
	}
}
