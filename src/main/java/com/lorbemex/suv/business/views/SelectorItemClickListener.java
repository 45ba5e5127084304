/*
 * Handles a row click by telling the selector's listener first, then marking that row as the only
 * selected one.
 */
package com.lorbemex.suv.business.views;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class SelectorItemClickListener implements AdapterView.OnItemClickListener {
    final SingleSelector owner;

    SelectorItemClickListener(SingleSelector owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // setListener must have been called beforehand. The listener runs before selectItem, so it
        // still sees the previous selection flags.
        this.owner.listener.onItemSelected(this.owner, position);
        Log.e("position", "" + position);
        this.owner.selectItem(position);
    }
}
