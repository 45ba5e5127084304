/*
 * One chip: a vertical layout holding a white, single-line, ellipsized label, with backgrounds
 * taken from the owning ChipGroup's four slots. select and deselect set the selection state. mode
 * and held, which ChipGroup sets, only change the background chosen when a touch is cancelled.
 */
package com.lorbemex.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ChipView extends LinearLayout {
    private int selectedState = 0;
    private int normalState = 1;
    private int state = this.normalState;

    /**
     * Stays -2 until ChipGroup locks the chip (0) or unlocks it (-1); any other value falls to the
     * last branch in onTouchEvent.
     */
    int mode = -2;
    /**
     * Set when the chip is highlighted or made active, and cleared by release and
     * setItemActive(false).
     */
    boolean held = false;

    final ChipGroup group;

    public ChipView(ChipGroup group, Context context, String s, int gravity) {
        super(context);

        this.group = group;
        setPressed(true);
        setClickable(true);
        setOrientation(1); // vertical

        // A gravity of 0 means centered.
        if (gravity == 0) {
            setGravity(Gravity.CENTER);
        } else {
            setGravity(gravity);
        }

        TextView label = new TextView(context);
        label.setText(s);
        label.setTextColor(0xFFFFFFFF); // White
        label.setSingleLine(true);
        label.setTextSize(this.group.textSize);

        label.setMaxWidth(70);
        label.setMaxEms(4);
        label.setEllipsize(android.text.TextUtils.TruncateAt.valueOf("END"));
        label.setMarqueeRepeatLimit(-1);

        addView(label, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Starts in the normal state with the slot 0 background.
        deselect();
    }

    public final void select() {
        this.state = this.selectedState;
        setBackgroundResource(this.group.backgrounds[1]);
    }

    public final void release() {
        this.held = false;
    }

    public final void deselect() {
        this.state = this.normalState;
        setBackgroundResource(this.group.backgrounds[0]);
    }

    @Override
    public final boolean isSelected() {
        return this.state == this.selectedState;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN previews the opposite of the current state: an unselected chip shows the
        // selected background and a selected chip shows the normal one.
        if (event.getAction() == 0) {
            if (!isSelected()) {
                setBackgroundResource(this.group.backgrounds[1]);
            } else {
                setBackgroundResource(this.group.backgrounds[0]);
            }
            setPressed(true);
        } else if (event.getAction() == 2) {
            if (!isPressed()) {
                if (!isSelected()) {
                    setBackgroundResource(this.group.backgrounds[0]);
                } else {
                    setBackgroundResource(this.group.backgrounds[1]);
                }
            }
        } else if (event.getAction() == 3) {
            if (!isSelected()) {
                if (this.mode == 0) {
                    setBackgroundResource(this.group.backgrounds[2]);
                } else if (this.mode == -1) {
                    if (!this.held) {
                        setBackgroundResource(this.group.backgrounds[0]);
                    } else {
                        setBackgroundResource(this.group.backgrounds[1]);
                    }
                } else if (!this.held) {
                    setBackgroundResource(this.group.backgrounds[0]);
                } else {
                    setBackgroundResource(this.group.backgrounds[1]);
                }
            } else if (this.mode == 0) {
                setBackgroundResource(this.group.backgrounds[3]);
            } else if (this.mode == -1) {
                setBackgroundResource(this.group.backgrounds[2]);
            } else if (this.held) {
                setBackgroundResource(this.group.backgrounds[2]);
            } else {
                setBackgroundResource(this.group.backgrounds[1]);
            }
        }
        // Every event is passed on, so the base class still fires the click and long-click
        // listeners.
        return super.onTouchEvent(event);
    }
}
