/*
 * Turns a long press on a TitledFileView's title into onTitleLongClick on its listener. The press
 * is consumed only when a listener is set.
 */
package com.lorbemex.suv.business.views;

import android.view.View;

final class TitleLongClickListener implements View.OnLongClickListener {
    final TitledFileView fileView;

    TitleLongClickListener(TitledFileView fileView) {
        this.fileView = fileView;
    }

    // 继承View.OnLongClickListener
    @Override
    public boolean onLongClick(View v) {
        if (fileView.listener != null) {
            fileView.listener.onTitleLongClick(fileView);
            return true;
        } else {
            return false;
        }
    }
}
