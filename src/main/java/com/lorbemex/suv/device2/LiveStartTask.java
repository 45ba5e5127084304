package com.lorbemex.suv.device2;

/**
 * Runs doStartLive with the stored index as a queued job.
 */
final class LiveStartTask
implements Runnable {
    final DeviceController device;
    private final int index;

    LiveStartTask(DeviceController device, int index) {
        this.device = device;
        // The index is fixed when the task is made, not when it runs.
        this.index = index;
    }

    @Override
    public final void run() {
        DeviceController.doStartLive(this.device, this.index);
    }
}
