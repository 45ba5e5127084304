/*
 * Collapses or expands a TitledFileView's content when its title is tapped, flipping the
 * contentVisible flag it shares with the view. The flag, not the view's actual visibility, decides
 * what the next tap does, so the two must stay in step.
 */
package com.lorbemex.suv.business.views;

import android.view.View;

/**
 * 点击文件目录类型时，目录缩放
 * 
 */
final class ToggleVisibilityClickListener implements View.OnClickListener {
    final TitledFileView fileView;

    ToggleVisibilityClickListener(TitledFileView fileView) {
        this.fileView = fileView;
    }

    // 继承View.OnClickListener
    @Override
    public void onClick(View v) {
        if (fileView.contentVisible) {
            fileView.contentView.setVisibility(View.GONE);
            fileView.contentVisible = false;
        } else {
            fileView.contentView.setVisibility(View.VISIBLE);
            fileView.contentVisible = true;
        }

    }

}
