/*
 * Forwards a long press on a TitledFileView item to its listener. The press counts as consumed
 * only when a listener exists; otherwise the event is left unhandled.
 */
package com.lorbemex.suv.business.views;

import android.view.View;
import android.widget.AdapterView;

final class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final TitledFileView fileView;

    FileItemLongClickListener(TitledFileView fileView) {
        this.fileView = fileView;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        if (fileView.listener != null) {
            fileView.listener.onItemLongClick(fileView, position);
            return true;
        } else {
            return false;
        }
    }
}
