/*
 * Full-size child that the grid lays over its panes. It keeps its owner and only calls the
 * superclass in onDraw.
 */
package com.lorbemex.suv.window;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

final class OverlayView extends View{
	 private final GridLayoutView owner;	
		
	 public OverlayView(GridLayoutView owner, Context context){
		 super(context);
		 
		 this.owner = owner;			
	 }
	 
	 @Override
	 protected void onDraw(Canvas canvas){
		 super.onDraw(canvas);	
		 
	 } 		 
	
}
