package com.lorbemex.suv.device2;

/**
 * Runs doStopPlayback for one channel index as a queued job.
 */
final class PlaybackStopTask
implements Runnable {
    final DeviceController device;
    private final int index;

    PlaybackStopTask(DeviceController device, int index) {
        this.device = device;
        // The index is captured at construction, so later changes to the caller's value are not
        // seen.
        this.index = index;
    }

    @Override
    public final void run() {
        DeviceController.doStopPlayback(this.device, this.index);
    }
}
