package com.lorbemex.suv.device2;

/**
 * Runs startupDevice for the wrapped controller as a queued job.
 */
final class StartupTask
implements Runnable {
    final DeviceController device;

    StartupTask(DeviceController deviceController) {
        this.device = deviceController;
    }

    @Override
    public final void run() {
        DeviceController.startupDevice(this.device);
    }
}
