package com.lorbemex.suv.device2;

/**
 * Runs refreshDevice for the wrapped controller as a queued job.
 */
final class RefreshTask
implements Runnable {
    final DeviceController device;

    RefreshTask(DeviceController deviceController) {
        this.device = deviceController;
    }

    @Override
    public final void run() {
        DeviceController.refreshDevice(this.device);
    }
}
