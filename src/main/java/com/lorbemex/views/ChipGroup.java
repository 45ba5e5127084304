/*
 * Builds a horizontally scrolling row of ChipView items inside a FrameLayout and keeps track of
 * which are selected. addItem appends a chip, maps the caller's index to the chip's child position
 * and, unless single-select is on, raises the selection cap by one. toggleItem flips a chip
 * through that map, reports the change to ChipListener and drops the oldest selection once the cap
 * is passed. Clicks reach toggleItem through ChipClickListener and DelayedTapRunnable, which share
 * the tap-window fields here. ChipView reads the backgrounds array and textSize directly.
 */
package com.lorbemex.views;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

public final class ChipGroup {
    private Context context;
    ChipListener listener;
    private FrameLayout root;
    private ChipScrollView scrollView;
    private LinearLayout container;
    /**
     * Maps each caller index to the chip's child position in container; every lookup goes through
     * it, so unmapped indices are ignored.
     */
    private HashMap positionByIndex = new HashMap();
    /**
     * Selected indices in the order they were selected; element 0 is the oldest and is the one
     * dropped when the cap is exceeded.
     */
    private ArrayList selectedIndices = new ArrayList();
    private int itemSpacing = 0;
    /**
     * Cap on simultaneous selections: 1 after setSingleSelect, otherwise one per addItem call.
     */
    private int maxSelection = 0;
    private boolean singleSelect = false;
    /**
     * Four resource ids by slot: 0 normal, 1 selected, 2 dialed, 3 hold. ChipView and the click
     * listener read them directly, and -1 in slot 2 or 3 turns off the behavior that uses that
     * slot.
     */
    int[] backgrounds;
    float textSize = 10.0f;

    /**
     * Shared state for the 300 ms tap window that ChipClickListener and DelayedTapRunnable use.
     */
    int pendingIndex = -1;
    /**
     * Set by the first tap of a window and cleared when DelayedTapRunnable runs.
     */
    boolean tapPending = false;
    /**
     * Set when the same chip is tapped again before the runnable runs.
     */
    boolean doubleTapPending = false;
    Handler handler = new Handler();
    Runnable tapRunnable = new DelayedTapRunnable(this);

    public ChipGroup(Context context, int normalBackgroundIndex,
            int selectedBackgroundIndex, int dialedBackgroundIndex,
            int holdBackgroundIndex, float chipTextSize) {
        this.context = context;
        this.textSize = chipTextSize;

        this.backgrounds = new int[4];
        this.backgrounds[0] = normalBackgroundIndex;
        this.backgrounds[1] = selectedBackgroundIndex;
        this.backgrounds[2] = dialedBackgroundIndex;
        this.backgrounds[3] = holdBackgroundIndex;

        root = new FrameLayout(context);
        scrollView = new ChipScrollView(this, context);

        // Touch listener that never consumes events
        scrollView.setOnTouchListener(new NullTouchListener(this));

        container = new LinearLayout(context);
        scrollView.addView(container);

        root.addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout.LayoutParams left = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        left.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        FrameLayout.LayoutParams right = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        right.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
    }

    /**
     * With selected true this only toggles, so select() on a chip that is already selected
     * deselects it and reports false. With false it deselects quietly, without calling the
     * listener.
     */
    private void updateSelection(int itemIndex, boolean selected) {
        if (selected == true) {
            toggleItem(itemIndex);
        } else {
            // Indices that are not mapped are skipped.
            if ((this.positionByIndex == null)
                    || (!this.positionByIndex.containsKey(Integer.valueOf(itemIndex)))) {
                return;
            }
            int pos = ((Integer) this.positionByIndex.get(itemIndex)).intValue();
            ChipView v = (ChipView) this.container.getChildAt(pos);

            if (v != null) {
                v.deselect();
                this.selectedIndices.remove(Integer.valueOf(itemIndex));
            }
        }
    }

    /**
     * Flips one chip and reports the change. Indices that are not mapped are ignored.
     */
    final void toggleItem(int itemIndex) {
        if (!this.positionByIndex.containsKey(Integer.valueOf(itemIndex))) {
            return;
        }
        int pos = ((Integer) this.positionByIndex.get(itemIndex)).intValue();

        ChipView v = (ChipView) this.container.getChildAt(pos);

        if (v.isSelected()) {
            this.selectedIndices.remove(Integer.valueOf(itemIndex));
            v.deselect();

            if (this.listener != null) {
                this.listener.onItemSelectionChanged(itemIndex, false);
            }
        } else {
            this.selectedIndices.add(Integer.valueOf(itemIndex));
            v.select();

            if (this.listener != null) {
                this.listener.onItemSelectionChanged(itemIndex, true);
            }
        }

        // Example in single-select mode: chip 1 is selected and chip 2 is tapped, giving [1, 2].
        // Size 2 exceeds 1, so index 1, the oldest, is deselected and reported as false.
        if (this.selectedIndices.size() > maxSelection) {
            int deselectIndex = ((Integer) this.selectedIndices.get(0)).intValue();

            if (this.positionByIndex.get(deselectIndex) != null) {
                int deselectPos = ((Integer) this.positionByIndex.get(deselectIndex)).intValue();
                ChipView toDeselect = (ChipView) this.container.getChildAt(deselectPos);
                this.selectedIndices.remove(0);
                toDeselect.deselect();

                if (this.listener != null) {
                    this.listener.onItemSelectionChanged(deselectIndex, false);
                }
            }
        }
    }

    /**
     * Affects only chips added afterwards, since addItem copies the spacing into each chip's left
     * margin when it is added.
     */
    public final void setDefaultSpacing() {
        this.itemSpacing = 8;
    }

    public final void select(int itemIndex) {
        updateSelection(itemIndex, true);
    }

    /**
     * Each chip is tagged with its index so the click and long-click listeners can recover it.
     */
    public final void addItem(int index, String label, int gravity) {
        ChipView chipView = new ChipView(this, context, label, gravity);
        chipView.setPadding(0, 0, 0, 4);
        chipView.setTag(Integer.valueOf(index));

        chipView.setOnClickListener(new ChipClickListener(this));
        chipView.setOnLongClickListener(new ItemLongClickListener(this));

        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The first chip gets no left margin, so spacing appears only between chips.
        if (this.container.getChildCount() != 0) {
            itemLp.leftMargin = this.itemSpacing;
        }

        this.container.addView(chipView, itemLp);
        // After addView the new chip is the last child, so a third chip maps to position 2.
        // Re-adding an index points it at the new chip, and the earlier chip stays in the row.
        this.positionByIndex.put(Integer.valueOf(index), Integer.valueOf(this.container
                .getChildCount() - 1));
        // Clears any selection left over for this index, without notifying the listener.
        updateSelection(index, false);

        if (!this.singleSelect) {
            maxSelection += 1;
        }
    }

    /**
     * Inactive clears held and shows the selected background. Active applies only when slot 2 is
     * not -1; it then sets held and shows the dialed background.
     */
    public final void setItemActive(int chipIndex, boolean active) {
        if ((this.positionByIndex == null)
                || (!this.positionByIndex.containsKey(Integer.valueOf(chipIndex)))) {
            return;
        }
        int pos = ((Integer) this.positionByIndex.get(chipIndex)).intValue();
        ChipView view = (ChipView) this.container.getChildAt(pos);

        if (!active) {
            view.held = false;
            view.setBackgroundResource(view.group.backgrounds[1]);
        } else if (view.group.backgrounds[2] != -1) {
            view.held = true;
            view.setBackgroundResource(view.group.backgrounds[2]);
        }
    }

    public final void setListener(ChipListener chipListener) {
        this.listener = chipListener;
    }

    public final void setSingleSelect() {
        maxSelection = 1;
        this.singleSelect = true;
    }

    public final void deselect(int itemIndex) {
        updateSelection(itemIndex, false);
    }

    /**
     * Locking sets mode 0, which onTouchEvent and highlightItem use to pick the dialed or hold
     * backgrounds. Unlocking sets mode -1 and restores the normal background.
     */
    public final void setItemLocked(int chipIndex, boolean locked) {
        if ((this.positionByIndex == null)
                || (!this.positionByIndex.containsKey(Integer.valueOf(chipIndex)))) {
            return;
        }
        int pos = ((Integer) this.positionByIndex.get(chipIndex)).intValue();
        ChipView selected = (ChipView) this.container.getChildAt(pos);
        if (!locked) {
            selected.mode = -1;
            selected.setBackgroundResource(selected.group.backgrounds[0]);
        } else {
            selected.mode = 0;
            selected.setBackgroundResource(selected.group.backgrounds[2]);
        }
    }

    /**
     * maxSelection is not reset here.
     */
    public final void clear() {
        this.positionByIndex.clear();
        this.selectedIndices.clear();
        this.container.removeAllViews();
    }

    public final void highlightItem(int itemIndex) {
        if ((this.positionByIndex == null)
                || (!this.positionByIndex.containsKey(Integer.valueOf(itemIndex)))) {
            return;
        }
        // Clears held on the first n children, n being the number of mapped indices; their
        // backgrounds are left as they were.
        for (int i = 0; i < this.positionByIndex.size(); i++) {
            ChipView view = (ChipView) this.container.getChildAt(i);
            view.release();
        }

        int position = ((Integer) this.positionByIndex.get(Integer.valueOf(itemIndex)))
                .intValue();
        ChipView chipPushed = (ChipView) this.container.getChildAt(position);

        chipPushed.held = true;

        // A locked chip shows the hold background, and any other chip shows the selected one.
        if (chipPushed.mode == 0) {
            chipPushed.setBackgroundResource(chipPushed.group.backgrounds[3]);
        } else {
            chipPushed.setBackgroundResource(chipPushed.group.backgrounds[1]);
        }
    }

    public final View getRoot() {
        return this.root;
    }

    public final int getItemCount() {
        return this.scrollView.getChildCount();
    }
}
