package com.lorbemex.suv.device2;

/**
 * Runs resetDevice for the wrapped controller as a queued job.
 */
final class ResetTask
implements Runnable {
    final DeviceController device;

    ResetTask(DeviceController deviceController) {
        this.device = deviceController;
    }

    @Override
    public final void run() {
        DeviceController.resetDevice(this.device);
    }
}
