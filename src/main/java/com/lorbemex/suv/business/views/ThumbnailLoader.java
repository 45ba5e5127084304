/*
 * Runs on the grid's handler after getView's 100 ms delay and submits a ThumbnailDecodeTask for
 * its item and view to the adapter's single-thread executor.
 */
package com.lorbemex.suv.business.views;

import android.widget.ImageView;

final class ThumbnailLoader
implements Runnable
{
 final FileGridAdapter adapter;
 FileItem item;
 ImageView imageView;
 
 public ThumbnailLoader(FileGridAdapter adapter,ImageView imageView,FileItem item)
 {
     this.adapter = adapter;
     this.item=item;
     this.imageView=imageView;
 }

 @Override
 public final void run()
 {
	 ThumbnailDecodeTask task=new ThumbnailDecodeTask(this);
	 adapter.executor.execute(task);
 }
}
