package com.lorbemex.suv.window;

final class EnableSwipeTask implements Runnable{
	 private final GridLayoutView owner;
	 
	 EnableSwipeTask(GridLayoutView owner1){
		 owner= owner1;
	 }
	@Override
	public void run() {
		owner.upEnabled=true;
	}
}
