package com.lorbemex.suv.device2;

/**
 * Runs doStopLive for one channel index as a queued job.
 */
final class LiveStopTask
implements Runnable {
    final DeviceController device;
    private final int index;

    LiveStopTask(DeviceController device, int index) {
        this.device = device;
        // The index is fixed when the task is made, not when it runs.
        this.index = index;
    }

    @Override
    public final void run() {
        DeviceController.doStopLive(this.device, this.index);
    }
}
