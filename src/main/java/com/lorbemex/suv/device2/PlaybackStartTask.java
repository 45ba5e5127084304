package com.lorbemex.suv.device2;

/**
 * Calls startPlaybackChannel on the controller with the stored index.
 */
final class PlaybackStartTask
implements Runnable {
    final DeviceController device;
    private final int index;

    PlaybackStartTask(DeviceController device, int index) {
        this.device = device;
        this.index = index;
    }

    @Override
    public final void run() {
        // Unlike the other tasks, this calls an instance method rather than a static helper.
        this.device.startPlaybackChannel(this.index);
    }
}
