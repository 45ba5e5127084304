package com.lorbemex.suv.device2;

/**
 * Runs applyChannelState for one channel index off the caller's thread.
 */
final class SetStateTask
implements Runnable {
    final DeviceController device;
    private final int index;

    SetStateTask(DeviceController device, int index) {
        this.device = device;
        this.index = index;
    }

    @Override
    public final void run() {
        DeviceController.applyChannelState(this.device, this.index);
    }
}
