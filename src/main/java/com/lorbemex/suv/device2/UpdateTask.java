package com.lorbemex.suv.device2;

/**
 * Runs updateDevice with the stored index as a queued job.
 */
final class UpdateTask
implements Runnable {
    final DeviceController device;
    private final int index;

    UpdateTask(DeviceController device, int index) {
        this.device = device;
        this.index = index;
    }

    @Override
    public final void run() {
        DeviceController.updateDevice(this.device, this.index);
    }
}
