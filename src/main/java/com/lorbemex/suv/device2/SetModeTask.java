package com.lorbemex.suv.device2;

/**
 * Runs applyChannelMode for one channel index as a queued job.
 */
final class SetModeTask
implements Runnable {
    final DeviceController device;
    private final int index;

    SetModeTask(DeviceController device, int index) {
        this.device = device;
        this.index = index;
    }

    @Override
    public final void run() {
        DeviceController.applyChannelMode(this.device, this.index);
    }
}
