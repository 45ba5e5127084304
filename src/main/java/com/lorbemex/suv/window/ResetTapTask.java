/*
 * Runnable that clears the owning view's tapPending flag, which ends the double-tap lock.
 */
package com.lorbemex.suv.window;

final class ResetTapTask implements Runnable{
	 private final GridLayoutView owner;
	 
	 ResetTapTask(GridLayoutView owner){
		 this.owner = owner;
	 }
	@Override
	public void run() {
		owner.tapPending=false;
	}
}
