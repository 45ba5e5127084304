/*
 * Runnable that sets the owning grid view's touchActive flag to true when run.
 */
package com.lorbemex.suv.window;

final class EnableFlagTask implements Runnable{
	 private final GridLayoutView owner;

	 EnableFlagTask(GridLayoutView owner){
		 this.owner = owner;
	 }
	@Override
	public void run() {
		owner.touchActive=true;		}
}
