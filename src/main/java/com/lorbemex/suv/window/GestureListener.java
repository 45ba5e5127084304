/*
 * Callbacks from the grid view's touch handling. A detected double tap arrives through
 * onCellLongPress, and the pinch scale is relative to the starting finger distance.
 */
package com.lorbemex.suv.window;

/**
 * 手势层触屏事件监听
 */
public interface GestureListener {
	public abstract void onCellTap(int cell);
	public abstract void onCellLongPress(int cell);
	public abstract void onCellSwipe(int fromCell,int toCell);
	public abstract void onVerticalSwipe(boolean up);
	public abstract void onDragMove(boolean dragging, float dx, float dy);
	public abstract void onPinchScale(float scale, float x, float y);
}
