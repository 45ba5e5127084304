package com.lorbemex.suv.business;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;

/**
 * Handles a pick in an options popup; mode says which setting the popup edits.
 */
final class LocalSetPopupItemClickListener implements AdapterView.OnItemClickListener{

	final LocalSetActivity activity;
	private final View selectedView;
	private final int mode;
	
	LocalSetPopupItemClickListener(final LocalSetActivity activity , final View selectedView , final int mode){
		this.activity = activity;
		this.selectedView = selectedView;
		this.mode = mode;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Does nothing once the popup is gone, so a late click cannot change settings.
		if(activity.popupWindow!=null){
			
			((TextView)selectedView).setText(activity.options.get(position));
			activity.popupWindow.dismiss();			
				// Mode 0 only updates the shown text.
				if(mode==0){
				}
				else if(mode==1){
					// Auto open: position 0 turns it off, any other position on.
					if(position==0){		
						activity.settings.setAutoOpen(false);
					 }else{
						activity.settings.setAutoOpen(true);
					 }
				}
				//推送开关
				else if(mode==2){
					
					// Turning push on (position 1) only acts when it is not already on; the push
					// platform is bound first when no platform user id is stored.
					if(position==1&&!activity.settings.isPushAccepted()){
						activity.settings.setPlatUserId(null);
						activity.progressDialog.setMessage(activity.getResources().getString(R.string.pushon_set_loading));
						activity.progressDialog.show();
						
						if(activity.settings.getPlatUserId()==null||activity.settings.getPlatUserId().equals("")){
							activity.pushClient.register();
						}
							activity.settings.setPushAccepted(true);
					}
					else if(position==0&&activity.settings.isPushAccepted()){
						activity.settings.setPushAccepted(false);
					}
				}
				else if(mode==3){
					// The notify style is stored as the raw list position.
					activity.settings.setNotifyStyle(position);
				}
				else if(mode==4){
					// Tile or draw: position 0 (tile) stores -1, any other stores 1.
					if(position==0){
						activity.settings.setTileOrDraw(-1);
						}else{
							activity.settings.setTileOrDraw(1);
						}
					}
				else if(mode==5){
					// Positions 0 and 1 map directly; anything further stores 2.
					if(position==0){
						activity.settings.setStreamMode(0);
					}else if(position==1){
						activity.settings.setStreamMode(1);
					}else{
						activity.settings.setStreamMode(2);
					}
				 }
			}

		}
}
