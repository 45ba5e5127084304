/*
 * Decodes one grid thumbnail on the adapter's executor thread. The bitmap goes on the item and in
 * the view's plain tag, and message 0 carries the view to ThumbnailHandler, which draws it only if
 * it is still the thumbnail of the item bound to that view.
 */
package com.lorbemex.suv.business.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Message;

final class ThumbnailDecodeTask implements Runnable {

    final ThumbnailLoader loader;

    ThumbnailDecodeTask(ThumbnailLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        if (loader.item.image) {
            BitmapFactory.Options options;
            options = new BitmapFactory.Options();
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(loader.item.path, options);
                loader.item.thumbnail = bitmap;
                Message message = loader.adapter.handler.obtainMessage(0);
                loader.imageView.setTag(bitmap);
                message.obj = loader.imageView;
                message.sendToTarget();
            } catch (OutOfMemoryError e) {
                // retry with a downsampled decode
                try {
                    // Sample size 8 keeps every eighth pixel each way: a 4000x3000 photo decodes
                    // to 500x375.
                    options.inSampleSize = 8;
                    Bitmap bitmap = BitmapFactory.decodeFile(loader.item.path,
                            options);
                    loader.item.thumbnail = bitmap;
                    Message message = loader.adapter.handler
                            .obtainMessage(0);
                    loader.imageView.setTag(bitmap);
                    message.obj = loader.imageView;
                    message.sendToTarget();
                } 
                catch(OutOfMemoryError retryError) {
                    // A second failure sends message 1, which the handler ignores; the item's
                    // thumbnail stays null, so a later getView retries.
                    loader.adapter.handler.obtainMessage(1).sendToTarget();
                }
            }
        } else {
            // Kind 1 is the mini video frame; extractThumbnail centre-crops it to a thumbSize
            // square, option 2 recycling the source frame.
            Bitmap bmp = ThumbnailUtils.createVideoThumbnail(loader.item.path, 1);
            bmp = ThumbnailUtils.extractThumbnail(bmp, loader.adapter.thumbSize,
                    loader.adapter.thumbSize, 2);
            loader.item.thumbnail = bmp;
            Message message = loader.adapter.handler.obtainMessage(0);
            loader.imageView.setTag(bmp);
            message.obj = loader.imageView;
            message.sendToTarget();

        }
    }
}
