package com.lorbemex.suv.device2;

/**
 * Does the same doStopLive call as SetLevelTask for one index.
 */
final class SetLevelRetryTask
implements Runnable {
    final DeviceController device;
    private final int index;

    SetLevelRetryTask(DeviceController device, int index) {
        this.device = device;
        this.index = index;
    }

    @Override
    public final void run() {
        DeviceController.doStopLive(this.device, this.index);
    }
}
