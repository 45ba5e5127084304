package com.lorbemex.suv.window;

/**
 * Callbacks from the window manager to its host.
 */
public interface ManagerCallback
{

    void onAnimationDone();

    void onItemZoomed(int i);

    void onPageSelected(int i);
}
