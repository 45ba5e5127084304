package com.lorbemex.suv.window;

final class EnableFlagTask implements Runnable{
	 private final GridLayoutView owner;

	 EnableFlagTask(GridLayoutView owner1){
		 owner= owner1;
	 }
	@Override
	public void run() {
		owner.touchActive=true;		}
}
