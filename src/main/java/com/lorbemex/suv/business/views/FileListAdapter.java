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

/**
 * List of file names with a state mark for each row.
 */
public final class FileListAdapter extends FileItemAdapter
{

   public FileListAdapter(Context context,List list)
   {
       super(context,list);
   }

   @Override
   public final View getView(int i,View view,ViewGroup viewgroup)
   {
       LayoutInflater layoutinflater=(LayoutInflater)context.getSystemService("layout_inflater");
       // Inflates a new row on every call and ignores the recycled view.
       View view1=layoutinflater.inflate(R.layout.item_listview,null);
       // -1 is MATCH_PARENT, so rows fill the width at a fixed height of 54 pixels.
       view1.setLayoutParams(new AbsListView.LayoutParams(-1,54));
       FileItem fileitem=getFileItem(i);
       ((TextView)view1.findViewById(R.id.nameoflistitem)).setText(fileitem.path.substring(fileitem.path.lastIndexOf("/")+1));
       ImageView imageview=(ImageView)view1.findViewById(R.id.deloflistitem);
       // Unlike the grid, state 0 still shows a mark, using the normal drawable.
       switch(fileitem.state)
       {
       default:
           break;
       case 0:
           imageview.setVisibility(0);
           imageview.setBackgroundResource(R.drawable.nomal_list);
           break;
       case 1:
           imageview.setVisibility(0);
           imageview.setBackgroundResource(R.drawable.selectable_list);
           break;
       case 2:
           imageview.setVisibility(0);
           imageview.setBackgroundResource(R.drawable.selected_list);
           break;
       }
       return view1;
   }
}
