/*
 * States a Panel moves through; PanelGestureListener sets TRACKING and FLYING.
 */
package com.lorbemex.suv.business.views;

enum PanelState {
    ABOUT_TO_ANIMATE,
    ANIMATING,
    READY,
    TRACKING,
    FLYING
}
