package com.lorbemex.suv.device2;

/**
 * Runs applyChannelLevel for one channel index as a queued job.
 */
final class SetLevelTask
implements Runnable {
    final DeviceController device;
    private final int index;

    SetLevelTask(DeviceController device, int index) {
        this.device = device;
        this.index = index;
    }

    @Override
    public final void run() {
        DeviceController.applyChannelLevel(this.device, this.index);
    }
}
