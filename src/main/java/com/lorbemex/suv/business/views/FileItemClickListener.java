/*
 * Forwards a tap on an item in a TitledFileView's grid or list to that view's listener, with the
 * position. Taps are ignored while no listener is set.
 */
package com.lorbemex.suv.business.views;

import android.view.View;
import android.widget.AdapterView;

final class FileItemClickListener implements AdapterView.OnItemClickListener {
    final TitledFileView fileView;

    FileItemClickListener(TitledFileView fileView) {
        this.fileView = fileView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (fileView.listener != null) {
            fileView.listener.onItemClick(fileView, position);
        }
    }
}
