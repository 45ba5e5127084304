package com.lorbemex.suv.device2;

/**
 * Checks channel health first, then reloads device info, then channel state, in that order.
 */
final class InitTask
implements Runnable {
    final DeviceController device;

    InitTask(DeviceController deviceController) {
        this.device = deviceController;
    }

    @Override
    public final void run() {
        this.device.checkChannelHealth();
        DeviceController.checkPlaybackHealth(this.device);
        DeviceController.checkVoice(this.device);
    }
}
