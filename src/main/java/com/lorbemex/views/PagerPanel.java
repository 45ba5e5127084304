/*
 * Builds a vertical panel with three rows: a hidden close row, a horizontally paged
 * ScrollableViewGroup flanked by previous and next arrow images, and a PageIndicator of dots.
 * populatePages must run before addButton, because addButton looks pages up by number in the list
 * that populatePages fills. Each button is a TextImageLayout whose image gets a click or a touch
 * listener depending on ActionType. Those listeners and the arrow listeners reach back into this
 * panel's package-private fields, and PanelPageListener updates the arrows and dots on each page
 * change.
 */
package com.lorbemex.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.business.views.TextImageLayout;

import java.util.ArrayList;

public final class PagerPanel {
    private Context context;
    private int[] dotResIds;
    private ArrayList pages = new ArrayList();
    /**
     * Created when the field is initialized, so it exists before the constructor registers it with
     * the pager.
     */
    private PageSelectListener pageListener = new PanelPageListener(this);
    PageIndicator dots;
    ScrollableViewGroup pager;
    LinearLayout root;
    ImageView prevArrow;
    ImageView nextArrow;
    ItemActionListener listener;
    /**
     * Set by populatePages; PanelPageListener reads it to decide which arrows to show.
     */
    int pageCount = 0;
    /**
     * Page whose dot is selected after population; nothing in this class changes it from 0.
     */
    private int initialPage = 0;

    public PagerPanel(Context context) {
        this.context = context;

        root = new LinearLayout(context);
        root.setOrientation(1);

        pager = new ScrollableViewGroup(context);
        pager.resetInitialPage();
        pager.disableWrap();
        pager.setOnPageChangeListener(this.pageListener);

        prevArrow = new ImageView(context);
        nextArrow = new ImageView(context);
        prevArrow.setBackgroundResource(0);
        nextArrow.setBackgroundResource(0);
        prevArrow.setOnClickListener(new SecondaryClickListener(this));
        nextArrow.setOnClickListener(new PrimaryClickListener(this));

        FrameLayout closeDialog = new FrameLayout(context);
        closeDialog.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView closeButton = new ImageView(context);
        closeButton.setBackgroundResource(0);
        closeButton.setOnClickListener(new DismissClickListener(this));

        FrameLayout.LayoutParams closeLayout = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 17 is Gravity.CENTER, so the close button is centered in its row.
        closeLayout.gravity = 17;
        closeDialog.addView(closeButton, closeLayout);

        root.addView(closeDialog);
        // The close row takes no space until something makes it visible.
        closeDialog.setVisibility(8); // View.GONE

        FrameLayout arrowsLayout = new FrameLayout(context);
        arrowsLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        pager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The pager is added first, so the arrows added after it draw on top of its left and right
        // edges.
        arrowsLayout.addView(pager);
        FrameLayout.LayoutParams left = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        left.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        prevArrow.setLayoutParams(left);
        prevArrow.setBackgroundResource(0);
        arrowsLayout.addView(prevArrow);

        FrameLayout.LayoutParams right = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        right.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        nextArrow.setLayoutParams(right);
        nextArrow.setBackgroundResource(0);
        arrowsLayout.addView(nextArrow);

        root.addView(arrowsLayout);

        // Two drawables for the dot indicator, passed to PageIndicator.
        dotResIds = new int[2];
        dotResIds[0] = com.ANKO.ujet.suv.R.drawable.dot1;
        dotResIds[1] = com.ANKO.ujet.suv.R.drawable.dot2;

        dots = new PageIndicator(context, dotResIds);
        dots.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        root.addView(dots);
    }

    public final View getView() {
        return this.root;
    }

    /**
     * page indexes into pages, so it must be below the number of pages populatePages created, or
     * get throws IndexOutOfBoundsException. id is stored as the image tag for the item listeners.
     */
    public final void addButton(int id, int page, int labelResId, int imgResId,
            ActionType actionType) {
        LinearLayout layout = (LinearLayout) this.pages.get(page);
        TextImageLayout item = new TextImageLayout(context);
        item.setText(item.getResources().getString(labelResId));
        item.setImageResource(imgResId);
        item.setImageTag(id);

        // Click actions get a click listener; any other ActionType gets a raw touch listener
        // instead.
        if (actionType == ActionType.Click) {
            item.getImageView().setOnClickListener(new ItemClickListener(this));
        } else {
            item.getImageView().setOnTouchListener(new ItemTouchListener(this));
        }

        layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    // Populate pager with blank pages
    public final void populatePages() {
        // Page count is fixed at 2.
        pageCount = 2;

        // 4 is View.INVISIBLE and 0 is View.VISIBLE; the panel opens on page 0, so only the next
        // arrow shows.
        if (pageCount == 1) { // Hide arrows
            prevArrow.setVisibility(4);
            nextArrow.setVisibility(4);
        } else {
            prevArrow.setVisibility(4);
            nextArrow.setVisibility(0);
        }

        // Each page is stored for addButton lookups and also added to the pager as a child.
        for (int i = 0; i < pageCount; i++) {
            EvenSpacingLayout pageView = new EvenSpacingLayout(this, this.context);
            pageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            pages.add(pageView);
            pager.addView(pageView);
        }

        dots.addDots(2);
        dots.setSelectedDot(this.initialPage);
    }

}
