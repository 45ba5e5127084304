/*
 * Lets a SimpleAdapter in DevList place Bitmap values into ImageView cells, which the adapter's
 * default binding does not accept.
 */
package com.lorbemex.suv.business;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

/**
 * 将 Bitmap 数据绑定到 ImageView
 */	
final class BitmapViewBinder implements SimpleAdapter.ViewBinder {
	final DevList devList;

	BitmapViewBinder(DevList l) {
	    this.devList = l;
	}
	
	 
	public boolean setViewValue(View view, Object data, String textRepresentation) 
	{  
	    // Returning true tells the adapter this view is already bound. Returning false for any
	    // other view or data type leaves the adapter's own binding in place.
	    if((view instanceof ImageView) && (data instanceof Bitmap)) 
	    {  
	        ImageView iv = (ImageView) view;  
	        Bitmap bm = (Bitmap) data;   
	        iv.setImageBitmap(bm);   
	        return true;  
	    }  
	      
	    return false;  
	}
}
