/*
 * Second half of a mode switch: applies the pending window count, then rotates windowLayout back
 * from -animTo to animFrom.
 */
package com.lorbemex.suv.window;

import com.lorbemex.suv.util.RotateAnimation;

final class RotateEndRunnable implements Runnable {
    final RotateAnimationListener owner;

    RotateEndRunnable(RotateAnimationListener rotateAnimationListener) {
        this.owner = rotateAnimationListener;
    }

    @Override
    public final void run() {
        // State 0 passes the current count, which setWindowCount treats as a no-op.
        if (this.owner.owner.modeChangeState == 0) {
        	this.owner.owner.setWindowCount(this.owner.owner.windowCount);
        }else if(this.owner.owner.modeChangeState==1){
        	System.out.println("转变mode");
        	this.owner.owner.setWindowCount(this.owner.owner.alternateMode);
        }
        // A +90 turn out is therefore followed by a turn from -90 back to 0.
        RotateAnimation anim = new RotateAnimation(-this.owner.owner.animTo, this.owner.owner.animFrom, this.owner.owner.pivotX, this.owner.owner.pivotY, this.owner.owner.scale, false, this.owner.owner.animDirection);
        anim.setDuration((long) this.owner.owner.animDuration);
        this.owner.owner.windowLayout.startAnimation(anim);

    }
}
