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

/**
 * Grid of file thumbnails that decodes missing ones one at a time on a single background thread.
 */
public final class FileGridAdapter extends FileItemAdapter
{
 Handler handler=new ThumbnailHandler(this);
 ExecutorService executor=Executors.newSingleThreadExecutor();
 int thumbSize;
 
 public FileGridAdapter(Context context,List list)
 {
     super(context, list);
     // Cell edge is display width divided by 3.2, so a 720 pixel wide screen gives 225 pixel
     // square cells.
     thumbSize=(int)(((Activity)context).getWindowManager().getDefaultDisplay().getWidth()/3.2);
 }
 
 @Override
 public final View getView(int i,View view,ViewGroup viewgroup)
 {
     LayoutInflater layoutinflater=(LayoutInflater)context.getSystemService("layout_inflater");
     GridViewHolder gridviewholder;
     if(view==null)
     {
         view=layoutinflater.inflate(R.layout.item_gridview,null);
         // Square cells are set only when a view is inflated; recycled views keep their size.
         view.setLayoutParams(new AbsListView.LayoutParams(thumbSize,thumbSize));
         gridviewholder=new GridViewHolder(this);
         gridviewholder.iconView=(ImageView)view.findViewById(R.id.iconofgriditem);
         gridviewholder.deleteView=(ImageView)view.findViewById(R.id.delofgriditem);
         gridviewholder.videoView=(ImageView)view.findViewById(R.id.videoofgriditem);
         view.setTag(gridviewholder);
     }
     else
     {
         gridviewholder=(GridViewHolder)view.getTag();
     }
     FileItem fileitem=getFileItem(i);
     ImageView imageview=gridviewholder.iconView;
     // ThumbnailHandler shows a decoded thumbnail only while its view is still bound to its item.
     imageview.setTag(R.id.iconofgriditem,fileitem);
     // A decoded thumbnail is cached on the item, so each file is decoded only once after it
     // succeeds.
     if(fileitem.thumbnail!=null)
     {
         imageview.setImageBitmap(fileitem.thumbnail);
     }
     else
     {
     	// a recycled cell drops the previous item's thumbnail until this one's is decoded
     	imageview.setImageDrawable(null);
     	// decode the thumbnail in the background shortly after the view is shown
     	handler.postDelayed(new ThumbnailLoader(this,imageview,fileitem), 100);
     }
     if(fileitem.image)
     {
         // 8 is View.GONE and 0 is View.VISIBLE; the video badge shows only for non-image items.
         gridviewholder.videoView.setVisibility(8);
     }
     else
     {
         gridviewholder.videoView.setVisibility(0);
     }
         // State 0 hides the delete mark, 1 shows it as selectable and 2 shows it as selected.
         switch(fileitem.state)
         {
         default:
             break;
         case 0:
             gridviewholder.deleteView.setVisibility(8);
             break;
         case 1:
             gridviewholder.deleteView.setVisibility(0);
             gridviewholder.deleteView.setBackgroundResource(R.drawable.selectable_grid);
             break;
         case 2:
             gridviewholder.deleteView.setVisibility(0);
             gridviewholder.deleteView.setBackgroundResource(R.drawable.selected_grid);
             break;
         }
     
     return view;
 }
}
