package com.lorbemex.suv.device2;

/**
 * Runs logout for the wrapped controller as a queued job.
 */
final class RefreshTask
implements Runnable {
    final DeviceController device;

    RefreshTask(DeviceController deviceController) {
        this.device = deviceController;
    }

    @Override
    public final void run() {
        DeviceController.logout(this.device);
    }
}
