package com.lorbemex.suv.device2;

/**
 * Runs login for the wrapped controller as a queued job.
 */
final class LoginTask
implements Runnable {
    final DeviceController device;

    LoginTask(DeviceController deviceController) {
        this.device = deviceController;
    }

    @Override
    public final void run() {
        // Runs on whichever thread executes the task, not on the one that queued it.
        DeviceController.login(this.device);
    }
}
