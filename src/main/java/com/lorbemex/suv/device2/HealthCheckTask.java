package com.lorbemex.suv.device2;

/**
 * Checks live channel health first, then playback health, then voice, in that order.
 */
final class HealthCheckTask
implements Runnable {
    final DeviceController device;

    HealthCheckTask(DeviceController deviceController) {
        this.device = deviceController;
    }

    /**
     * Each check starts only after the one before returns, so one that throws skips the rest.
     */
    @Override
    public final void run() {
        this.device.checkChannelHealth();
        DeviceController.checkPlaybackHealth(this.device);
        DeviceController.checkVoice(this.device);
    }
}
