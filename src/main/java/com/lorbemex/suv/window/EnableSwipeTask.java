/*
 * Runnable that sets the owning grid view's upEnabled flag to true when run.
 */
package com.lorbemex.suv.window;

final class EnableSwipeTask implements Runnable{
	 private final GridLayoutView owner;
	 
	 EnableSwipeTask(GridLayoutView owner){
		 this.owner = owner;
	 }
	@Override
	public void run() {
		owner.upEnabled=true;
	}
}
