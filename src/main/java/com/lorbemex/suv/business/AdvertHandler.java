package com.lorbemex.suv.business;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

/**
 * Handles the advert timer: arg1 0 starts the advert download for the next launch and opens the
 * welcome screen, and arg1 1 frees the advert bitmap.
 */
final class AdvertHandler extends Handler {

	final AdvertActivity activity;

	AdvertHandler(AdvertActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.arg1) {
		case 0:
			AdvertActivity.startLoadThread(this.activity);
			Intent intent = new Intent();
			intent.setClass(this.activity, WelcomeActivity.class);
			this.activity.startActivity(intent);
			
			this.activity.finish();
			break;
		// Case 1 can arrive after case 0 has finished the activity, so the drawable and bitmap are
		// null-checked before recycle.
		case 1:
			BitmapDrawable bd = (BitmapDrawable)this.activity.advertImage.getDrawable();
			if (bd != null) {
				Bitmap bitmap = bd.getBitmap();
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
			this.activity.layout.removeAllViews();
			this.activity.advertImage = null;
		}
	}
}
