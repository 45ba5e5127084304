/*
 * Fills a grid of square file cells, showing each item's cached thumbnail or starting a background
 * decode when it has none. getView posts a ThumbnailLoader to the handler, the loader hands a
 * ThumbnailDecodeTask to the single-thread executor, and the task stores the bitmap on the item
 * and messages the handler, which draws it only if the cell still shows that item.
 */
package com.lorbemex.suv.business.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.ANKO.ujet.suv.R;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FileGridAdapter extends FileItemAdapter
{
 /**
  * Bound to the thread that builds the adapter, so decoded thumbnails are drawn on that thread.
  */
 Handler handler=new ThumbnailHandler(this);
 ExecutorService executor=Executors.newSingleThreadExecutor();
 int thumbSize;
 
 public FileGridAdapter(Context context,List list)
 {
     super(context, list);
     // Cell side is display width over 3.2, truncated: a 1080-pixel display gives 337.
     thumbSize=(int)(((Activity)context).getWindowManager().getDefaultDisplay().getWidth()/3.2);
 }
 
 @Override
 public final View getView(int position,View view,ViewGroup parent)
 {
     LayoutInflater inflater=(LayoutInflater)context.getSystemService("layout_inflater");
     GridViewHolder holder;
     if(view==null)
     {
         view=inflater.inflate(R.layout.item_gridview,null);
         view.setLayoutParams(new AbsListView.LayoutParams(thumbSize,thumbSize));
         holder=new GridViewHolder(this);
         holder.iconView=(ImageView)view.findViewById(R.id.iconofgriditem);
         holder.deleteView=(ImageView)view.findViewById(R.id.delofgriditem);
         holder.videoView=(ImageView)view.findViewById(R.id.videoofgriditem);
         view.setTag(holder);
     }
     else
     {
         holder=(GridViewHolder)view.getTag();
     }
     FileItem item=getFileItem(position);
     ImageView iconView=holder.iconView;
     // ThumbnailHandler shows a decoded thumbnail only while its view is still bound to its item.
     iconView.setTag(R.id.iconofgriditem,item);
     if(item.thumbnail!=null)
     {
         iconView.setImageBitmap(item.thumbnail);
     }
     else
     {
     	// a recycled cell drops the previous item's thumbnail until this one's is decoded
     	iconView.setImageDrawable(null);
     	// decode the thumbnail in the background shortly after the view is shown
     	handler.postDelayed(new ThumbnailLoader(this,iconView,item), 100);
     }
     if(item.image)
     {
         // 8 is GONE and 0 is VISIBLE: only non-image items show the video badge.
         holder.videoView.setVisibility(8);
     }
     else
     {
         holder.videoView.setVisibility(0);
     }
         // State 0 hides the mark, 1 and 2 show the selectable and selected frames; other states
         // keep whatever a recycled cell had.
         switch(item.state)
         {
         default:
             break;
         case 0:
             holder.deleteView.setVisibility(8);
             break;
         case 1:
             holder.deleteView.setVisibility(0);
             holder.deleteView.setBackgroundResource(R.drawable.selectable_grid);
             break;
         case 2:
             holder.deleteView.setVisibility(0);
             holder.deleteView.setBackgroundResource(R.drawable.selected_grid);
             break;
         }
     
     return view;
 }
}
