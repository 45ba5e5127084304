package com.lorbemex.suv.device2;

/**
 * Calls showIndex on the controller with the stored index.
 */
final class ShowIndexTask
implements Runnable {
    final DeviceController device;
    private final int index;

    ShowIndexTask(DeviceController device, int index) {
        this.device = device;
        this.index = index;
    }

    @Override
    public final void run() {
        this.device.showIndex(this.index);
    }
}
