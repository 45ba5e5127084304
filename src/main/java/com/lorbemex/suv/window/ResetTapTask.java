package com.lorbemex.suv.window;

final class ResetTapTask implements Runnable{
	 private final GridLayoutView owner;
	 
	 ResetTapTask(GridLayoutView owner1){
		 owner= owner1;
	 }
	@Override
	public void run() {
		owner.tapPending=false;
	}
}
