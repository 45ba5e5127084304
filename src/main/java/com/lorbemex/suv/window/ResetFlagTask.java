package com.lorbemex.suv.window;

/**
 * Posted through the handler to clear the long-press debounce flag later.
 */
final class ResetFlagTask implements Runnable {

	final PlaybackWindowView owner;
	
	ResetFlagTask(PlaybackWindowView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.debounceActive = false;
	}
}
