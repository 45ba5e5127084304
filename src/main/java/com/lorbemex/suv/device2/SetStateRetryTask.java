package com.lorbemex.suv.device2;

/**
 * Does the same applyChannelState call as SetStateTask for one index.
 */
final class SetStateRetryTask
implements Runnable {
    final DeviceController device;
    private final int index;

    SetStateRetryTask(DeviceController device, int index) {
        this.device = device;
        this.index = index;
    }

    @Override
    public final void run() {
        DeviceController.applyChannelState(this.device, this.index);
    }
}
