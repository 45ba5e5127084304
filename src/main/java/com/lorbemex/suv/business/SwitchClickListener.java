/*
 * Toggles DevManagerActivity's switch button. The state is kept in the view tag, 1 for on and 0
 * for off, and the background drawable is swapped to match. When deviceDatabase reports a cloud
 * user id of -1, the button is left unchanged and a dialog offers to go to login through
 * RegisterDialogListener.
 */
package com.lorbemex.suv.business;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.ANKO.ujet.suv.R;

final class SwitchClickListener implements View.OnClickListener {
    final DevManagerActivity activity;

    SwitchClickListener(DevManagerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    /*
     * 若未登录，则提示先登录
     *
     */
    public void onClick(View v) {

    	if (activity.deviceDatabase.getCloudUserId() == -1) {
    		
        new AlertDialog.Builder(activity)
        .setTitle(R.string.hint)
        .setIcon(android.R.drawable.ic_dialog_info)
        .setMessage(R.string.have_no_login)
        .setPositiveButton(R.string.confirm,
                new RegisterDialogListener(this))
        .setNegativeButton(R.string.cancel,
                null).show();
        
    	}
        
		else if ((Integer) activity.switchButton.getTag() == 1)
        {
            activity.switchButton.setBackgroundResource(R.drawable.switch_off);
            activity.switchButton.setTag(0);
            // Logs the new tag value, 0, at error level under the activity's logTag.
            Log.e(activity.logTag, "tag1 = " + activity.switchButton.getTag());
			return;
        }
        else
        {
            activity.switchButton.setBackgroundResource(R.drawable.switch_on);
            activity.switchButton.setTag(1);
        }
    }

}
