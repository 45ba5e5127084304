package com.lorbemex.suv.device2;

/**
 * Does the same doStopPlayback call as PlaybackStopTask for one index.
 */
final class PlaybackTimeoutTask
implements Runnable {
    final DeviceController device;
    private final int index;

    PlaybackTimeoutTask(DeviceController device, int index) {
        this.device = device;
        this.index = index;
    }

    @Override
    public final void run() {
        // This stops playback exactly as a user stop does, with no timeout-specific step.
        DeviceController.doStopPlayback(this.device, this.index);
    }
}
