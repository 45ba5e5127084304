package com.lorbemex.suv.device2;

/**
 * Runs liveControl with the stored index as a queued job.
 */
final class LiveControlTask
implements Runnable {
    final DeviceController device;
    private final int index;

    LiveControlTask(DeviceController device, int index) {
        this.device = device;
        // The index is fixed when the task is made, not when it runs.
        this.index = index;
    }

    @Override
    public final void run() {
        DeviceController.liveControl(this.device, this.index);
    }
}
