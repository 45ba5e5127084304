/*
 * Holds one grid cell's icon, selection and video-badge views, stored as the cell's tag for reuse.
 */
package com.lorbemex.suv.business.views;

import android.widget.ImageView;

final class GridViewHolder {
  ImageView iconView;
  ImageView deleteView;
  ImageView videoView;
  final FileGridAdapter adapter;

  GridViewHolder(FileGridAdapter adapter) {
    this.adapter = adapter;
  }
}
