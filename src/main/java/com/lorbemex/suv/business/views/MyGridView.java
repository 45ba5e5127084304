/*
 * A GridView measured at the full height of its content, so it lays out every row rather than
 * scrolling itself.
 */
package com.lorbemex.suv.business.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView
extends GridView 
{
	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a MeasureSpec can hold lets the grid grow as tall as its
		// rows need.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(536870911, 0x80000000);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
