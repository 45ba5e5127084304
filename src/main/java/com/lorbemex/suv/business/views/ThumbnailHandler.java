package com.lorbemex.suv.business.views;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * Runs on the thread that created it and puts the bitmap held in the ImageView tag into that view.
 */
final class ThumbnailHandler extends Handler {
  final GridAdapter2 adapter;

  ThumbnailHandler(GridAdapter2 adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void handleMessage(Message message) {
    super.handleMessage(message);
    // Message 1, sent after a failed decode, falls through and changes nothing.
    switch (message.what) {
      case 0:
        ImageView imageView = (ImageView)message.obj;
        imageView.setImageBitmap((Bitmap)imageView.getTag());
        break;
        
    }
  }
}
