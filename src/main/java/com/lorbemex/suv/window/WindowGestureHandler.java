/*
 * Turns grid gestures into changes on MorePlayBackView. Taps select a window, swipes between cells
 * swap two windows, and vertical swipes start the rotation that toggles between one and four
 * windows. Drags pan the selected snapshot, and long presses zoom a window to a full page and
 * back. Cell numbers are positions on the visible page, which handlers turn into list indices as
 * pageIndex times windowCount plus cell.
 */
package com.lorbemex.suv.window;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * 触屏事件
 */
final class WindowGestureHandler implements GestureListener {
    final MorePlayBackView owner;
    boolean dragEnabled = false;

    WindowGestureHandler(MorePlayBackView owner) {
        this.owner = owner;
    }

    @Override
    public final void onPinchScale(float offset, float pivotX, float pivotY) {
    }

    @Override
    public final void onCellTap(int cellIndex) {
        // Example: with windowCount 3 on page 1, cell 0 selects window 3, while cell 1 maps to
        // index 4, a placeholder, and is ignored.
        if (this.owner.pageIndex * this.owner.windowCount + cellIndex < 4){
        	this.owner.selectWindow((this.owner.pageIndex * this.owner.windowCount) + cellIndex);
        }
    }

    @Override
    public final void onCellSwipe(int fromCell, int toCell) {
    	System.out.println("onWindowMove  2");
        // Layouts 1, 4 and 9 ignore swipes between cells.
        if (!(this.owner.windowCount == 1 || this.owner.windowCount == 4 || this.owner.windowCount == 9)) {
            // -1 marks a missing cell; together with the next test, only swipes with both ends on
            // cells go on.
            if (fromCell != -1 || toCell == -1) {
                if (fromCell != -1 && toCell != -1) {
                    // Cells are positions on the visible page; the list index adds the page offset.
                    int first = this.owner.pageIndex * this.owner.windowCount;
                    // A swipe onto the same cell, past the visible cell count or onto a blank
                    // placeholder (window index 4 or above) just restores the layout.
                    if (fromCell == toCell||toCell>=this.owner.windowCount||first + Math.max(fromCell, toCell) >= 4) {
                        this.owner.windowLayout.setLayoutMode(this.owner.windowCount);
                        return;
                    }
                    // Swaps the two list entries; for example, a swipe from cell 0 to cell 2 on
                    // page 0 exchanges windows 0 and 2.
                    DisplayWindow swapHolder = null;
                    swapHolder = (DisplayWindow)this.owner.windows.get(first + fromCell);
                    this.owner.windows.set(first + fromCell, this.owner.windows.get(first + toCell));
                    this.owner.windows.set(first + toCell, swapHolder);
                    // Views are replaced in order. A blank View first takes fromCell, so the
                    // container that belongs at toCell is detached before it is re-added there,
                    // and child positions stay fixed while toCell is replaced. Then fromCell gets
                    // its new container.
                    this.owner.windowLayout.removeViewAt(fromCell);
                    View setHidden = new View(this.owner.context);
                    this.owner.windowLayout.addView(setHidden, fromCell);
                    this.owner.windowLayout.removeViewAt(toCell);
                    this.owner.windowLayout.addView(((DisplayWindow) this.owner.windows.get(first + toCell)).getContainer(), toCell);
                    this.owner.windowLayout.removeViewAt(fromCell);
                    this.owner.windowLayout.addView(((DisplayWindow) this.owner.windows.get(first + fromCell)).getContainer(), fromCell);
                    this.owner.windowLayout.setLayoutMode(this.owner.windowCount);
                    // Selection follows the dragged window to its new cell.
                    this.owner.selectWindow(first + toCell);
                }
            }
        }
    }

    @Override
    public final void onVerticalSwipe(boolean isUpward) {
    	// Rotates about the container centre at scale 1.
    	this.owner.pivotX = ((float)this.owner.container.getWidth()) / 2.0f;
    	this.owner.pivotY = ((float)this.owner.container.getHeight()) / 2.0f;
    	this.owner.scale = 1.0f;
    	// State 1 makes RotateEndRunnable apply alternateMode once the rotation ends.
    	this.owner.modeChangeState = 1;
    	System.out.println("onWindowChangeMode  5");
        // Both directions toggle between 1 and 4 in the same way; direction only picks the sign of
        // the turn, +90 for up and -90 for down. Other counts leave alternateMode at its previous
        // value.
        if (isUpward) {
			if (this.owner.windowCount == 1) {
				this.owner.alternateMode = 4;
			}else if(this.owner.windowCount == 4){
				this.owner.alternateMode = 1;
			}
            this.owner.animateRotate((float)MorePlayBackView.ROTATE_ANGLE);
        }else {
        	if (this.owner.windowCount == 1) {
				this.owner.alternateMode = 4;
			} else if (this.owner.windowCount == 4) {
				this.owner.alternateMode = 1;
			}
            this.owner.animateRotate((float)(-MorePlayBackView.ROTATE_ANGLE));
        }
        if (this.owner.windowCount != this.owner.alternateMode) {
        	this.owner.modeChanged = true;
        }
    }

    @Override
    public final void onDragMove(boolean reset, float deltaX, float deltaY) {
        if (this.owner.currentMatrix == null ||this.owner.currentMatrix==null) {
        } else {
        	// Each step starts from savedMatrix, so deltaX and deltaY are offsets from the last
        	// committed position rather than increments.
        	this.owner.currentMatrix.set(this.owner.savedMatrix);
        	this.owner.currentMatrix.postTranslate(deltaX, deltaY);
        	((DisplayWindow) this.owner.windows.get(this.owner.selectedIndex)).snapshotView.setImageMatrix(this.owner.currentMatrix);
            // With reset true the move is only previewed; otherwise it is checked against the view
            // and committed to savedMatrix.
            if (!reset) {
                Matrix matrixTmp = new Matrix();
                matrixTmp.set(this.owner.currentMatrix);
                RectF mRect = new RectF(0.0f, 0.0f, (float) ((DisplayWindow) this.owner.windows.get(this.owner.selectedIndex)).getVideoWidth(),(float) ((DisplayWindow) this.owner.windows.get(this.owner.selectedIndex)).getVideoHeight());
                // Maps the video's full rectangle through the matrix to find where the picture now
                // sits.
                matrixTmp.mapRect(mRect);
                float height = mRect.height();
                float width = mRect.width();
                float top = mRect.top;
                float left = mRect.left;
                // A picture smaller than the grid in both directions snaps back to fit-centre.
                if (width < ((float) this.owner.windowLayout.getWidth()) && height < ((float) this.owner.windowLayout.getHeight())) {
                	this.owner.resetMatrix();
                } else {
                    // A picture pushed fully off one edge is pulled back so that edge sits at the
                    // middle. With grid height 800, height 1200 and top -1500, the bottom is at
                    // -300 and moves by 400 - (-300) = 700, ending at 400.
                    if (top < -height) {
                    	this.owner.currentMatrix.postTranslate(0.0f, ((float) (this.owner.windowLayout.getHeight() / 2)) - (height + top));
                    } else if (top > ((float) this.owner.windowLayout.getHeight())) {
                    	this.owner.currentMatrix.postTranslate(0.0f, ((float) (this.owner.windowLayout.getHeight() / 2)) - top);
                    }
                    if (left < (-width)) {
                    	this.owner.currentMatrix.postTranslate(((float) (this.owner.windowLayout.getWidth() / 2)) - (width + left), 0.0f);
                    } else if (left > ((float) this.owner.windowLayout.getWidth())) {
                    	this.owner.currentMatrix.postTranslate(((float) (this.owner.windowLayout.getWidth() / 2)) - left, 0.0f);
                    }
                    ((DisplayWindow) this.owner.windows.get(this.owner.selectedIndex)).snapshotView.setImageMatrix(this.owner.currentMatrix);
                }
                // Commits the result as the base for the next drag step.
                this.owner.savedMatrix.set(this.owner.currentMatrix);
            }
        }
    }

    @Override
    public final void onCellLongPress(int cellIndex) {
        // Long presses within 800 ms of an accepted one are ignored.
        if (!this.owner.debounceActive) {
        	this.owner.debounceActive = true;
        	this.owner.handler.postDelayed(this.owner.resetRunnable, 800);
            System.out.println("which ="+cellIndex);
            int windowIndex = (this.owner.pageIndex * this.owner.windowCount) + cellIndex;
            // Only a long press on the already selected window has any effect.
            if (windowIndex == this.owner.selectedIndex) {
            	// In single-window mode it re-selects the window, which fires the host callback
            	// again, and restores the saved count if one exists.
            	if (this.owner.windowCount == 1) {
            		this.owner.selectWindow(this.owner.selectedIndex);
                    if (this.owner.savedWindowCount != -1) {
                        // Restoring uses the window's index: with saved count 4 and window 2
                        // selected, setWindowCount lands on page 0. The steps after it repeat the
                        // page sync of onPageSelected.
                        this.owner.setWindowCount(this.owner.savedWindowCount);
                        this.owner.resetMatrix();
                        this.owner.windowLayout = (GridLayoutView) this.owner.pages.get(this.owner.pager.getCurrentItem());
                        MorePlayBackView.switching= false;
                        if(!this.owner.manualPage){
                            this.owner.pageIndex = this.owner.pager.getCurrentItem();	
                        }
                        if (this.owner.windowCount == 1) {
                            this.owner.selectWindow(this.owner.pageIndex);
                        }      
                        for (int k = 0; k < 4; k++) {
                        	((DisplayWindow) this.owner.windows.get(k)).freeze();
                        }
                    	for(int p = this.owner.pager.getCurrentItem() * this.owner.windowCount; p < (this.owner.pager.getCurrentItem() * this.owner.windowCount) + this.owner.windowCount;p++) {
                            if (p < 4){
                            	((DisplayWindow)this.owner.windows.get(p)).activate();
                            }
                        }
                        this.owner.savedWindowCount = -1;
                    }
                }else {
                    // Otherwise the current count is saved and the view zooms to one window.
                    // Because selectedIndex is kept, setWindowCount(1) turns to page selectedIndex
                    // (window 2 goes onto page 2), and the sync then re-selects it.
                    this.owner.savedWindowCount = this.owner.windowCount;
                    this.owner.setWindowCount(1);
                    this.owner.resetMatrix();
                    this.owner.windowLayout = (GridLayoutView) this.owner.pages.get(this.owner.pager.getCurrentItem());
                    MorePlayBackView.switching = false;
                    if (!this.owner.manualPage) {
                        this.owner.pageIndex = this.owner.pager.getCurrentItem();
                    }
                    if (this.owner.windowCount == 1) {
                        this.owner.selectWindow(this.owner.pageIndex);
                    }  
                    for (int k = 0; k < 4; k++) {
                    	((DisplayWindow) this.owner.windows.get(k)).freeze();
                    }
                	for(int p = this.owner.pager.getCurrentItem() * this.owner.windowCount; p < (this.owner.pager.getCurrentItem() * this.owner.windowCount) + this.owner.windowCount;p++) {
                        if (p < 4){
                        	((DisplayWindow)this.owner.windows.get(p)).activate();
                        }
                    }
                    System.out.println("放大哪一个？  "+owner.pageIndex+"   "+owner.savedWindowCount+"   "+cellIndex);
                }
            }
        }
    }
}
