/*
 * Turns gestures on the playback grid into changes on the shared PlaybackWindowView. Taps select a
 * window and report its device, and swipes between cells swap two windows. Vertical swipes pick
 * the next grid size and start a zoom animation, and long presses toggle between one window and
 * the saved grid. Pinch and drag edit the manager's imageMatrix for the selected window's
 * snapshot. Later pinch events and every drag event restart from savedMatrix, which changes only
 * when a gesture ends. Window indexes are the page times windowsPerPage plus the cell, and only
 * indexes below 16 are used.
 */
package com.lorbemex.suv.window;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lorbemex.suv.model.Device;
import com.lorbemex.suv.util.ViewAnimator;

final class ManagerGestureListener implements GestureListener
{
    final PlaybackWindowView manager;
    /**
     * True once the first pinch event of a gesture has set up the snapshot; it resets when the
     * fingers lift.
     */
    boolean initialized;

    ManagerGestureListener(PlaybackWindowView view)
    {
        manager = view;
        initialized = false;
    }

    @Override
    public final void onPinchScale(float scale, float x, float y)
    {
        // Zooming works on the still snapshot. The first time, the snapshot is refreshed and
        // switched to matrix scaling, and if the refresh fails the whole event is dropped.
        if (!((DisplayWindow)manager.windows.get(manager.selectedIndex)).snapshotView.getScaleType().equals(ImageView.ScaleType.MATRIX))
        {
            if (!((DisplayWindow)manager.windows.get(manager.selectedIndex)).refreshSnapshot())
            {
                return;
            }
            System.out.println("设置矩阵，开始变换~~~~~~~~~~~~");
            ((DisplayWindow)manager.windows.get(manager.selectedIndex)).snapshotView.setScaleType(ImageView.ScaleType.MATRIX);
            ((DisplayWindow)manager.windows.get(manager.selectedIndex)).snapshotView.setImageMatrix(manager.imageMatrix);
        }
        PlaybackWindowView.transitioning = true;
        if (!initialized)
        {
            // A pinchScale of zero means no fit has been computed yet, so this first fit scales
            // the video to the page width and centres it vertically. Example: a 1080 by 1920 page
            // and a 1920 by 1080 video give scale 0.5625, scaled height 607.5, slack 1312.5 and a
            // downward shift of 656.25.
            if (manager.pinchScale == 0.0F)
            {
                manager.pinchScale = (float)manager.currentPageView.getWidth() / ((DisplayWindow)manager.windows.get(manager.selectedIndex)).getVideoWidth();
                manager.imageMatrix.postScale(manager.pinchScale, manager.pinchScale, 0.0F, 0.0F);
                float slack = (float)manager.currentPageView.getHeight() - manager.pinchScale * ((DisplayWindow)manager.windows.get(manager.selectedIndex)).getVideoHeight();
                manager.imageMatrix.postTranslate(0.0F, slack / 2.0F);
                manager.savedMatrix.set(manager.imageMatrix);
                ((DisplayWindow)manager.windows.get(manager.selectedIndex)).snapshotView.setImageMatrix(manager.imageMatrix);
            }
            System.out.println("onWindowChange  3");
            ((DisplayWindow)manager.windows.get(manager.selectedIndex)).setHidden(true);
            initialized = true;
        } else
        {
            // Each event restarts from savedMatrix, so scale is the total scale since the gesture
            // began, not a step from the last event.
            manager.imageMatrix.set(manager.savedMatrix);
            manager.imageMatrix.postScale(scale, scale, x, y);
            ((DisplayWindow)manager.windows.get(manager.selectedIndex)).snapshotView.setImageMatrix(manager.imageMatrix);
        }
        // While fingers are still down nothing is kept. On release the result becomes the new base
        // in savedMatrix, initialized resets so the next pinch sets up again, and the image is
        // clamped into place.
        if (manager.currentPageView.pinching)
        {
            return;
        } else
        {
            System.out.println("抬手，保留设置");
            manager.savedMatrix.set(manager.imageMatrix);
            initialized = false;
            PlaybackWindowView.clampImagePosition(manager);
            return;
        }
    }

    @Override
    public final void onCellTap(int cell)
    {
        Log.e("ManagerView", "which=" + cell + " " + manager.selectedIndex);
        // Cells count within the current page; for example, page 2 with 4 windows per page and
        // cell 1 selects window 9. Taps that land past window 15 are ignored.
        if (manager.currentPage * manager.windowsPerPage + cell < 16)
        {
            manager.selectWindow(manager.currentPage * manager.windowsPerPage + cell);
            // The channel listener is told only when the selected window has a device.
            if (((DisplayWindow)manager.windows.get(manager.selectedIndex)).device != null)
            {
                Device device = ((DisplayWindow)manager.windows.get(manager.selectedIndex)).device;
                manager.channelListener.onChannelChanged(device);
                return;
            }
        }
    }

    @Override
    public final void onCellSwipe(int i, int j)
    {
        System.out.println("onWindowMove  2");
        if (manager.windowsPerPage != 1 && manager.windowsPerPage != 4 && manager.windowsPerPage != 9 && i != -1 && j != -1)
        {
            // The swap needs a distinct target on this page that holds a window (cells add the
            // page's first window index k); otherwise the cells are only laid out again to drop
            // the dragged cell back into place.
            int k = manager.currentPage * manager.windowsPerPage;
            if (i != j && j < manager.windowsPerPage && k + i < 16 && k + j < 16)
            {
                // The two windows are swapped in the list first, and then the swap is mirrored
                // among the page's child views.
                DisplayWindow displaywindow = (DisplayWindow)manager.windows.get(k + i);
                manager.windows.set(k + i, manager.windows.get(k + j));
                manager.windows.set(k + j, displaywindow);
                // A placeholder View takes cell i so child indexes stay fixed while the container
                // now due at j leaves i. A view can have only one parent in Android, so it must be
                // detached before it is added at j. The placeholder is then replaced by the other
                // window's container.
                manager.currentPageView.removeViewAt(i);
                View view = new View(manager.context);
                manager.currentPageView.addView(view, i);
                manager.currentPageView.removeViewAt(j);
                manager.currentPageView.addView(((DisplayWindow)manager.windows.get(k + j)).getContainer(), j);
                manager.currentPageView.removeViewAt(i);
                manager.currentPageView.addView(((DisplayWindow)manager.windows.get(k + i)).getContainer(), i);
                manager.currentPageView.setLayoutMode(manager.windowsPerPage);
                // Selection follows the dragged window to its new cell.
                manager.selectWindow(k + j);
            } else
            {
                manager.currentPageView.setLayoutMode(manager.windowsPerPage);
            }
        }
    }

    @Override
    public final void onVerticalSwipe(boolean up)
    {
        // The zoom pivots about the centre of the container.
        manager.pivotX = manager.container.getWidth() / 2.0F;
        manager.pivotY = manager.container.getHeight() / 2.0F;
        manager.centerZ = 1.0F;
        PlaybackWindowView.markRelayoutPending(manager);
        System.out.println("onWindowChangeMode    " + manager.windowsPerPage);
        // Swiping down steps the grid size through 16, 9, 8, 6, 4, 3, 1 and wraps from 1 to 16; on
        // builds whose fingerprint contains the tested string, 1 goes to 4 instead. The new size
        // waits in initialGridSize for ZoomAnimationEndTask to apply.
        if (!up)
        {
            if (manager.windowsPerPage == 1)
            {
                if (Build.FINGERPRINT.contains("4.4.4/KTU84P/V7"))
                {
                    manager.initialGridSize = 4;
                } else
                {
                    manager.initialGridSize = 16;
                }
            } else
            if (manager.windowsPerPage == 16)
            {
                manager.initialGridSize = 9;
            } else
            if (manager.windowsPerPage == 9)
            {
                manager.initialGridSize = 8;
            } else
            if (manager.windowsPerPage == 8)
            {
                manager.initialGridSize = 6;
            } else
            if (manager.windowsPerPage == 6)
            {
                manager.initialGridSize = 4;
            } else
            if (manager.windowsPerPage == 4)
            {
                manager.initialGridSize = 3;
            } else
            if (manager.windowsPerPage == 3)
            {
                manager.initialGridSize = 1;
            }
            manager.animateZoom(-PlaybackWindowView.defaultAngle);
        } else
        {
            // Swiping up steps the other way, 1, 3, 4, 6, 8, 9, 16, and wraps 16 to 1; with the
            // fingerprint match, 4 goes straight to 1.
            if (manager.windowsPerPage == 1)
            {
                manager.initialGridSize = 3;
            } else
            if (manager.windowsPerPage == 3)
            {
                manager.initialGridSize = 4;
            } else
            if (manager.windowsPerPage == 4)
            {
                if (Build.FINGERPRINT.contains("4.4.4/KTU84P/V7"))
                {
                    manager.initialGridSize = 1;
                } else
                {
                    manager.initialGridSize = 6;
                }
            } else
            if (manager.windowsPerPage == 6)
            {
                manager.initialGridSize = 8;
            } else
            if (manager.windowsPerPage == 8)
            {
                manager.initialGridSize = 9;
            } else
            if (manager.windowsPerPage == 9)
            {
                manager.initialGridSize = 16;
            } else
            if (manager.windowsPerPage == 16)
            {
                manager.initialGridSize = 1;
            }
            manager.animateZoom(PlaybackWindowView.defaultAngle);
        }
        // ignoreFocusChange is set only when the grid size really changes; an unknown
        // windowsPerPage leaves initialGridSize as it was.
        if (manager.windowsPerPage != manager.initialGridSize)
        {
            manager.ignoreFocusChange = true;
            return;
        }
    }

    @Override
    public final void onDragMove(boolean dragging, float dx, float dy)
    {
        if (manager.imageMatrix != null)
        {
            // dx and dy are the total offset since the drag began, applied to savedMatrix on every
            // event.
            manager.imageMatrix.set(manager.savedMatrix);
            manager.imageMatrix.postTranslate(dx, dy);
            ((DisplayWindow)manager.windows.get(manager.selectedIndex)).snapshotView.setImageMatrix(manager.imageMatrix);
            // On release the image is clamped first and then saved, so the next gesture starts
            // from the clamped position.
            if (!dragging)
            {
                PlaybackWindowView.clampImagePosition(manager);
                manager.savedMatrix.set(manager.imageMatrix);
                return;
            }
        }
    }

    @Override
    public final void onCellLongPress(int cell)
    {
        // debounceActive blocks repeated long presses until resetRunnable runs about 800 ms later.
        if (!manager.debounceActive)
        {
            manager.debounceActive = true;
            manager.handler.postDelayed(manager.resetRunnable, 800L);
            System.out.println("which =" + cell);
            // Only a long press on the window that is already selected does anything.
            if (manager.currentPage * manager.windowsPerPage + cell == manager.selectedIndex)
            {
                // In the one-window layout the press restores the saved grid, if one was saved.
                // Otherwise the grid size is stored, the page switches to one window, and
                // showGridCell animates from the pressed cell.
                if (manager.windowsPerPage == 1)
                {
                    manager.selectWindow(manager.selectedIndex);
                    // savedWindowsPerPage holds the grid size to return to, with -1 meaning none; it is
                    // cleared after the grid is restored.
                    if (manager.savedWindowsPerPage != -1)
                    {
                        manager.setWindowsPerPage(manager.savedWindowsPerPage);
                        ViewAnimator.scaleGridChild(manager.currentPageView, manager.savedWindowsPerPage);
                        manager.savedWindowsPerPage = -1;
                        return;
                    }
                } else
                {
                    manager.savedWindowsPerPage = manager.windowsPerPage;
                    manager.setWindowsPerPage(1);
                    System.out.println("放大哪一个？  " + manager.currentPage + "   " + manager.savedWindowsPerPage + "   " + cell);
                    ViewAnimator.showGridCell(manager.currentPageView.getChildAt(0), manager.savedWindowsPerPage, cell);
                    return;
                }
            }
        }
    }
}
