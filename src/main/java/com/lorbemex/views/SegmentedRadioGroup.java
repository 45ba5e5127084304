/*
 * Radio group that gives each of its first six children a fixed segment background once the layout
 * has been inflated.
 */
package com.lorbemex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.ANKO.ujet.suv.R;

public class SegmentedRadioGroup extends RadioGroup {

	public SegmentedRadioGroup(Context context) {
		super(context);
	}

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// Needs at least six children. getChildAt returns null past the last one, and calling
		// setBackgroundResource on that null would throw a NullPointerException.
		super.onFinishInflate();

		// give each RadioButton its segment background
		super.getChildAt(0).setBackgroundResource(R.drawable.cha_auto);
		super.getChildAt(1).setBackgroundResource(R.drawable.cha_1);
		super.getChildAt(2).setBackgroundResource(R.drawable.cha_4);
		super.getChildAt(3).setBackgroundResource(R.drawable.cha_8);
		super.getChildAt(4).setBackgroundResource(R.drawable.cha_16);
		super.getChildAt(5).setBackgroundResource(R.drawable.cha_32);
	}
}
