package com.lorbemex.suv.business.views;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.ANKO.ujet.suv.R;

/**
 * Runs on the thread that created it and puts the bitmap held in the ImageView tag into that view
 * while the view still shows the item that the bitmap is the thumbnail of.
 */
final class ThumbnailHandler extends Handler {
  final FileGridAdapter adapter;

  ThumbnailHandler(FileGridAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void handleMessage(Message message) {
    super.handleMessage(message);
    // Message 1, sent after a failed decode, falls through and changes nothing.
    switch (message.what) {
      case 0:
        ImageView imageView = (ImageView)message.obj;
        // A view bound to another item since the decode keeps that item's thumbnail.
        if (((FileItem)imageView.getTag(R.id.iconofgriditem)).thumbnail == imageView.getTag())
          imageView.setImageBitmap((Bitmap)imageView.getTag());
        break;
        
    }
  }
}
