package com.lorbemex.suv.device2;

/**
 * Runs logout for the wrapped controller as a queued job.
 */
final class LogoutTask
implements Runnable {
    final DeviceController device;

    LogoutTask(DeviceController deviceController) {
        this.device = deviceController;
    }

    @Override
    public final void run() {
        // Runs on whichever thread executes the task, not on the one that queued it.
        DeviceController.logout(this.device);
    }
}
