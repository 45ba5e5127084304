/*
 * Dismisses the floating popup on any touch and nulls the shared window manager so removeView runs
 * only once; returning false leaves the touch unconsumed.
 */
package com.lorbemex.suv.util;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener{
	final PopupHandler popupHandler;
	
	PopupTouchListener(PopupHandler popupHandler) {
		this.popupHandler = popupHandler;
	}

	public final boolean onTouch( View v, MotionEvent event ){
		if(popupHandler.receiver.windowManager != null){
			popupHandler.receiver.windowManager.removeView(popupHandler.receiver.popupView);
			popupHandler.receiver.windowManager = null;
		}
		return false;
	}
}
