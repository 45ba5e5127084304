/*
 * Lays out a ButtonBar's children in one row and forces each button to an exact width taken from
 * the bar's own measured width. The bar's spacing field picks the scheme: zero treats every child
 * as a button, while a nonzero value treats children as alternating button and divider.
 */
package com.lorbemex.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A custom layout that equally distributes the width of the button bar between
 * all of the buttons desired to display.
 */
final class ButtonBarLayout extends LinearLayout {

    /**
     * The bar.
     */
    final ButtonBar bar;

    public ButtonBarLayout(ButtonBar bar, Context context) {
        super(context);
        this.bar = bar;
        setBackgroundResource(bar.pressedBackground);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        int buttonWidth;
        int spacing = 1;
        int controlWidth = 0;
        // With spacing 0 every child gets an equal share, so 300 px over 4 children gives 75 each.
        // Otherwise only even indices are remeasured. For width 300, spacing 10 and 6 children,
        // spacers is 2 and indicators is 3, so buttonWidth is 93 and controlWidth is 94, and the
        // last button takes the rounding remainder.
        if (bar.spacing == 0) {
            buttonWidth = getMeasuredWidth() / childCount;
        } else {
            spacing = 2;
            int spacers = childCount / 2 - 1;
            int indicators = childCount / 2;
            buttonWidth = (getMeasuredWidth() - bar.spacing * spacers) / indicators;
            controlWidth = (getMeasuredWidth() - bar.spacing * spacers) - (buttonWidth * spacers);
        }
        for (int i = 0; i < childCount; i += spacing) {
            int cellWidth = (spacing == 2 && i == childCount - 2) ? controlWidth : buttonWidth;
            getChildAt(i).measure(View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }
    }
}
