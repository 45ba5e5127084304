/*
 * Holds a reference to a SuperMEyeActivity and has no behaviour of its own.
 */
package com.lorbemex.suv.business;

final class SuperMEyeHolder {
	
	final SuperMEyeActivity activity;
	
	SuperMEyeHolder(SuperMEyeActivity activity) {
		this.activity = activity;
	}
}
