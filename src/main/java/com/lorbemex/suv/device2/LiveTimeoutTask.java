package com.lorbemex.suv.device2;

/**
 * Does the same doStopLive call as LiveStopTask for one index.
 */
final class LiveTimeoutTask
implements Runnable {
    final DeviceController device;
    private final int index;

    LiveTimeoutTask(DeviceController device, int index) {
        this.device = device;
        this.index = index;
    }

    @Override
    public final void run() {
        // This stops the channel exactly as a user stop does, with no timeout-specific step.
        DeviceController.doStopLive(this.device, this.index);
    }
}
