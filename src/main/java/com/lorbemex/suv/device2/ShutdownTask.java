package com.lorbemex.suv.device2;

/**
 * Runs shutdownDevice for the wrapped controller as a queued job.
 */
final class ShutdownTask
implements Runnable {
    final DeviceController device;

    ShutdownTask(DeviceController deviceController) {
        this.device = deviceController;
    }

    @Override
    public final void run() {
        DeviceController.shutdownDevice(this.device);
    }
}
