/*
 * Builds list rows showing each file's name and a state mark, inflating a fresh row on every call
 * without reusing convertView.
 */
package com.lorbemex.suv.business.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;

import java.util.List;

public final class FileListAdapter extends FileItemAdapter
{

   public FileListAdapter(Context context,List list)
   {
       super(context,list);
   }

   @Override
   public final View getView(int position,View convertView,ViewGroup parent)
   {
       LayoutInflater inflater=(LayoutInflater)context.getSystemService("layout_inflater");
       View row=inflater.inflate(R.layout.item_listview,null);
       // Rows span the parent's width (-1 is MATCH_PARENT) with a fixed height of 54 pixels.
       row.setLayoutParams(new AbsListView.LayoutParams(-1,54));
       // The name is the text after the last slash: "/sdcard/DCIM/a.jpg" shows "a.jpg", and a path
       // with no slash shows whole because lastIndexOf gives -1.
       FileItem item=getFileItem(position);
       ((TextView)row.findViewById(R.id.nameoflistitem)).setText(item.path.substring(item.path.lastIndexOf("/")+1));
       ImageView mark=(ImageView)row.findViewById(R.id.deloflistitem);
       // States 0, 1 and 2 pick the normal, selectable and selected marks; other states leave the
       // inflated default.
       switch(item.state)
       {
       default:
           break;
       case 0:
           mark.setVisibility(0);
           mark.setBackgroundResource(R.drawable.nomal_list);
           break;
       case 1:
           mark.setVisibility(0);
           mark.setBackgroundResource(R.drawable.selectable_list);
           break;
       case 2:
           mark.setVisibility(0);
           mark.setBackgroundResource(R.drawable.selected_list);
           break;
       }
       return row;
   }
}
