package com.lorbemex.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * 
 * The item action listener registers touch events down and up.
 */
final class ItemTouchListener implements View.OnTouchListener {

    /**
     * panel.
     */
    final PagerPanel owner;

    ItemTouchListener(PagerPanel owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        // The tag must be an Integer item index, as in ItemClickListener.
        int id = (Integer) v.getTag();

        // Only DOWN marks the item pressed. UP, CANCEL and every other non-MOVE action clear it
        // and report TouchUp. Nothing is reported when no listener is set.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // show the user the item is selected when touch goes down
            v.setPressed(true);

            // call back into the listener to alert of item touch down
            if (owner.listener != null)
                owner.listener.onItemAction(id, ActionType.TouchDown);

        } else if (e.getAction() != MotionEvent.ACTION_MOVE) {
            // reset the UI when touch goes up
            v.setPressed(false);

            // call back into listener to alert of item touch up (click)
            if (owner.listener != null)
                owner.listener.onItemAction(id, ActionType.TouchUp);
        }

        // Every event is consumed, so touched items never get a click from the framework.
        return true;
    }

}
