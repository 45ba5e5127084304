/*
 * Confirm handler for SwitchClickListener's not-logged-in dialog. It starts DevList with the
 * "value" extra set to the literal "AccountRegiester", which DevList must match exactly as
 * spelled.
 */
package com.lorbemex.suv.business;

import android.content.DialogInterface;
import android.content.Intent;

/*
 * 若未登录，跳转到用户登录界面
 * */
final class RegisterDialogListener implements DialogInterface.OnClickListener {
    final SwitchClickListener clickListener;

    RegisterDialogListener(SwitchClickListener l) {
        this.clickListener = l;
    }
	@Override
    public void onClick(DialogInterface dialog, int which) {
		
        Intent intent = new Intent();
        intent.setClass(clickListener.activity, DevList.class);//此处应该转到设备列表再转入登陆模式
        intent.putExtra("value", "AccountRegiester");
        clickListener.activity.startActivity(intent);
        
	}

}
