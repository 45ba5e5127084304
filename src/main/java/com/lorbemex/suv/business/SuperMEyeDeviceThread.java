/*
 * Background thread that runs SuperMEyeActivity.checkChannel on currentDevice as read when run
 * begins, not when the thread was built.
 */
package com.lorbemex.suv.business;

final class SuperMEyeDeviceThread extends Thread {
	
	final SuperMEyeDeviceListener holder;
	
	SuperMEyeDeviceThread(SuperMEyeDeviceListener holder) {
		this.holder = holder;
	}

	public final void run() {
		SuperMEyeActivity.checkChannel(SuperMEyeActivity.currentDevice);
	}
}
