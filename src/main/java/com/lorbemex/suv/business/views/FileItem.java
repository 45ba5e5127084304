package com.lorbemex.suv.business.views;

import android.graphics.Bitmap;

/**
 * A saved screenshot or recording in a file view: its full path, whether it is a picture (else a
 * video), its state (0 = selection off, 1 = selectable, 2 = selected) and its decoded thumbnail.
 */
public final class FileItem {
    final String path;

    public final boolean image;

    /**
     * Starts at 0, selection off.
     */
    int state;

    /**
     * Null until decoded; after that the grid reuses it.
     */
    Bitmap thumbnail;

    public FileItem(String path, boolean image) {
        this.path = path;
        this.image = image;
    }
}
