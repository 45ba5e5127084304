/*
 * Spreads a PagerPanel's items in a row between two arrows, each as wide as the panel's prevArrow.
 * Measuring shrinks items that do not fit between the arrows. Layout then sets left margins so the
 * gaps before, between and after the items are equal.
 */
package com.lorbemex.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 
 * The item layout is responsible for distributing items when there are fewer
 * items than the layout of the scrollable view group.
 */
final class EvenSpacingLayout extends LinearLayout {

    /**
     * panel.
     */
    final PagerPanel owner;

    public EvenSpacingLayout(PagerPanel owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // calculate even spacing between the edges
        int parentWidth = getMeasuredWidth();
        int arrowWidth = owner.prevArrow.getMeasuredWidth();
        int childrenWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            childrenWidth += getChildAt(i).getMeasuredWidth();
        }
        // Free width is split into one more gap than there are children. For width 480, arrows of
        // 40 and four children totalling 300 px, spacing is 20, so the first child starts at 60
        // and the row ends 60 px from the right edge.
        int spacing = (parentWidth - arrowWidth * 2 - childrenWidth) / (getChildCount() + 1);
        int offset = spacing + arrowWidth;

        // put spacing between the views
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
            if (i == 0) {
                params.leftMargin = offset;
            } else {
                params.leftMargin = spacing;
            }
            child.setLayoutParams(params);
        }

        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int numMenuItems = getChildCount();
        int arrowWidth = owner.prevArrow.getMeasuredWidth();
        int menuWidth = getMeasuredWidth();
        int spacingWidth = 0;
        for (int i = 0; i < numMenuItems; i++) {
            spacingWidth += this.getChildAt(i).getMeasuredWidth();
        }

        // minimum margin is 15px
        if (spacingWidth > menuWidth - arrowWidth * 2) {
            int width = menuWidth - arrowWidth * 2 - 15 * 2;
            for (int i = 0; i < numMenuItems; i++) {
                this.getChildAt(i).measure(
                        MeasureSpec.makeMeasureSpec(width / numMenuItems, MeasureSpec.EXACTLY),
                        heightMeasureSpec);
            }
        }

        // need to reset the measured height to define the gravity
        View child = owner.root.getChildAt(1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getMeasuredHeight());
        child.setLayoutParams(params);
    }
}
