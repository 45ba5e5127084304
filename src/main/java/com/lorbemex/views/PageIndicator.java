package com.lorbemex.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A horizontal series of dots that indicate the current page of a pager.
 */
public final class PageIndicator extends LinearLayout {

    /**
     * private field
     */
    private Context context;

    /**
     * private field
     */
    private int[] dotBackgrounds;

    /**
     * Constructor.
     * 
     * @param context the parent context
     * @param dotBackgrounds the backgrounds of the dots, 0 index represents
     *        inactive, 1 index represents active
     */
    public PageIndicator(Context context, int[] dotBackgrounds) {
        // dotBackgrounds is kept as given; index 0 is the inactive background and index 1 the
        // active one, so the array needs at least two entries.
        super(context);
        this.dotBackgrounds = dotBackgrounds;
        this.context = context;
    }

    /**
     * Add the specified number of dots to indicate pages in a series.
     * 
     * @param numDots how many dots to add
     */
    public final void addDots(int numDots) {
        for (int x = 0; x < numDots; x++) {
            View v = new ImageView(context);
            // New dots always start inactive; setSelectedDot must be called to show an active dot.
            v.setBackgroundResource(dotBackgrounds[0]);
            addView(v);
        }
    }

    /**
     * Mark the specified dot as active.
     * 
     * @param index the index of the dot to mark as active (the xth dot in the
     *        series)
     */
    public final void setSelectedDot(int index) {
        // Every dot other than index is reset first, so at most one dot is active after the call.
        for (int x = 0; x < getChildCount(); x++) {
            View v = getChildAt(x);
            if (x != index) {
                v.setBackgroundResource(dotBackgrounds[0]);
            }
        }
        // index must be in 0 to getChildCount() - 1; any other value makes getChildAt return null
        // and this line throws.
        getChildAt(index).setBackgroundResource(dotBackgrounds[1]);
    }

    /**
     * Centers the dots horizontally with a fixed gap between them.
     * 
     * @see android.view.View#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Fixed gap in pixels between neighbouring dots, not the width of a dot.
        final int DOT_GAP = 10;
        int parentWidth = getMeasuredWidth();
        int dotsWidth = 0;
        for (int x = 0; x < getChildCount(); x++) {
            dotsWidth += getChildAt(x).getMeasuredWidth();
        }
        for (int x = 0; x < getChildCount(); x++) {
            View v = getChildAt(x);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
            if (x == 0) {
                // The first margin centres the whole row. Example: parent 200, three dots of 20
                // each: (200 - 60 - 10 * 2) / 2 = 60. The value goes negative when the dots are
                // wider than the parent.
                params.leftMargin = (parentWidth - dotsWidth - DOT_GAP * (getChildCount() - 1)) / 2;
            } else {
                params.leftMargin = DOT_GAP;
            }
            v.setLayoutParams(params);
        }
        // Margins are set before super.onLayout so that this layout pass already places the dots
        // at the new positions.
        super.onLayout(changed, l, t, r, b);
    }
}
